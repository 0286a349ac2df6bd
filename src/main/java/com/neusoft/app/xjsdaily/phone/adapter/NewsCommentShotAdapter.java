/*
 * Shows a compact list of comments, one row per entry, with the author's nickname, a 1-based floor
 * number and the comment text. Rows are recycled through a holder kept in the view's tag.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;

import java.util.List;

public class NewsCommentShotAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mlLayoutInflater;
	private List<CommentEntity> mCommentList;
	public NewsCommentShotAdapter(Context mContext,List<CommentEntity> mlist){
		this.mContext=mContext;
		// The caller's list is kept by reference, so the row count follows its current size.
		this.mCommentList=mlist;
		mlLayoutInflater=LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder = null; 
		// The view lookups run only when a row is first inflated. Recycled rows take the holder
		// from their tag.
		if(convertView==null){
			myViewHolder=new MyViewHolder();
			
			convertView=mlLayoutInflater.inflate(R.layout.my_comment_item_shot, null);
			myViewHolder.author_name=(TextView) convertView.findViewById(R.id.author_name);
			myViewHolder.floor=(TextView) convertView.findViewById(R.id.floor);
			myViewHolder.author_address=(TextView) convertView.findViewById(R.id.author_address);
			myViewHolder.content=(TextView) convertView.findViewById(R.id.content);
			
			convertView.setTag(myViewHolder);
		}else {
			myViewHolder=(MyViewHolder) convertView.getTag();
		}
		
		// getUser() is not null-checked, so each comment needs a user.
		myViewHolder.author_name.setText(mCommentList.get(position).getUser().getNickname());
		// The floor is the position plus one, so the first row shows "1".
		myViewHolder.floor.setText(String.valueOf(position+1));
		myViewHolder.content.setText(mCommentList.get(position).getComment());
		
		
		return convertView;
	}
	/**
	 * The holder fields match the ids looked up at inflation.
	 */
	public class MyViewHolder{
		private TextView author_name,floor,author_address,content;
	}

}
