/*
 * Shows one column's news items as a list with pull-to-refresh and load-more, and opens an item's
 * detail screen on tap. The column arrives as a serialized argument set by newInstance. initWidget
 * registers this fragment as PublishLogic's result handler and requests the first ten items.
 * mCurrentRecord is the paging cursor: empty means the first page, whose results replace the list,
 * and each non-empty result stores the next cursor for load-more to send. Refresh resets the
 * cursor to empty, and a click on the failure panel retries with the current cursor.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.PublishLogic;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class PublishPagerFragment extends BaseFragment implements
		PublishLogic.PublishLogicHandler {

	private static String TAG = PublishPagerFragment.class.getName();

	@BindView(id = R.id.news_listview)
	private KJListView mNewsListView;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;
	@BindView(id = R.id.fail_textView)
	private TextView fail_textView;

	private Activity aty;

	private CommonListAdapter listAdapter;
	private PublishLogic mLogic;
	private NewsLogic mNewsLogic;
	private ColumnEntity mCurrentColumn;
	private List<NewsEntity> mNewsList = null;
	/**
	 * The empty string marks the first page; onLoadDataFinish and onLoadDataError both test for it
	 * to tell an initial load from a load-more.
	 */
	private String mCurrentRecord = "";

	/**
	 * initWidget reads the column from the "column" argument, so pages built without this factory
	 * load nothing.
	 */
	public static PublishPagerFragment newInstance(ColumnEntity column) {
		PublishPagerFragment fragment = new PublishPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("column", column);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_page_layout, null);
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
		aty = getActivity();
		mLogic = new PublishLogic(aty);
		// Must be set before setPublishList runs, since the request's outcome comes back through
		// onLoadDataFinish or onLoadDataError on this handler.
		mLogic.setLogicHandler(this);
		mNewsLogic = new NewsLogic(aty);
		mNewsList = new ArrayList<NewsEntity>();
		// mNewsList is passed to the adapter and later changed in place, each change followed by
		// notifyDataSetChanged.
		listAdapter = new CommonListAdapter(aty, mNewsList);
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		mNewsListView.setPullRefreshEnable(true);
		mNewsListView.setPullLoadEnable(true);
		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
		mNewsListView.setAdapter(listAdapter);
		ColumnEntity column = (ColumnEntity) (getArguments()
				.getSerializable("column"));
		if (column != null) {
			setPublishList(column);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// listAdapter is assigned only in initWidget, hence the null check.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	private void setPublishList(ColumnEntity column) {
		mCurrentColumn = column;
		mLogic.getPublishList(mCurrentColumn, mCurrentRecord, 10);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:
			// Retry shows the loading panel and hides the failure panel, then requests again with
			// the unchanged cursor, so a failed first page retries the first page.
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			if (mCurrentColumn != null) {
				mLogic.getPublishList(mCurrentColumn, mCurrentRecord,
						10);
			} 
			break;
		}
	}

	@Override
	public <T> void onLoadDataFinish(PublishLogic.PublishLogicStatus status, List<T> resList,
			int rescode, String message, String nextRecord) {
		switch (status) {
		case GET_PUBLISH_LIST:
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}
			if (resList != null && resList.size() > 0) {
				// With an empty cursor this is a first load or a refresh, so the old items are
				// replaced; otherwise the new page is appended.
				if (StringUtils.equals(mCurrentRecord, "")) {
					mNewsList.clear();
				}
				mNewsList.addAll((Collection<? extends NewsEntity>) resList);
				listAdapter.notifyDataSetChanged();
				// The cursor advances only when items came back, so after an empty later page the
				// next load-more repeats the same cursor.
				mCurrentRecord = nextRecord;
			} else {
				// An empty first page shows the failure panel with a fixed message; an empty later
				// page changes nothing on screen.
				if (StringUtils.equals(mCurrentRecord, "")) {
					fail_textView.setText("\u6682\u65e0\u6570\u636e\uff01");
					loadFail.setVisibility(View.VISIBLE);
				}
			}
			// Both indicators are stopped, whichever gesture started the request.
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();
			// A non-zero rescode still shows its message, even when items were received.
			if (rescode != 0) {
				Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadDataError(PublishLogic.PublishLogicStatus status, int rescode,
			String message) {
		switch (status) {
		case GET_PUBLISH_LIST:
			// A failed load-more keeps the current items in view; only a failed first page shows
			// the failure panel for a retry.
			if (!StringUtils.equals(mCurrentRecord, "")) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();
			Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Refresh clears the cursor so its result replaces the list; load-more reuses the cursor
	 * stored by the last non-empty result.
	 */
	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e(TAG, "onRefresh");
			if (mCurrentColumn != null) {
				mCurrentRecord = "";
				mLogic.getPublishList(mCurrentColumn, mCurrentRecord,
						10);
			}

		}

		@Override
		public void onLoadMore() {
			Log.e(TAG, "onLoadMore");
			if (mCurrentColumn != null) {
				mLogic.getPublishList(mCurrentColumn, mCurrentRecord,
						10);
			}
		}

	}

	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps on the header and footer rows are ignored.
			if ((!(view instanceof KJListViewHeader))
					&& (!(view instanceof KJListViewFooter))) {
				// With 10 items, position 1 maps to index 0, and position 11 fails the bounds
				// check below and is ignored.
				if (mNewsList.size() > 0) {
					// position is shifted by one for the list header
					if (position - 1 < mNewsList.size()) {
						NewsEntity entity = mNewsList.get(position - 1);
						Intent intent = new Intent(aty, NewsDetailActivity.class);
						Bundle bundle = new Bundle();
						// The tapped item goes to the detail screen under the key ServiceEntity.
						bundle.putSerializable("ServiceEntity", entity);
						intent.putExtras(bundle);
						startActivity(intent);
						aty.overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						// The read record is saved only while the network is available.
						if (NetworkUtils.isNetworkAvailable(aty)) {
							mNewsLogic.saveReadRecord(entity);
						}
					}
				}
			}
		}
	}

}
