/*
 * Shows a paged, pull-to-refresh list of system messages for the current user, and opens a detail
 * screen when an item is tapped. The fragment asks MyMessageLogic for a page, using a token read
 * through UserLogic, and gets the result back through the MyMessageLogicHandler callbacks it
 * registers in initWidget. mCurrentPage is shared state. The first load, refresh and retry set it
 * to 1, and load-more increments it. The callbacks read it to decide whether to replace or append
 * rows and, on failure, whether to roll the page back.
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
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyXjsMessageSystemDetailActivity;
import com.neusoft.app.xjsdaily.phone.adapter.MyMessageSystemListViewAdapter;
import com.neusoft.app.xjsdaily.phone.entity.MyMessageSystemItemEntity;
import com.neusoft.app.xjsdaily.phone.logic.MyMessageLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class MyMessageRightSystemFragment extends BaseFragment implements MyMessageLogic.MyMessageLogicHandler {
	private static String TAG = MyMessageRightSystemFragment.class.getName();
	@BindView(id = R.id.news_listview, click = false)
	private KJListView mNewsListView;
	/**
	 * Page number of the most recent request; starts at 1 and is read by both callbacks.
	 */
	private int mCurrentPage = 1;
	private Activity aty;
	/**
	 * The same list object that is passed to the adapter; it is cleared and appended to, never
	 * reassigned.
	 */
	private List<MyMessageSystemItemEntity> mNewsList = null;
	private MyMessageSystemListViewAdapter listAdapter;
	@BindView(id = R.id.loading_Layout, click = false)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;
	@BindView(id = R.id.load_nodata, click = false)
	private RelativeLayout loadNodata;
	private MyMessageLogic mLogic;

	public static MyMessageRightSystemFragment newInstance() {
		MyMessageRightSystemFragment newFragment = new MyMessageRightSystemFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		loadFail.setVisibility(View.GONE);
		mLogic = new MyMessageLogic(aty);
		// Must be set before getSystemMessage at the end of this method so results reach this
		// fragment's callbacks.
		mLogic.setmLogicHandler(this);
		mNewsList = new ArrayList<>();
		listAdapter = new MyMessageSystemListViewAdapter(aty, mNewsList);

		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		mNewsListView.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives in onLoadDataFinish.
		mNewsListView.setPullLoadEnable(false);
		mNewsListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						if (view instanceof KJListViewHeader
								|| view instanceof KJListViewFooter) {
							return;
						}
						// Ignores rapid repeated taps as judged by CommonUtil.isDoubleClick.
						if (CommonUtil.isDoubleClick(aty))
							return;
						// position 0 is taken by the list header
						MyMessageSystemItemEntity entity = mNewsList
								.get(position - 1);
						Intent intent = new Intent();
						intent.setClass(aty, MyXjsMessageSystemDetailActivity.class);
						intent.putExtra("data", entity);
						startActivity(intent);
					}
				});
		mNewsListView.setAdapter(listAdapter);

		// The token is empty when the user is not logged in, and the request is still sent.
		String token = getTokenFromDb();
		mCurrentPage = 1;
		mLogic.getSystemMessage(this.mCurrentPage, token);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(
				R.layout.my_message_right_system_layout, null);
	}

	@Override
	public <T> void onLoadDataFinish(MyMessageLogic.MyMessageLogicStatus status, Object data,
									 int code, String msg, String serverRecord, int newsAllNumber) {
		// Hides the loading, failure and empty panels only while the loading panel is still
		// showing, which is on the first result that arrives.
		if (this.loadingLayout.getVisibility() != View.GONE) {
			this.loadingLayout.setVisibility(View.GONE);
			this.loadFail.setVisibility(View.GONE);
			this.loadNodata.setVisibility(View.GONE);
		}
		// Unchecked cast; a null data is tolerated below and simply adds no rows.
		List<MyMessageSystemItemEntity> list = (List<MyMessageSystemItemEntity>) data;
		// Page 1 means first load, refresh or retry, so old rows are replaced; later pages append.
		if (mCurrentPage==1){
			mNewsList.clear();
		}
		if (list != null) {
			this.mNewsList.addAll(list);
		}
		mNewsListView.stopPullRefresh();
		mNewsListView.stopLoadMore();
		// Fewer than 10 rows is taken as the last page. For example, a page of 7 disables
		// load-more, while a page of exactly 10 enables it, and the next pull asks for the
		// following page.
		if (list == null || list.size() < 10)  {
			mNewsListView.setPullLoadEnable(false);
		} else {
			mNewsListView.setPullLoadEnable(true);
		}
		if (mNewsList != null && mNewsList.size() == 0) {
			this.loadNodata.setVisibility(View.VISIBLE);
		}
		if (mNewsList != null && mNewsList.size() > 0) {
			this.loadNodata.setVisibility(View.GONE);
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadDataError(MyMessageLogic.MyMessageLogicStatus status, int errCode,
								String description) {
		// A failed first page shows the retry panel. A failed later page undoes the increment from
		// onLoadMore so the same page is requested again. For example, if page 3 fails,
		// mCurrentPage goes back to 2 and the next load-more asks for 3.
		if (mCurrentPage == 1) {
			this.loadingLayout.setVisibility(View.GONE);
			this.loadFail.setVisibility(View.VISIBLE);
		} else {
			mCurrentPage--;
		}
		mNewsListView.stopPullRefresh();
		mNewsListView.stopLoadMore();
		Toast.makeText(aty, description, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// Tapping the failure panel retries from page 1.
			case R.id.load_fail:
				this.loadFail.setVisibility(View.GONE);
				String token = getTokenFromDb();
				this.mCurrentPage = 1;
				mLogic.getSystemMessage(this.mCurrentPage, token);
				break;

			default:
				break;
		}
	}

	private class NewsLoadDataListener implements KJListView.KJListViewListener {
		@Override
		public void onRefresh() {
			Log.e("test", "onRefresh");
			mCurrentPage = 1;
			String token = getTokenFromDb();
			mLogic.getSystemMessage(mCurrentPage, token);
		}

		@Override
		public void onLoadMore() {
			Log.e("test", "onLoadMore");
			mCurrentPage++;
			String token = getTokenFromDb();
			mLogic.getSystemMessage(mCurrentPage, token);
		}
	}

	/**
	 * Returns the logged-in user's token, or an empty string when isXjsLogin is false.
	 */
	private String getTokenFromDb() {
		String token = "";
		if (UserLogic.isXjsLogin(aty)) {
			token = UserLogic.getXjsLoginUserInfo(aty).getToken();
		}
		return token;
	}
}
