/*
 * Shows a paged list of search results for one keyword, taken from the title of the column passed
 * in through newInstance. initWidget builds the list and adapter and, when a column is present,
 * asks NewsLogic for page 1. NewsLogic answers through onLoadDataFinish or onLoadDataError, which
 * merge the page into mNewsList or step mCurrentPage back. Pull-to-refresh restarts at page 1,
 * load-more moves to the next page, and the failure panel retries page 1. Item clicks open news
 * detail, and the adapter's subject callbacks open topic, focus or channel screens.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MoreFocusNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsSearchMainDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;
import com.calbedor.ta.TAController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class NewsXjsPagerSearchFragment extends BaseFragment implements
		ViewSwitcher.ViewFactory, NewsLogic.NewsLogicHandler, CommonXjsListAdapter.SubjectCallback {

	@BindView(click = false, id = R.id.linearLayout_parent)
	private RelativeLayout linearLayout_parent;

	@BindView(id = R.id.news_listview)
	private KJListView mNewsListView;

	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;

	// 当前栏目
	private ColumnXjsEntity mCurrentColumn;
	private String mSearchKeyword;
	private NewsLogic mLogic;

	/**
	 * Page number of the most recent request. It starts at 1, rises on load-more and is stepped
	 * back when a later page fails.
	 */
	private int mCurrentPage = 1;

	private Activity aty;
	private CommonXjsListAdapter listAdapter;
	private BroadcastReceiver nightSuccessReceiver;
	/**
	 * Passed to listAdapter at creation and afterwards only changed in place with clear and add,
	 * so the adapter keeps the same list object.
	 */
	private List<NewsXjsBaseEntity> mNewsList = null;
	/**
	 * Items of the most recent non-empty response, used by isExistEntity to skip repeats when the
	 * next page is merged.
	 */
	private List<NewsXjsBaseEntity> mNewsListLastPage = null;
	private int currentPosition = -1;
	private static String TAG = NewsXjsPagerSearchFragment.class.getName();
	/**
	 * Set once a page-1 request has been sent from initWidget or setUserVisibleHint, so the other
	 * path does not send it again.
	 */
	private boolean mHasLoadedOnce = false;// 是否已经加载过了
	private boolean isVisibleToUser = false;// 是否对用户可见
	private int mStartIndex = 0;

	private String userid = "";
	private NewsXjsBaseEntity currentNewsEntity = null;
	private int currentPos = -1;
	private int mSelcetedPos = 0;

	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_page_xjs_search_layout, null);
	}

	/**
	 * Arguments carry the column under "column" and the tab index under "position". initWidget and
	 * setUserVisibleHint read them back, so instances must be built here.
	 */
	public static NewsXjsPagerSearchFragment newInstance(ColumnXjsEntity column,
														 int location) {
		NewsXjsPagerSearchFragment fragment = new NewsXjsPagerSearchFragment();
		Bundle args = new Bundle();
		args.putSerializable("column", column);
		args.putInt("position", location);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);
		mNewsList = new ArrayList<NewsXjsBaseEntity>();
		mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();

		listAdapter = new CommonXjsListAdapter(aty, mNewsList);
		listAdapter.setSubjectCallback(this);
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		mNewsListView.setPullRefreshEnable(true);
		mNewsListView.setPullLoadEnable(true);
		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
		mNewsListView.setAdapter(listAdapter);

		mCurrentColumn = (ColumnXjsEntity) getArguments().getSerializable(
				"column");

		// Without a column nothing is requested and mSearchKeyword stays null, so refresh and
		// load-more later do nothing.
		if (mCurrentColumn != null) {
			mSearchKeyword = mCurrentColumn.getTitle();
			mCurrentPage = 1;
			mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);
			mHasLoadedOnce = true;
		}
	}

	// 对用户可见且尚未加载过时加载数据
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		// Records this tab's index in NewsFragment.location on every call, whether the fragment is
		// being shown or hidden.
		NewsFragment.location = getArguments().getInt("position");
		// Loads only when the view is shown, the user sees it and no page-1 request was sent yet.
		// This call is skipped whenever initWidget has already sent the request.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			mCurrentColumn = (ColumnXjsEntity) getArguments().getSerializable(
					"column");
			if (mCurrentColumn != null) {
				mSearchKeyword = mCurrentColumn.getTitle();
				mCurrentPage = 1;
				mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);
				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 进入专题的更多列表
	 */
	@Override
	public void goMore(NewsXjsBaseEntity entity) {
		// Passes the topic entity's id under "id"; a null entity is ignored.
		if (entity != null) {
			String specialId = entity.getId();
			Intent intent = new Intent();
			intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
			intent.putExtra("id", specialId);
			startActivity(intent);
		}
	}

	@Override
	public void goJshMore(NewsXjsBaseEntity entity) {
		if (entity != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MoreFocusNewsXjsActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void goJshDetail(NewsXjsBaseEntity item, ColumnJshEntity colEntity) {
		// Opens the channel screen keyed by the column entity's id; the item only has to be
		// non-null.
		if (item != null && colEntity != null) {
			Intent intent = new Intent();
			intent.setClass(getContext(), XjsChannelActivity.class);
			intent.putExtra("id", colEntity.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (null != listAdapter) {
			// Rebinds every visible row each time the fragment resumes.
			listAdapter.notifyDataSetChanged();
		}
		// Page timing starts only when a column is set, the same condition under which onPause
		// records the page end under the same name.
		if (mCurrentColumn != null) {
			TAController.getRecorder().onPageStart(
					this.getClass().getSimpleName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCurrentColumn != null) {
			// The page-end record carries the column id and title, plus the logged-in user's id
			// and nickname when UserLogic returns a user.
			Map<String, Object> variables = new HashMap<String, Object>();
			variables.put("se_name", "点击搜索关键字栏目");
			variables.put("se_objectType", "C90");
			variables.put("se_classID",
					mCurrentColumn.getId());
			variables.put("se_classShortName",
					mCurrentColumn.getTitle());
			UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(getContext());
			if (entity != null) {
				variables.put("x_userid",
						entity.getUserId());
				variables.put("x_username",
						entity.getNickName());
			}
			TAController.getRecorder().onPageEnd(
					this.getClass().getSimpleName(), variables);
		}
	}

	/**
	 * 监听Activity的回调
	 */
	@Override
	public void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
	}

	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object data, int code,
									 String msg, String lastStoryId) {
		switch (status) {
		case StatusSearchNews:// 请求搜索文章列表返回
			// Loading and failure panels are hidden together only while the loading panel is still
			// showing.
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}

			NewsXjsSearchMainDataEntity newsSearchMainData = (NewsXjsSearchMainDataEntity) data;

			// Starts empty so that a null response or null data list counts as zero items below.
			List<NewsXjsBaseEntity> baseList = new ArrayList<>();
			if (newsSearchMainData != null && newsSearchMainData.getData() != null) {
				baseList = newsSearchMainData.getData();
			}
			if (baseList != null && baseList.size() > 0) {
				// Page 1 replaces the list, so a refresh or retry drops older rows; later pages
				// append.
				if (mCurrentPage == 1) {
					mNewsList.clear();
				}
				for (NewsXjsBaseEntity item : baseList) {
					// Items whose id appeared in the previous response are skipped. For example,
					// if page 2 returned ids 7 and 8 and page 3 returns 8 and 9, only 9 is added.
					if (!isExistEntity(item)) {
						mNewsList.add(item);
					}
				}
				// The new response becomes the comparison set for the next page's merge.
				mNewsListLastPage = new ArrayList<>();
				mNewsListLastPage = baseList;
				listAdapter.notifyDataSetChanged();
			}
			// Stops both the refresh and load-more indicators, since either may have triggered
			// this page.
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();

			// A response with fewer items than Constant.HOT_COMMENT_NUM is treated as the last
			// page and turns load-more off. An empty response does the same, while a full one
			// turns it back on.
			if (baseList.size() < Constant.HOT_COMMENT_NUM) {
				mNewsListView.setPullLoadEnable(false);
			} else {
				mNewsListView.setPullLoadEnable(true);
			}

			// 如果返回错误信息,则直接显示错误
			if (code != 200) {
				Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int code, String msg) {
		switch (status) {
		case StatusSearchNews:
			// 如果刚进来时出错,则显示出错误提示
			if (mCurrentPage == 1) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			} else {
				// A failed later page steps mCurrentPage back, so the next load-more asks for that
				// page again. Failing on page 3 leaves 2, and the retry requests 3.
				mCurrentPage = mCurrentPage - 1;
			}
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 出错画面
		case R.id.load_fail:
			// Retrying restarts from page 1, so the list is also cleared when the response
			// arrives.
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			mCurrentPage = 1;
			mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);
			break;
		default:
			break;
		}
	}

	/*
	 * 背景图片imageview修饰
	 */
	@Override
	public View makeView() {
		// Supplies each ViewSwitcher child: a black, full-size ImageView that crops its image to
		// fill the view.
		ImageView i = new ImageView(aty);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.CENTER_CROP);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	/**
	 * 内容列表点击监听器
	 */
	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Taps on the list header or footer rows are ignored.
			if (view instanceof KJListViewHeader
					|| view instanceof KJListViewFooter) {
				return;
			}

			// 防止多次点击
			if (CommonUtil.isDoubleClick(aty)) {
				return;
			}

			// 进入详细内容的界面
			if (mNewsList.size() > 0
					&& (position - 1) < mNewsList.size()) {
				NewsXjsBaseEntity newsItem = mNewsList.get(position - 1);
				mSelcetedPos = position - 1;
				CommonUtil.gotoNewsDetailPageSaveRecord(aty, newsItem);
			}

		}
	}

	/**
	 * 获得加载数据监听器
	 */
	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e("test", "onRefresh");
            try {
                // 没有网络时,停止刷新操作
                if (!TabActivity.isNetWork) {
                    mNewsListView.stopPullRefresh();
                    return;
                }
                // Refresh needs a keyword. It empties the saved previous page so no page-1 item is
                // skipped as a duplicate, then requests page 1.
                if (!TextUtils.isEmpty(mSearchKeyword)) {
                    if (mNewsListLastPage != null) {
                        mNewsListLastPage.clear();
                    }
                    mCurrentPage = 1;
                    mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);
                }
            } catch (Exception e) {
            }
		}

		@Override
		public void onLoadMore() {
			Log.e("test", "onLoadMore");
            try {
                // 没有网络时,停止加载更多
                if (!TabActivity.isNetWork) {
                    mNewsListView.stopLoadMore();
                    return;
                }
                if (!TextUtils.isEmpty(mSearchKeyword)) {
                    // The page counter is raised before the request, and onLoadDataError lowers it
                    // again if that page fails.
                    mCurrentPage = mCurrentPage + 1;
                    mLogic.getXjsSearchNewsList(mSearchKeyword, mCurrentPage);
                }
            } catch (Exception e) {
            }
		}

	}

	/**
	 * 判断上一页中是否已经存在此newsItem
	 */
	private boolean isExistEntity(NewsXjsBaseEntity item) {
		// Returns true if any item of the previous response has the same id as item. With no
		// previous response, every item counts as new.
		boolean isExist = false;
		if (mNewsListLastPage != null && mNewsListLastPage.size() > 0) {
			for (NewsXjsBaseEntity obj : mNewsListLastPage) {
				if (obj.getId().equals(item.getId())) {
					isExist = true;
				}
			}
		}
		return isExist;
	}

}
