/*
 * Shows a paged list of activities with pull-to-refresh and pull-to-load-more, fetched through
 * NewsLogic, which reports back to onLoadDataFinish or onLoadDataError. The list listener sets or
 * advances mCurrentPage before each request. The callbacks step it back by one when a later page
 * fails or comes back empty, so the next load-more asks for that page again. Page 1 replaces the
 * list, and later pages append items whose ids were not in the page before. Tapping an item opens
 * its detail screen, but items marked region "1" first need a logged-in user with a token and an
 * address.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.adapter.ActivityListViewAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ActivityItemXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ActivityXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.UserDataXjsActivity;
import com.calbedor.ta.TAController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 活动列表页面
 */
public class NewsXjsPagerActivityFragment extends BaseFragment implements
		NewsLogic.NewsLogicHandler {
	private static String TAG = NewsXjsPagerActivityFragment.class.getName();
	private NewsLogic mLogic;
	private Activity aty;
	private List<ActivityItemXjsEntity> mNewsList = null;
	private ActivityListViewAdapter listAdapter;
	@BindView(id = R.id.news_listview)
	private KJListView mNewsListView;
	private View mView;
	/**
	 * Page last requested, counted from 1.
	 */
	private int mCurrentPage = 1;
	@BindView(id = R.id.img_back)
	private ImageView img_back;
	@BindView(id = R.id.head_img)
	private ImageView head_img;
	@BindView(id = R.id.top_title)
	private TextView top_title;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	/**
	 * Items from the latest delivered page, used only to drop repeats when the next page arrives.
	 */
	private List<ActivityItemXjsEntity> lastList = null;
	@BindView(click = true, id = R.id.rl_back)
	private RelativeLayout rl_back;


	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.news_page_xjs_activity_layout, null);
		return mView;
	}

	public static NewsXjsPagerActivityFragment newInstance() {
		NewsXjsPagerActivityFragment newFragment = new NewsXjsPagerActivityFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = this.getActivity();
		loadFail.setVisibility(View.GONE);// 加载失败提示界面隐藏
		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);
		mNewsList = new ArrayList<ActivityItemXjsEntity>();
		lastList = new ArrayList<ActivityItemXjsEntity>();
		listAdapter = new ActivityListViewAdapter(aty);
		// Pull-to-refresh is on from the start, while load-more stays off until a response shows
		// there is more to fetch.
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		mNewsListView.setPullRefreshEnable(true);
		mNewsListView.setPullLoadEnable(false);
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header and footer rows are not data items and are ignored.
				if (view instanceof KJListViewHeader
						|| view instanceof KJListViewFooter) {
					return;
				}
				// Taps that CommonUtil reports as a double click are dropped, so the detail screen
				// is not opened twice.
				if (CommonUtil.isDoubleClick(aty))
					return;
				// 列表有下拉头，数据下标需减1
				if ("1".equals(mNewsList.get(position - 1).getRegion())) {
					// Region "1" items need a login. With no stored user or an empty token, the
					// user is sent to login. With an empty address, the profile screen opens with
					// a prompt to choose a region before the detail can open.
					UserInfoXjsEntity userinfo = UserLogic
							.getXjsLoginUserInfo(getActivity());
					if (userinfo != null) {
						if (TextUtils.isEmpty(userinfo.getToken())) {
							ActivityUtils.skipActivity(aty,
									MyLoginActivity.class);
						} else {
							if (TextUtils.isEmpty(userinfo.getAddress())) {
								startActivity(new Intent(getActivity(),
										UserDataXjsActivity.class));
								Toast.makeText(aty, "请选择地区", Toast.LENGTH_SHORT)
										.show();
							} else {
								Intent mIntent = new Intent();
								mIntent.setClass(aty,
										NewsDetailActivityXjsActivity.class);
								mIntent.putExtra("id", mNewsList
										.get(position - 1).getId());
								mIntent.putExtra("title", mNewsList
										.get(position - 1).getTitle());
								startActivity(mIntent);
							}
						}
					} else {
						ActivityUtils.skipActivity(aty, MyLoginActivity.class);
					}
				} else {
					// Other regions open the detail screen directly with the item's id and title.
					Intent mIntent = new Intent();
					mIntent.setClass(aty,
							NewsDetailActivityXjsActivity.class);
					mIntent.putExtra("id", mNewsList.get(position - 1).getId());
					mIntent.putExtra("title", mNewsList.get(position - 1)
							.getTitle());
					startActivity(mIntent);
				}

			}
		});
		mNewsListView.setAdapter(listAdapter);
		// 默认第一次获取数据
		mCurrentPage = 1;
		// Issues the first request right away; the loading panel stays up until a callback hides
		// it.
		mLogic.getXjsActivityList(mCurrentPage);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under the class's simple name; onPause ends it under the same name.
		TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page-end event carries a fixed event name and object type, plus the user id and
		// nickname only when someone is logged in.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("se_name", "点击主画面活动栏目");
		map.put("se_objectType", "C90");
		UserInfoXjsEntity mInfo = UserLogic.getXjsLoginUserInfo(getContext());
		if (mInfo != null) {
			map.put("x_userid", mInfo.getUserId());
			map.put("x_username", mInfo.getNickName());
		}
		TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(),
				map);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object resultData,
			int responseCode, String message, String extra) {
		// Every response first clears the loading and failure panels and stops both list spinners.
		if (loadingLayout.getVisibility() != View.GONE) {
			loadingLayout.setVisibility(View.GONE);
			loadFail.setVisibility(View.GONE);
		}
		// 停止下拉刷新或刷新更多
		mNewsListView.stopPullRefresh();
		mNewsListView.stopLoadMore();
		ActivityXjsEntity entity = (ActivityXjsEntity) resultData;
		// Load-more is enabled unless this is the last page, but the item-count check below can
		// still turn it off. For example, page 2 of 5 with 7 items ends with load-more off.
		if (entity.getCurrent_page() == entity.getLast_page()) {// 最后一页时不能再加载
			mNewsListView.setPullLoadEnable(false);
		} else {
			mNewsListView.setPullLoadEnable(true);
		}
		// uri请求失败并且页码大于1
		if (responseCode != 200) {
			// A failed later page steps the counter back and keeps the current list. A failed
			// first page continues and clears the list if it carries no data.
			if (mCurrentPage > 1) {
				mCurrentPage = mCurrentPage - 1;
				return;
			}
		}
		List<ActivityItemXjsEntity> tempList = new ArrayList<ActivityItemXjsEntity>();
		// 如果不是第一页和数据为空的时候
		if (entity.getData() == null || entity.getData().size() == 0) {
			// An empty later page also rolls the counter back, so the next load-more asks for the
			// same page again.
			if (mCurrentPage > 1) {
				mCurrentPage = mCurrentPage - 1;
				return;
			}
		}
		if (entity.getData() != null) {
			tempList = entity.getData();
		}
		// 少于10条禁止上拉加载
		if (tempList.size() < 10) {
			mNewsListView.setPullLoadEnable(false);
		} else {
			mNewsListView.setPullLoadEnable(true);
		}
		// 获取数据成功
		// 如果是第一次加载，需要清空原先的列表数据
		if (mCurrentPage == 1) {
			// Page 1 replaces everything, so both lists are emptied and no item counts as a
			// repeat.
			mNewsList.clear();
			lastList.clear();
		}
		// 判断新获取的数据是否在原先的列表中存在，以方式插入重复数据
		for (ActivityItemXjsEntity temp : tempList) {
			// Only ids present in the previous page are skipped; an id seen two or more pages
			// earlier is added again.
			if (!isExistEntity(temp)) {
				mNewsList.add(temp);
			}
		}
		// The whole new page, repeats included, becomes the reference for the next duplicate
		// check.
		lastList.clear();
		lastList.addAll(tempList);
		listAdapter.refresh(mNewsList);
	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int responseCode,
			String message) {
		// A first-page error shows the tappable failure panel. A later-page error undoes the page
		// increment so the same page is requested next time.
		if (mCurrentPage == 1) {
			loadingLayout.setVisibility(View.GONE);
			loadFail.setVisibility(View.VISIBLE);
		} else {
			mCurrentPage = mCurrentPage - 1;
		}
		// 停止下拉刷新或刷新更多
		mNewsListView.stopPullRefresh();
		mNewsListView.stopLoadMore();
		Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:
			// 隐藏加载失败提示
			loadFail.setVisibility(View.GONE);
			// 默认第一次获取数据
			mCurrentPage = 1;
			// Retries from page 1, exactly as on first load.
			mLogic.getXjsActivityList(mCurrentPage);
			break;
		case R.id.rl_back:
			// Closes the host activity.
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @ClassName: NewsLoadDataListener
	 * @Description: listview刷新，更多监听器
	 * 
	 */
	private class NewsLoadDataListener implements
			KJListView.KJListViewListener {

		@Override
		public void onRefresh() {// 刷新，从第一页开始刷新
			Log.e("test", "onRefresh");
			// Refresh restarts from page 1, so the response replaces the list.
			mCurrentPage = 1;
			mLogic.getXjsActivityList(mCurrentPage);
		}

		@Override
		public void onLoadMore() {// 更多，获取下一页
			Log.e("test", "onLoadMore");
			// Advances before requesting; the callbacks undo this if the page fails or is empty.
			mCurrentPage = mCurrentPage + 1;
			mLogic.getXjsActivityList( mCurrentPage);
		}
	}

	/**
	 * 判断数据是否已在上一次获取的列表中
	 */
	private boolean isExistEntity(ActivityItemXjsEntity entity) {
		// Returns true if any item of the previous page has the same id; with no previous page,
		// nothing counts as existing. The loop checks every item rather than stopping at the first
		// match.
		if (lastList != null && lastList.size() > 0) {
			boolean isExist = false;
			for (ActivityItemXjsEntity activityItemXjsEntity : lastList) {
				if (activityItemXjsEntity.getId().equals(entity.getId()))
					isExist = true;
			}
			return isExist;
		}
		return false;
	}
}
