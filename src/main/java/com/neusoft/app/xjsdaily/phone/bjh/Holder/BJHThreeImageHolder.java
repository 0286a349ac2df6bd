/*
 * Binds a list row with three equal images under a title, plus the author name and relative
 * publish time. setData first sizes all three image views, then collects up to three thumbnails of
 * type 1 in list order. It hands each one to ImageLoaderManager, passing a null URL for a slot
 * with no thumbnail and serverdefaul as both drawable arguments.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 三张图，展示标题 来源等内容
 */
public class BJHThreeImageHolder extends BjhBaseHolder {

	/**
	 * 标题
	 */
	private TextView			tv_item_title;

	/**
	 * 左侧图标
	 */
	private ImageView			news_image_left;

	/**
	 * 右侧图标
	 */
	private ImageView			news_image_right;

	/**
	 * 中间图标
	 */
	private ImageView			news_image_center;

	/**
	 * 机构名字
	 */
	private TextView			tv_unit;

	/**
	 * 时间
	 */
	private TextView			tv_time;

	public BJHThreeImageHolder(View view) {
		super(view);
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		news_image_left = (ImageView) view.findViewById(R.id.news_image_left);
		news_image_right = (ImageView) view.findViewById(R.id.news_image_right);
		news_image_center = (ImageView) view.findViewById(R.id.news_image_center);
	}

	private int	width;

	private int	height;

	@Override
	public void setData(BJHNewsEntity entity, int position, Context aty) {
		//设置标题
		tv_item_title.setText(entity.getTitle());
		// Width is the screen width minus 50 dp, split in three; height keeps a 4:3 ratio. For
		// example, with a 1080 px screen and 50 dp equal to 150 px, the width is 310 and the
		// height is 232 under integer division.
		width = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 50)) / 3;
		height = width * 3 / 4;
		// The cast requires the left image's parent to be a LinearLayout; all three views then get
		// the same width and height.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) news_image_left.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		news_image_left.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams layoutParams_right = (LinearLayout.LayoutParams) news_image_left.getLayoutParams();
		layoutParams_right.width = width;
		layoutParams_right.height = height;
		news_image_right.setLayoutParams(layoutParams_right);
		LinearLayout.LayoutParams layoutParams_center = (LinearLayout.LayoutParams) news_image_left.getLayoutParams();
		layoutParams_center.width = width;
		layoutParams_center.height = height;
		news_image_center.setLayoutParams(layoutParams_center);

		// Any null among properties, author or name hides the unit view; a present name shows it
		// again for reused rows.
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

		//设置图标
		List<ThumbnailEntity> thumbnailEntities = new ArrayList<>();
		// count tracks the type-1 thumbnails kept, and the scan stops once it reaches 3. For
		// example, types [2,1,1,2,1,1] keep indexes 1, 2 and 4 and never examine index 5.
		int count = 0;
		for (int i = 0; i < entity.getThumbnails().size(); i++) {
			if (entity.getThumbnails().get(i).getType() == 1) {
				count++;
				thumbnailEntities.add(entity.getThumbnails().get(i));
			}
			if (count == 3) {
				break;
			}
		}
		// Slots fill left, center, right in the order thumbnails were kept; with only two kept,
		// the right slot gets a null URL and the loader receives serverdefaul for both drawable
		// arguments.
		ImageLoaderManager.loadImage(aty, thumbnailEntities.size() > 0 ? thumbnailEntities.get(0).getThumbnailUrl() : null, news_image_left,
				R.drawable.serverdefaul, R.drawable.serverdefaul);

		ImageLoaderManager.loadImage(aty, thumbnailEntities.size() > 1 ? thumbnailEntities.get(1).getThumbnailUrl() : null, news_image_center,
				R.drawable.serverdefaul, R.drawable.serverdefaul);
		ImageLoaderManager.loadImage(aty, thumbnailEntities.size() > 2 ? thumbnailEntities.get(2).getThumbnailUrl() : null, news_image_right,
				R.drawable.serverdefaul, R.drawable.serverdefaul);
	}

}
