/*
 * Shows a report section as a tab strip above a ViewPager backed by ReportPagerAdapter. The column
 * list is built locally by getColumnList and holds a single entry. Each tab is as wide as the
 * screen, so selecting page n scrolls the strip by n times the screen width. The strip adapter and
 * the pager share mColumnList and curPosition: swiping updates the highlight and tapping a tab
 * moves the pager.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ReportPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

public class ReportFragment extends BaseFragment {
	private static String TAG = ReportFragment.class.getName();
	
	@BindView(id = R.id.report_pager)
	private ViewPager reportPager;
	
	
	private ReportPagerAdapter pagerAdapter;
	
	/**
	 * Assigned once in initWidget from getColumnList and shared with the pager adapter.
	 */
	private List<ColumnEntity> mColumnList = null;
	private ColumnEntity mCurrentColumn;

	private int curPosition = 0;
	/**
	 * Full screen width, used both as each tab's width and as the scroll step per tab.
	 */
	private int columnnWidth = 0;

	private Activity aty;
	@BindView(id = R.id.report_column_listview)
	private HorizontalListView mColumnListView;
	private ColumnListviewAdapter columnAdapter;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		return arg0.inflate(R.layout.report_main_layout, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		
		columnnWidth = CommonUtil.getScreenWidth(aty);

		columnAdapter = new ColumnListviewAdapter();
		mColumnListView.setAdapter(columnAdapter);
		mColumnList = getColumnList();
		// getColumnList returns one entry, so index 0 exists here.
		mCurrentColumn = mColumnList.get(0);
		pagerAdapter = new ReportPagerAdapter(aty,
				mColumnList,getChildFragmentManager());
		reportPager.setAdapter(pagerAdapter);
		reportPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				curPosition = arg0;
				// Example: on a 1080px screen, page 2 scrolls the strip to 2 * 1080 = 2160.
				mColumnListView.scrollTo(curPosition * columnnWidth);
				columnAdapter.notifyDataSetChanged();
				mCurrentColumn = mColumnList.get(curPosition);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

		});

		mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				ColumnEntity tmpEntity = mColumnList.get(position);
				// Tapping the current column is ignored; another column animates the pager, and
				// onPageSelected then updates the strip.
				if (mCurrentColumn.getColumnId().equals(
						tmpEntity.getColumnId())) {
					return;
				} else {
					reportPager.setCurrentItem(position, true);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		

	}
	
	private class ColumnListviewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ColumnListviewAdapter() {
			mInflater = LayoutInflater.from(aty);
		}

		@Override
		public int getCount() {
			return mColumnList.size();
		}

		@Override
		public Object getItem(int position) {
			return mColumnList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_column_item, null);
				// The width is set only when a view is inflated; recycled views keep the width
				// they were given.
				convertView.setLayoutParams(new ViewGroup.LayoutParams(
						columnnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView
						.findViewById(R.id.news_column_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The selected tab gets the selected background and red text, and every other tab gets
			// the unselected background and gray text.
			if (position == curPosition) {
				convertView
						.setBackgroundResource(R.drawable.news_column_selected);
				holder.columnName.setTextColor(getResources().getColor(
						R.color.guiyang_red));
			} else {
				convertView
						.setBackgroundResource(R.drawable.news_column_no_selected);
				holder.columnName.setTextColor(getResources().getColor(
						R.color.guiyang_gray));
			}
			holder.columnName.setText(mColumnList.get(position).getColumnName());
			return convertView;
		}

		private class ViewHolder {
			TextView columnName;
		}

	}
	/**
	 * Builds the fixed column list: one entry whose id, name and style are all set here.
	 */
	private List<ColumnEntity> getColumnList() {
		List<ColumnEntity> list = new ArrayList<ColumnEntity>();
		ColumnEntity entity = new ColumnEntity();
		entity.setColumnId("30");
		entity.setColumnName("我要爆料");
		entity.setColumnStyle(2);
		list.add(entity);

		return list;
	}
}
