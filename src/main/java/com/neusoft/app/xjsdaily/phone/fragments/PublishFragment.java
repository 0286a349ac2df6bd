/*
 * Shows a horizontal strip of column tabs above a ViewPager that has one page per column, and
 * keeps the two in step. initWidget asks PublishLogic for the columns. When that returns null or
 * an empty list, it fills in three built-in columns instead, so the list is never empty when the
 * first column is taken as current. Swiping the pager stores the page index in curPosition,
 * scrolls the strip and redraws it so the adapter highlights that tab. Tapping a tab moves the
 * pager unless that tab's column is already current.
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
import com.neusoft.app.xjsdaily.phone.adapter.PublishPagerAdapter;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.logic.PublishLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

public class PublishFragment extends BaseFragment {
	private static String TAG = PublishFragment.class.getName();

	@BindView(id = R.id.publish_column_listview)
	private HorizontalListView mColumnListView;
	@BindView(id = R.id.publish_pager)
	private ViewPager publishPager;

	private Activity aty;

	private List<ColumnEntity> mColumnList = null;
	private ColumnEntity mCurrentColumn;
	private ColumnListviewAdapter columnAdapter;
	private PublishPagerAdapter publishAdapter;
	private PublishLogic mLogic;

	/**
	 * Index of the selected page, shared by the pager listener and the tab adapter; the adapter
	 * highlights the row whose position equals it.
	 */
	private int curPosition = 0;
	/**
	 * Width in pixels of each tab, a third of the screen width so that three tabs fit across; on a
	 * 1080-pixel-wide screen it is 360.
	 */
	private int columnnWidth = 0;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.publish_main_layout, null);
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
		aty = getActivity();
		mLogic = new PublishLogic(aty);
		columnnWidth = CommonUtil.getScreenWidth(aty) / 3;
		columnAdapter = new ColumnListviewAdapter();
		mColumnListView.setAdapter(columnAdapter);

		mColumnList = mLogic.getPublishColumn();
		// A missing or empty result falls back to the built-in columns, and that call also creates
		// the list when it is null.
		if (mColumnList == null || mColumnList.size() == 0) {
			getColumnList();
		}
		// Index 0 exists here because the fallback above adds three entries whenever the list came
		// back empty.
		mCurrentColumn = mColumnList.get(0);
		publishAdapter = new PublishPagerAdapter(aty, mColumnList,
				getChildFragmentManager());
		publishPager.setAdapter(publishAdapter);

		publishPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				curPosition = position;
				// Scrolls the strip so the selected tab starts at its left edge; page 2 with
				// 360-pixel tabs scrolls to x = 720.
				mColumnListView.scrollTo(curPosition * columnnWidth);
				// Redrawing makes getView restyle every visible tab against the new curPosition.
				columnAdapter.notifyDataSetChanged();
				mCurrentColumn = mColumnList.get(curPosition);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});

		mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ColumnEntity column = mColumnList.get(position);
				// Tapping the tab of the current column does nothing; columns are compared by id.
				if (mCurrentColumn.getColumnId().equals(column.getColumnId())) {
					return;
				}
				// onPageSelected then updates curPosition, the strip and mCurrentColumn, so the
				// tap handler does not set them itself.
				publishPager.setCurrentItem(position, true);
			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Fills the column list with the default publish columns
	private void getColumnList() {
		if (mColumnList == null) {
			mColumnList = new ArrayList<ColumnEntity>();
		}
		ColumnEntity column1 = new ColumnEntity();
		column1.setColumnId("31");
		column1.setColumnName("\u5168\u7701\u53d1\u5e03");
		column1.setColumnType(Constant.TYPE_PUBLISHNEWS);
		column1.setColumnStyle(1);
		mColumnList.add(column1);

		ColumnEntity column2 = new ColumnEntity();
		column2.setColumnId("32");
		column2.setColumnName("\u5730\u7ea7\u53d1\u5e03");
		column2.setColumnType(Constant.TYPE_PUBLISHNEWS);
		column2.setColumnStyle(2);
		mColumnList.add(column2);

		ColumnEntity column3 = new ColumnEntity();
		column3.setColumnId("33");
		column3.setColumnName("\u53bf\u7ea7\u53d1\u5e03");
		column3.setColumnType(Constant.TYPE_PUBLISHNEWS);
		column3.setColumnStyle(2);
		mColumnList.add(column3);

	}

	/**
	 * Feeds the tab strip from mColumnList and styles the row at curPosition as selected.
	 */
	private class ColumnListviewAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater.from(aty);

		public ColumnListviewAdapter() {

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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_column_item, null);
				// New rows get a fixed width of columnnWidth, so each tab covers one third of the
				// screen and the scroll offsets in onPageSelected line up with tab edges.
				convertView.setLayoutParams(new ViewGroup.LayoutParams(columnnWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView
						.findViewById(R.id.news_column_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set the background and the text colour, because a recycled view still
			// carries the styling of the tab it showed before.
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

}
