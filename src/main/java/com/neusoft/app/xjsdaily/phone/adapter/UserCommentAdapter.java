/*
 * Binds a list of Comment objects to list_item_user_comment rows, showing each comment's source
 * title, text, time and like count. Rows are recycled through a ViewHolderNews stored as the
 * view's tag, so the four findViewById lookups run only when a row is first inflated.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.Comment;

import java.text.MessageFormat;
import java.util.List;

/**
 * @功能：评论的适配类
 *
 */
public class UserCommentAdapter extends BaseAdapter{
	
	public static final int LAYOUT_IMAGE_TEXT = 0;
	public static final int LAYOUT_LARGE_IMAGE = 1;
	
	private Context context;
	
	private LayoutInflater mInflater;
	
	private int wordSize = 1;
	
	private List<Comment> dataList = null;
	
	public UserCommentAdapter(Context context,List<Comment> dataList){
		this.context = context;
		this.dataList = dataList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// dataList is used exactly as the constructor received it, so it must not be null.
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
			convertView = mInflater.inflate(R.layout.list_item_user_comment, null);
			holder.newsTitleText =  (TextView) convertView.findViewById(R.id.item_news_title);
			holder.commentText = (TextView)convertView.findViewById(R.id.item_comment_description);
			holder.timeText = (TextView)convertView.findViewById(R.id.item_comment_time);
			holder.zanCount = (TextView)convertView.findViewById(R.id.item_zan_count);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderNews) convertView.getTag();
		}
		
		Comment comment = dataList.get(position);
		
		holder.newsTitleText.setText(makeCommentTitle(comment.getDetailTitle()));
		
		holder.commentText.setText(comment.getCommentDescription());
		holder.timeText.setText(comment.getCommentTime());
		// String.valueOf turns the count into text; an int passed straight to setText would be
		// read as a string resource id.
		holder.zanCount.setText(String.valueOf(comment.getZanNum()));
		
		return convertView;
	}
	
	/**
	 * Wraps the title in the fixed prefix pattern, so a title ABC gives 原文：[ABC], and a null title
	 * is formatted as the text null.
	 */
	private String makeCommentTitle(String title){
		return MessageFormat.format("原文：[{0}]", title); 
	}
	
	/**
	 * Caches a row's four text views so a recycled row is rebound without new lookups.
	 */
	class ViewHolderNews {
		private TextView newsTitleText;
		private TextView commentText;
		private TextView timeText;
		private TextView zanCount;
	}
}
