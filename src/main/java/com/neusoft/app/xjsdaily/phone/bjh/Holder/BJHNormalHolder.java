/*
 * Binds a list row with a title, an author name, a relative time, an optional play marker and one
 * image sized to a third of the usable screen width. setData resizes the image's existing layout
 * params, fills the text views, then loads the first thumbnail of type 1 with Glide.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhMapPropertiesBean;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;

/**
 * 一张小图，展示标题 来源等内容
 */
public class BJHNormalHolder extends BjhBaseHolder{
	/**
	 * 标题
	 */
	private TextView			tv_item_title;

	/**
	 * 左侧图标
	 */
	private ImageView			iv_item_image;

	/**
	 * 机构名字
	 */
	private TextView			tv_unit;
	/**
	 * 时间
	 */
	private TextView			tv_time;

	/**
	 * 播放按钮
	 */
	private ImageView			play_image;

	public BJHNormalHolder(View view) {
		super(view);
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
		play_image = (ImageView) view.findViewById(R.id.play_image);
	}

	private int	width;

	private int	height;

	@Override
	public void setData(BJHNewsEntity entity, int position, Context aty) {
		// Width is the screen width minus 50 dp, split in three; height keeps a 4:3 ratio. For
		// example, with a 1080 px screen and 50 dp equal to 150 px, (1080 − 150) / 3 = 310, and
		// the height is 310 × 3 / 4 = 232 under integer division.
		width = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 50)) / 3;
		height = width * 3 / 4;

		// The cast requires the image's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_item_image.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		//设置标题
		tv_item_title.setText(entity.getTitle());

		BjhMapPropertiesBean bean = entity.getMapProperties();
		if (bean != null) {
			if (entity.getMapProperties().getBjhUser() != null) {
				if (null != entity.getMapProperties().getBjhUser().getName()) {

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

		// Content type 9 shows the play button and every other type hides it, so a reused row
		// always gets its visibility set.
		if (entity.getContentType() == 9) {
			play_image.setVisibility(View.VISIBLE);
		} else {
			play_image.setVisibility(View.GONE);
		}
		//设置图标
		for (int i = 0; i < entity.getThumbnails().size(); i++) {
			// Only the first thumbnail of type 1 is loaded; if none has that type, no load starts
			// and the image view keeps what it already held.
			if (entity.getThumbnails().get(i).getType() == 1) {
				Glide.with(aty).load(entity.getThumbnails().get(i).getThumbnailUrl()).into(iv_item_image);
				break;
			}

		}

	}

}
