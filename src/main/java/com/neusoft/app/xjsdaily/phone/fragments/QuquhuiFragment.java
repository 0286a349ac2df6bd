/*
 * Shows a horizontal strip of news column tabs above a ViewPager of news pages, and keeps the two
 * in step through the shared mColumnList and curPosition. initWidget wires both adapters to
 * mColumnList, shows the loading state and asks NewsLogic for columns. The onLoadDataFinish
 * callback refills the list with recommended columns and switches to the content or failure view.
 * A page change scrolls and restyles the strip, and a tab tap moves the pager. A result from the
 * channel screen replaces the list and tries to reselect the column that was showing before.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ChannelActivity;
import com.neusoft.app.xjsdaily.phone.activity.SearchActivity;
import com.neusoft.app.xjsdaily.phone.adapter.NewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

public class QuquhuiFragment extends BaseFragment implements
		NewsLogic.NewsLogicHandler {
	private static String TAG = QuquhuiFragment.class.getName();

	private List<ColumnXjsEntity> mColumnList = null;


	private ColumnXjsEntity mCurrentColumn;

	private int curPosition = 0;
	private int columnnWidth = 0;

	private int selectedSize = 17;
	private int unselectedSize = 16;

	@BindView(id = R.id.news_pager)
	private ViewPager newsPager;
	@BindView(id = R.id.channel_glide_btn, click = true)
	private ImageView channelBtn;
	@BindView(id = R.id.search, click = true)
	private ImageView searchBtn;

	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	private NewsLogic mLogic;

	private ColumnListviewAdapter columnAdapter;

	private Activity aty;
	private int mWindowWidth = 0;
	private int textSize;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		return arg0.inflate(R.layout.news_main_layout, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();

		// Usable strip width is the screen width minus what CommonUtil.Dp2Px returns for 60, split
		// four ways by default; a 1080px screen where that value is 180 gives 900 and a column
		// width of 225.
		mWindowWidth = CommonUtil.getScreenWidth(aty)
				- CommonUtil.Dp2Px(aty, 60.0F);
		columnnWidth = mWindowWidth / 4;

		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);
		columnAdapter = new ColumnListviewAdapter();
		mColumnListView.setAdapter(columnAdapter);
		mColumnList = new ArrayList<ColumnXjsEntity>();
		pagerAdapter = new NewsPagerAdapter(aty, mColumnList,
				getChildFragmentManager());
		// Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
		// rebuild their fragments.
		newsPager.setOffscreenPageLimit(20);
		newsPager.setAdapter(pagerAdapter);
		newsPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				curPosition = arg0;
				mColumnListView.scrollTo(getScrollX(curPosition));
				columnAdapter.notifyDataSetChanged();
				// mCurrentColumn is what the tap handler and onActivityResult compare against, so
				// it must follow every page change.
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
				ColumnXjsEntity tmpEntity = mColumnList.get(position);
				// Tapping the tab that is already showing does nothing; any other tap only moves
				// the pager, and onPageSelected then scrolls and restyles the strip.
				if (mCurrentColumn.getColumnid().equals(tmpEntity.getColumnid())) {
					return;
				} else {
					newsPager.setCurrentItem(position, true);
				}
			}
		});
		// The loading view is shown before the request, so the strip and pager stay hidden until
		// the callback picks success or failure.
		loadingLayout();
		mLogic.getNewsColumnListXjs(1);
	}

	// Sums the tab widths (title length + 1 characters each) of the tabs before positon - 1
	private int getScrollX(int positon) {
		if (positon <= 0) {
			return 0;
		}
		int disX = 0;
		// Uses textSize recorded by the last getView call, and it stays 0 until a tab has been
		// bound. With titles "AB" and "CDE" at 40px and positon 3, the loop gives (2+1)*40 +
		// (3+1)*40 = 280.
		for (int i = 0; i < positon - 1; i++) {
			disX += (mColumnList.get(i).getTitle().length() + 1) * textSize;
		}
		return disX;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadingLayout() {
		mColumnListView.setVisibility(View.GONE);
		newsPager.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadFail.setVisibility(View.GONE);
	}

	private void dispalyLayoutSuccess() {
		loadingLayout.setVisibility(View.GONE);
		mColumnListView.setVisibility(View.VISIBLE);
		newsPager.setVisibility(View.VISIBLE);
		loadFail.setVisibility(View.GONE);
	}

	private void dispalyPaperListFail() {
		loadingLayout.setVisibility(View.GONE);
		mColumnListView.setVisibility(View.GONE);
		newsPager.setVisibility(View.GONE);
		loadFail.setVisibility(View.VISIBLE);
	}


	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object data,
			int code, String msg, String lastStoryId) {
		// Only the StatusLoadColumn status is handled; other statuses fall through with no change
		// to the screen.
		switch (status) {
		case StatusLoadColumn:
			List<ColumnXjsEntity> columnList = (List<ColumnXjsEntity>) data;
			// A null or empty column list counts as a failure: the retry view and a network
			// message are shown.
			if (columnList != null && columnList.size() > 0) {
				this.dispalyLayoutSuccess();
				mColumnList.clear();
				for (ColumnXjsEntity mColumn : columnList) {
					// Only columns whose getRecommend() is 1 reach the tabs. If none match, the
					// content view is still shown with an empty strip, and mCurrentColumn keeps
					// its old value.
					if (mColumn.getRecommend() == 1) {
						mColumnList.add(mColumn);
					}
				}

				// Fewer than five columns share the full width evenly: with three columns and
				// 900px, each gets 300. Five or more columns fall back to a quarter of the width.
				if (mColumnList.size() < 5 && mColumnList.size() > 0) {
					columnnWidth = mWindowWidth / mColumnList.size();
				} else {
					columnnWidth = mWindowWidth / 4;
				}

				pagerAdapter.notifyDataSetChanged();
				if (mColumnList.size() > 0) {
					mCurrentColumn = mColumnList.get(0);
				}
			} else {
				this.dispalyPaperListFail();
				String net_fail_message = aty.getResources().getString(
						R.string.common_msg_network_fail);
				Toast.makeText(aty, net_fail_message, Toast.LENGTH_SHORT)
						.show();
			}

			break;

		}

	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int errorCode,
			String message) {
		// Any load error leads to the retry view, whose click (load_fail) shows loading again and
		// repeats the same request.
		this.dispalyPaperListFail();
		Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.channel_glide_btn:
			Intent intent = new Intent(aty, ChannelActivity.class);
			intent.putExtra("channelId", "bjrbbeijinghao");
			// The request code is 0, but onActivityResult checks only the result code.
			startActivityForResult(intent, 0);
			aty.overridePendingTransition(
					R.anim.in_from_right, R.anim.out_to_left);

			break;

		case R.id.load_fail:
			loadingLayout();
			mLogic.getNewsColumnListXjs(1);
			break;
		case R.id.search:
			Intent intent1 = new Intent(aty, SearchActivity.class);
			intent1.putExtra("channelId", "bjrbbeijinghao");
			startActivity(intent1);
			aty.overridePendingTransition(
					R.anim.in_from_right, R.anim.out_to_left);
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 10 replaces the columns, using the "columnList" extra; other codes
		// go straight to the superclass.
		if (resultCode == 10) {
			List<ColumnXjsEntity> columnList = (List<ColumnXjsEntity>) data
					.getSerializableExtra("columnList");
			mColumnList.clear();
			// The returned list is taken as is, with no recommend filter, unlike the initial load.
			mColumnList.addAll(columnList);
			pagerAdapter.notifyDataSetChanged();
			if (mColumnList.size() < 5 && mColumnList.size() > 0) {
				columnnWidth = mWindowWidth / mColumnList.size();
			} else {
				columnnWidth = mWindowWidth / 4;
			}
			for (int i = 0; i < mColumnList.size(); i++) {
				ColumnXjsEntity tmpEntity = mColumnList.get(i);
				// StringUtils.equals treats two nulls as equal and does not throw on a null id. On
				// a match, the strip, pager and tab styles are restored to the column's new index,
				// and the method returns before the superclass call.
				if (StringUtils.equals(tmpEntity.getColumnid(),
						mCurrentColumn.getColumnid())) {
					curPosition = i;
					mColumnListView.scrollTo(getScrollX(curPosition));
					newsPager.setCurrentItem(curPosition);
					columnAdapter.notifyDataSetChanged();
					return;
				}
			}
			// When the previous column is gone from the new list, the pager returns to the first
			// page.
			curPosition = 0;
			newsPager.setCurrentItem(curPosition);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@BindView(id = R.id.news_column_listview)
	private HorizontalListView mColumnListView;
	private NewsPagerAdapter pagerAdapter;

	/**
	 * Binds one tab per entry of mColumnList and sizes each tab from its title length, so
	 * getScrollX can reproduce the tab offsets.
	 */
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
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView
						.findViewById(R.id.news_column_textview);
				// Fake bold is set only when a view is created, and it stays on that view's paint
				// when the view is recycled.
				holder.columnName.getPaint().setFakeBoldText(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Styles are reapplied on every bind because recycled views may carry the selected
			// look from another position.
			if (position == curPosition) {
				holder.columnName
						.setTextAppearance(aty, R.style.columnTitle_selected);
			} else {
				holder.columnName.setTextAppearance(aty, R.style.columnTitle);
			}
			holder.columnName.setText(mColumnList.get(position).getTitle());
			// A tab's width is (title length + 1) times the text size in pixels, so a
			// four-character title at 42px is 210px wide. The same textSize field drives
			// getScrollX, which keeps scroll offsets matching the tab widths.
			textSize =  (int) holder.columnName.getTextSize();
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((mColumnList.get(position).getTitle().length() + 1) * textSize, ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(lp);

			return convertView;
		}

		/**
		 * Stored as the row's tag, so recycled rows reuse the TextView lookup instead of searching
		 * the view tree again.
		 */
		private class ViewHolder {
			ImageView divider;
			TextView columnName;
			TextView columnName2;
			TextView columnName3;
		}

	}
}
