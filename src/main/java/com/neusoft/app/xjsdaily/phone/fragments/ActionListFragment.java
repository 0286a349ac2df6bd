/*
 * Shows a paged list of ActionEntity items with pull-to-refresh and load-more, and opens a detail
 * screen on tap. initWidget registers this fragment as the handler of an ActionLogic and requests
 * a first page of 10, and results return through onLoadDataFinish or onLoadDataError.
 * mCurrentRecord is the shared paging cursor. Empty means the first page, and after each non-empty
 * reply it becomes the nextRecord passed back. Refresh resets the cursor before requesting again,
 * while load-more and the retry tap reuse it.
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
import com.neusoft.app.xjsdaily.phone.activity.ActionDetailActivity;
import com.neusoft.app.xjsdaily.phone.adapter.ActionListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ActionEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.logic.ActionLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class ActionListFragment extends BaseFragment implements ActionLogic.ActionLogicHandler {

	private static String TAG = ActionListFragment.class.getName();
	@BindView(id = R.id.news_listview)
	private KJListView mActionListView;
	@BindView(id= R.id.fail_textView)
	private TextView fail_textView;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.load_fail,click= true)
	private RelativeLayout loadFail;
	private ActionLogic mLogic;
	private ActionListAdapter actionListAdapter;
	private Activity aty;
	/**
	 * The handlers compare this with the empty string to decide whether to clear old rows and
	 * whether to show the failure view.
	 */
	private String mCurrentRecord = "";

	private List<ActionEntity> mActionList = null;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.action_page_layout, null);
	}

	/**
	 * The column argument is not read, and the fragment is created with no arguments.
	 */
	public static ActionListFragment newInstance(ColumnEntity columnEntity) {

		ActionListFragment fragment = new ActionListFragment();

		return fragment;
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
		aty = this.getActivity();
		
		mLogic = new ActionLogic(aty);
		mLogic.setLogicHandler(this);

		mActionList = new ArrayList<ActionEntity>();
		// The adapter gets this same list object, so later clear and addAll calls on mActionList
		// show up after notifyDataSetChanged.
		actionListAdapter = new ActionListAdapter(aty, mActionList);
		mActionListView.setKJListViewListener(new NewsLoadDataListener());
		mActionListView.setPullRefreshEnable(true);
		mActionListView.setPullLoadEnable(true);
		mActionListView.setOnItemClickListener(new DetailListItemClickListener());
		mActionListView.setAdapter(actionListAdapter);
		mLogic.getActionList(mCurrentRecord, 10);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (actionListAdapter != null)
			actionListAdapter.notifyDataSetChanged();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			mLogic.getActionList(mCurrentRecord, 10);
			break;
		}
	}

	@Override
	public <T> void onLoadDataFinish(ActionLogic.ActionLogicStatus status, List<T> list, int code, String message, String nextRecord) {
		switch (status) {
		case GET_ACTION_LIST:
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}

			if (list != null && list.size() > 0) {
				// An empty cursor means this reply is page one, from the first load or a refresh,
				// so old rows are dropped before appending.
				if (StringUtils.equals(mCurrentRecord, "")) {
					mActionList.clear();
				}
				mActionList.addAll((Collection<? extends ActionEntity>) list);
				actionListAdapter.notifyDataSetChanged();
				// The cursor advances only when rows arrived. An empty reply keeps it, so the next
				// load-more asks for the same page again.
				mCurrentRecord = nextRecord;
			} else if (StringUtils.equals(mCurrentRecord, "")) {
				loadFail.setVisibility(View.VISIBLE);
			}

			mActionListView.stopPullRefresh();
			mActionListView.stopLoadMore();

			// Fewer than 10 rows is treated as the last page. For example, a reply of 7 turns
			// load-more off, while a reply of 10 keeps it on.
			if (list == null || list.size() < 10) {
				mActionListView.setPullLoadEnable(false);
			}else{
				mActionListView.setPullLoadEnable(true);
			}
			
			// A reply can carry rows and a non-zero code at once, and the message is still shown.
			if (code != 0)
				Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoadDataError(ActionLogic.ActionLogicStatus status, int code, String message) {
		switch (status) {
		case GET_ACTION_LIST:
			//如果当前页不是第一页，不再显示加载失败页面
			if (!StringUtils.equals(mCurrentRecord, "")) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
			mActionListView.stopPullRefresh();
			mActionListView.stopLoadMore();
			Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
	}

	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e(TAG, "onRefresh");
			mCurrentRecord = "";
			mLogic.getActionList(mCurrentRecord, 10);
		}

		@Override
		public void onLoadMore() {
			Log.e(TAG, "onLoadMore");
			mLogic.getActionList(mCurrentRecord, 10);
		}
	}

	/**
	 * 列表点击事件
	 */
	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(aty, ActionDetailActivity.class);
			Bundle b = new Bundle();
			// Subtracts one from the adapter-view position, so position 1 reads mActionList index
			// 0. The "ServiceEntity" key is the extra the detail screen receives.
			b.putSerializable("ServiceEntity", (Serializable) mActionList.get(position - 1));
			intent.putExtras(b);
			startActivity(intent);
			aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}

	}

}
