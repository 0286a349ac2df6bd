/*
 * Binds a list of activity entries to rows that show a picture, a state badge, a title, a date
 * range, a head count and an enroll button. getView builds or reuses a row through ViewHolder,
 * fills it from the entry at that position and attaches a fresh EnrollClickListener. On a click,
 * the listener reads the logged-in state and opens either the enroll screen or the login screen,
 * passing the entry's news id. The list reference is shared with the caller and read on every
 * call.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.EnrollActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.entity.ActionEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;

public class ActionListAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored, not copied, so it must not be null: getCount calls size() on it
	 * directly.
	 */
	private List<ActionEntity> mActionList=null;
	private Context aty;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	public ActionListAdapter(Context context,List<ActionEntity> list) {
		this.aty = context;
		this.mActionList = list;
		mInflater = LayoutInflater.from(context);
		// Images are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
		// pixel instead of 4. resetViewBeforeLoading clears a recycled ImageView so that it does
		// not show the previous row's picture while the new one loads.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true).build();
	}
	
	@Override
	public int getCount() {
		return mActionList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mActionList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Only inflates a row when no recycled view is offered; a recycled row brings its ViewHolder
	 * back through the view tag, so the findViewById lookups happen once per row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.action_list_item, null);
			vh.actionImage = (ImageView) convertView.findViewById(R.id.action_list_item_image);
			vh.stateImage = (ImageView) convertView.findViewById(R.id.action_list_item_image_state);
			vh.title = (TextView) convertView.findViewById(R.id.action_list_item_title);
			vh.startEndDate = (TextView) convertView.findViewById(R.id.action_list_item_text_time);
			vh.number = (TextView) convertView.findViewById(R.id.action_list_item_text_people);
			vh.enrollBtn = (Button) convertView.findViewById(R.id.action_list_item_btn_enroll);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, because a recycled button would otherwise keep
		// the position of the row it last showed.
		vh.enrollBtn.setOnClickListener(new EnrollClickListener(position));
		ActionEntity actionEntity = mActionList.get(position);
		ImageLoader.getInstance().displayImage(actionEntity.getNewsPicUrl(), vh.actionImage, options);
		
		// Only "0" shows the enroll button and only "1" counts as ended. Every other value,
		// including null, falls to the coming-soon badge with the button hidden.
		String state = actionEntity.getActivityState();
		if ("0".equals(state)) {//进行中，可以报名
			vh.stateImage.setImageResource(R.drawable.activity_reg_ing);
			vh.enrollBtn.setVisibility(View.VISIBLE);
		} else if ("1".equals(state)) {//已结束
			vh.stateImage.setImageResource(R.drawable.activity_reg_over);
			vh.enrollBtn.setVisibility(View.GONE);
		} else {//即将开始
			vh.stateImage.setImageResource(R.drawable.activity_reg_coming);
			vh.enrollBtn.setVisibility(View.GONE);
		}
		
		vh.title.setText(actionEntity.getNewsTitle());
		// For a start time S and an end time E the row shows "S至E". The count is shown with "人"
		// appended.
		vh.startEndDate.setText(actionEntity.getStartTime() + "至" + actionEntity.getEndTime());
		vh.number.setText(actionEntity.getNumber() + "人");
		return convertView;
	}
	
	/**
	 * Holds only a position and looks the entry up again when clicked. If the list shrinks before
	 * the click, that position may no longer match the same entry.
	 */
	private class EnrollClickListener implements View.OnClickListener{
		private int pos;
		
		public EnrollClickListener(int position) {
			this.pos = position;
		}
		
		@Override
		public void onClick(View v) {
			boolean isLogin = UserLogic.isLogin(aty);
			// The bundle carries the key "newsid" for both targets. The cast to Activity below
			// requires the adapter to have been built with an Activity context.
			Bundle bundle = new Bundle();
			bundle.putString("newsid", mActionList.get(pos).getNewsId());
			if (isLogin) {//已经登陆，跳转到报名界面
				ActivityUtils.skipActivity((Activity)aty, EnrollActivity.class, bundle);
			}else {//未登录，跳转到登陆界面，然后进入报名界面
				ActivityUtils.skipActivity((Activity)aty, MyLoginActivity.class, bundle);
			}
		}
	}

	private class ViewHolder {
		ImageView actionImage;
		ImageView stateImage;
		TextView title;
		TextView startEndDate;
		TextView number;
		Button enrollBtn;
	}
}
