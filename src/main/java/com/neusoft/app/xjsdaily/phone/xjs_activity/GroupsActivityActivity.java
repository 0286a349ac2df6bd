/*
 * Shows a paged list of groups fetched from a topic endpoint, with pull-to-refresh, load-more, a
 * retry panel and a tap-through to a detail screen. initData links the adapter to mList and
 * requests page 1. Refresh, retry and load-more all go through getGroupsList and share
 * mCurrentPage with it. Each successful response either replaces the list (page 1) or appends to
 * it, and every response hides the loading and pull indicators. Tapping a row sends that row's
 * entity to GroupsDetailActivity as a Serializable extra.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.GroupsListViewAdapter;
import com.neusoft.app.xjsdaily.phone.entity.GroupsListEntity;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * Paged list of groups with pull-to-refresh and load-more.
 */
public class GroupsActivityActivity extends KJFragmentActivity {
	/**
	 * Only the views marked click = true are the ones widgetClick handles.
	 */
	@BindView(click = true, id = R.id.rl_back)
	private RelativeLayout rl_back;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.listView)
	private KJListView listView;
	@BindView(id = R.id.load_nodata)
	private RelativeLayout load_nodata;

	private Activity aty;
	private List<GroupsListEntity.DataObjectBean.DataBean> mList = null;
	private GroupsListViewAdapter listAdapter;

	/**
	 * The 1-based page most recently requested. Refresh and retry reset it to 1, and load-more
	 * advances it before it sends the request.
	 */
	private int mCurrentPage = 1;

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_groups);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		StatusBarUtil.setTranslucentStatus(this);
		StatusBarUtil.setLightStatusBar(this, true);
	}

	@Override
	protected void initData() {
		super.initData();
		aty = this;
		mList = new ArrayList<>();
		listAdapter = new GroupsListViewAdapter(aty, mList);

		KJListView.KJListViewListener kjListViewListener = new NewsLoadDataListener();
		listView.setKJListViewListener(kjListViewListener);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		listView.setOnItemClickListener(new DetailListItemClickListener());
		listView.setAdapter(listAdapter);

		loadingLayout.setVisibility(View.VISIBLE);
		mCurrentPage = 1;
		getGroupsList(mCurrentPage);
	}

	private void getGroupsList(final int nowPage) {
		OkHttpUtils
				.get()
				.url("https://api.news.example/v3/api/topic")
				.addParams("page", "" + nowPage)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Rolls back a failed load-more only while it is still the latest request.
						// For example, if page 3 fails while mCurrentPage is 3, the counter
						// returns to 2 and the next load-more asks for page 3 again. If a refresh
						// has already reset the counter to 1, the late failure leaves it at 1.
						if (nowPage > 1 && nowPage == mCurrentPage) {
							mCurrentPage--;
						}
						mResponse(e.getMessage(), 0);
					}

					@Override
					public void onResponse(String response, int id) {
						mResponse(response, 1);
					}

					// Flag 0 means failure and 1 means a body to parse. The loading view and both
					// pull indicators are stopped whichever way the request ends.
					public void mResponse(String response, int flag) {
						loadingLayout.setVisibility(View.GONE);
						listView.stopPullRefresh();
						listView.stopLoadMore();
						if (flag == 0) {
							loadFail.setVisibility(View.VISIBLE);
						} else {
							GroupsListEntity jsonLEntity = JsonTools.gsonToObject(response, GroupsListEntity.class);
							// Any other code leaves the list and the load-more state unchanged.
							if (jsonLEntity.getCode() == 200) {
								// Page 1 replaces the current rows, so a refresh does not
								// duplicate what is already shown.
								if (nowPage == 1) {
									mList.clear();
								}
								mList.addAll(jsonLEntity.getData().getData());
								listAdapter.notifyDataSetChanged();
								// a full page (5 or more items) means there may be more to load
								listView.setPullLoadEnable(jsonLEntity.getData().getData().size() >= 5);
							}
						}
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.load_fail:
				// Retry always starts again from page 1, showing the spinner in place of the
				// failure panel.
				loadingLayout.setVisibility(View.VISIBLE);
				loadFail.setVisibility(View.GONE);
				mCurrentPage = 1;
				getGroupsList(mCurrentPage);
				break;
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e("test", "onRefresh");
			mCurrentPage = 1;
			getGroupsList(mCurrentPage);
		}

		@Override
		public void onLoadMore() {
			Log.e("test", "onLoadMore");
			// Incremented before the request is sent; onError undoes this if the page fails.
			mCurrentPage++;
			getGroupsList(mCurrentPage);
		}

	}

	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps on the pull header or footer rows are ignored.
			if ((view instanceof KJListViewHeader) || (view instanceof KJListViewFooter)) {
				return;
			} else {
				Intent intent = new Intent(aty, GroupsDetailActivity.class);
				// The position is shifted by one, which assumes a single header row sits at
				// position 0 ahead of the data rows.
				intent.putExtra("GroupBean", (Serializable) mList.get(position - 1));
				startActivity(intent);
			}
		}
	}
}
