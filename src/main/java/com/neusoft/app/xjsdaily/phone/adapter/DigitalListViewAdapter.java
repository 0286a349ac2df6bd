/*
 * Lists the dates of one digital paper edition chosen by a tip string. Each row shows the
 * edition's name and icon for that tip, the date text and a read button. Tapping the button opens
 * DigitalPaperActivity with the tip and the row's position.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.DigitalPaperActivity;

import java.util.List;

public class DigitalListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mDataList;
	private String mTip;
	private Context mContext;
	public DigitalListViewAdapter(Context context,List<String> list,String tip){
		mInflater = LayoutInflater.from(context);
		mDataList = list;	
		mTip = tip;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.digital_list_item, null);
			holder =new ViewHolder();
			holder.digitalName = (TextView)convertView.findViewById(R.id.digital_name);
			holder.date = (TextView)convertView.findViewById(R.id.date);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon_image);
			holder.read = (Button)convertView.findViewById(R.id.read_Btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Each list string is shown as the row's date exactly as given.
		holder.date.setText(mDataList.get(position));
		// Only "bjrb" and "bjwb" set a name and icon, and any other tip leaves the layout's
		// defaults. mTip is fixed for each adapter, so every row takes the same branch.
		if("bjrb".equals(mTip))
		{
			holder.digitalName.setText(mContext.getString(R.string.digital_bjrb));
			holder.icon.setImageResource(R.drawable.digital_bjrb);
		}
		else if("bjwb".equals(mTip))
		{
			holder.digitalName.setText(mContext.getString(R.string.digital_bjwb));
			holder.icon.setImageResource(R.drawable.digital_bjwb);
		}
		
		// Replaced on every bind so it captures this row's position. For example, tapping the
		// third row sends datePos 2.
		holder.read.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,DigitalPaperActivity.class);
				i.putExtra("tip", mTip);
				i.putExtra("datePos", position);
				mContext.startActivity(i);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		TextView digitalName;
		TextView date;
		ImageView icon;
		Button read;
	}
}
