/*
 * Binds a text-only list row from a BJHNewsEntity, showing the title, the author name when present
 * and the relative publish time, using views looked up once in the constructor.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;

/**
 * 没有图标，展示标题 来源等内容
 */
public class BJHNoImageHolder extends BjhBaseHolder {

	/**
	 * 标题
	 */
	private TextView			tv_item_title;

	/**
	 * 机构名字
	 */
	private TextView			tv_unit;
	/**
	 * 时间
	 */
	private TextView			tv_time;

	public BJHNoImageHolder(View view) {
		super(view);
		// These ids carry a 1 suffix, unlike the other holders, so the inflated layout must
		// contain the suffixed ids.
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title1);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit1);
		tv_time = (TextView) view.findViewById(R.id.tv_time1);
	}

	@Override
	public void setData(BJHNewsEntity entity, int position, Context aty) {
		//设置标题
		tv_item_title.setText(entity.getTitle());

		// Any null among properties, author or name hides the unit view; otherwise the view is set
		// visible again, which matters when a row is reused.
		if (entity.getMapProperties() != null) {
			if (entity.getMapProperties().getBjhUser() != null) {
				if (entity.getMapProperties().getBjhUser().getName() != null) {
					tv_unit.setText(entity.getMapProperties().getBjhUser().getName());
					tv_unit.setVisibility(View.VISIBLE);
				} else {
					tv_unit.setVisibility(View.GONE);
				}

			} else {
				tv_unit.setVisibility(View.GONE);
			}
		} else {
			tv_unit.setVisibility(View.GONE);
		}
		//设置时间
		tv_time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));
	}

}
