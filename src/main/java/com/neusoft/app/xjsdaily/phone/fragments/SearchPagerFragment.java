/*
 * Runs one keyword search as a paged news list. newInstance stores the keyword, and initWidget
 * reads it, builds the adapter and requests the first page of 10. NewsLogic answers through
 * onLoadDataFinish or onLoadDataError. Each load-more raises mCurrentRecord, and the new results
 * are appended to the same mNewsList the adapter shows. A tap opens a screen chosen by the item's
 * content type, and the adapter reports the playing video row so scrolling it away or pausing
 * releases every player.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailH5Activity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailLiveActivity;
import com.neusoft.app.xjsdaily.phone.activity.SearchActivity;
import com.neusoft.app.xjsdaily.phone.activity.TopicActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 功能：新闻搜索
 */

public class SearchPagerFragment extends BaseFragment implements
		NewsLogic.NewsLogicHandler, CommonListAdapter.GetPosHandler {

	private static String TAG = SearchPagerFragment.class.getName();

	@BindView(id = R.id.news_listview)
	private KJListViewExt mNewsListView;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;

	private SearchActivity aty;

	/**
	 * Holds the progress bar currently attached to loadingLayout, so hideLoadingLayout can detach
	 * it again.
	 */
	private ProgressBar mBusyIndicator = null;
	//可用的新闻列表
	private List<NewsEntity> mNewsList = null;
	private CommonListAdapter listAdapter;

	//新闻业务处理类
	private NewsLogic mLogic;

	/**
	 * List position of the row playing a video, set by the adapter through getPos and checked in
	 * onScroll.
	 */
	private int mVideoPos = 0;
	/**
	 * True between onPause and onResume, so onScroll makes no release calls while the fragment is
	 * paused; onPause has already released the players.
	 */
	private boolean mIsPause = false;

	private String mKeyword;

	/**
	 * 当前页
	 */
	private int mCurrentRecord = 0;
	/**
	 * 防重
	 */
	private long mDoubleClickTime = 0;


	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return inflater.inflate(R.layout.search_page_layout, null);
	}

	/**
	 * The keyword goes into the arguments bundle because Android restores arguments when it
	 * recreates the fragment; initWidget reads it back.
	 */
	public static SearchPagerFragment newInstance(String keyword) {
		Bundle args = new Bundle();
		SearchPagerFragment fragment = new SearchPagerFragment();
		args.putString("keyword", keyword);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		// The cast requires the host to be a SearchActivity; any other host throws
		// ClassCastException here.
		aty = (SearchActivity) this.getActivity();

		mLogic = new NewsLogic(aty);
		// Registers this fragment as the callback target, so every request below reports back
		// through onLoadDataFinish or onLoadDataError.
		mLogic.setmLogicHandler(this);

		mKeyword = getArguments().getString("keyword");

		mNewsList = new ArrayList<NewsEntity>();
		listAdapter = new CommonListAdapter(aty, mNewsList);
		listAdapter.setGetPosHandler(this);
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		//不启用下拉刷新
		mNewsListView.setPullRefreshEnable(false);
		//启用滚动更多
		mNewsListView.setPullLoadEnable(true);
		//设置Item事件
		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());

		// Playback continues while mVideoPos lies between firstVisibleItem - 1 and
		// firstVisibleItem + visibleItemCount - 2, shifted by one like the header row that item
		// clicks subtract; with first 5 and 4 visible, rows 4 to 7 keep playing and mVideoPos 3
		// releases all videos.
		mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// 播放中的条目滚出可见区域时停止视频
				if (!(mVideoPos >= firstVisibleItem - 1
						&& mVideoPos < firstVisibleItem + visibleItemCount - 1)) {
					if (visibleItemCount > 0) {
						// No release happens while paused or while JCVideoPlayerManager reports a
						// second-floor player; with zero visible rows nothing happens either.
						if (!mIsPause && null == JCVideoPlayerManager.getSecondFloor()) {
							JCVideoPlayer.releaseAllVideos();
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		// Zero marks the first page: onLoadDataFinish then attaches the adapter instead of
		// notifying it, and failures show the full-screen retry view.
		mCurrentRecord = 0; //不需要加1 start 从0开始
		mNewsList.clear();
		// The page size 10 must match the 10 compared in onLoadDataFinish; the same call is
		// repeated in widgetClick and onLoadMore.
		mLogic.getSearchNewsList(mKeyword, mCurrentRecord,
				10, "5b165687a010550e5ddc0e6a");

		this.showLoadingLayout();
		loadFail.setVisibility(View.GONE);
	}

	//------------------------------------------------------------------------------------------------------------------

	//处理网络回调--start
	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object data,
			int code, String msg, String lastStoryId) {
		switch (status) {
		case StatusSearchNews:
			if (this.loadingLayout.getVisibility() != View.GONE) {
				this.loadingLayout.setVisibility(View.GONE);
			}

			List<NewsEntity> newsList = (List<NewsEntity>)data;
			if(newsList != null && newsList.size()>0) {
				//搜索图集是在列表默认显示大图，此处进行特殊处理
				for(NewsEntity entity : newsList) {
					// Entities are changed in place before joining mNewsList, so the adapter sees
					// style 9 for these four content types.
					if(entity.getContentType()==3 || entity.getContentType()==10 ||
							entity.getContentType()==9 || entity.getContentType()==11) {
						entity.setThumbnailStyle(9);
					}
				}

				// Pages accumulate in the list the adapter already holds; a null or empty reply
				// leaves it unchanged.
				mNewsList.addAll(newsList);
			}

			// The first page attaches the adapter once data exists; later pages only need
			// notifyDataSetChanged on the same list.
			if (mCurrentRecord == 0) {
				this.mNewsListView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}

			//如果返回的记录数等于请求的记录数，则显示滚动加载
			if(newsList != null && newsList.size() >= 10) {
				mNewsListView.setPullLoadEnable(true);
			}
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();
			// A nonzero code on the first page shows the retry view and a fixed warning once,
			// guarded by that view's visibility; on later pages only the server message is shown.
			if(code != 0) {
				if (mCurrentRecord == 0) {
					if (loadFail.getVisibility() == View.GONE) {
						loadFail.setVisibility(View.VISIBLE);
						Toast.makeText(aty, getResources().getString(R.string.search_warn_result),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
				}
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
			// Only a failed first page offers retry; a failed later page keeps the loaded rows and
			// just ends the footer's loading state.
			if(mCurrentRecord==0) {
				this.loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
			mNewsListView.stopLoadMore();
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	//处理网络回调--end

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// Retry clears the list and requests the page held in mCurrentRecord again.
		if (v.getId() == R.id.load_fail) {
			this.showLoadingLayout();
			loadFail.setVisibility(View.GONE);

			mNewsList.clear();
			mLogic.getSearchNewsList(mKeyword, mCurrentRecord,
					10, "5b165687a010550e5ddc0e6a");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		mIsPause = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releasing here means no player keeps running while the fragment is hidden.
		JCVideoPlayer.releaseAllVideos();
		// 停止JCVideoPlayer
		mIsPause = true;
	}

	//显示Loading进度
	private void showLoadingLayout() {
		mBusyIndicator = null;
		// A fresh bar is inflated and detached from its temporary parent, because Android refuses
		// to add a view that already has a parent.
		RelativeLayout busyIndicatorLayout = (RelativeLayout) LayoutInflater
				.from(aty).inflate(R.layout.loading_progressbar, null);
		mBusyIndicator = (ProgressBar) busyIndicatorLayout
				.findViewById(R.id.load_progressBar);
		busyIndicatorLayout.removeView(mBusyIndicator);
		this.loadingLayout.addView(mBusyIndicator);

		this.loadingLayout.setVisibility(View.VISIBLE);
	}

	//隐藏Loading进度
	private void hideLoadingLayout() {
		if (mBusyIndicator != null) {
			this.loadingLayout.removeView(mBusyIndicator);
			mBusyIndicator = null;
		}
		this.loadingLayout.setVisibility(View.GONE);
	}

	//------------------------------------------------------------------------------------------------------------------

	@Override
	public void getPos(int pos) {
		mVideoPos = pos;
	}

	/**
	 * Item 点击事件
	 *
	 */
	private class DetailListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (view instanceof KJListViewHeader) {
				//头部
				//do nothing
			} else if (view instanceof KJListViewFooter) {
				//底部
				//do nothing
			} else {
				// Taps within 1000 ms of the last accepted tap are dropped; mDoubleClickTime is
				// updated only for accepted taps.
				if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) {
					return;
				}
				mDoubleClickTime = System.currentTimeMillis();
				//防误入
				if (mNewsList.size() > 0
						&& position - 1 < mNewsList.size()) {
					// Position 0 is the header, so position 3 maps to mNewsList.get(2); the size
					// check keeps footer-side positions from overrunning the list.
					NewsEntity item = mNewsList.get(position - 1);

					Intent i ;
					Bundle b;
					// Types 1, 2, 4 and 11 have their own screens; every other type opens
					// NewsDetailActivity.
					switch (item.getContentType()) {
					case 1:
						i = new Intent(aty, TopicActivity.class);
						break;
					case 2:
						i = new Intent(aty, ImagePagerActivity.class);
						break;
					case 4:
						// One fixed story URL leads to the question flow, behind a login check,
						// and returns early, so no transition is applied and no read record is
						// saved.
						if ("https://inquiry.example:8400/wenzheng/question/guodu"
								.equals(item.getStoryUrl())) {
							// 登录过
							if (UserLogic
									.isLogin(SearchPagerFragment.this.aty)) {
								Intent intent = new Intent(SearchPagerFragment.this.aty, QuestionOneActivity.class);
								SearchPagerFragment.this.startActivity(intent);
							} else {
								ActivityUtils.skipActivity(SearchPagerFragment.this.aty,MyLoginActivity.class);
							}
							return;
						}
						i = new Intent(aty, NewsDetailH5Activity.class);
						break;
					case 11:
						i = new Intent(aty, NewsDetailLiveActivity.class);
						break;

					default:
						i = new Intent(aty, NewsDetailActivity.class);
						break;
					}

					b = new Bundle();
					// Every detail screen receives the whole entity under ServiceEntity, so
					// NewsEntity must stay Serializable.
					b.putSerializable("ServiceEntity", item);
					i.putExtras(b);
					SearchPagerFragment.this.startActivity(i);
					aty.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

					//状态记录
					if (NetworkUtils.isNetworkAvailable(aty)) {
						mLogic.saveReadRecord(item);
					}
				}
			}
		}
	}

	/**
	 *
	 * 功能：新闻列表加载数据侦听器
	 */
	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		/**
		 * Left empty because pull-to-refresh is disabled in initWidget.
		 */
		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// Advances before the request so the next page is fetched; its rows are appended by
			// onLoadDataFinish.
			mCurrentRecord++;

			mLogic.getSearchNewsList(mKeyword, mCurrentRecord,
					10, "5b165687a010550e5ddc0e6a");
		}
	}
}
