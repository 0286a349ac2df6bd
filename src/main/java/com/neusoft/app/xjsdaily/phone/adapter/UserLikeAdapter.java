/*
 * Shows a list of NewsEntity items in service_list_item rows with a title, an optional thumbnail
 * and a short publish date. Rows are recycled through a ViewHolderNews kept in each view's tag.
 * Thumbnails load asynchronously through the shared ImageLoader singleton, using one options
 * object built in the constructor.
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
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @功能：关注用户
 *
 */
public class UserLikeAdapter extends BaseAdapter{
	public static final int LAYOUT_IMAGE_TEXT = 0;
	public static final int LAYOUT_LARGE_IMAGE = 1;
	
	private Context context;
	
	private LayoutInflater mInflater;
	
	private int wordSize = 1;
	
	private DisplayImageOptions options;
	
	private List<NewsEntity> dataList = null;
	
	public UserLikeAdapter(Context context,List<NewsEntity> dataList){
		this.context = context;
		this.dataList = dataList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Caches images in memory and on disk and decodes them as RGB_565, which uses half the
		// bytes per pixel of ARGB_8888. It also clears a recycled ImageView before loading, so the
		// previous row's picture does not show in the meantime.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
			    .resetViewBeforeLoading(true)
			    .build();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderNews holder = null;
		if(convertView == null){
			holder = new ViewHolderNews();
			convertView = mInflater.inflate(R.layout.service_list_item, null);
			holder.newsTitleTxt =  (TextView) convertView.findViewById(R.id.service_list_item_title);
			holder.commentCount = (TextView)convertView.findViewById(R.id.service_list_item_comment_count);
			holder.image = (ImageView)convertView.findViewById(R.id.service_list_item_image);
			holder.commentImage = (ImageView)convertView.findViewById(R.id.service_list_item_comment_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderNews) convertView.getTag();
		}
		
		NewsEntity news = dataList.get(position);
		
		// With no thumbnails the image is GONE so the row collapses; otherwise only the first
		// thumbnail's URL is loaded.
		if(news.getThumbnails() == null || news.getThumbnails().size() == 0){
			holder.image.setVisibility(View.GONE);
		}else{
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(news.getThumbnails().get(0).getThumbnailUrl(), holder.image, options);
		}
		holder.newsTitleTxt.setText(news.getTitle());
		// The comment icon is hidden on every row, and the comment count field is reused for the
		// date.
		holder.commentImage.setVisibility(View.GONE);
		String video_publish_time = DateUtil.getStringDateTimeFromLong(news.getPublishTime(),"yyyy-MM-dd HH:mm:ss");
		// Characters 5 to 9 of text in the yyyy-MM-dd HH:mm:ss pattern are the MM-dd part, so only
		// month and day are shown. The full pattern must be kept for these offsets to hold.
		holder.commentCount.setText(video_publish_time.substring(5, 10));
		return convertView;
	}
	
	class ViewHolderNews {
		private TextView newsTitleTxt;
		private TextView commentCount;
		private ImageView image;
		private ImageView commentImage;
	}
}
