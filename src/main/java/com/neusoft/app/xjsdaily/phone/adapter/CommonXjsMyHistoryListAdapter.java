/*
 * Binds MyHistoryDataEntity items into rows that show the title, the source and the time, with a
 * checkbox added in select mode. Each row's child views are looked up once and cached in a
 * ViewHolder kept as the view tag. A stored font-size index, read once in the constructor, adjusts
 * the text sizes of newly inflated rows. Checkbox taps are passed to a MyHistoryAdapterCallback
 * that the host sets through setmCallback.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommonXjsMyHistoryListAdapter extends BaseAdapter {

	private Context aty;
	private List<MyHistoryDataEntity> mNewsList = null;
	private LayoutInflater mInflater;

	private int wordSize = 1;
	private int[] titleSizeArr;
	private int[] textSizeArr;
	/**
	 * Index 1 keeps the layout's sizes, and a stored -1 is turned back into 1 in the constructor.
	 */
	private int sizeIndex = 1;
	/**
	 * Only read in getView, so the host must refresh the list after changing it.
	 */
	private boolean isSelectMode;

	private MyHistoryAdapterCallback mCallback;

	private DisplayImageOptions options2;

	private class ViewHolder {
		LinearLayout parent_layout;
		TextView title;
		TextView tv_username;
		TextView tv_datetime;
		LinearLayout linearLayout_checkbox;
		CheckBox cbCheckBox;
	}

	/**
	 * The list is held by reference, so the host changes it and then notifies the adapter.
	 */
	public CommonXjsMyHistoryListAdapter(Context aty, List<MyHistoryDataEntity> list) {

		this.aty = aty;
		mNewsList = list;
		mInflater = LayoutInflater.from(aty);

		titleSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_title);
		textSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_sumarry);
		sizeIndex = SharedPreferenceTools.getInt(aty, "FontSizeIndex");
		if (sizeIndex ==-1){
			sizeIndex = 1;
		}
	}

	@Override
	public long getItemId(int potion) {
		return potion;
	}

	@Override
	public Object getItem(int arg0) {
		return mNewsList.get(arg0);
	}

	public int getCount() {
		return mNewsList.size();
	}

	public int getWordSize() {
		return wordSize;
	}

	public void setWordSize(int wordSize) {
		this.wordSize = wordSize;
	}

	/**
	 * 根据条目位置返回视图类型
	 */
	@Override
	public int getItemViewType(int position) {
		// All rows share one layout, so the type is a fixed 1, below the count of 1000.
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder hold = null;
		getItemViewType(position);
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = mInflater.inflate(R.layout.service_list_item_myhistory,
					null);
			hold.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);
			hold.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
			hold.tv_username = (TextView) convertView.findViewById(R.id.service_list_item_fenlei);
			hold.tv_datetime = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
			hold.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
			hold.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			// With any other index, the title array sizes the title and the summary array sizes
			// the source and time views. Each array is used only when it has more than sizeIndex
			// entries.
			if (sizeIndex != 1) {
				if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
					hold.title.setTextSize(titleSizeArr[sizeIndex]);
				}
				if (textSizeArr != null && textSizeArr.length > sizeIndex) {
					hold.tv_username.setTextSize(textSizeArr[sizeIndex]);
					hold.tv_datetime.setTextSize(textSizeArr[sizeIndex]);
				}
			}
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		final MyHistoryDataEntity entity = mNewsList.get(position);
		SettingsState.getStateByKeyDefault(aty, Constant.SHARE_NIGHT_MODE, false);
		//1.设置新闻条目
		if (!TextUtils.isEmpty(entity.getSource())) {
			hold.tv_username.setText(entity.getSource());
		} else {
			hold.tv_username.setText("");
		}
		hold.title.setText(entity.getTitle());
		if (!TextUtils.isEmpty(entity.getCreatedAt())) {
			long itemDate = DateUtil.getDateTime(entity.getCreatedAt());
			hold.tv_datetime.setText(DateUtil.getTimeFormatText(itemDate));
		} else {
			hold.tv_datetime.setText("");
		}

		if (isSelectMode){
			hold.linearLayout_checkbox.setVisibility(View.VISIBLE);
			// bz1 equal to "1" marks the row as checked. The listener is set again on each bind so
			// it reports the current entity, and mCallback must already be set because it is
			// called without a null check.
			hold.cbCheckBox.setChecked("1".equals(entity.getBz1()));
			hold.cbCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCallback.onItemClick(entity);
				}
			});
		}else{
			hold.linearLayout_checkbox.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	public boolean isSelectMode() {
		return isSelectMode;
	}

	public void setSelectMode(boolean selectMode) {
		isSelectMode = selectMode;
	}

	public MyHistoryAdapterCallback getmCallback() {
		return mCallback;
	}

	public void setmCallback(MyHistoryAdapterCallback mCallback) {
		this.mCallback = mCallback;
	}

	public interface MyHistoryAdapterCallback{
		void onItemClick(MyHistoryDataEntity entity);
	}

}
