/*
 * Shows one news column as a pull-to-refresh list, optionally topped by a rolling focus-image
 * pager, a flipping live-notice strip or a study-column entry row. The column arrives in the
 * arguments bundle, and loading starts the first time the page becomes visible, either in
 * setUserVisibleHint or in initWidget. setNewsList clears the lists and fetches ad slots on a
 * background thread. NewsLogic reports results through onLoadDataFinish and onLoadDataError, where
 * StatusLoadList merges recommends, sticks, the sub-column bar, normal items and ads into
 * mNewsList, the list CommonListAdapter renders. getInitListViewPos converts between list
 * positions and mNewsList indices, and clicks open a screen chosen by the item's content type.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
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
import android.widget.ViewFlipper;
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
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.NewsDtoCollection;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.service.IndustryNewsActivity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerRolling;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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
 * Serves as the NewsLogic result handler, the adapter's playing-position callback and a
 * ViewSwitcher factory, all sharing the lists below.
 */
@SuppressWarnings("rawtypes")
public class NewsPagerFragment extends BaseFragment implements ViewSwitcher.ViewFactory, NewsLogic.NewsLogicHandler,
		CommonListAdapter.GetPosHandler {

	private static String TAG = NewsFragment.class.getName();
	private TabActivity aty;
	private View mConvertView;
	@BindView(id = R.id.news_listview)
	private KJListView mNewsListView;
	private LinearLayout linearLayout;
	private ViewPagerRolling mImageSwitcher;
	private HotNewsPagerAdapter hotNewsPagerAdapter;
	private CommonListAdapter listAdapter;
	private NewsLogic mLogic;
	private ColumnXjsEntity mCurrentColumn;
	/**
	 * Paging record, reset to "" before each request chain and replaced by the record NewsLogic
	 * returns after each list load.
	 */
	private String mCurrentRecord = "";
	/**
	 * mHotNewsList feeds the focus pager and its dot indicators; mNewsList is the same instance
	 * given to CommonListAdapter, so it is cleared and refilled in place rather than reassigned.
	 */
	private List<NewsEntity> mHotNewsList, mNewsList = null;
	private RelativeLayout hotNewsBg,subcolunm_divide_line_bottom;
	private ImageView hotNewsImage, playImage;
	private TextView hotNewsTittle;
	/**
	 * Stick items plus top-slot ads, placed first in mNewsList on refresh.
	 */
	private List<NewsEntity> mTopNewsList = new ArrayList<NewsEntity>();
	/**
	 * Holds zero or one wrapper entity (content type 99, thumbnail style 6) that carries the
	 * sub-column list for the scroll bar.
	 */
	private List<NewsEntity> mSubColumnNewsList = new ArrayList<NewsEntity>();
	/**
	 * Data for horizontal text-scroll rows, keyed as the server returns it and handed to the
	 * adapter.
	 */
	private Map<String,List<NewsEntity>> mTransverseNewsList = new HashMap<String, List<NewsEntity>>();
	private View viewHeader, viewHeaderStudy;
	private RelativeLayout studyLayout;
	/**
	 * Set once the study header is added, so it is added only once; nothing here resets it.
	 */
	private boolean viewHeaderStudyFlag = false;
	// 顶一个int变量记录当前显示的图片的id
	private int currentPosition = -1;
	// 用于描述当前广告图片滚动的位置点的图片数组
	private ImageView[] tips;
	/**
	 * Pending task that hides the new-news tip; kept so onPause can cancel it.
	 */
	private Runnable mRunnable;
	private GestureDetector mAdDetector = null;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;
	@BindView(id = R.id.click_refresh_txt, click = true)
	private TextView click_refresh_txt;
	@BindView(id = R.id.question_image, click = true)
	private ImageView question_image;
	/**
	 * mHasLoadedOnce makes the first load run once; isVisibleToUser is cached because the
	 * visibility hint can arrive before initWidget has built the views.
	 */
	private boolean mHasLoadedOnce = false;
	private boolean isVisibleToUser = false;
	/**
	 * Pager index that maps to hot item 0; nothing here changes it from 0, so the mapping reduces
	 * to page index modulo list size.
	 */
	private int mStartIndex = 0;
	private String excludeStoryIds = "";
	private boolean freshSign = false;
	private int mStartIndexParam = 500;
	/**
	 * Time of the last accepted item click; clicks within 1000 ms of it are ignored.
	 */
	private long mDoubleClickTime = 0L;
	private HorizontalListView mHorizontalListView;
	@BindView(id = R.id.new_news_tip_layout)
	private RelativeLayout new_news_tip_layout;
	private View viewHeaderLive;
	private TextView yugao_num;
	private ViewFlipper viewFlipper;
	private List<NewsEntity> mLiveNoticeNewsList;
	/**
	 * Milliseconds between live-notice flips.
	 */
	private static final int NOTICE_SHOW_TIME = 3000;
	
	/**
	 * Data index of the playing video row, reported by the adapter through getPos and compared
	 * against the visible range in onScroll.
	 */
	private int mVideoPos = 0;
	/**
	 * True between onPause and onResume; while set, scrolling does not release video players.
	 */
	private boolean mIsPause = false;

	/**
	 * Ad slot results, filled on the getAd thread and sorted by position: focus ads go into the
	 * pager, top ads into the stick section and normal ads among ordinary items.
	 */
	private GetMultiAdApi mGetMultiAdApi = new GetMultiAdApi();
	private ListPosAdViewManager mListPosAdViewManager = new ListPosAdViewManager();
	private List<NewsEntity> mAdFocusListEntity =  new ArrayList<NewsEntity>();
	private List<NewsEntity> mAdTopListEntity =  new ArrayList<NewsEntity>();
	private List<NewsEntity> mAdNormalListEntity =  new ArrayList<NewsEntity>();
		
	@BindView(id = R.id.adLayout, click = true)
	private LinearLayout adLayout;
	
	/**
	 * 创建一个忙指示器对象
	 */
	private ProgressBar mBusyIndicator = null;

	/**
	 * True for the first load and for pull-to-refresh, false after load-more, so StatusLoadList
	 * either rebuilds every section or only appends normal items.
	 */
	private boolean mIsRefresh = true;
	private int mOldX = -1;
	private int mX = -1;
	private int mDis = 0;
	/**
	 * Last estimated vertical scroll distance, used to turn the next estimate into a delta for the
	 * horizontal lists.
	 */
	private int mPreScrollX = 0;
	private int mScrollX = 0;

	/**
	 * Inflates without a parent; the base fragment attaches the result.
	 */
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return inflater.inflate(R.layout.news_page_layout, null);

	}

	/**
	 * Stores the column as a Serializable under "column", the key initWidget and
	 * setUserVisibleHint read back.
	 */
	public static NewsPagerFragment newInstance(ColumnXjsEntity column) {
		NewsPagerFragment mNewsPagerFragment = new NewsPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("column", column);
		mNewsPagerFragment.setArguments(bundle);
		return mNewsPagerFragment;
	}

	/**
	 * Builds the header views before the adapter so viewHeader, viewHeaderLive and viewHeaderStudy
	 * exist when load results add them; mNewsList is created here and shared with the adapter.
	 */
	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		aty = (TabActivity) getActivity();

		// Detects single taps on the focus pager; AdGestureListener turns them into navigation.
		mAdDetector = new GestureDetector(aty, new AdGestureListener());

		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);

		initHeaderView();
		initLiveHeaderView();
		mNewsList = new ArrayList<NewsEntity>();
		listAdapter = new CommonListAdapter(aty, mNewsList);
		listAdapter.setGetPosHandler(this);

		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		mNewsListView.setPullRefreshEnable(true);
		mNewsListView.setPullLoadEnable(true);

		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());

		mNewsListView.setAdapter(listAdapter);

		// If the page is already visible when its views are built, setUserVisibleHint skipped
		// loading because aty was still null, so the first load starts here.
		if (isVisibleToUser) {
			ColumnXjsEntity column = (ColumnXjsEntity) getArguments()
					.getSerializable("column");
			if (column != null) {
				Constant.CURRENT_NEWS_COLUMN_ID = column.getColumnid();
				setNewsList(column);
			}
			mHasLoadedOnce = true;
		}
		// Logged-in users open the questionnaire; others are sent to login.
		question_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserLogic.isLogin(getActivity())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), QuestionOneActivity.class);
					startActivity(intent);
				} else {
					ActivityUtils.skipActivity(getActivity(), MyLoginActivity.class);
				}
			}
		});
		// Scrolls to the top and starts a pull refresh, which lands in
		// NewsLoadDataListener.onRefresh.
		click_refresh_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNewsListView.setSelection(0);
				mNewsListView.startPullRefresh();
			}
		});
		// Does two jobs on each scroll: releases the video player once its row leaves the screen,
		// and shifts every horizontal list by the change in estimated vertical scroll.
		mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Maps a first-visible position to its last measured height and top offset.
			private SparseArray recordSp = new SparseArray(0); // 存储itemView的高度和顶部偏移量
			private int mCurrentfirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
				// initPos turns list positions into data indices. With the pull header and focus
				// pager (initPos 2), firstVisibleItem 5 and 4 visible rows cover indices 3 to 6,
				// so mVideoPos 7 releases players unless paused or a second-floor player exists.
				int initPos = getInitListViewPos();
				// 正在播放的视频滚出可见区域时释放播放器
				if ((mVideoPos < (firstVisibleItem - initPos) || mVideoPos >= (firstVisibleItem + visibleItemCount - initPos)) && 
						visibleItemCount > 0 && !mIsPause && JCVideoPlayerManager.getSecondFloor() == null) {
					JCVideoPlayer.releaseAllVideos();
				}
				// Position 0 is the list's own pull header; returning here skips the record and
				// the horizontal sync at the top.
				if (firstVisibleItem == 0) {
					return;
				}
				mCurrentfirstVisibleItem = firstVisibleItem;
				final View firstView = view.getChildAt(0);
				if (null != firstView) {
		            ItemRecod recod = (ItemRecod) recordSp.get(firstVisibleItem);
		            if (null == recod) {
		                recod = new ItemRecod();
		            }
		            recod.height = firstView.getHeight();
		            recod.top = firstView.getTop();
		            // SparseArray.append falls back to put for an existing or smaller key, so a
		            // revisited position overwrites its record.
		            recordSp.append(firstVisibleItem, recod);
		            // 调用上述方法计算出滚动的距离
		            int scrollY = getScrollY();
		            // 滚动距离与上次记录的值不同时，同步滚动各横向列表
		            if (mPreScrollX != scrollY && aty.isCanVerticalSlide) {
		                // Runs only when the activity allows vertical slide and the estimate
		                // changed; with mPreScrollX 100 and scrollY 130 each horizontal list moves
		                // by 30.
		                for (HorizontalListView horizontalListView : listAdapter.getmList_horizontalListView()) {
		                	horizontalListView.smoothScrollOffset(scrollY - mPreScrollX);
						}
		                mPreScrollX = scrollY; // 保存本次的滚动距离，供下次计算时使用
		            }
				}
			}
			/**
	         * 计算列表当前的滚动距离
	         */
	        private int getScrollY() {
	            // Adds recorded heights of positions 1 up to the first visible one, then subtracts
	            // that item's top. Heights 200 and 150 with the third item at top -40 give 390.
	            // Positions never recorded add nothing.
	            int h = 0; // 总的滚动距离scroollY变量
	            for (int i = 1; i < mCurrentfirstVisibleItem; i++) { // 遍历滚动过的项，计算其高度，并累计
	                ItemRecod recod = (ItemRecod) recordSp.get(i);
	                if (null != recod) {
	                	h += recod.height;
	                }
	            }
	            ItemRecod recod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem); // 取第一个可见项的高度
	            if (null == recod) {
	                recod = new ItemRecod();
	            }
	            h = h - recod.top; // 总高度减去第一个项顶部的偏移量，得到的是当前滚动的距离
	            return h;
	        }

	        /**
	         * item项的记录对象，记录item显示的高度和item距离顶部的偏移量
	         */
	        class ItemRecod {
	            /**
	             * Default 0 values let an unseen position count as zero height and zero offset.
	             */
	            int height = 0; // 记录item的的高度
	            int top = 0; // 记录item距离其容器顶部的偏移量
	        }
		});
	}

	/**
	 * Counts rows above the first data item: 1 for the pull header, plus 1 for the live strip when
	 * notices exist, or 1 for the focus pager when hot items exist and 1 for the study header. A
	 * study column with hot items gives 3. These size checks must agree with when onLoadDataFinish
	 * adds the headers.
	 */
	private int getInitListViewPos(){
		int initPos = 1;
		if(mCurrentColumn == null){
			return initPos;
		}
		if("5d6cd816e4b06c510424cb1a".equals(mCurrentColumn.getColumnid())){//直播预告
			if(mLiveNoticeNewsList.size() == 0){
				return initPos;
			}else{
				initPos++;
			}
		}else {
			if(mHotNewsList.size() == 0){
				if("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getColumnid())) {//学习栏目
					initPos++;
				}
				return initPos;
			}else{
				if("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getColumnid())) {//学习栏目
					initPos++;
				}
				initPos++;
			}
		}
		return initPos;
	}

    /**
     * 请求banner广告位
     */
    private void initBannerAd(String adSolt) {
        // Clears the container first so repeated calls leave one banner.
        adLayout.removeAllViews();
        BannerAdView bannerAdView = new BannerAdView(aty, adSolt);
        bannerAdView.setApp_id("OTAwMV82");
        bannerAdView.setAdslot_keywords(""); // 可选，传入广告关键字
        bannerAdView.initData();

        adLayout.addView(bannerAdView);
    }

	/**
	 * Called by the pager adapter. When visible and views exist, loads once and records the column
	 * id in Constant.CURRENT_NEWS_COLUMN_ID on every visit; when hidden, detaches and drops the
	 * activity's floating ad view.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser && aty!=null) {
			if (isVisibleToUser && !mHasLoadedOnce) {
				ColumnXjsEntity column = (ColumnXjsEntity) getArguments()
						.getSerializable("column");
				if (column != null) {
					setNewsList(column);
				}
				mHasLoadedOnce = true;
			}
			ColumnXjsEntity column = (ColumnXjsEntity) getArguments()
					.getSerializable("column");
			if (column != null) {
				Constant.CURRENT_NEWS_COLUMN_ID = column.getColumnid();
			}			
		} else{
			if(aty!=null){
				if (aty.mFloatAdHtmlView != null) {
					((ViewGroup) aty.mFloatAdHtmlView.getParent()).removeView(aty.mFloatAdHtmlView);
					aty.mFloatAdHtmlView = null;
				}
			}			
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Builds the live-notice strip once; tapping it opens IndustryNewsActivity for the live-notice
	 * column id.
	 */
	private void initLiveHeaderView() {
		mLiveNoticeNewsList = new ArrayList<NewsEntity>();
		viewHeaderLive = LayoutInflater.from(aty).inflate(R.layout.news_text_switcher, null);
		yugao_num = (TextView) viewHeaderLive.findViewById(R.id.yugao_num);
		viewFlipper = (ViewFlipper) viewHeaderLive.findViewById(R.id.viewFlipper);
		viewHeaderLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(aty, IndustryNewsActivity.class);
				intent.putExtra("columnId", "5d6cd816e4b06c510424cb1a");
				aty.startActivity(intent);
			}
		});
	}
	
	/**
	 * Rebuilds one flipper child per notice, taking its time text from the "liveStartDate" map
	 * property when properties exist; animations and auto-flipping are set only with more than one
	 * notice.
	 */
	private void addLiveHeaderData(){
		viewFlipper.removeAllViews();
		for(int i = 0; i < mLiveNoticeNewsList.size(); i++){
			View view = View.inflate(aty, R.layout.yugao_content_view, null);
			TextView content = (TextView) view.findViewById(R.id.content_text);
			TextView timeText = (TextView) view.findViewById(R.id.time_text);
			content.setText(mLiveNoticeNewsList.get(i).getTitle());
			if(null != mLiveNoticeNewsList.get(i).getMapProperties()){
				timeText.setText((String) mLiveNoticeNewsList.get(i).getMapProperties().get("liveStartDate"));
			}
			viewFlipper.addView(view);
		}
		if(mLiveNoticeNewsList.size() > 1){
			viewFlipper.setInAnimation(aty, R.anim.new_in);
			viewFlipper.setOutAnimation(aty, R.anim.new_out);
			viewFlipper.setAutoStart(true);
			viewFlipper.setFlipInterval(NOTICE_SHOW_TIME);
		}
	}
	
	/**
	 * Builds the focus pager header and the study header. The pager height is five ninths of the
	 * screen width, so a 1080 px screen gives 600 px.
	 */
	private void initHeaderView() {
		viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_switcher, null);
		mImageSwitcher = (ViewPagerRolling) viewHeader.findViewById(R.id.news_image_switcher);
		mHotNewsList = new ArrayList<NewsEntity>();

		RelativeLayout.LayoutParams layoutParams = null;
		int imageHeight = CommonUtil.getScreenWidth(aty)*5/9;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
		mImageSwitcher.setLayoutParams(layoutParams);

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

			// Maps the page back to a hot item. At or after mStartIndex it is (position − start)
			// mod size: start 0, 3 items, page 7 gives 1. Before it, it wraps from the end: start
			// 10, page 8, size 3 gives 3 − 2 = 1. AdGestureListener repeats this mapping.
			@Override
			public void onPageSelected(int position) {
				if (mHotNewsList.size() == 0)
					return;
				currentPosition = position;
				int realPosition = 0;
				
				if (currentPosition >= mStartIndex) {
					realPosition = (currentPosition - mStartIndex) % mHotNewsList.size();
				} else if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0) {
					realPosition = 0;
				} else {
					realPosition = mHotNewsList.size() - (mStartIndex - currentPosition) % mHotNewsList.size();
				}

				NewsEntity entity = mHotNewsList.get(realPosition);
				
				hotNewsTittle.setText(entity.getTitle());

				// Types 3, 9 and 10 show the play icon; live type 11 hides it when dtlive_mode is
				// "1". getHeaderView applies the same rule.
				if (entity.getContentType() == 3
						|| entity.getContentType() == 10
						|| entity.getContentType() == 9) {
					playImage.setVisibility(View.VISIBLE);
				} else if(entity.getContentType() == 11){
					if(entity.getMapProperties() != null
							&& "1".equals(entity.getMapProperties().get("dtlive_mode"))){
						playImage.setVisibility(View.GONE);
					}else{
						playImage.setVisibility(View.VISIBLE);
					}					
				} else {
					playImage.setVisibility(View.GONE);
				}

				// Without a title the translucent strip behind it is removed.
				if (TextUtils.isEmpty(entity.getTitle())) {
					hotNewsBg.setBackground(null);
				} else {
					hotNewsBg.setBackgroundResource(R.drawable.touming);
				}
				setImageBackground(realPosition);
			}
		});

		mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the list's parent from stealing horizontal swipes, and hands every event
				// to the tap detector, whose result becomes the listener's return value.
				mNewsListView.getParent().requestDisallowInterceptTouchEvent(
						true);
				return mAdDetector.onTouchEvent(event);
			}
		});

		hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
		hotNewsBg = (RelativeLayout) viewHeader.findViewById(R.id.hot_news_bg);
		hotNewsImage = (ImageView) viewHeader.findViewById(R.id.hot_news_image);
		playImage = (ImageView) viewHeader.findViewById(R.id.play_image);

		linearLayout = (LinearLayout) viewHeader.findViewById(R.id.view_group);
		linearLayout.setMinimumHeight(20);

		// Single row whose tap opens the H5 detail screen for a fixed page, passed as a NewsEntity
		// under "ServiceEntity".
		viewHeaderStudy = LayoutInflater.from(aty).inflate(R.layout.service_list_item_study, null);
		studyLayout = (RelativeLayout) viewHeaderStudy.findViewById(R.id.service_item_layout);
		subcolunm_divide_line_bottom = (RelativeLayout) viewHeaderStudy.findViewById(R.id.subcolunm_divide_line_bottom);
		studyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				NewsEntity entity = new NewsEntity();
				entity.setStoryUrl("http://jhsjk.people.cn");
				
				Intent intent = new Intent(aty, NewsDetailH5Activity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ServiceEntity", entity);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Empties the hot list and redraws the header in its empty state (blank title, no dots), then
	 * empties the data list and invalidates the adapter.
	 */
	private void beforeHandNewsList() {
		mHotNewsList.clear();
		getHeaderView();
		mNewsList.clear();
		listAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Shows the spinner, sets the column and clears old data; ads are requested only for a
	 * non-null column.
	 */
	private void setNewsList(ColumnXjsEntity column) {
		showLoadingLayout();
		mCurrentColumn = column;
		beforeHandNewsList();
		if (null != mCurrentColumn) {
			mCurrentRecord = "";
			getAd();
		}
	}
	/**
	 * On a new thread, picks ad slots by column id: each listed column asks for two focus-map
	 * slots and four list-position slots, other columns send empty requests. Results become ad
	 * entities, are split into focus, top and normal lists and sorted by position for
	 * StatusLoadList to merge.
	 */
	private void getAd(){
              		
    		new Thread() {
    			@Override
    			public void run() {
    				List<AppAdReqParamsEntity> adFocusList = new ArrayList<AppAdReqParamsEntity>();
    	            List<AppAdReqParamsEntity> adListPos = new ArrayList<AppAdReqParamsEntity>();
    	            
    			    if("5b16573ae4b02a9fe2d558f9".equals(mCurrentColumn.getColumnid())){
    			    	adFocusList.add(getAppAdReqParamsEntity("90010067",AdslotType.FOCUS_MAP.getValue()));
    					adFocusList.add(getAppAdReqParamsEntity("90010072",AdslotType.FOCUS_MAP.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010094",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010095",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010096",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010097",AdslotType.LIST_POS.getValue()));
    	            }else if("5b16573ae4b02a9fe2d558fa".equals(mCurrentColumn.getColumnid())){
    	            	adFocusList.add(getAppAdReqParamsEntity("90010073",AdslotType.FOCUS_MAP.getValue()));
    					adFocusList.add(getAppAdReqParamsEntity("90010074",AdslotType.FOCUS_MAP.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010098",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010099",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010100",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010135",AdslotType.LIST_POS.getValue()));
    	            }else if("5b16573ae4b02a9fe2d558fb".equals(mCurrentColumn.getColumnid())){
    	            	adFocusList.add(getAppAdReqParamsEntity("90010075",AdslotType.FOCUS_MAP.getValue()));
    					adFocusList.add(getAppAdReqParamsEntity("90010076",AdslotType.FOCUS_MAP.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010101",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010102",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010103",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010136",AdslotType.LIST_POS.getValue()));
    	            }else if("5b1a1310e4b03aa54d764015".equals(mCurrentColumn.getColumnid())){
    	            	adFocusList.add(getAppAdReqParamsEntity("90010077",AdslotType.FOCUS_MAP.getValue()));
    					adFocusList.add(getAppAdReqParamsEntity("90010078",AdslotType.FOCUS_MAP.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010104",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010105",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010106",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010137",AdslotType.LIST_POS.getValue()));
    	            }else if("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getColumnid())){
    	            	adFocusList.add(getAppAdReqParamsEntity("90010079",AdslotType.FOCUS_MAP.getValue()));
    					adFocusList.add(getAppAdReqParamsEntity("90010080",AdslotType.FOCUS_MAP.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010107",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010108",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010109",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010138",AdslotType.LIST_POS.getValue()));
    	            }else if("5b21d73be4b02439500383f1".equals(mCurrentColumn.getColumnid())){
    	            	adFocusList.add(getAppAdReqParamsEntity("90010081",AdslotType.FOCUS_MAP.getValue()));
    					adFocusList.add(getAppAdReqParamsEntity("90010082",AdslotType.FOCUS_MAP.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010110",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010111",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010112",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010139",AdslotType.LIST_POS.getValue()));
    	            }else if("5b21da4ee4b0243950038412".equals(mCurrentColumn.getColumnid())){
    	            	adFocusList.add(getAppAdReqParamsEntity("90010083",AdslotType.FOCUS_MAP.getValue()));
    					adFocusList.add(getAppAdReqParamsEntity("90010084",AdslotType.FOCUS_MAP.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010113",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010114",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010115",AdslotType.LIST_POS.getValue()));
    					adListPos.add(getAppAdReqParamsEntity("90010140",AdslotType.LIST_POS.getValue()));
    	            }
    				// Clearing before the requests makes each fetch replace, not add to, the
    				// earlier ads.
    				mAdFocusListEntity.clear();
    				mAdTopListEntity.clear();	
    				mAdNormalListEntity.clear();	
    			    /*focus_map广告*/
    				Map<String, Map<String, Object>> returnMap= mGetMultiAdApi.getInfos(aty, "OTAwMV82",adFocusList);
    				// Only entries whose adslot_type is the focus-map value become focus entities.
    				if(returnMap!=null){
	    				for(Map<String, Object> backmap:returnMap.values()){
	    					if(((String)backmap.get("adslot_type")).equals(AdslotType.FOCUS_MAP.getValue()))
	    					  makeFocusAdEntity(backmap);
	    				}
    				}
    				/*list_pos广告*/
    				Map<String, String> listmap=mListPosAdViewManager.reqAdInfos(aty, "OTAwMV82", adListPos);
    				// Gives the adapter the manager that holds the list-position ad views; each
    				// entry maps a slot id to its position string.
    				if(listmap!=null){
    					listAdapter.setAdViewManager(mListPosAdViewManager);
    					for (String key:listmap.keySet()) {
    						String position=listmap.get(key);
    						makeListAdEntity2(key,position);
    					}
    					
    				}
    				// Sorts ascending by integer value, so adPos must parse as an integer:
    				// positions "3" and "1" end up ordered 1, 3.
    				if (mAdFocusListEntity.size() > 1) {
    					Collections.sort(mAdFocusListEntity, new Comparator<NewsEntity>() {
    						@Override
    						public int compare(NewsEntity first, NewsEntity second) {
    							return Integer.valueOf(first.getAdPos()).compareTo(Integer.valueOf(second.getAdPos()));
    						}
    					});
    				}
    				if (mAdTopListEntity.size() > 1) {
    					Collections.sort(mAdTopListEntity, new Comparator<NewsEntity>() {
    						@Override
    						public int compare(NewsEntity first, NewsEntity second) {
    							return Integer.valueOf(first.getAdPos()).compareTo(Integer.valueOf(second.getAdPos()));
    						}
    					});
    				}
    				if (mAdNormalListEntity.size() > 1){
    					Collections.sort(mAdNormalListEntity, new Comparator<NewsEntity>() {
    						@Override
    						public int compare(NewsEntity first, NewsEntity second) {
    							return Integer.valueOf(first.getAdPos()).compareTo(Integer.valueOf(second.getAdPos()));
    						}
    					});
    				}
    			}
    		}.start();
	}

	/**
	 * Builds one slot request with empty keywords; the app id is set here only for list-position
	 * slots, while focus requests get it through the getInfos argument.
	 */
	private AppAdReqParamsEntity getAppAdReqParamsEntity(String adslotId, String type){
		AppAdReqParamsEntity appAdReqParamsEntity=new AppAdReqParamsEntity();
		appAdReqParamsEntity.setAdslot_id(adslotId);
		appAdReqParamsEntity.setAdslot_type(type);
		appAdReqParamsEntity.setAdslot_keywords("");
		if(AdslotType.LIST_POS.getValue().equals(type))
		appAdReqParamsEntity.setApp_id("OTAwMV82");  
        return appAdReqParamsEntity;
	}
	
	/**
	 * Turns one focus-map response into a NewsEntity of type 8, which both click handlers treat as
	 * an ad. The slot id goes into storyId and the ad id into adID, the pair used for show and
	 * click reports.
	 */
	private void makeFocusAdEntity(Map<String, Object> backmap){
		ThumbnailEntity thumbnailEntity = new ThumbnailEntity();
		thumbnailEntity.setType(2);
		thumbnailEntity.setThumbnailUrl((String)backmap.get("img_url"));
		
		List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
		thumbnails.add(thumbnailEntity);
		
		NewsEntity newsEntity = new NewsEntity();
		newsEntity.setThumbnails(thumbnails);
		newsEntity.setStoryId((String)backmap.get("adslot_id"));
		newsEntity.setTitle((String)backmap.get("title"));
		newsEntity.setStoryUrl((String)backmap.get("aim_url"));
		newsEntity.setContentType(8);
		
		newsEntity.setAdID((String)backmap.get("adID"));
		newsEntity.setPurpose((String)backmap.get("purpose"));
		newsEntity.setAdPos((String)backmap.get("position")); 
		newsEntity.setStatus((String)backmap.get("status")); 
		
		mAdFocusListEntity.add(newsEntity);
	}
	
	/**
	 * A list-position ad carries only slot id, position, type 8 and thumbnail style 10; the
	 * adapter draws it from the ad view manager.
	 */
	private void makeListAdEntity2(String adslotId,String position){
		NewsEntity newsEntity = new NewsEntity();
		newsEntity.setThumbnailStyle(10);
		newsEntity.setStoryId(adslotId);
	    newsEntity.setContentType(8);
		newsEntity.setAdPos(position);
		
		// 置顶位广告与普通列表广告分开存放
		if ("90010094".equals(newsEntity.getStoryId()) || "90010135".equals(newsEntity.getStoryId())
				|| "90010136".equals(newsEntity.getStoryId()) || "90010137".equals(newsEntity.getStoryId())
				|| "90010138".equals(newsEntity.getStoryId()) || "90010139".equals(newsEntity.getStoryId())
				|| "90010140".equals(newsEntity.getStoryId())) {
			// These seven slot ids go to the top section; every other list-position slot goes to
			// the normal list.
			mAdTopListEntity.add(newsEntity);
		} else{
			mAdNormalListEntity.add(newsEntity);
		}		
	}
	
	/**
	 * Shows the first hot item's title and play icon, rebuilds one 6 dp dot per item with a 6 dp
	 * left margin, then resets the pager to mStartIndex and highlights dot 0 so page and dot
	 * agree.
	 */
	private View getHeaderView() {
		if(mHotNewsList.size() > 0){
			NewsEntity entity = mHotNewsList.get(0);
			hotNewsTittle.setText(entity.getTitle());

			if (entity.getContentType() == 3
					|| entity.getContentType() == 10
					|| entity.getContentType() == 9) {
				playImage.setVisibility(View.VISIBLE);
			} else if(entity.getContentType() == 11){
				if(entity.getMapProperties() != null && "1".equals(entity.getMapProperties().get("dtlive_mode"))){
					playImage.setVisibility(View.GONE);
				}else{
					playImage.setVisibility(View.VISIBLE);
				}
			} else {
				playImage.setVisibility(View.GONE);
			}
			
			if (TextUtils.isEmpty(entity.getTitle())) {
				hotNewsBg.setBackground(null);
			} else {
				hotNewsBg.setBackgroundResource(R.drawable.touming);
			}
		}else{
			hotNewsTittle.setText("");
			playImage.setVisibility(View.GONE);
		}		

		tips = new ImageView[mHotNewsList.size()];
		linearLayout.removeAllViews();
		for (int i = 0; i < mHotNewsList.size(); i++) {
			ImageView imageView = new ImageView(aty);

			tips[i] = imageView;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(CommonUtil.Dp2Px(aty, 6), CommonUtil.Dp2Px(aty, 6)));
			layoutParams.leftMargin = CommonUtil.Dp2Px(aty, 6);
			imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
			linearLayout.addView(imageView, layoutParams);
		}
		currentPosition = mStartIndex;
		setImageBackground(0);
		mImageSwitcher.setCurrentItem(currentPosition, true);
		return viewHeader;
	}

	/**
	 * Adapter callback; the value is read in onScroll.
	 */
	@Override
	public void getPos(int position) {
		this.mVideoPos = position;
	}

	/**
	 * Highlights the dot at the given index; an index outside the array leaves every dot
	 * unfocused.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * Steps in the NewsLogic chain: the hot list requests the top list, the top list requests the
	 * sub-columns, and the sub-column result builds the exclude id string. StatusLoadList builds
	 * the visible list and StatusNewNewsNum shows the new-news tip.
	 */
	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus fromStatus, Object data,
			int errorCode, String errorMsg, String currentRecord) {
		switch (fromStatus) {
		case StatusLoadHotList:
			mHotNewsList.clear();
			// These two column ids never show the focus header.
			if ( !"5bc555108ba5a444ac53dc8b".equals(mCurrentColumn.getColumnid()) && !"5bc538678ba5a444ac53dc76".equals(mCurrentColumn.getColumnid())) {//这两个栏目不显示头部焦点图
				List<NewsEntity> list = (List<NewsEntity>) data;
				if (list != null && list.size() > 0) {
					mHotNewsList.addAll(list);

					// A count of 1 means only the pull header is attached, so viewHeader is not
					// added twice.
					if (mNewsListView.getHeaderViewsCount() == 1) {//只有列表自带的头部时才添加
						mNewsListView.addHeaderView(viewHeader, null, false);
					}

					hotNewsPagerAdapter.notifyDataSetChanged();
					getHeaderView();
				}
			}			
			if(mCurrentColumn != null){
				mCurrentRecord = "";
				mLogic.getTopNewsList2(mCurrentColumn, mCurrentRecord, 3);
			}

			break;

		case StatusNewNewsNum:
			// Shows the tip only for a positive count with no error, and hides it 5000 ms later
			// unless onPause cancels first.
			if(errorCode == 0 && ((Integer) data).intValue() > 0){
				new_news_tip_layout.setVisibility(View.VISIBLE);
				mRunnable = new Runnable() {
					@Override
					public void run() {
						new_news_tip_layout.setVisibility(View.GONE);
					}
				};
				new_news_tip_layout.postDelayed(mRunnable, 5*1000);
			}
			break;
		case StatusLoadTopList:
			mTopNewsList.clear();
			List<NewsEntity> list = (List<NewsEntity>) data;
			if (list != null && list.size() > 0) {
				for(NewsEntity entity : list){
					// Items of types 3, 9 and 10 get thumbnail style 9.
					if (entity.getContentType() == 3
							|| entity.getContentType() == 10
							|| entity.getContentType() == 9) {
						entity.setThumbnailStyle(9);
					}
				}
				mTopNewsList.addAll(list);
			}

			if(mCurrentColumn != null){
				mCurrentRecord = "";
				mLogic.getSubColumnNewsList2(mCurrentColumn, mCurrentRecord, 3);
			}
			break;
		case StatusLoadSubColumnList:
			mSubColumnNewsList.clear();
			List<NewsEntity> colunmnList = (List<NewsEntity>) data;
			if (colunmnList != null && colunmnList.size() > 0) {
				// Wraps the sub-columns in one type-99 entity, which the item click listener
				// ignores.
				NewsEntity entity = new NewsEntity();
				entity.setThumbnailStyle(6);
				entity.setContentType(99);
				entity.setSubColumnList(colunmnList);
				mSubColumnNewsList.add(entity);
			}
			if (mCurrentColumn != null) {
				mCurrentRecord = "";
				List<NewsEntity> realAllList = new ArrayList<NewsEntity>();
				realAllList.addAll(mHotNewsList);
				realAllList.addAll(mTopNewsList);
				if (colunmnList != null) {
					realAllList.addAll(colunmnList);
				}

				excludeStoryIds = "";
				// Joins the story ids of hot, top and sub-column items with commas; ids a, b, c
				// give "a,b,c", and empty lists give "".
				exclude: for (int i = 0; i < realAllList.size(); i++) {
					if (i == 0) {
						excludeStoryIds = realAllList.get(i).getStoryId();
						continue exclude;
					}
					excludeStoryIds = excludeStoryIds + ","
							+ realAllList.get(i).getStoryId();
				}
			}
			break;
		case StatusLoadList:
			// A successful load hides the spinner and the failure view.
			if(loadingLayout.getVisibility() != View.GONE){
				hideLoadingLayout();
				loadFail.setVisibility(View.GONE);
			}
			// On refresh every section is rebuilt from this response; on load-more only normal
			// items and transverse data are added.
			if(mIsRefresh){//刷新的时候数据才重新初始化
				mHotNewsList.clear();
				mLiveNoticeNewsList.clear();
				mTopNewsList.clear();
				mSubColumnNewsList.clear();
				mTransverseNewsList.clear();
				mNewsList.clear();
				/**
				 * 焦点图
				 */
				if (!"5d6cd816e4b06c510424cb1a".equals(mCurrentColumn.getColumnid()) //直播预告
						&& !"5bc555108ba5a444ac53dc8b".equals(mCurrentColumn.getColumnid())
						&& !"5bc538678ba5a444ac53dc76".equals(mCurrentColumn.getColumnid())) {
					// Skipped for the live-notice column and the two columns without focus images.
					List<NewsEntity> list_headView = ((NewsDtoCollection) data).getRecommends();//焦点图
					if ((list_headView != null && list_headView.size() > 0) ||
							(mAdFocusListEntity != null && mAdFocusListEntity.size() > 0)) {//有焦点图数据||有焦点图广告
						if (list_headView != null && list_headView.size() > 0) {
							mHotNewsList.addAll(list_headView);
						}
						// adPos is 1-based: with 3 recommends, position 2 is inserted at index 1
						// and position 5 is appended as the fourth item. Ads are sorted, so
						// earlier inserts shift later ones; an empty position appends. Each focus
						// ad is reported shown.
						for(final NewsEntity entity : mAdFocusListEntity){
							if(!TextUtils.isEmpty(entity.getAdPos())){
								if(Integer.valueOf(entity.getAdPos()) <= mHotNewsList.size()){
									mHotNewsList.add(Integer.valueOf(entity.getAdPos()) - 1,entity);
								}else{
									mHotNewsList.add(entity);
								}
							}else{
								mHotNewsList.add(entity);
							}

							mGetMultiAdApi.noticePushAdShowData(aty, entity.getAdID(), entity.getStoryId());
						}
						if (mNewsListView.getHeaderViewsCount() == 1) {//只有列表自带的头部时才添加
							mNewsListView.addHeaderView(viewHeader, null, false);
						}
						hotNewsPagerAdapter.notifyDataSetChanged();
						getHeaderView();
						// Rolling resumes when the header has items; otherwise it stops and the
						// header is removed.
						mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_RESUME);
					} else {
						mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_DESTROY);
						// A count of 2 means one extra header is attached besides the pull header.
						if (mNewsListView.getHeaderViewsCount() == 2) {
							mNewsListView.removeHeaderView(viewHeader);
						}
					}
				}

				/**
				 * 直播预告标题
				 */
				if ("5d6cd816e4b06c510424cb1a".equals(mCurrentColumn.getColumnid())) {//直播预告
					// The strip text shows the notice count, e.g. 3 gives "3场即将开始>".
					List<NewsEntity> noticeList = ((NewsDtoCollection) data).getLiveNotices();
					if (noticeList != null && noticeList.size() > 0) {
						mLiveNoticeNewsList.addAll(noticeList);
						if (mNewsListView.getHeaderViewsCount() == 1) {//只有列表自带的头部时才添加
							mNewsListView.addHeaderView(viewHeaderLive, null, false);
						}
						yugao_num.setText(mLiveNoticeNewsList.size() + "场即将开始>");
						addLiveHeaderData();
					} else {
						if (mNewsListView.getHeaderViewsCount() == 2) {
							mNewsListView.removeHeaderView(viewHeaderLive);
						}
					}
				}

				/**
				 * 置顶新闻
				 */
				List<NewsEntity> stickList = ((NewsDtoCollection) data).getSticks();
				// Sticks are styled before ads are mixed in, so ads keep their own thumbnail
				// style.
				if ((stickList != null && stickList.size() > 0) ||
						(mAdTopListEntity.size() > 0 && mAdTopListEntity != null)) {
					if (stickList != null && stickList.size() > 0) {
						// The two columns without focus images use style 7 for types 3, 10 and 11
						// and style 8 for type 9; other columns use style 9 for those four types,
						// and type 1 gets style 1 with subColumnFlag or style 11 with transverse.
						if ("5bc555108ba5a444ac53dc8b".equals(mCurrentColumn.getColumnid())
								|| "5bc538678ba5a444ac53dc76".equals(mCurrentColumn.getColumnid())) {
							for (NewsEntity entity : stickList) {
								if (entity.getContentType() == 3
										|| entity.getContentType() == 10
										|| entity.getContentType() == 11) {
									entity.setThumbnailStyle(7);
								} else if (entity.getContentType() == 9) {
									entity.setThumbnailStyle(8);
								}
							}
						} else {
							for (NewsEntity entity : stickList) {
								if (entity.getContentType() == 3
										|| entity.getContentType() == 10
										|| entity.getContentType() == 9
										|| entity.getContentType() == 11) {
									entity.setThumbnailStyle(9);
								} else if (entity.getContentType() == 1) {
									if (null != entity.getMapProperties() && "1".equals(entity.getMapProperties().get("subColumnFlag"))) {
										entity.setThumbnailStyle(1);
									} else if (null != entity.getMapProperties() && "1".equals(entity.getMapProperties().get("transverse"))) {//横向文字滚动条
										entity.setThumbnailStyle(11);
									}
								}
							}
						}
						mTopNewsList.addAll(stickList);
					}

					// Top ads follow the same 1-based insert-or-append rule as focus ads and are
					// reported shown.
					for(final NewsEntity entity : mAdTopListEntity){
						if(!TextUtils.isEmpty(entity.getAdPos())){
							if(Integer.valueOf(entity.getAdPos()) <= mTopNewsList.size()){
								mTopNewsList.add(Integer.valueOf(entity.getAdPos()) - 1, entity);
							}else{
								mTopNewsList.add(entity);
							}
						}else{
							mTopNewsList.add(entity);
						}

						mGetMultiAdApi.noticePushAdShowData(aty, entity.getAdID(), entity.getStoryId());
					}
				}
				List<NewsEntity> list_subcolumnScroll = ((NewsDtoCollection) data).getSubColumns();//子栏目滚动条
				if (list_subcolumnScroll != null && list_subcolumnScroll.size() > 0) {
					NewsEntity entity = new NewsEntity();
					entity.setThumbnailStyle(6);
					entity.setContentType(99);
					entity.setSubColumnList(list_subcolumnScroll);
					mSubColumnNewsList.add(entity);
				}

				// On refresh the order is top items, then the sub-column bar; normal items follow
				// below.
				mNewsList.addAll(mTopNewsList);
				mNewsList.addAll(mSubColumnNewsList);
			}

			/**
			 * 横向文字滚动数据
			 */
			Map<String,List<NewsEntity>> mTransverseNews = ((NewsDtoCollection)data).getTransverseSpecialData();//横向文字滚动数据
			// Merged on every load, load-more included; only a refresh clears it.
			if(mTransverseNews != null){
				mTransverseNewsList.putAll(mTransverseNews);
			}

			/**
			 * 处理广告添加位置
			 */
			int tmpNormalPos = (mNewsList.size() - mTopNewsList.size() - mSubColumnNewsList.size());
			// tmpNormalPos counts normal items already listed (0 on refresh). With 20 listed and
			// 10 new, position 25 is inserted at 25 − 1 − 20 = 4 in the new batch; position 35 is
			// appended only when the batch has fewer than 10 items. Positions at or below 20 are
			// not inserted, and every normal ad is reported shown on each load whether placed or
			// not.
			List<NewsEntity> moreEntity = ((NewsDtoCollection) data).getList();
			if (moreEntity == null) {
				moreEntity = new ArrayList<NewsEntity>();
			}
			for(final NewsEntity entity : mAdNormalListEntity){
				if(!TextUtils.isEmpty(entity.getAdPos())){
					if(Integer.valueOf(entity.getAdPos()) > tmpNormalPos && Integer.valueOf(entity.getAdPos()) <= (moreEntity.size() + tmpNormalPos)){
						moreEntity.add(Integer.valueOf(entity.getAdPos()) - 1 - tmpNormalPos,entity);
					}else if(Integer.valueOf(entity.getAdPos()) > (moreEntity.size() + tmpNormalPos) && moreEntity.size() < 10){
						moreEntity.add(entity);
					}
				}

				mGetMultiAdApi.noticePushAdShowData(aty, entity.getAdID(), entity.getStoryId());
			}
			/**
			 * 普通列表数据
			 */
			mNewsList.addAll(moreEntity);
			
			/**
			 * 问卷入口按钮
			 */
			if ("5b7f5d49e4b08630d8af46c5".equals(mCurrentColumn.getColumnid())) {
				// The questionnaire button appears only for one column id.
				question_image.setVisibility(View.VISIBLE);
			} else {
				question_image.setVisibility(View.GONE);
			}
			
			/**
			 * 学习栏目头部
			 */
			if("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getColumnid()) && !viewHeaderStudyFlag) {
				// Adds the study header once. Its bottom divider shows when the first top item has
				// subColumnFlag "1", else when a sub-column bar exists, else when the first normal
				// item has the flag; with no properties it hides.
				mNewsListView.addHeaderView(viewHeaderStudy, null, false);
				viewHeaderStudyFlag = true;
				if(mTopNewsList != null && mTopNewsList.size() > 0){
					if(mTopNewsList.get(0).getMapProperties() != null){
						if("1".equals(mTopNewsList.get(0).getMapProperties().get("subColumnFlag"))){
							subcolunm_divide_line_bottom.setVisibility(View.VISIBLE);
						}else{
							subcolunm_divide_line_bottom.setVisibility(View.GONE);
						}
					}else{
						subcolunm_divide_line_bottom.setVisibility(View.GONE);
					}
				}else if(mSubColumnNewsList != null && mSubColumnNewsList.size() > 0){
					subcolunm_divide_line_bottom.setVisibility(View.VISIBLE);
				}else if(moreEntity != null && moreEntity.size() > 0){
					if(moreEntity.get(0).getMapProperties() != null){
						if("1".equals(moreEntity.get(0).getMapProperties().get("subColumnFlag"))){
							subcolunm_divide_line_bottom.setVisibility(View.VISIBLE);
						}else{
							subcolunm_divide_line_bottom.setVisibility(View.GONE);
						}
					}else{
						subcolunm_divide_line_bottom.setVisibility(View.GONE);
					}
				}
			}
			
			// Transverse data and its display count must reach the adapter before it redraws.
			listAdapter.setmTransverseNewsList(mTransverseNewsList);
			listAdapter.setmTransverseDispCount(((NewsDtoCollection) data).getTransverseDispCount());
			listAdapter.notifyDataSetChanged();

			// Kept so the next page continues from this point.
			mCurrentRecord = currentRecord;

			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();

			// Counts the batch after ad insertion, so an empty page that received an appended
			// normal ad keeps load-more on.
			if (moreEntity.size() == 0) {
				mNewsListView.setPullLoadEnable(false);
			} else {
				mNewsListView.setPullLoadEnable(true);
			}

			// A non-zero error code still shows its message after the data is applied.
			if (errorCode != 0) {
				Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Failures keep the chain moving: a failed hot list still requests the top list, a failed top
	 * list still requests sub-columns, and a failed sub-column load builds the exclude ids from
	 * hot and top items only. A failed list load shows the failure view on refresh and a toast in
	 * every case.
	 */
	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus fromStatus, int errorCode,
			String errorMsg) {
		switch (fromStatus) {
		case StatusLoadHotList:
			if(mCurrentColumn != null){
				mCurrentRecord = "";
				mLogic.getTopNewsList2(mCurrentColumn, mCurrentRecord, 3);
			}
			break;
		case StatusLoadTopList:
			if(mCurrentColumn != null){
				mCurrentRecord = "";
				mLogic.getSubColumnNewsList2(mCurrentColumn, mCurrentRecord, 3);
			}
			break;
		case StatusLoadSubColumnList:
			if (mCurrentColumn != null) {
				mCurrentRecord = "";
				List<NewsEntity> realAllList = new ArrayList<NewsEntity>();
				realAllList.addAll(mHotNewsList);
				realAllList.addAll(mTopNewsList);

				excludeStoryIds = "";
				exclude: for (int i = 0; i < realAllList.size(); i++) {
					if (i == 0) {
						excludeStoryIds = realAllList.get(i).getStoryId();
						continue exclude;
					}
					excludeStoryIds = excludeStoryIds + ","
							+ realAllList.get(i).getStoryId();
				}
			}
			break;
		case StatusLoadList:
			if(mIsRefresh){
				hideLoadingLayout();
				loadFail.setVisibility(View.VISIBLE);
			}
			mNewsListView.stopPullRefresh();
			mNewsListView.stopLoadMore();
			Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Bound through BindView with click enabled; the failure view retries by showing the spinner
	 * and fetching ads again.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:
			showLoadingLayout();
			loadFail.setVisibility(View.GONE);
			if(mCurrentColumn != null){
				mCurrentRecord = "";
				getAd();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * ViewSwitcher factory: a full-size black, center-cropped ImageView.
	 */
	@Override
	public View makeView() {
		ImageView i = new ImageView(aty);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.CENTER_CROP);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the pager's automatic rolling.
		mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_DESTROY);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts rolling and clears the pause flag so scrolling can release players again.
		mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_RESUME);
		if(getUserVisibleHint()){
			boolean resume = mIsPause;
		}
		mIsPause = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses rolling and list ad video, releases players, sets the pause flag, and cancels any
		// pending tip hide while hiding the tip at once.
		mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_PAUSE);
		mListPosAdViewManager.pauseVideo();
		JCVideoPlayer.releaseAllVideos();
		mIsPause = true;
		if(mRunnable != null){
			new_news_tip_layout.removeCallbacks(mRunnable);
			mRunnable = null;
			new_news_tip_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示加载图标
	 */
	private void showLoadingLayout() {
		// Inflates a new progress bar each time and detaches it from its inflated parent, since a
		// view can belong to one parent only, before adding it to the loading layout.
		mBusyIndicator = null;
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(aty).inflate(R.layout.loading_progressbar, null);
		mBusyIndicator = (ProgressBar) layout.findViewById(R.id.load_progressBar);
		layout.removeView(mBusyIndicator);
		loadingLayout.addView(mBusyIndicator);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏记载图标
	 */
	private void hideLoadingLayout() {
		// Removes the indicator added by showLoadingLayout, if any, and hides the layout.
		if(mBusyIndicator != null){
			loadingLayout.removeView(mBusyIndicator);
			mBusyIndicator = null;
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Pull-to-refresh and load-more callbacks from the list view.
	 */
	private class NewsLoadDataListener implements KJListView.KJListViewListener{

		/**
		 * Hides the tip, resets the record, switches to refresh mode and fetches ads again.
		 */
		@Override
		public void onRefresh() {
			Log.e("test","onRefresh");
			if (mCurrentColumn != null) {
				new_news_tip_layout.setVisibility(View.GONE);
				mCurrentRecord = "";
				mIsRefresh = true;
				mStartIndexParam = mImageSwitcher.getCurrentItem() + 1;
				freshSign = true;
				getAd();
			}
		}

		/**
		 * Switches to append mode for the next list result; count_start becomes the normal items
		 * loaded so far, e.g. 25 − 3 − 1 = 21.
		 */
		@Override
		public void onLoadMore() {
			Log.e("test","onLoadMore");
			if (mCurrentColumn != null) {
				mIsRefresh = false;
				int count_start = 0;
				if (mNewsList != null && mNewsList.size() > 0) {
					count_start = mNewsList.size();
				}
				count_start = count_start - mTopNewsList.size() - mSubColumnNewsList.size();
			}
		}

	}

	/**
	 * Opens the focus item under the tapped page, using the same page-to-item mapping as
	 * onPageSelected.
	 */
	private class AdGestureListener extends GestureDetector.SimpleOnGestureListener{
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Consumes the tap when there is nothing to open.
			if (mHotNewsList == null || mHotNewsList.size() == 0) {
				return true;
			}
			int realPosition = 0;
			if (currentPosition >= mStartIndex) {
				realPosition = (currentPosition - mStartIndex) % mHotNewsList.size();
			} else if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0) {
				realPosition = 0;
			} else {
				realPosition = mHotNewsList.size() - (mStartIndex - currentPosition) % mHotNewsList.size();
			}

			Intent intent = null;

			if (mHotNewsList.size() > 0 && realPosition < mHotNewsList.size()) {

				NewsEntity entity = mHotNewsList.get(realPosition);
				switch (entity.getContentType()) {
				case 1:// 专题
					intent = new Intent(aty, TopicActivity.class);
					break;
				case 2:// 图片集
					intent = new Intent(aty, ImagePagerActivity.class);
					break;
				case 11:// 直播
					intent = new Intent(aty, NewsDetailLiveActivity.class);
					break;
				case 4:// 网页
					// One fixed questionnaire address goes through the login check instead of the
					// web view.
					if("https://wenzheng.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())){
						if(UserLogic.isLogin(aty)){
							Intent intent2 = new Intent(aty, QuestionOneActivity.class);
							startActivity(intent2);
						}else {
							ActivityUtils.skipActivity(aty, MyLoginActivity.class);
						}
						return true;
					}else{
						intent = new Intent(aty, NewsDetailH5Activity.class);
					}
					break;
				case 8://广告
					// Reports the click, then opens the ad page with the slot id, URL and title,
					// skipping the shared intent code below.
					mGetMultiAdApi.noticePushAdClickData(aty, entity.getAdID(), entity.getStoryId());
					AdEntity entity1=new AdEntity();
					entity1.setPosterId(entity.getStoryId());
					entity1.setNewsUrl(entity.getStoryUrl());
					entity1.setTitle(entity.getTitle());
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("ServiceEntity", entity1);
					ActivityUtils.skipActivity(aty, AdDetailActivity.class, mBundle);
					return true;
				default:
					intent = new Intent(aty, NewsDetailActivity.class);
					break;
				}
				// Other types open their screen with the entity under "ServiceEntity" and a
				// slide-in transition.
				Bundle bundle = new Bundle();
				bundle.putSerializable("ServiceEntity", entity);
				intent.putExtras(bundle);
				aty.startActivity(intent);
				aty.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			// Every tap is reported as consumed, including ones that open nothing.
			return true;
		}
	}

	//listview子项点击事件
	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Ignores taps on the pull header and footer, drops a click within 1000 ms of the last
		 * accepted one, and maps the position to a data index: position 4 with initPos 2 gives
		 * index 2.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			if (view instanceof KJListViewHeader|| view instanceof KJListViewFooter) {

			} else {
				if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
					return;
				} else {
					mDoubleClickTime = System.currentTimeMillis();
				}
				int initPos = getInitListViewPos();
				// Only the upper bound is checked before indexing.
				if (mNewsList.size() > 0 && (pos-initPos)  < mNewsList.size()) {
					NewsEntity entity = mNewsList.get(pos-initPos);
					Intent intent = null;
					
					switch (entity.getContentType()) {
					case 1:// 专题
						intent = new Intent(aty, TopicActivity.class);
						break;
					case 2:// 图片集
						intent = new Intent(aty, ImagePagerActivity.class);
						break;
					case 4:// 网页
						if("https://wenzheng.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())){
							if(UserLogic.isLogin(aty)){
								Intent intent2 = new Intent(aty, QuestionOneActivity.class);
								startActivity(intent2);
							}else {
								ActivityUtils.skipActivity(aty, MyLoginActivity.class);
							}
							return;
						}else{
							intent = new Intent(aty, NewsDetailH5Activity.class);
						}
						break;
					// The sub-column bar is a container, so tapping it opens nothing.
					case 99:
						//子栏目滚动条不跳转
						return;
					case 8://广告
						mGetMultiAdApi.noticePushAdClickData(aty, entity.getAdID(), entity.getStoryId());
						AdEntity entity1=new AdEntity();
						entity1.setPosterId(entity.getStoryId());
						entity1.setNewsUrl(entity.getStoryUrl());
						entity1.setTitle(entity.getTitle());
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("ServiceEntity", entity1);
						ActivityUtils.skipActivity(aty, AdDetailActivity.class, mBundle);
						return;
					case 11:// 直播
						intent = new Intent(aty, NewsDetailLiveActivity.class);
						break;
					default:
						intent = new Intent(aty, NewsDetailActivity.class);
						break;
					}

					Bundle bundle = new Bundle();
					bundle.putSerializable("ServiceEntity", entity);
					intent.putExtras(bundle);
					startActivity(intent);

					aty.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
					// After opening the item, its read record is saved only when the network is
					// available.
					if (NetworkUtils.isNetworkAvailable(aty)) {
						mLogic.saveReadRecord(entity);
					}
				}
			}
		}
	}

}
