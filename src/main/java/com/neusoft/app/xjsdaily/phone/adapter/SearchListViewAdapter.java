/*
 * Binds search results in XjsSearchDto form to list rows. Each row has a title, a description, a
 * round banner image and a subscribe button whose label and look follow the item's subscribed
 * flag. Rows are reused through a ViewHolder kept in the view's tag. A button tap sends the row
 * position to an optional SubjectCallback, which decides what subscribing does.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dto.XjsSearchDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 订阅推荐适配器
 * 
 */
public class SearchListViewAdapter extends BaseAdapter {

	private List<XjsSearchDto.DataBeanX.DataBean> mDataList;

	private Context mContext;

	/**
	 * Caches in memory and on disk and shows the same round placeholder while loading, on failure
	 * and for an empty URI. It decodes as RGB_565 and rounds corners with radius 50. It resets the
	 * view before loading, so a reused row does not briefly show the previous item's image.
	 */
	private DisplayImageOptions options2;

	/**
	 * Index into the title and summary size arrays. The value 1 keeps the sizes from the layout.
	 */
	private int sizeIndex = 1;

	private int[] textSizeArr;
	private int[] titleSizeArr;

	public SearchListViewAdapter(Context mContext, List<XjsSearchDto.DataBeanX.DataBean> mDataList) {

		this.mDataList = mDataList;
		this.mContext = mContext;

		options2 = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.round_circle_default2)// 设置图片下载失败的时候显示的图片
				.showImageOnLoading(R.drawable.round_circle_default2)
				.showImageForEmptyUri(R.drawable.round_circle_default2).cacheOnDisk(true)// 设置下载的图片缓存到硬盘
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片质量为16位
				.displayer(new RoundedBitmapDisplayer(50))
				.resetViewBeforeLoading(true).build();

		// Title and summary text sizes come from integer array resources and are indexed by
		// sizeIndex.
		titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);
		textSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_sumarry);

		if (sizeIndex == -1) {
			sizeIndex = 1;
		}
	}

	public int getCount() {

		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_right_xjs_layout, arg2, false);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvBtn = (TextView) convertView.findViewById(R.id.tv_btn);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);

			// Sizes are set only when a row is first inflated, and each one only when its array is
			// long enough. For example, index 2 needs at least 3 entries.
			if (sizeIndex != 1) {
				if (titleSizeArr != null && titleSizeArr.length > sizeIndex)
					holder.title.setTextSize(titleSizeArr[sizeIndex]);
				if (textSizeArr != null && textSizeArr.length > sizeIndex) {
					holder.name.setTextSize(textSizeArr[sizeIndex]);
				}

			}
			convertView.setTag(holder);

		} else {
			// A reused row brings its holder back from the tag, so no findViewById lookups are
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(mDataList.get(position).getTitle());
		holder.name.setText(mDataList.get(position).getDescription());

		// A subscribed value of 0 shows the blue "+ 订阅" button. Any other value shows the white
		// "已订阅" button. Both branches set text, color and background, so a reused row never keeps
		// the old style.
		if (mDataList.get(position).getSubscribed() == 0) {
			holder.tvBtn.setText("+ 订阅");
			holder.tvBtn.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.tvBtn.setBackgroundResource(R.drawable.corner_view_blue2);
		} else {
			holder.tvBtn.setText("已订阅");
			holder.tvBtn.setTextColor(mContext.getResources().getColor(R.color.black_4B));
			holder.tvBtn.setBackgroundResource(R.drawable.corner_view_white);
		}

		showCropImage(mDataList.get(position).getBanner(), holder.icon);

		// Only the position is passed on. The callback must look up the item in its own copy of
		// the data.
		holder.tvBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback set, taps do nothing.
				if (subjectCallback != null) {
					subjectCallback.focusNews(position);
				}
			}
		});

		return convertView;
	}

	private SubjectCallback subjectCallback;

	public SubjectCallback getSubjectCallback() {
		return subjectCallback;
	}

	public void setSubjectCallback(SubjectCallback subjectCallback) {
		this.subjectCallback = subjectCallback;
	}

	public interface SubjectCallback {

		public void focusNews(int position);
	}

	// 快速返回ViewHolder
	private class ViewHolder {

		TextView title;
		TextView name;
		TextView tvBtn;
		ImageView icon;
	}

	private void showCropImage(String path, ImageView img) {
		// A null banner path skips loading entirely, so the ImageView is left unchanged.
		if (path != null) {
			ImageLoader.getInstance().displayImage(path, img, options2);
		}
	}

}
