/*
 * Shows the logged-in user's subscribed-column news feed in a tab page. The column arrives through
 * the fragment arguments. The first page loads once the view exists and the page is visible, but
 * only when a user id is known. NewsLogic returns results through onLoadDataFinish and
 * onLoadDataError. A pull refresh resets the paging cursor mCurrentRecord to empty and replaces
 * the list; load-more keeps the cursor and appends. Login state is read at setup and again on each
 * "refreshData" broadcast with type 1, which switches between the feed and a prompt to log in or
 * subscribe.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.veldavan.sdk.api.GetMultiAdApi;
import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.entity.AppAdReqParamsEntity;
import com.veldavan.sdk.view.BannerAdView;
import com.veldavan.sdk.view.ListPosAdViewManager;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.AdDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.ImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailH5Activity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailLiveActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.activity.TopicActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity2;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerRolling;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * Serves as its own NewsLogic result handler. It is also the adapter's position handler, so
 * CommonListAdapter reports through getPos which row holds the playing video.
 */
public class MySubscribePagerFragment extends BaseFragment implements ViewSwitcher.ViewFactory,
		NewsLogic.NewsLogicHandler, CommonListAdapter.GetPosHandler{
	private static String TAG = NewsFragment.class.getName();

	private static final int NOTICE_SHOW_TIME = 3000;
	/**
	 * Bound with click disabled, so row taps never reach widgetClick; they go to
	 * DetailListItemClickListener instead.
	 */
	@BindView(id = R.id.news_listview, click = false)
	private KJListView mNewsListView;

	@BindView(id=R.id.new_news_tip_layout)
	private RelativeLayout new_news_tip_layout;

	@BindView(id=R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	/**
	 * Tapping the failure layout is routed to widgetClick, which retries the first page.
	 */
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;

	/**
	 * Shown in two cases: when no user is logged in (with the login button) and when a logged-in
	 * user's list comes back empty (without it).
	 */
	@BindView(id=R.id.subscribe_Layout)
	private RelativeLayout subscribe_Layout;//未订阅栏目提示

	@BindView(click = true, id = R.id.subscribe_login)
	private TextView subscribe_login;//登录

	@BindView(id=R.id.subscribe_text)
	private TextView subscribe_text;//如未登录，提示登录，如登录，提示暂无订阅栏目

	/**
	 * Its tap listener, set in initWidget, scrolls to the top and then starts a pull refresh,
	 * which ends in NewsLoadDataListener.onRefresh.
	 */
	@BindView(click = true, id = R.id.click_refresh_txt)
	private TextView click_refresh_txt;

	private LinearLayout linearLayout;
	private RelativeLayout hotNewsBg;
	private ImageView   hotNewsImage;
	private ImageView   playImage;
	private TextView    hotNewsTittle;
	private View mConvertView;
	private TabActivity aty;
	/**
	 * Static, so one flag is shared by every instance; the first instance to resume clears it and
	 * refreshes, and later ones see false.
	 */
	public static boolean refreshDataFlag = false;
	private ColumnEntity2 mCurrentColumn;
	private NewsLogic mLogic;
	/**
	 * An empty string means no logged-in user; while it is empty the visibility-driven loads are
	 * skipped.
	 */
	private String mUid;
	/**
	 * Paging cursor: "" asks for the first page, and after each delivered page it holds the story
	 * id of the last item in mNewsList.
	 */
	private String mCurrentRecord = "";
	private CommonListAdapter listAdapter;
	/**
	 * Created in initWidget and handed to the adapter; after that this class only clears it and
	 * appends to it.
	 */
	private List<NewsEntity> mNewsList = null;
	private List<NewsEntity> mTopNewsList = new ArrayList<>();
	private List<NewsEntity> mSubColumnNewsList = new ArrayList<>();
	private HorizontalListView mHorizontalListView;

	private RefreshDataReceiver mReceiver;
	private ViewPagerRolling mImageSwitcher;
	private HotNewsPagerAdapter hotNewsPagerAdapter;
	private ImageView[] tips;
	private List<NewsXjsBaseEntity> mHotNewsList;
	private View viewHeader;
	private View viewHeaderStudy;
	private boolean viewHeaderStudyFlag = false;
	private RelativeLayout studyLayout;
	private RelativeLayout subcolunm_divide_line_bottom;
	/**
	 * Virtual pager position, -1 until the header pager selects a page or getHeaderView resets it
	 * to mStartIndex.
	 */
	private int currentPosition = -1;
	private GestureDetector mAdDetector = null;

	@BindView(click=true,id=R.id.question_image)
	private ImageView question_image;

	/**
	 * Holds at most one banner ad view, because initBannerAd empties it before adding.
	 */
	@BindView(click=true,id=R.id.adLayout)
	private LinearLayout adLayout;
	/**
	 * 是否为为初次加载，用于控制加载loading
	 */
	private boolean mHasLoadedOnce = false;
	/**
	 * 碎片是否是可见的
	 */
	private boolean isVisibleToUser = false;

	/**
	 * 滚动广告起始下标
	 */
	private int mStartIndex = 0;

	/**
	 * 剔除头条ID
	 */
	private String excludeStoryIds = "";
	/**
	 * 新闻刷新标识
	 */
	private boolean freshSign = false;

	private int mStartIndexParam = 500;

	/**
	 * 上次点击时间，用于防止重复点击
	 */
	private long mDoubleClickTime = 0;

	/**
	 * Data index (not list position) of the video row, as reported by the adapter through getPos.
	 */
	private int mVideoPos = 0;

	/**
	 * True between onPause and onResume; onScroll skips releasing videos while it is set, since
	 * onPause has already released them.
	 */
	private boolean mIsPause = false;

	private GetMultiAdApi mGetMultiAdApi = new GetMultiAdApi();
	private ListPosAdViewManager mListPosAdViewManager = new ListPosAdViewManager();
	/**
	 * Ad entities filled by getAd: focus-map ads, pinned list ads and normal list ads, each kept
	 * sorted by numeric adPos.
	 */
	private List<NewsEntity> mAdFocusListEntity = new ArrayList<>();
	private List<NewsEntity> mAdTopListEntity = new ArrayList<>();
	private List<NewsEntity> mAdNormalListEntity = new ArrayList<>();
	private ProgressBar mBusyIndicator = null;
	/**
	 * True for first-page loads and refreshes, so a result replaces mNewsList and a failure shows
	 * loadFail; false for load-more, so the result is appended and a failure only toasts.
	 */
	private boolean mIsRefresh = true;

	private int mOldX = -1;
	private int mX = -1;
	private int mDis = 0;

	/**
	 * Build instances through this so the "column" argument exists. initWidget, setUserVisibleHint
	 * and the login broadcast all read it back from getArguments().
	 */
	public static MySubscribePagerFragment newInstance(ColumnEntity2 column) {

		MySubscribePagerFragment bodyFragment = new MySubscribePagerFragment();
		Bundle bundles = new Bundle();
		bundles.putSerializable("column", column);
		bodyFragment.setArguments(bundles);
		return bodyFragment;
	}


	/**
	 * 用于指导fragment填充数据
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_page_layout, null);
	}

	/**
	 * Sets up NewsLogic and its callback before any request can be made, then reads login state
	 * into mUid and registers the refresh receiver (removed in onDestroyView). Next it wires the
	 * list. It loads the first page only if the page is already visible, because
	 * setUserVisibleHint skips loading while aty is still null.
	 */
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		aty = (TabActivity) getActivity();

		mAdDetector = new GestureDetector(aty, new AdGestureListener());

		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);

		// A logged-in user keeps the prompt as the layout sets it; otherwise the prompt shows the
		// not-logged-in text and the login button.
		if (UserLogic.isLogin(aty)) {
			User user = UserLogic.getLoginUserInfo(aty);
			mUid = user.getUuid();
		} else {
			mUid = "";
			subscribe_Layout.setVisibility(View.VISIBLE);
			subscribe_login.setVisibility(View.VISIBLE);
			subscribe_text.setText(aty.getResources().getString(R.string.subscribe_not_login_text));
		}
		// Registered on the activity rather than the fragment, so it must be unregistered with the
		// same activity in onDestroyView.
		mReceiver = new RefreshDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshData");
		aty.registerReceiver(mReceiver, filter);
		// 填充新闻列表
		mNewsList = new ArrayList<>();
		listAdapter = new CommonListAdapter(aty, mNewsList);
		listAdapter.setGetPosHandler(this);
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		// Both gestures start enabled; onLoadDataFinish later turns load-more off or on depending
		// on the size of each page.
		mNewsListView.setPullRefreshEnable(true);
		mNewsListView.setPullLoadEnable(true);
		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
		mNewsListView.setAdapter(listAdapter);

		// 用于记录是否第一次加载,需要显示Loading界面
		if(isVisibleToUser){
			// Runs only if setUserVisibleHint(true) came before this method; a missing column or
			// empty uid skips the request.
			ColumnEntity2 column = (ColumnEntity2) getArguments().getSerializable("column");
			if(column != null && !TextUtils.isEmpty(mUid)){
				setNewsList(column);
			}
			// Marked as loaded even when no request was sent. A later visibility change therefore
			// won't retry; after login the broadcast receiver does the load.
			mHasLoadedOnce = true;
		}
		question_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断用户是否登录
				if(UserLogic.isLogin(getActivity())){
					Intent intent = new Intent();
					intent.setClass(getActivity(),QuestionOneActivity.class);
					startActivity(intent);
				}else{
					ActivityUtils.skipActivity(getActivity(),MyLoginActivity.class);
				}
			}
		});
		click_refresh_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls to the top first so the pull header is in view when the refresh
				// animation starts.
				mNewsListView.setSelection(0);
				mNewsListView.startPullRefresh();
			}
		});
		mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// List positions include the pull header, so data index = position - initPos. With
				// initPos 1, firstVisibleItem 5 and visibleItemCount 4, the visible data indexes
				// are 4 to 7. A video at index 3 or 8 is released; one at 4 to 7 keeps playing.
				// Nothing is released while paused, when no rows are visible, or while
				// getSecondFloor() returns non-null.
				int initPos = getInitListViewPos();
				// 拖至视频看不见时停止视频
				if((mVideoPos < firstVisibleItem - initPos ||
						mVideoPos >= firstVisibleItem + visibleItemCount - initPos) &&
						visibleItemCount > 0 && !mIsPause &&
						JCVideoPlayerManager.getSecondFloor() == null){
					JCVideoPlayer.releaseAllVideos();
				}
			};

			public int getScrollY() {
				View c = mNewsListView.getChildAt(0);
				if (c == null) {
					return 0;
				}
				int firstVisiblePosition = mNewsListView.getFirstVisiblePosition();
				int top = c.getTop();
				return -top + (firstVisiblePosition * c.getHeight());
			}
		});
	}

	/**
	 * Swaps any existing banner for a new one for the given slot; clearing adLayout first keeps
	 * repeated calls from stacking banners.
	 */
	private void initBannerAd(String slotId){
		adLayout.removeAllViews();
		BannerAdView bannerAdView = new BannerAdView(aty,slotId);
		bannerAdView.setApp_id("YOUR_AD_APP_ID");//广告位固定参数
		bannerAdView.setAdslot_keywords("");//关键字取为空
		bannerAdView.initData();
		adLayout.addView(bannerAdView);
	}

	/**
	 * May run before initWidget. In that case aty is null, so this only records the flag and
	 * initWidget does the first load. Later, the first visible call loads once and sets
	 * mHasLoadedOnce.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		// 碎片对用户可见且尚未加载过时，加载订阅数据
		if (isVisibleToUser && aty != null) {
			if (isVisibleToUser && !mHasLoadedOnce) {
				ColumnEntity2 column = (ColumnEntity2) getArguments().getSerializable("column");
				if(column != null && !TextUtils.isEmpty(mUid)){
					setNewsList(column);
				}
				mHasLoadedOnce = true;
			}
		}
		// The base implementation is called last, after the local flag and any load have been
		// handled.
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * 初始化头部视图
	 */
	private void initHeaderView() {

		// The pager height is 5/9 of the screen width in integer pixels; for example a 1080-wide
		// screen gives 1080 * 5 / 9 = 600.
		viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_switcher, null);
		mImageSwitcher = (ViewPagerRolling) viewHeader.findViewById(R.id.news_image_switcher);
		mHotNewsList = new ArrayList<NewsXjsBaseEntity>();
		int height = CommonUtil.getScreenWidth(aty) * 5 / 9;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				height);
		mImageSwitcher.setLayoutParams(params);
		hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList, getChildFragmentManager());
		mImageSwitcher.setAdapter(hotNewsPagerAdapter);
		mImageSwitcher.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			// Maps the pager's virtual position to a real index, with mStartIndex standing for
			// index 0. With 3 items and mStartIndex 0, position 7 gives 7 % 3 = 1. With
			// mStartIndex 5, position 3 gives 3 - (5 - 3) % 3 = 1. An exact multiple below the
			// start, such as position 2, is forced to 0 instead of 3, which would be out of range.
			@Override
			public void onPageSelected(int position) {
				if(mHotNewsList.size() == 0) {
					return;
				}
				currentPosition = position;
				int adIndex = 0;
				if(position >= mStartIndex) {
					adIndex = (position - mStartIndex) % mHotNewsList.size();
				}
				else {
					if ((mStartIndex - position) % mHotNewsList.size() == 0) {
						adIndex = 0;
					}
					else {
						adIndex = mHotNewsList.size() - (mStartIndex - position) % mHotNewsList.size();
					}
				}
				NewsXjsBaseEntity news = mHotNewsList.get(adIndex);
				setImageBackground(adIndex);
			}

		});

		// Stops the list's parent from intercepting touches while a finger is on the pager, so
		// horizontal swipes stay with it. Every event is forwarded to mAdDetector, and its result
		// is returned as the consumed flag.
		mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNewsListView.getParent()
				.requestDisallowInterceptTouchEvent(true);

				return mAdDetector.onTouchEvent(event);
			}
		});

		hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
		hotNewsBg = (RelativeLayout) viewHeader.findViewById(R.id.hot_news_bg);
		hotNewsImage = (ImageView) viewHeader.findViewById(R.id.hot_news_image);
		playImage = (ImageView) viewHeader.findViewById(R.id.play_image);
		linearLayout = (LinearLayout) viewHeader.findViewById(R.id.view_group);
		linearLayout.setMinimumHeight(20);

		//订阅界面的学习服务页面
		viewHeaderStudy = LayoutInflater.from(aty).inflate(R.layout.service_list_item_study, null);
		// Tapping the study row opens the H5 detail page for a fixed URL, packed in a new
		// NewsEntity under the same "ServiceEntity" key the list rows use.
		studyLayout = (RelativeLayout) viewHeaderStudy.findViewById(R.id.service_item_layout);
		subcolunm_divide_line_bottom = (RelativeLayout) viewHeaderStudy.findViewById(R.id.subcolunm_divide_line_bottom);

		studyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsEntity mSubColunmEntity = new NewsEntity();
				mSubColunmEntity.setStoryUrl("http://jhsjk.people.cn");
				Intent intent = new Intent(aty,NewsDetailH5Activity.class);
				Bundle  bundle = new Bundle();
				bundle.putSerializable("ServiceEntity", mSubColunmEntity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Empties the header data and the news list together. It rebuilds the page dots for an empty
	 * header, and invalidates the adapter so the list redraws with no rows.
	 */
	private void beforeHandNewsList(){
		mHotNewsList.clear();
		getHeaderView();
		mNewsList.clear();
		listAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Shows the spinner, remembers the column, then requests the first page with an empty cursor
	 * and mIsRefresh set. The spinner is hidden again in onLoadDataFinish or onLoadDataError.
	 */
	private void setNewsList(ColumnEntity2 column) {
		showLoadingLayout();
		mCurrentColumn = column;
		if (mCurrentColumn != null) {
			mCurrentRecord = "";
			mIsRefresh = true;
			mLogic.getMySubscribeNewsList(mCurrentColumn, mUid, mCurrentRecord);
		}
	}

	/**
	 * Fetches ads on a background thread, then requests the news page; the banner is chosen on the
	 * calling thread while that thread runs. The thread clears the three ad lists and refills them
	 * from the focus-map and list-position responses. It sorts each list by adPos, and only then
	 * asks NewsLogic for the page at the current cursor.
	 */
	private void getAd(){
		Thread mThread = new Thread(){
			@Override
			public void run() {
				List<AppAdReqParamsEntity> list = new ArrayList<AppAdReqParamsEntity>();
				List<AppAdReqParamsEntity> list2 = new ArrayList<AppAdReqParamsEntity>();

				//按栏目加载相应广告
				if("5b16573ae4b02a9fe2d558f9".equals(mCurrentColumn.getUuid())){
					list.add(getAppAdReqParamsEntity("90010067", AdslotType.FOCUS_MAP.getValue()));    //轮播图顶
					list.add(getAppAdReqParamsEntity("90010072", AdslotType.FOCUS_MAP.getValue()));    //轮播图下
					list2.add(getAppAdReqParamsEntity("90010094", AdslotType.LIST_POS.getValue()));    //置顶
					list2.add(getAppAdReqParamsEntity("90010095", AdslotType.LIST_POS.getValue()));    //普1
					list2.add(getAppAdReqParamsEntity("90010096", AdslotType.LIST_POS.getValue()));    //普2
					list2.add(getAppAdReqParamsEntity("90010097", AdslotType.LIST_POS.getValue()));    //普3
				}else if("5b16573ae4b02a9fe2d558fa".equals(mCurrentColumn.getUuid())){
					list.add(getAppAdReqParamsEntity("90010073", AdslotType.FOCUS_MAP.getValue()));	//轮播图顶
					list.add(getAppAdReqParamsEntity("90010074", AdslotType.FOCUS_MAP.getValue()));	//轮播图下
					list2.add(getAppAdReqParamsEntity("90010098", AdslotType.LIST_POS.getValue()));	//置顶
					list2.add(getAppAdReqParamsEntity("90010099", AdslotType.LIST_POS.getValue()));	//普1
					list2.add(getAppAdReqParamsEntity("90010100", AdslotType.LIST_POS.getValue()));	//普2
					list2.add(getAppAdReqParamsEntity("90010135", AdslotType.LIST_POS.getValue()));	//普3
				}else if("5b16573ae4b02a9fe2d558fb".equals(mCurrentColumn.getUuid())){
					list.add(getAppAdReqParamsEntity("90010075", AdslotType.FOCUS_MAP.getValue()));	//轮播图顶
					list.add(getAppAdReqParamsEntity("90010076", AdslotType.FOCUS_MAP.getValue()));	//轮播图下
					list2.add(getAppAdReqParamsEntity("90010101", AdslotType.LIST_POS.getValue()));	//置顶
					list2.add(getAppAdReqParamsEntity("90010102", AdslotType.LIST_POS.getValue()));	//普1
					list2.add(getAppAdReqParamsEntity("90010103", AdslotType.LIST_POS.getValue()));	//普2
					list2.add(getAppAdReqParamsEntity("90010136", AdslotType.LIST_POS.getValue()));	//普3
				}else if("5b1a1310e4b03aa54d764015".equals(mCurrentColumn.getUuid())){
					list.add(getAppAdReqParamsEntity("90010077", AdslotType.FOCUS_MAP.getValue()));	//轮播图顶
					list.add(getAppAdReqParamsEntity("90010078", AdslotType.FOCUS_MAP.getValue()));	//轮播图下
					list2.add(getAppAdReqParamsEntity("90010104", AdslotType.LIST_POS.getValue()));	//置顶
					list2.add(getAppAdReqParamsEntity("90010105", AdslotType.LIST_POS.getValue()));	//普1
					list2.add(getAppAdReqParamsEntity("90010106", AdslotType.LIST_POS.getValue()));	//普2
					list2.add(getAppAdReqParamsEntity("90010137", AdslotType.LIST_POS.getValue()));	//普3
				}else if("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getUuid())){
					list.add(getAppAdReqParamsEntity("90010079", AdslotType.FOCUS_MAP.getValue()));	//轮播图顶
					list.add(getAppAdReqParamsEntity("90010080", AdslotType.FOCUS_MAP.getValue()));	//轮播图下
					list2.add(getAppAdReqParamsEntity("90010107", AdslotType.LIST_POS.getValue()));	//置顶
					list2.add(getAppAdReqParamsEntity("90010108", AdslotType.LIST_POS.getValue()));	//普1
					list2.add(getAppAdReqParamsEntity("90010109", AdslotType.LIST_POS.getValue()));	//普2
					list2.add(getAppAdReqParamsEntity("90010138", AdslotType.LIST_POS.getValue()));	//普3
				}else if("5b21d73be4b02439500383f1".equals(mCurrentColumn.getUuid())){
					list.add(getAppAdReqParamsEntity("90010081", AdslotType.FOCUS_MAP.getValue()));	//轮播图顶
					list.add(getAppAdReqParamsEntity("90010082", AdslotType.FOCUS_MAP.getValue()));	//轮播图下
					list2.add(getAppAdReqParamsEntity("90010110", AdslotType.LIST_POS.getValue()));	//置顶
					list2.add(getAppAdReqParamsEntity("90010111", AdslotType.LIST_POS.getValue()));	//普1
					list2.add(getAppAdReqParamsEntity("90010112", AdslotType.LIST_POS.getValue()));	//普2
					list2.add(getAppAdReqParamsEntity("90010139", AdslotType.LIST_POS.getValue()));	//普3
				}else if("5b21da4ee4b0243950038412".equals(mCurrentColumn.getUuid())){
					list.add(getAppAdReqParamsEntity("90010083", AdslotType.FOCUS_MAP.getValue()));	//轮播图顶
					list.add(getAppAdReqParamsEntity("90010084", AdslotType.FOCUS_MAP.getValue()));	//轮播图下
					list2.add(getAppAdReqParamsEntity("90010113", AdslotType.LIST_POS.getValue()));	//置顶
					list2.add(getAppAdReqParamsEntity("90010114", AdslotType.LIST_POS.getValue()));	//普1
					list2.add(getAppAdReqParamsEntity("90010115", AdslotType.LIST_POS.getValue()));	//普2
					list2.add(getAppAdReqParamsEntity("90010140", AdslotType.LIST_POS.getValue()));	//普3
				}
				// Cleared on this thread just before the responses are parsed, so ads from an
				// earlier call for a different column don't carry over.
				mAdFocusListEntity.clear();
				mAdTopListEntity.clear();
				mAdNormalListEntity.clear();

				Map<String, Map<String, Object>> adMapAll = mGetMultiAdApi.getInfos(aty, "YOUR_AD_APP_ID", list);

				if (adMapAll != null) {
					for (Map<String, Object> adMap : adMapAll.values()) {
						// Only entries whose "adslot_type" equals the focus-map type become focus
						// entities; other entries in this response are skipped.
						if(((String)adMap.get("adslot_type")).equals(AdslotType.FOCUS_MAP.getValue())){
							makeFocusAdEntity(adMap);
						}
					}
				}

				Map<String, String> newsMap = mListPosAdViewManager.reqAdInfos(aty, "YOUR_AD_APP_ID", list2);

				if(newsMap != null){
					// The adapter gets the manager only when a response map came back; each key
					// becomes the entity's story id and each value its adPos.
					listAdapter.setAdViewManager(mListPosAdViewManager);
					Iterator iter = newsMap.keySet().iterator();
					while (iter.hasNext()) {
						String adJson = (String) iter.next();
						String adPos = newsMap.get(adJson);
						makeListAdEntity2(adJson, adPos);
					}
				}
				
				//排序
			    if(mAdFocusListEntity.size() > 1){
			    	Collections.sort(mAdFocusListEntity, new Comparator<NewsEntity>(){
				           @Override
				           public int compare(
				        		   NewsEntity a,
				        		   NewsEntity b) {
				               return (Integer.valueOf(a.getAdPos()).compareTo(Integer.valueOf(b.getAdPos())));
				           }
				    });
	        	}
			    
			    if(mAdTopListEntity.size() > 1){
			    	Collections.sort(mAdTopListEntity, new Comparator<NewsEntity>(){
				           @Override
				           public int compare(NewsEntity a, NewsEntity b) {
				               return (Integer.valueOf(a.getAdPos()).compareTo(Integer.valueOf(b.getAdPos())));
				           }
				    });
	        	}
			    
			    if(mAdNormalListEntity.size() > 1){
			    	Collections.sort(mAdNormalListEntity, new Comparator<NewsEntity>(){
				           @Override
				           public int compare(
				        		   NewsEntity a,
				        		   NewsEntity b) {
				               return (Integer.valueOf(a.getAdPos()).compareTo(Integer.valueOf(b.getAdPos())));
				           }
				    });
	        	}
				
				// The news request waits until the ad lists are ready; mIsRefresh is not touched,
				// so the page replaces or appends according to its last value.
				mLogic.getMySubscribeNewsList(mCurrentColumn, mUid, mCurrentRecord);
			}
		};
		mThread.start();
		// An unmatched column id installs no banner and leaves adLayout as it was.
		if("5b16573ae4b02a9fe2d558f9".equals(mCurrentColumn.getUuid())){
			initBannerAd("90010116");
		}else if("5b16573ae4b02a9fe2d558fa".equals(mCurrentColumn.getUuid())){
			initBannerAd("90010117");
		}else if("5b16573ae4b02a9fe2d558fb".equals(mCurrentColumn.getUuid())){
			initBannerAd("90010118");
		}else if("5b1a1310e4b03aa54d764015".equals(mCurrentColumn.getUuid())){
			initBannerAd("90010119");
		}else if("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getUuid())){
			initBannerAd("90010120");
		}else if("5b21d73be4b02439500383f1".equals(mCurrentColumn.getUuid())){
			initBannerAd("90010121");
		}else if("5b21da4ee4b0243950038412".equals(mCurrentColumn.getUuid())){
			initBannerAd("90010122");
		}
	}

	/**
	 * Keywords are always empty. The app id is set only for list-position slots; focus-map
	 * requests pass it to getInfos instead.
	 */
	private AppAdReqParamsEntity getAppAdReqParamsEntity(String slotId, String slotType){
		AppAdReqParamsEntity temp = new AppAdReqParamsEntity();
		temp.setAdslot_id(slotId);
		temp.setAdslot_type(slotType);
		temp.setAdslot_keywords("");
		if(AdslotType.LIST_POS.getValue().equals(slotType)){
			temp.setApp_id("YOUR_AD_APP_ID");
		}
		return temp;
	}

	/**
	 * Turns one focus-map ad response into a NewsEntity with content type 8, the type
	 * DetailListItemClickListener treats as an ad. Its single thumbnail has type 2, and its adPos
	 * comes from "position".
	 */
	private void makeFocusAdEntity(Map<String, Object> adMap){
		ThumbnailEntity thumbnail = new ThumbnailEntity();
		thumbnail.setType(2);
		thumbnail.setThumbnailUrl((String)adMap.get("img_url"));
		List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
		thumbnails.add(thumbnail);
		NewsEntity temp = new NewsEntity();
		temp.setThumbnails(thumbnails);
		temp.setStoryId((String) adMap.get("adslot_id"));
		temp.setTitle((String) adMap.get("title"));
		temp.setStoryUrl((String) adMap.get("aim_url"));
		temp.setContentType(8);
		temp.setAdID((String) adMap.get("adID"));
		temp.setPurpose((String) adMap.get("purpose"));
		temp.setAdPos((String) adMap.get("position"));
		temp.setStatus((String) adMap.get("status"));
		mAdFocusListEntity.add(temp);
	}

	/**
	 * Builds a list ad placeholder with thumbnail style 10 and content type 8. Story ids in the
	 * fixed set of seven go to the pinned list; any other id goes to the normal list.
	 */
	private void makeListAdEntity2(String json, String adPos){
		NewsEntity temp = new NewsEntity();
		temp.setThumbnailStyle(10);
		temp.setStoryId(json);
		temp.setContentType(8);
		temp.setAdPos(adPos);
		if("90010094".equals(temp.getStoryId()) || "90010135".equals(temp.getStoryId())
			|| "90010136".equals(temp.getStoryId()) || "90010137".equals(temp.getStoryId())
			|| "90010138".equals(temp.getStoryId())|| "90010139".equals(temp.getStoryId())
			|| "90010140".equals(temp.getStoryId())){
			mAdTopListEntity.add(temp);
		}else{
			mAdNormalListEntity.add(temp);
		}
	}

	/**
	 * 获取头布局
	 */
	private View getHeaderView() {
		// 设置滚动图内容

		if (mHotNewsList.size() > 0) {
			// The title comes from the first hot item. An empty list clears the title and hides
			// the play icon.
			NewsXjsBaseEntity news = mHotNewsList.get(0);
			hotNewsTittle.setText(news.getTitle());
		} else {
			hotNewsTittle.setText("");
			playImage.setVisibility(View.GONE);
		}

		// Rebuilds one 6dp dot per hot item with a 6dp left margin; the array and the dot row
		// always match mHotNewsList in size.
		tips = new ImageView[mHotNewsList.size()];
		linearLayout.removeAllViews();
		for (int i = 0; i < mHotNewsList.size(); i++) {
			ImageView point;
			point = new ImageView(aty);
			tips[i] = point;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					CommonUtil.Dp2Px(aty, 6), CommonUtil.Dp2Px(aty, 6)));
			params.leftMargin = CommonUtil.Dp2Px(aty, 6);
			point.setBackgroundResource(R.drawable.page_indicator_unfocused);
			linearLayout.addView(point, params);
		}

		// Resets the pager to mStartIndex, which onPageSelected maps to index 0, so dot 0 is the
		// one highlighted.
		currentPosition = mStartIndex;

		setImageBackground(0);
		mImageSwitcher.setCurrentItem(currentPosition, true);

		return viewHeader;
	}

	/**
	 * Called by the adapter; the stored index is what onScroll compares against the visible range.
	 */
	@Override
	public void getPos(int pos) {
		mVideoPos = pos;
	}

	/**
	 * 设置选中的tip的背景
	 *
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Highlights exactly the dot at selectItems; an index outside 0 to tips.length - 1 leaves
		// every dot unfocused. tips must already have been built by getHeaderView.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * Handles only the subscribe-list status; other statuses are ignored.
	 */
	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object result, int code,
			String message, String lastStoryId) {
		switch (status) {

		case StatusLoadMySubscribeList:
			// Hides the spinner on the first delivery. Hiding the failure layout at the same time
			// means a successful retry clears it.
			if (loadingLayout.getVisibility() != View.GONE) {
				hideLoadingLayout();
				loadFail.setVisibility(View.GONE);
			}
			if (mIsRefresh) {
				mNewsList.clear();
			}
			List<NewsEntity> newsList  ;
			// A null result is treated as an empty page, so the list still refreshes and the pull
			// gestures still stop.
			if (result == null) {
				newsList = new ArrayList<NewsEntity>();
			} else {
				newsList=(List<NewsEntity>)result;
			}
			//为子栏目设置样式
			for (NewsEntity news : newsList) {
				if (news.getContentType() == 3
						|| news.getContentType() == 10
						|| news.getContentType() == 9
						|| news.getContentType() == 11) {
					news.setThumbnailStyle(9);
					continue;
				}
				if (news.getContentType() == 1) {
					if (news.getMapProperties() == null) {
						continue;
					}
					if ("1".equals(news.getMapProperties().get("subColumnFlag"))) {
						news.setThumbnailStyle(1);
					} else if ("1".equals(news.getMapProperties().get("transverse"))) {
						news.setThumbnailStyle(11);
					} 
				}
			}
			mNewsList.addAll(newsList);
			question_image.setVisibility(View.GONE);
			listAdapter.notifyDataSetChanged();
			if (mNewsList.size() > 0) {
				// Moves the cursor to the last story id; if the list is still empty, it keeps its
				// previous value ("" after a refresh).
				mCurrentRecord = mNewsList.get(mNewsList.size() - 1)
						.getStoryId();
			}

			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();
			// A short page ends paging: 7 items turn load-more off, while exactly 10 leave it on
			// even if the next page is empty.
			if(newsList.size() < 10) {
				mNewsListView.setPullLoadEnable(false);
			}
			else {
				mNewsListView.setPullLoadEnable(true);
			}

			//订阅没有数据的时候提示用户去订阅

			if(mNewsList.size()==0){
				subscribe_Layout.setVisibility(View.VISIBLE);
				subscribe_login.setVisibility(View.GONE);
				subscribe_text.setText(aty.getResources().getString(R.string.subscribe_none_text));
			}
			// A non-zero code still applies the data, but also shows the server message as a
			// toast.
			if (code != 0) {
				Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * On failure the failure layout appears only for first-page loads or refreshes; a failed
	 * load-more keeps the list and just toasts. Both gestures are stopped either way.
	 */
	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int code, String errMsg) {
		switch (status) {
		case StatusLoadMySubscribeList:
			if(mIsRefresh){
				hideLoadingLayout();
				loadFail.setVisibility(View.VISIBLE);
			}
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();
			Toast.makeText(aty, errMsg,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The retry clears the cursor and asks for the first page again while the spinner shows;
		// the login prompt opens the login screen.
		switch (v.getId()) {
		case R.id.load_fail:
				showLoadingLayout();
				loadFail.setVisibility(View.GONE);
				if (mCurrentColumn != null) {
					mCurrentRecord = "";
					mLogic.getMySubscribeNewsList(mCurrentColumn, mUid, mCurrentRecord);
				}
			break;
		case R.id.subscribe_login:
			ActivityUtils.skipActivity(aty,MyLoginActivity.class);
			break;
		default:
			break;
		}
	}


	/**
	 * Supplies views for a ViewSwitcher: each is a black, full-size ImageView with center-crop
	 * scaling.
	 */
	@Override
	public View makeView() {
		ImageView view=new ImageView(aty);
		view.setBackgroundColor(Color.BLACK);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * 列表项点击监听器
	 */
	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Ignores taps on the pull header and footer. It drops taps within a second of the last
		 * accepted one, then maps the list position to a data index by subtracting
		 * getInitListViewPos().
		 */
		@Override
		public void onItemClick(AdapterView<?> parentView, View currentView,
				int position, long id) {
			if (currentView instanceof KJListViewHeader
					|| currentView instanceof KJListViewFooter) {
				return;
			}
			// Only accepted taps update the timestamp: after a tap at time t, one at t+600 ms is
			// dropped and one at t+1000 ms goes through.
			if(System.currentTimeMillis() - mDoubleClickTime < 1000) {
				return;
			}
			mDoubleClickTime = System.currentTimeMillis();
			int initPos = getInitListViewPos();
			// Rejects positions past the data. With 20 items, position 21 gives index 20, which
			// fails the check; the header at position 0 was already filtered out above.
			if (mNewsList.size() > 0 && position - initPos < mNewsList.size()) {
				NewsEntity entity = mNewsList.get(position - initPos);
				int type = entity.getContentType();

				// 不同内容转到不同的详情
				Intent intent;
				// Type 99 rows are not clickable.
				if(type == 99) {
					return;
				}
				switch (type) {
				case 1:
					intent = new Intent(aty, TopicActivity.class);
					break;
				case 2:
					intent = new Intent(aty, ImagePagerActivity.class);
					break;
				// For ads, the click is reported and the ad detail page opens. It returns here, so
				// no transition animation runs and no read record is saved.
				case 8:
					//广告点击次数统计推送
					mGetMultiAdApi.noticePushAdClickData(aty,entity.getAdID(),entity.getStoryId());
					AdEntity temp = new AdEntity();
					temp.setPosterId(entity.getStoryId());
					temp.setNewsUrl(entity.getStoryUrl());
					temp.setTitle(entity.getTitle());
					Bundle bundle = new Bundle();
					bundle.putSerializable("ServiceEntity", temp);
					ActivityUtils.skipActivity(aty, AdDetailActivity.class,bundle);
					return;
				case 4:
					//判断是否时问政详情页
					if("https://wenzheng.news.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())){
						//判断用户是否登录
						if(UserLogic.isLogin(aty)){
							Intent questionIntent = new Intent();
							questionIntent.setClass(aty,QuestionOneActivity.class);
							startActivity(questionIntent);
						}else{
							ActivityUtils.skipActivity(aty,MyLoginActivity.class);
						}
						return;
					}
					intent = new Intent(aty, NewsDetailH5Activity.class);
					break;
				case 11:
					intent = new Intent(aty, NewsDetailLiveActivity.class);
					break;
				default:
					intent = new Intent(aty, NewsDetailActivity.class);
					break;

				}
				// Every detail screen reached here receives the whole entity under
				// "ServiceEntity".
				Bundle bundle = new Bundle();
				bundle.putSerializable("ServiceEntity", entity);
				intent.putExtras(bundle);
				startActivity(intent);
				// The slide animation is set right after startActivity. The read record below is
				// saved only when a network is available.
				aty.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);

				//记录已读
				if (NetworkUtils.isNetworkAvailable(aty)) {

					//记录阅读记录
					mLogic.saveReadRecord(entity);
				}
			}
		}
	}

	/**
	 * Refresh hides the new-news tip, clears the cursor and sets mIsRefresh so the page replaces
	 * the list. Load-more keeps the cursor so the next page starts after the last story id. Both
	 * do nothing until a column is set.
	 */
	private class NewsLoadDataListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			Log.e("test","onRefresh");
			if(mCurrentColumn!=null){
				new_news_tip_layout.setVisibility(View.GONE);
				mCurrentRecord = "";
				mIsRefresh = true;
				mLogic.getMySubscribeNewsList(mCurrentColumn, mUid,mCurrentRecord);
			}
		}

		@Override
		public void onLoadMore() {
			Log.e("test","onLoadMore");
			if (mCurrentColumn != null) {
				mIsRefresh = false;
				mLogic.getMySubscribeNewsList(mCurrentColumn, mUid, mCurrentRecord);
			}
		}
	}

	/********************************************* 手势监听器 start */

	/**
	 * 广告手势监听器
	 */
	private class AdGestureListener extends GestureDetector.SimpleOnGestureListener{

		/**
		 * Always consumes the tap, returning true even when the header list is empty or null. The
		 * index is derived from currentPosition with the same wrap-around as onPageSelected.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if(mHotNewsList == null || mHotNewsList.size() == 0) {
				return true;
			}
			int adIndex = 0;
			if(currentPosition >= mStartIndex) {
				adIndex = (currentPosition - mStartIndex) % mHotNewsList.size();
			}
			else {
				if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0) {
					adIndex = 0;
				}
				else {
					adIndex = mHotNewsList.size() - (mStartIndex - currentPosition) % mHotNewsList.size();
				}
			}
			return true;
		}

	}
	/********************************************* 手势监听器 end */

	class RefreshDataReceiver extends BroadcastReceiver {
		/**
		 * Acts only on "refreshData" with an int "type" of 1; a missing extra defaults to 0 and is
		 * ignored. Login reloads the first page with the new uid. Logout clears the uid and shows
		 * the login prompt without emptying the list.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新登录状态
			if (intent.getAction().equals("refreshData")
					&& intent.getIntExtra("type", 0) == 1) {
				if(UserLogic.isLogin(aty)){
					User user = UserLogic.getLoginUserInfo(aty);
					mUid = user.getUuid();
					subscribe_Layout.setVisibility(View.GONE);
					ColumnEntity2 column = (ColumnEntity2) getArguments().getSerializable("column");
					if(column != null){
						setNewsList(column);
					}
				}else{
					mUid = "";
					subscribe_Layout.setVisibility(View.VISIBLE);
					subscribe_login.setVisibility(View.VISIBLE);
					subscribe_text.setText(aty.getResources().getString(R.string.subscribe_not_login_text));
				}
			}

		}
	}
	/**
	 * Unregisters once and nulls the field, so a second call does not unregister again; Android
	 * throws IllegalArgumentException for a receiver that is not registered.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mReceiver != null) {
			aty.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 显示加载进度
	 */
	private void showLoadingLayout(){
		// Inflates a fresh progress bar in a temporary layout and detaches it before adding it,
		// because a view that already has a parent cannot be added to another.
		mBusyIndicator = null;
		RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(aty)
				.inflate(R.layout.loading_progressbar,null);
		mBusyIndicator = (ProgressBar)relativeLayout.findViewById(R.id.load_progressBar);
		relativeLayout.removeView(mBusyIndicator);
		loadingLayout.addView(mBusyIndicator);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Removes only the bar tracked in mBusyIndicator; the null check lets this run more than once
	 * without error.
	 */
	private void hideLoadingLayout(){
		if(mBusyIndicator != null) {
			loadingLayout.removeView(mBusyIndicator);
			mBusyIndicator = null;
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Number of list rows before the first news item; callers subtract it from list positions, so
	 * position 1 maps to mNewsList index 0.
	 */
	private int getInitListViewPos(){
		int initPos = 1;
		return initPos;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Consumes the shared flag set elsewhere: it hides the prompt, clears the flag and
		// triggers a pull refresh through the list's own gesture path.
		if (refreshDataFlag) {
			subscribe_Layout.setVisibility(View.GONE);
			refreshDataFlag = false;
			mNewsListView.startPullRefresh();
		}
		mIsPause = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops every video when the page leaves the foreground; mIsPause then keeps onScroll from
		// acting until onResume.
		JCVideoPlayer.releaseAllVideos();
		mIsPause = true;
	}

}
