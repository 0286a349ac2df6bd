/*
 * Binds a list of ArticleBean items to rows built from the industry_news_item layout for an
 * AdapterView. The constructor keeps the caller's list by reference, so a caller that changes that
 * list must call notifyDataSetChanged. getView reuses recycled rows through a MyViewHolder kept in
 * each view's tag, then fills the row's title, time text and picture from the item at that
 * position.
 */
package com.neusoft.app.xjsdaily.phone.service.ServiceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.service.servicebean.ArticleBean;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.NewTimeUtils;

import java.util.ArrayList;

import org.kymjs.aframe.utils.StringUtils;

public class IndustryListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list, which must not be null because
	 * getCount calls size on it.
	 */
	private ArrayList<ArticleBean> newslist = new ArrayList<>();
	private LayoutInflater mInflater;
	private Context aty;

	public IndustryListAdapter(ArrayList<ArticleBean> list, Context aty) {
		this.newslist = list;
		this.aty = aty;
		mInflater = LayoutInflater.from(aty);
	}

	@Override
	public int getCount() {
		return newslist.size();
	}

	@Override
	public Object getItem(int position) {
		return newslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only the row positions, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder viewholder;
		// Only a new row is inflated and searched for its three children; a recycled row gets its
		// holder back from the tag, so findViewById is not repeated for it.
		if (convertView == null) {
			viewholder = new MyViewHolder();
			convertView = mInflater.inflate(R.layout.industry_news_item, null);
			viewholder.img_item_image = (ImageView) convertView
					.findViewById(R.id.img_item_image);
			viewholder.tv_industry_news_item_title = (TextView) convertView
					.findViewById(R.id.tv_industry_news_item_title);
			viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (MyViewHolder) convertView.getTag();
		}

		if (!StringUtils.isEmpty(newslist.get(position).getTitle())) {
			viewholder.tv_industry_news_item_title.setText(newslist
					.get(position).getTitle());
		}

		if (!StringUtils.isEmpty(String.valueOf(newslist.get(position)
				.getCreated()))) {
			String date1 = NewTimeUtils.getDifferTime(String.valueOf(newslist
					.get(position).getUpdated()));
			viewholder.tv_time.setText(date1);
		}

		ImageLoaderManager.loadImage(aty, newslist.get(position).getPicture(),
				viewholder.img_item_image, R.drawable.serverdefaul,
				R.drawable.serverdefaul);

		return convertView;
	}

	public class MyViewHolder {
		private ImageView img_item_image;
		private TextView tv_industry_news_item_title;
		private TextView tv_time;
	}
}
