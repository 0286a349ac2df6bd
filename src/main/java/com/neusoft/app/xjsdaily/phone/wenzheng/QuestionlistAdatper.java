/*
 * Binds a list of question entries to list rows, showing the asker's name, relative time, title,
 * reply badge, vote and comment counts, a like icon and a fixed-size thumbnail. getView reuses
 * recycled rows through a holder kept in each row's tag. Taps on the like icon reach this
 * adapter's onClick, which hands the view to the callback given at construction. The row position
 * rides on the icon's tag, so the callback can tell which entry was tapped.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.NewTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.kymjs.aframe.utils.StringUtils;

public class QuestionlistAdatper extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Kept by reference, and getCount and getItem read it directly, so whoever changes the list
	 * must call notifyDataSetChanged afterwards.
	 */
	private ArrayList<WenZhengQuestions.ListBean> questions = null;
	private Context aty;
	private LayoutInflater mInflater;

	private boolean preseed = false;
	private int width;
	private int height;

	public interface OnListClickCallback {
		public void click(View v);
	}

	private OnListClickCallback mCallback;

	private DisplayImageOptions options;

	public QuestionlistAdatper(Context aty,
			ArrayList<WenZhengQuestions.ListBean> questions, OnListClickCallback mCallback) {
		this.aty = aty;
		this.mCallback = mCallback;
		this.questions = questions;
		mInflater = LayoutInflater.from(aty);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
		// thumbnail fills a third of the screen width minus 20dp on each side, 4:3 aspect
		width = (CommonUtil.getScreenWidth(aty) - CommonUtil.Dp2Px(aty, 20)
				* 2) / 3;
		// For example, a 1080px screen with 20dp at 60px gives (1080 - 120) / 3 = 320 wide and 320
		// * 3 / 4 = 240 high.
		height = width * 3 / 4;
	}

	@Override
	public void onClick(View v) {
		// The callback from the constructor must be non-null by the time a like icon is tapped, or
		// this throws.
		mCallback.click(v);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	/**
	 * Caches the child views of one inflated row so that rebinding a recycled row skips the view
	 * lookups.
	 */
	public class MyViewHolder {
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_title;
		private ImageView img_imagedefaul;
		private TextView tv_unit;
		private  TextView tv_isanswer;
		private TextView tv_review;
		private TextView tv_praise;
		private ImageView img_praise;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		if (convertView == null) {
			holder = new MyViewHolder();
			convertView = mInflater.inflate(R.layout.questionitem, null);
			holder.img_imagedefaul = (ImageView) convertView
					.findViewById(R.id.img_imagedefaul);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_isanswer = (TextView) convertView.findViewById(R.id.tv_isanswer);
			holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
			holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
			holder.img_praise=(ImageView)convertView.findViewById(R.id.img_praise);
			// Storing the holder here is what lets the else branch below recover it when the row
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		if (!StringUtils.isEmpty(questions.get(position).getName())) {
			holder.tv_name.setText(questions.get(position).getName());
		} else {
			// An entry whose name is empty is shown under this anonymous label.
			holder.tv_name.setText("匿名网友");
		}
		if (!StringUtils.isEmpty(String.valueOf(questions.get(position)
				.getTime()))) {
			String date = NewTimeUtils.getDifferTime(String
					.valueOf(questions.get(position).getTime()));
			holder.tv_time.setText(date);
		}
		if (!StringUtils.isEmpty(questions.get(position).getTitle())) {
			holder.tv_title.setText(questions.get(position).getTitle());
		}

		// Only statuses "0" and "1" set the badge text and background; any other value leaves the
		// badge as it was.
		if (!StringUtils.isEmpty(questions.get(position).getReplyStatus())) {
			if (questions.get(position).getReplyStatus().equals("0")) {
				holder.tv_isanswer.setText("未回复");
				holder.tv_isanswer.setBackgroundResource(R.drawable.answerbackground);
			} else if(questions.get(position).getReplyStatus().equals("1")){
				holder.tv_isanswer.setText("已回复");
				holder.tv_isanswer.setBackgroundResource(R.drawable.answerbackground_green);
				
			}
		}
		
		holder.tv_praise.setText(String.valueOf(questions.get(position).getUpVoteNumber()));
		
		if (!StringUtils.isEmpty(String.valueOf(questions.get(position)
				.getCommentNumber()))) {
			holder.tv_review.setText(questions.get(position).getCommentNumber());
		}
			
			
			// A value of 0 shows the unliked icon and 1 shows the liked one; other values leave
			// the icon unchanged.
			if(questions.get(position).getHasDevoted()==0){
				holder.img_praise.setBackgroundResource(R.drawable.unlike);
			}else if(questions.get(position).getHasDevoted()==1){
				holder.img_praise.setBackgroundResource(R.drawable.like);
			}
		
		// One listener serves every row; the tag set next is rewritten on each bind, so a recycled
		// icon reports its current position.
		holder.img_praise.setOnClickListener(this);
		holder.img_praise.setTag(position);
		// The size computed in the constructor is applied on every bind, using LinearLayout params
		// for the image's parent.
		holder.img_imagedefaul
				.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// The same default drawable is passed for both image slots while the title image loads.
		ImageLoaderManager.loadImage(aty, questions.get(position)
				.getTitleImg(), holder.img_imagedefaul,
				R.drawable.default_pic_mid, R.drawable.default_pic_mid);
		return convertView;
	}

}
