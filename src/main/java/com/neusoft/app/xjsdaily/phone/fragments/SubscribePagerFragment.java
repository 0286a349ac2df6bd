/*
 * Shows one subscription column as a pull-to-refresh news list in a fragment that loads its data
 * the first time it becomes visible. The column comes from the arguments bundle. setNewsList and
 * the list listeners ask NewsLogic for a page keyed by mCurrentRecord, and NewsLogic answers
 * through onLoadDataFinish or onLoadDataError, which replace or extend mNewsList and stop the list
 * indicators. Taps on list rows and on the rolling header map a position to an entity and pick a
 * detail screen by content type; ads report the click first. A separate ad path fetches carousel,
 * list and banner ad slots per column on a worker thread, sorts them by position, then requests
 * the news page.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.content.Intent;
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
import com.neusoft.app.xjsdaily.phone.activity.SubscribeActivity;
import com.neusoft.app.xjsdaily.phone.activity.TopicActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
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
 * Serves as the image-switcher view factory, the NewsLogic callback target and the adapter's
 * playing-position listener, so load results and the playing video's row all flow back into the
 * fields below.
 */
public class SubscribePagerFragment extends BaseFragment implements ViewSwitcher.ViewFactory,
        NewsLogic.NewsLogicHandler, CommonListAdapter.GetPosHandler {

    private static String TAG = NewsFragment.class.getName();

    private View mConvertView;

    /**
     * Created in initWidget with the host activity; every page request for this column goes
     * through it, and its results come back to onLoadDataFinish or onLoadDataError.
     */
    private NewsLogic mLogic;

    /**
     * Holds a progress bar while a page loads: showLoadingLayout adds one and hideLoadingLayout
     * removes it, and onLoadDataFinish checks this layout's visibility to decide whether to hide
     * it.
     */
    @BindView(id = R.id.loading_Layout, click = false)
    private RelativeLayout loadingLayout;

    /**
     * Pull-to-refresh list; its row positions differ from mNewsList indices by getInitListViewPos,
     * because the code treats position 0 as the list's own header.
     */
    @BindView(id = R.id.news_listview, click = false)
    private KJListView mNewsListView;

    /**
     * Text inside the failure panel; set to the empty-column message after an empty successful
     * load, or to the load-failure message after a failed first load or refresh.
     */
    @BindView(id = R.id.fail_textView)
    private TextView fail_textView;

    /**
     * Failure panel, bound as clickable; widgetClick handles its id by retrying the first page.
     */
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;

    /**
     * Hidden as soon as any page loads; its click opens the question screen for a logged-in user
     * and the login screen otherwise.
     */
    @BindView(click = true, id = R.id.question_image)
    private ImageView question_image;

    /**
     * Tapping it scrolls to the top and starts a pull refresh, which ends up in
     * NewsLoadDataListener.onRefresh.
     */
    @BindView(click = true, id = R.id.click_refresh_txt)
    private TextView click_refresh_txt;

    /**
     * Hidden whenever a pull refresh starts.
     */
    @BindView(id = R.id.new_news_tip_layout, click = false)
    private RelativeLayout new_news_tip_layout;

    /**
     * Rolling pager in the header; its page positions are counted from mStartIndex and wrap onto
     * mHotNewsList by modulo, as worked out in onPageSelected.
     */
    private ViewPagerRolling mImageSwitcher;

    private RelativeLayout studyLayout;

    private RelativeLayout subcolunm_divide_line_bottom;

    /**
     * Rebuilt by getHeaderView with one dot per hot item, so its length equals mHotNewsList's size
     * at the time it is built; setImageBackground walks it to highlight one dot.
     */
    private ImageView[] tips;// 保存小点的数据

    private RelativeLayout hotNewsBg;

    private HorizontalListView mHorizontalListView;

    /**
     * Bound to mNewsList in initWidget; the code clears and refills that same list object rather
     * than replacing it, then notifies the adapter.
     */
    private CommonListAdapter listAdapter;

    private HotNewsPagerAdapter hotNewsPagerAdapter;

    /**
     * Column being shown; null until setNewsList runs, and the refresh, load-more and retry paths
     * check it before calling NewsLogic.
     */
    private SubscribeCategoryEntity mCurrentColumn;

    /**
     * Items for the header carousel, created in initHeaderView; the page-change and tap handlers
     * index into it by modulo.
     */
    private List<NewsEntity> mHotNewsList;

    /**
     * Paging cursor passed with each request: empty for a first page, otherwise the story id of
     * the last loaded row as set in onLoadDataFinish.
     */
    private String mCurrentRecord = "";

    private List<NewsEntity> mNewsList = null;

    private List<NewsEntity> mTopNewsList = new ArrayList<NewsEntity>();

    private List<NewsEntity> mSubColumnNewsList = new ArrayList<NewsEntity>();

    /**
     * Host activity, cast in initWidget; it stays null until then, and setUserVisibleHint relies
     * on that to tell whether the view is ready.
     */
    private SubscribeActivity aty;

    private ImageView hotNewsImage;

    private TextView hotNewsTittle;

    private ImageView playImage;

    /**
     * Stores the column under the "column" key; initWidget and setUserVisibleHint both read it
     * back by that key, so the two must match.
     */
    public static SubscribePagerFragment newInstance(SubscribeCategoryEntity mSubscribeEntity) {
        SubscribePagerFragment mNewsFragment = new SubscribePagerFragment();

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("column", mSubscribeEntity);

        mNewsFragment.setArguments(mBundle);
        return mNewsFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container here.
        return inflater.inflate(R.layout.news_page_layout, null);
    }

    /**
     * Row of indicator dots in the header, refilled by getHeaderView.
     */
    private LinearLayout linearLayout;

    /**
     * Carousel header, inflated by initHeaderView and returned by getHeaderView.
     */
    private View viewHeader;

    /**
     * Second header row with a single clickable entry, inflated by initHeaderView.
     */
    private View viewHeaderStudy;

    private boolean viewHeaderStudyFlag = false;

    /**
     * Runs once the views are bound: wires NewsLogic, the adapter and the list listeners, then
     * loads the column right away if the fragment is already visible; otherwise setUserVisibleHint
     * does it later.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Must come before anything that needs the activity; a host of another type makes this
        // cast throw ClassCastException.
        aty = (SubscribeActivity) getActivity();

        // Used by the header pager's touch listener; its single-tap handler opens the current
        // carousel item.
        mAdDetector = new GestureDetector(this.aty, new AdGestureListener());

        mLogic = new NewsLogic(aty);
        mLogic.setmLogicHandler(this);

        // A fresh list shared with the adapter; later loads clear and refill this object.
        mNewsList = new ArrayList<NewsEntity>();
        listAdapter = new CommonListAdapter(aty, mNewsList);
        // The adapter reports the row of the video being played back through getPos.
        listAdapter.setGetPosHandler(this);
        listAdapter.setmCategoryBtnClickable(false);
        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        // Both pull directions start enabled; onLoadDataFinish turns load-more off when a page
        // returns fewer than ten rows.
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());

        mNewsListView.setAdapter(listAdapter);

        // Covers a visibility hint that arrived before this method: setUserVisibleHint then saw
        // aty as null and skipped the load, so it happens here. mHasLoadedOnce is set even when no
        // column is stored, so neither path loads twice.
        if (this.isVisibleToUser) {

            SubscribeCategoryEntity whatColumn = (SubscribeCategoryEntity) getArguments()
                    .getSerializable("column");
            if (whatColumn != null) {

                setNewsList(whatColumn);

            }
            mHasLoadedOnce = true;

        }

        question_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a logged-in user reaches the question screen; anyone else is sent to login.
                if (UserLogic.isLogin(getActivity())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), QuestionOneActivity.class);
                    startActivity(intent);

                } else {
                    ActivityUtils.skipActivity(getActivity(), MyLoginActivity.class);

                }
            }
        });

        click_refresh_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 滚动到首条，并刷新
                mNewsListView.setSelection(0);
                mNewsListView.startPullRefresh();// 下拉刷新
            }
        });

        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

                // 正在播放的视频滑出可见区域时停止播放
                int initListViewPos = getInitListViewPos(); //初始添加的listview的pos个数
                // Converts list positions to data indices by subtracting the header offset, then
                // checks whether the playing index lies outside the visible range. Example: with
                // offset 1, firstVisibleItem 4 and visibleItemCount 5, the visible indices are 3
                // to 7, so mVideoPos 2 counts as scrolled out and mVideoPos 8 does too.
                if (mVideoPos < firstVisibleItem - initListViewPos
                        || mVideoPos >= firstVisibleItem + visibleItemCount - initListViewPos) {
                    // No release happens while paused, since onPause has already released all
                    // videos, nor while the player manager holds a second-floor player, nor when
                    // no rows are visible.
                    if (visibleItemCount > 0 && !mIsPause
                            && JCVideoPlayerManager.getSecondFloor() == null) {

                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }

            // Estimates the scroll offset by assuming every row is as tall as the first visible
            // child: first visible position 2, child height 100 px and top -30 give 30 + 200 =
            // 230. Returns 0 before any child is laid out.
            public int getScrollY() {
                View c = mNewsListView.getChildAt(0);
                if (c == null) {
                    return 0;
                }
                int firstVisiblePosition = mNewsListView.getFirstVisiblePosition();
                int top = c.getTop();

                return -top + firstVisiblePosition * c.getHeight();
            }

        });

    }

    /**
     * 横幅广告位
     */
    private void initBannerAd(String adslotIds) {
        // Clears the previous banner first, so repeated calls leave one banner in adLayout; the
        // new view loads its ad through initData.
        adLayout.removeAllViews();
        BannerAdView bannerAdView = new BannerAdView(aty, adslotIds);
        bannerAdView.setApp_id("AD_APP_ID_PLACEHOLDER");
        bannerAdView.setAdslot_keywords(""); // 广告关键字（可选）****
        bannerAdView.initData(); // 初始化并加载广告***
        adLayout.addView(bannerAdView);
    }

    /**
     * Also read by initWidget, which may run after the hint has already arrived.
     */
    private boolean isVisibleToUser = false; // 判断Fragment是否可见

    /**
     * Loads the column the first time the fragment becomes visible after initWidget has run, which
     * aty being non-null stands for. Later visibility changes load nothing because mHasLoadedOnce
     * is set, even when the arguments hold no column.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;

        if (this.isVisibleToUser && aty != null && this.isVisibleToUser && !mHasLoadedOnce) {

            SubscribeCategoryEntity whatColumn = (SubscribeCategoryEntity) getArguments()
                    .getSerializable("column");
            if (whatColumn != null) {

                setNewsList(whatColumn);

            }
            mHasLoadedOnce = true;
        }
        // The base class still receives the new hint after the load decision.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Supplies each child view for a ViewSwitcher: a black, center-cropped image that fills its
     * FrameLayout parent.
     */
    @Override
    public View makeView() {
        ImageView iv = new ImageView(aty);
        iv.setBackgroundColor(Color.BLACK);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        return iv;
    }

    /**
     * Builds the carousel header and the second header row. hotNewsTittle, playImage, hotNewsBg,
     * linearLayout and mHotNewsList are all assigned here, so this must run before getHeaderView,
     * the page-change handler or the tap listener use them.
     */
    private void initHeaderView() {

        viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_switcher, null);
        mImageSwitcher = (ViewPagerRolling) viewHeader.findViewById(R.id.news_image_switcher);
        mHotNewsList = new ArrayList<NewsEntity>();

        int screenWidth = CommonUtil.getScreenWidth(aty);
        // Keeps a 9:5 width-to-height ratio: a 1080 px screen gives 1080 * 5 / 9 = 600 px, and
        // integer division drops any remainder.
        int switchHeight = screenWidth * 5 / 9;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, switchHeight);
        mImageSwitcher.setLayoutParams(lp);

        mImageSwitcher.setAdapter(hotNewsPagerAdapter);
        mImageSwitcher.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // An empty list would make the modulo below divide by zero, so no page change is
                // handled then.
                if (mHotNewsList.size() == 0) {
                    return;
                }

                // Stored so that a tap in AdGestureListener resolves to the same item.
                currentPosition = position;
                int newPos;
                // Maps an unbounded pager position onto a hot-news index relative to mStartIndex.
                // With 4 items and mStartIndex 0, position 6 gives 6 % 4 = 2. Positions below
                // mStartIndex count backwards: with mStartIndex 5 and position 3, (5 - 3) % 4 = 2,
                // so the index is 4 - 2 = 2, and a difference that is a multiple of 4 maps to 0.
                if (position >= mStartIndex) {
                    newPos = (position - mStartIndex) % mHotNewsList.size();
                } else {
                    if ((mStartIndex - position) % mHotNewsList.size() == 0) {
                        newPos = 0;
                    } else {
                        newPos = mHotNewsList.size() - (mStartIndex - position)
                                % mHotNewsList.size();
                    }
                }

                NewsEntity newsEntity = mHotNewsList.get(newPos);

                hotNewsTittle.setText(newsEntity.getTitle());

                // Content types 3, 9 and 10 show the play badge; type 11 shows it unless its
                // properties set dtlive_mode to "1"; every other type hides it. getHeaderView
                // applies the same rule to the first item.
                if (newsEntity.getContentType() == 3 || newsEntity.getContentType() == 10
                        || newsEntity.getContentType() == 9) {
                    playImage.setVisibility(View.VISIBLE);
                } else if (newsEntity.getContentType() == 11) {
                    if (newsEntity.getMapProperties() != null
                            && "1".equals(newsEntity.getMapProperties().get("dtlive_mode"))) {
                        playImage.setVisibility(View.GONE);
                    } else {
                        playImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    playImage.setVisibility(View.GONE);
                }
                // An untitled item gets no caption background, so no strip is shown without text.
                if (TextUtils.isEmpty(newsEntity.getTitle())) {
                    hotNewsBg.setBackground(null);
                } else {
                    hotNewsBg.setBackgroundResource(R.drawable.touming);
                }

                // Highlights the dot for the resolved item index, not for the raw pager position.
                setImageBackground(newPos);
            }

        });
        // Asks the list's parent not to intercept this gesture, so horizontal swipes stay with the
        // pager, then feeds the event to mAdDetector. The detector's result becomes this
        // listener's return value, so when it reports an event handled, the pager's own
        // onTouchEvent does not see that event.
        mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mNewsListView.getParent().requestDisallowInterceptTouchEvent(true);
                return mAdDetector.onTouchEvent(event);
            }

        });

        hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
        hotNewsBg = (RelativeLayout) viewHeader.findViewById(R.id.hot_news_bg);
        hotNewsImage = (ImageView) viewHeader.findViewById(R.id.hot_news_image);
        playImage = (ImageView) viewHeader.findViewById(R.id.play_image);
        linearLayout = (LinearLayout) viewHeader.findViewById(R.id.view_group);
        // Keeps the dot row at least 20 px tall even when it has no dots.
        linearLayout.setMinimumHeight(20);

        // The second header row opens a fixed web page in NewsDetailH5Activity by wrapping the
        // address in a bare NewsEntity under the same "ServiceEntity" key used for article taps.
        viewHeaderStudy = LayoutInflater.from(aty).inflate(
                R.layout.service_list_item_study, null);
        studyLayout = (RelativeLayout) viewHeaderStudy
                .findViewById(R.id.service_item_layout);
        subcolunm_divide_line_bottom = (RelativeLayout) viewHeaderStudy
                .findViewById(R.id.subcolunm_divide_line_bottom);

        studyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setStoryUrl("http://jhsjk.people.cn");

                Intent mIntent = new Intent(aty, NewsDetailH5Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("ServiceEntity", newsEntity);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
    }

    private int mStartIndex = 0;

    private String excludeStoryIds = "";

    private boolean freshSign = false;

    private int mStartIndexParam = 500;
    private long mDoubleClickTime = 0L;
    private int mVideoPos = 0;

    private GestureDetector mAdDetector = null;
    private boolean mHasLoadedOnce = false;
    private boolean mIsPause = false;

    private int mOldX = -1;
    private int mX = -1;
    private int mDis = 0;

    /**
     * Empties the carousel and the article list before a full reload: getHeaderView then rebuilds
     * an empty header with no dots, and notifyDataSetInvalidated tells the list its data is gone.
     */
    private void beforeHandNewsList() {
        mHotNewsList.clear();

        // 头条
        getHeaderView();

        // 正文内容
        mNewsList.clear();

        listAdapter.notifyDataSetInvalidated();
    }

    /**
     * Starts a first-page load for a column: shows the spinner, records the column and resets the
     * cursor. mIsRefresh is not touched here; it starts true, so the first result replaces the
     * list.
     */
    private void setNewsList(SubscribeCategoryEntity column) {
        showLoadingLayout();
        mCurrentColumn = column;

        if (mCurrentColumn != null) {

            mCurrentRecord = "";

            mLogic.getSubscribeNewsList(mCurrentColumn, mCurrentRecord);
        }
    }

    /**
     * Both ad clients are created once per fragment; mListPosAdViewManager is also handed to the
     * adapter once list ad info comes back.
     */
    private GetMultiAdApi mGetMultiAdApi = new GetMultiAdApi();
    private ListPosAdViewManager mListPosAdViewManager = new ListPosAdViewManager();

    /**
     * Requests ads for the current column and then its first news page. The network work runs on a
     * new thread, while the banner is set up on the calling thread right after that thread starts.
     * mCurrentColumn must already be set, because its uuid picks the slots on both threads.
     */
    private void getAd() {
        new Thread() {

            @Override
            public void run() {

                List<AppAdReqParamsEntity> appAdFocusReqParamsEntityList = new ArrayList<AppAdReqParamsEntity>();
                List<AppAdReqParamsEntity> appAdReqParamsEntityList = new ArrayList<AppAdReqParamsEntity>();

                // Each known column uuid selects two focus-map slots and four list-position slots;
                // any other uuid leaves both request lists empty.
                if ("5b16573ae4b02a9fe2d558f9".equals(mCurrentColumn.getUuid())) {
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010067",
                            AdslotType.FOCUS_MAP.getValue()));
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010072",
                            AdslotType.FOCUS_MAP.getValue()));

                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010094",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010095",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010096",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010097",
                            AdslotType.LIST_POS.getValue()));

                } else if ("5b16573ae4b02a9fe2d558fa".equals(mCurrentColumn.getUuid())) {
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010073",
                            AdslotType.FOCUS_MAP.getValue()));
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010074",
                            AdslotType.FOCUS_MAP.getValue()));

                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010098",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010099",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010100",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010135",
                            AdslotType.LIST_POS.getValue()));

                } else if ("5b16573ae4b02a9fe2d558fb".equals(mCurrentColumn.getUuid())) {
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010075",
                            AdslotType.FOCUS_MAP.getValue()));
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010076",
                            AdslotType.FOCUS_MAP.getValue()));

                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010101",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010102",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010103",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010136",
                            AdslotType.LIST_POS.getValue()));

                } else if ("5b1a1310e4b03aa54d764015".equals(mCurrentColumn.getUuid())) {
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010077",
                            AdslotType.FOCUS_MAP.getValue()));
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010078",
                            AdslotType.FOCUS_MAP.getValue()));

                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010104",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010105",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010106",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010137",
                            AdslotType.LIST_POS.getValue()));

                } else if ("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getUuid())) {
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010079",
                            AdslotType.FOCUS_MAP.getValue()));
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010080",
                            AdslotType.FOCUS_MAP.getValue()));

                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010107",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010108",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010109",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010138",
                            AdslotType.LIST_POS.getValue()));

                } else if ("5b21d73be4b02439500383f1".equals(mCurrentColumn.getUuid())) {
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010081",
                            AdslotType.FOCUS_MAP.getValue()));
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010082",
                            AdslotType.FOCUS_MAP.getValue()));

                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010110",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010111",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010112",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010139",
                            AdslotType.LIST_POS.getValue()));

                } else if ("5b21da4ee4b0243950038412".equals(mCurrentColumn.getUuid())) {
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010083",
                            AdslotType.FOCUS_MAP.getValue()));
                    appAdFocusReqParamsEntityList.add(getAppAdReqParamsEntity("90010084",
                            AdslotType.FOCUS_MAP.getValue()));

                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010113",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010114",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010115",
                            AdslotType.LIST_POS.getValue()));
                    appAdReqParamsEntityList.add(getAppAdReqParamsEntity("90010140",
                            AdslotType.LIST_POS.getValue()));
                }
                // Earlier results are dropped before each fetch, so the three lists hold only ads
                // from this request.
                mAdFocusListEntity.clear();
                mAdTopListEntity.clear();
                mAdNormalListEntity.clear();
                Map<String, Map<String, Object>> infos = mGetMultiAdApi.getInfos(aty,
                        "AD_APP_ID_PLACEHOLDER", appAdFocusReqParamsEntityList);
                if (infos != null) {
                    // Only entries whose adslot_type equals the focus-map value become carousel ad
                    // entities.
                    for (Map<String, Object> adMap : infos.values()) {
                        String adslot_type = (String) adMap.get("adslot_type");
                        if (adslot_type.equals(AdslotType.FOCUS_MAP.getValue())) {
                            makeFocusAdEntity(adMap);
                        }
                    }

                }
                Map<String, String> infos2 = mListPosAdViewManager.reqAdInfos(aty,
                        "AD_APP_ID_PLACEHOLDER", appAdReqParamsEntityList);
                // Each returned slot id maps to the position string its ad should take;
                // makeListAdEntity2 sorts each one into the top or normal list.
                if (infos2 != null) {
                    listAdapter.setAdViewManager(mListPosAdViewManager);
                    Iterator<String> iterator = infos2.keySet().iterator();
                    while (iterator.hasNext()) {
                        String adslot_id = iterator.next();
                        String pos = infos2.get(adslot_id);
                        makeListAdEntity2(adslot_id, pos);
                    }

                }

                // 轮播图广告升序排序
                if (mAdFocusListEntity.size() > 1) {
                    // Parses each adPos as a decimal int and orders the ads ascending, so
                    // positions "3", "1", "2" become 1, 2, 3. A missing or non-numeric position
                    // makes Integer.valueOf throw. Collections.sort is stable, so ads with equal
                    // positions keep their request order.
                    Collections.sort(mAdFocusListEntity, new Comparator<NewsEntity>() {

                        @Override
                        public int compare(NewsEntity o1, NewsEntity o2) {
                            int adPos1 = Integer.valueOf(o1.getAdPos());
                            int adPos2 = Integer.valueOf(o2.getAdPos());
                            return Integer.valueOf(adPos1).compareTo(Integer.valueOf(adPos2));
                        }
                    });
                }
                // 置顶广告升序排序
                if (mAdTopListEntity.size() > 1) {
                    // Same ascending numeric order by adPos as the carousel ads.
                    Collections.sort(mAdTopListEntity, new Comparator<NewsEntity>() {

                        @Override
                        public int compare(NewsEntity o1, NewsEntity o2) {
                            int adPos1 = Integer.valueOf(o1.getAdPos());
                            int adPos2 = Integer.valueOf(o2.getAdPos());
                            return Integer.valueOf(adPos1).compareTo(Integer.valueOf(adPos2));
                        }
                    });
                }
                // 普通列表广告升序排序
                if (mAdNormalListEntity.size() > 1) {
                    // Same ascending numeric order by adPos as the carousel ads.
                    Collections.sort(mAdNormalListEntity, new Comparator<NewsEntity>() {

                        @Override
                        public int compare(NewsEntity o1, NewsEntity o2) {
                            int adPos1 = Integer.valueOf(o1.getAdPos());
                            int adPos2 = Integer.valueOf(o2.getAdPos());
                            return Integer.valueOf(adPos1).compareTo(Integer.valueOf(adPos2));
                        }
                    });
                }
                // The news request is made only after all three ad lists are filled and sorted.
                mLogic.getSubscribeNewsList(mCurrentColumn, mCurrentRecord);
            };
        }.start();

        // 横幅广告位
        if ("5b16573ae4b02a9fe2d558f9".equals(mCurrentColumn.getUuid())) {
            // Banner slots follow the same uuid choice; an unknown uuid leaves adLayout as it was.
            initBannerAd("90010116");
        } else if ("5b16573ae4b02a9fe2d558fa".equals(mCurrentColumn.getUuid())) {
            initBannerAd("90010117");
        } else if ("5b16573ae4b02a9fe2d558fb".equals(mCurrentColumn.getUuid())) {
            initBannerAd("90010118");
        } else if ("5b1a1310e4b03aa54d764015".equals(mCurrentColumn.getUuid())) {
            initBannerAd("90010119");
        } else if ("5b16573ae4b02a9fe2d558fc".equals(mCurrentColumn.getUuid())) {
            initBannerAd("90010120");
        } else if ("5b21d73be4b02439500383f1".equals(mCurrentColumn.getUuid())) {
            initBannerAd("90010121");
        } else if ("5b21da4ee4b0243950038412".equals(mCurrentColumn.getUuid())) {
            initBannerAd("90010122");
        }

    }

    /**
     * Carousel ads built by makeFocusAdEntity and sorted by adPos in getAd.
     */
    private List<NewsEntity> mAdFocusListEntity = new ArrayList<NewsEntity>();

    /**
     * List ads whose slot id is in the top set tested by makeListAdEntity2.
     */
    private List<NewsEntity> mAdTopListEntity = new ArrayList<NewsEntity>();

    /**
     * Every other list-position ad.
     */
    private List<NewsEntity> mAdNormalListEntity = new ArrayList<NewsEntity>();

    /**
     * Builds one slot request with empty keywords; only list-position slots also carry the app id,
     * and focus-map slots are sent without it.
     */
    private AppAdReqParamsEntity getAppAdReqParamsEntity(String adslot_id, String adslot_type) {
        AppAdReqParamsEntity entity = new AppAdReqParamsEntity();
        entity.setAdslot_id(adslot_id);
        entity.setAdslot_type(adslot_type);
        entity.setAdslot_keywords(""); // 广告关键字（可选）****
        if (AdslotType.LIST_POS.getValue().equals(adslot_type)) {
            entity.setApp_id("AD_APP_ID_PLACEHOLDER"); // 渠道ID（可选）
        }
        return entity;
    }

    /**
     * Turns one focus-ad info map into a carousel entity: one type-2 thumbnail from img_url, the
     * slot id as story id, content type 8 so taps take the ad path, plus adID, purpose, position
     * and status copied across. Each value is cast to String, so a value of another type throws
     * ClassCastException.
     */
    private void makeFocusAdEntity(Map<String, Object> infos) {
        ThumbnailEntity thumbnail = new ThumbnailEntity();
        thumbnail.setType(2);
        String adLogo = (String) infos.get("img_url");
        thumbnail.setThumbnailUrl(adLogo);
        List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
        thumbnails.add(thumbnail);

        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setThumbnails(thumbnails);
        String adslot_id = (String) infos.get("adslot_id");
        newsEntity.setStoryId(adslot_id);
        String title = (String) infos.get("title");
        newsEntity.setTitle(title);
        String storyUrl = (String) infos.get("aim_url");
        newsEntity.setStoryUrl(storyUrl);
        newsEntity.setContentType(8); // 广告标识
        // 点击上报使用的广告ID
        String adID = (String) infos.get("adID");
        newsEntity.setAdID(adID);
        String purpose = (String) infos.get("purpose");
        newsEntity.setPurpose(purpose);
        String position = (String) infos.get("position");
        newsEntity.setAdPos(position);
        String status = (String) infos.get("status");
        newsEntity.setStatus(status);
        mAdFocusListEntity.add(newsEntity);
    }

    // 列表广告：置顶或普通
    private void makeListAdEntity2(String adslot_id, String adPos) {
        // Entities carry only the slot id, the position, thumbnail style 10 and ad content type 8.
        // The seven ids tested below go to mAdTopListEntity, and any other id goes to
        // mAdNormalListEntity.
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setThumbnailStyle(10);
        newsEntity.setStoryId(adslot_id);
        newsEntity.setContentType(8);
        newsEntity.setAdPos(adPos);
        if ("90010094".equals(newsEntity.getStoryId())
                || "90010135".equals(newsEntity.getStoryId())
                || "90010136".equals(newsEntity.getStoryId())
                || "90010137".equals(newsEntity.getStoryId())
                || "90010138".equals(newsEntity.getStoryId())
                || "90010139".equals(newsEntity.getStoryId())
                || "90010140".equals(newsEntity.getStoryId())) {
            mAdTopListEntity.add(newsEntity);
        } else {
            mAdNormalListEntity.add(newsEntity);
        }
    }

    /**
     * Resets the header from mHotNewsList: caption and play badge come from the first item, one
     * indicator dot is made per item, dot 0 is highlighted and the pager moves to mStartIndex.
     * With an empty list the caption is blanked, the badge hidden and the dot row emptied. Returns
     * the header that initHeaderView inflated.
     */
    private View getHeaderView() {

        if (mHotNewsList.size() > 0) {
            NewsEntity newsEntity = mHotNewsList.get(0);
            hotNewsTittle.setText(newsEntity.getTitle());

            if (newsEntity.getContentType() == 3 || newsEntity.getContentType() == 10
                    || newsEntity.getContentType() == 9) {
                playImage.setVisibility(View.VISIBLE);
            } else if (newsEntity.getContentType() == 11) {
                if (newsEntity.getMapProperties() != null
                        && "1".equals(newsEntity.getMapProperties().get("dtlive_mode"))) {
                    playImage.setVisibility(View.GONE);
                } else {
                    playImage.setVisibility(View.VISIBLE);
                }
            } else {
                playImage.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(newsEntity.getTitle())) {
                hotNewsBg.setBackground(null);
            } else {
                hotNewsBg.setBackgroundResource(R.drawable.touming);
            }
        } else {
            hotNewsTittle.setText("");
            playImage.setVisibility(View.GONE);
        }

        // Old dots are removed before new ones are added, so the dot count matches the list. Each
        // dot is 6 dp square with a 6 dp left margin.
        tips = new ImageView[mHotNewsList.size()];
        linearLayout.removeAllViews();
        for (int i = 0; i < mHotNewsList.size(); i++) {

            ImageView imgView = new ImageView(aty);
            tips[i] = imgView;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(CommonUtil.Dp2Px(aty, 6.0F), CommonUtil.Dp2Px(aty, 6.0F)));
            layoutParams.leftMargin = CommonUtil.Dp2Px(aty, 6.0F);
            imgView.setBackgroundResource(R.drawable.page_indicator_unfocused);
            linearLayout.addView(imgView, layoutParams);

        }

        // Pager position mStartIndex maps to item 0 in onPageSelected, which matches highlighting
        // dot 0 below.
        currentPosition = mStartIndex;

        setImageBackground(0);
        // The scroll is animated; if the page changes, onPageSelected recomputes the caption and
        // dot for the new position.
        mImageSwitcher.setCurrentItem(currentPosition, true);

        return viewHeader;

    }

    /**
     * Last pager position seen; -1 until getHeaderView or a page change sets it.
     */
    private int currentPosition = -1;

    /**
     * Called by the adapter with the row of the video being played; onScroll compares that row
     * with the visible range in data-index terms.
     */
    @Override
    public void getPos(int pos) {
        mVideoPos = pos; // 记录当前播放的item
    }

    /**
     * Focuses the dot at selectItems and unfocuses the rest; an index outside the array leaves
     * every dot unfocused.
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

    private static final int NOTICE_SHOW_TIME = 3000;

    private Runnable mRunnable;

    /**
     * Handles a returned page for this column; other statuses are ignored. A refresh replaces
     * mNewsList and a load-more appends to it; a null result counts as an empty page.
     */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus subStatus, Object res, int retCode,
            String retMsg, String lastStoryId) {

        switch (subStatus) {

            case StatusLoadSubscribeList:
                // The spinner and failure panel are hidden only while the spinner is still
                // showing; a pull refresh, which does not show the spinner, leaves them as they
                // are.
                if (loadingLayout.getVisibility() != View.GONE) {
                    hideLoadingLayout();
                    loadFail.setVisibility(View.GONE);
                }

                // mIsRefresh was set by the request that produced this page: true for a first load
                // or pull refresh, false after a load-more.
                if (mIsRefresh)
                    mNewsList.clear();
                List<NewsEntity> newsList = null;
                if (res == null) {
                    newsList = new ArrayList<>();
                } else {
                    newsList = (List<NewsEntity>) res;
                }

                // Picks a row style from the content type: 3, 9, 10 and 11 get style 9; type 1
                // gets style 1 when subColumnFlag is "1", otherwise style 11 when transverse is
                // "1", otherwise keeps its existing style.
                for (NewsEntity entity : newsList) {
                    if (entity.getContentType() == 3 || entity.getContentType() == 10
                            || entity.getContentType() == 9 || entity.getContentType() == 11) {
                        entity.setThumbnailStyle(9);
                    } else if (entity.getContentType() == 1) {
                        if (entity.getMapProperties() != null
                                && "1".equals(entity.getMapProperties().get("subColumnFlag"))) {
                            entity.setThumbnailStyle(1);
                        } else if (entity.getMapProperties() != null
                                && "1".equals(entity.getMapProperties().get("transverse"))) {
                            entity.setThumbnailStyle(11);
                        }
                    }

                }

                mNewsList.addAll(newsList);
                question_image.setVisibility(View.GONE);
                listAdapter.notifyDataSetChanged();
                if (mNewsList.size() > 0) {
                    // The last row's story id becomes the cursor: after rows A, B and C, the next
                    // load-more request passes C's story id.
                    mCurrentRecord = mNewsList.get(mNewsList.size() - 1).getStoryId();
                }

                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();

                // A short page means no more data: 7 new rows turns load-more off, while 10 or
                // more leaves it on. Only the new page is counted, not the whole list.
                if (newsList.size() < 10) {
                    mNewsListView.setPullLoadEnable(false);
                } else {
                    mNewsListView.setPullLoadEnable(true);
                }

                // An empty column shows the failure panel with the no-news text instead of the
                // load-failure text.
                if (mNewsList.size() == 0) {
                    fail_textView.setText(aty.getResources().getString(R.string.subscribe_none_news));
                    loadFail.setVisibility(View.VISIBLE);
                }
                // A non-zero code still shows the page's rows and then toasts the message.
                if (retCode != 0) {

                    Toast.makeText(aty, retMsg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A failed first load or refresh replaces the spinner with the failure panel; a failed
     * load-more keeps the rows already shown. Both cases stop the list indicators and toast the
     * message.
     */
    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus subStatus, int retCode, String retMsg) {

        switch (subStatus) {

            case StatusLoadSubscribeList:
                if (mIsRefresh) {
                    hideLoadingLayout();
                    fail_textView.setText(aty.getResources().getString(R.string.loading_fail));
                    loadFail.setVisibility(View.VISIBLE);

                }
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();

                Toast.makeText(aty, retMsg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Container for the banner view; initBannerAd clears it before adding a new banner.
     */
    @BindView(id = R.id.adLayout, click = true)
    private LinearLayout adLayout;

    /**
     * Receives clicks for views bound with click = true; the failure panel swaps itself for the
     * spinner and retries the first page with a cleared cursor.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.load_fail:

                showLoadingLayout();
                loadFail.setVisibility(View.GONE);
                if (mCurrentColumn != null) {

                    mCurrentRecord = "";
                    mLogic.getSubscribeNewsList(mCurrentColumn, mCurrentRecord);

                }

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the pause flag so scrolling can release off-screen videos again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 退出界面时，停止视频播放
        JCVideoPlayer.releaseAllVideos();
        // Stops onScroll from releasing videos while paused, since they have all been released
        // just above.
        mIsPause = true;
    }

    /**
     * Progress bar currently inside loadingLayout, or null when none is attached.
     */
    private ProgressBar mBusyIndicator = null;
    /**
     * Chooses replace or append in onLoadDataFinish and whether a failure shows the panel in
     * onLoadDataError; it starts true, so the first load replaces.
     */
    private boolean mIsRefresh = true;

    /**
     * Inflates a throwaway layout only to take its ProgressBar. The bar has to be detached from
     * that parent before addView, because Android rejects a child that already has a parent.
     */
    private void showLoadingLayout() {
        mBusyIndicator = null;
        RelativeLayout loading_progressBar = (RelativeLayout) LayoutInflater.from(aty).inflate(
                R.layout.loading_progressbar, null);
        mBusyIndicator = (ProgressBar) loading_progressBar.findViewById(R.id.load_progressBar);
        loading_progressBar.removeView(mBusyIndicator);
        loadingLayout.addView(mBusyIndicator);

        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With no bar attached, it only hides the layout.
     */
    private void hideLoadingLayout() {
        if (mBusyIndicator != null) {
            loadingLayout.removeView(mBusyIndicator);
            mBusyIndicator = null;
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Passes the list's pull gestures to NewsLogic; both handlers do nothing until a column is
     * set.
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {

            Log.e("test", "onRefresh");
            if (mCurrentColumn != null) {
                new_news_tip_layout.setVisibility(View.GONE);

                // A refresh restarts from the first page and marks the result to replace the list.
                mCurrentRecord = "";
                mIsRefresh = true;
                mLogic.getSubscribeNewsList(mCurrentColumn, mCurrentRecord);

            }
        }

        @Override
        public void onLoadMore() {

            Log.e("test", "onLoadMore");

            if (mCurrentColumn != null) {

                // A load-more keeps the cursor from the last page, so the request continues after
                // the last loaded row.
                mIsRefresh = false;
                mLogic.getSubscribeNewsList(mCurrentColumn, mCurrentRecord);

            }

        }

    }

    /**
     * Number of list positions before the first data row. onScroll and item clicks both subtract
     * it to reach an index into mNewsList, so any header added or removed must be reflected here.
     */
    private int getInitListViewPos() {
        int diff = 1;
        return diff;

    }

    /**
     * Opens the tapped article; the list's own header and footer rows are skipped.
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {

                return;
            } else {

                // Taps within one second of the last accepted tap are ignored: a tap 600 ms after
                // an accepted one is dropped. Only accepted taps update the timestamp.
                if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) { // 防止双击
                    return;
                }
                mDoubleClickTime = System.currentTimeMillis();

                int initListViewPos = getInitListViewPos(); //初始添加的listview的pos个数
                // Position 1 maps to mNewsList index 0; positions past the end of the list are
                // ignored.
                if (mNewsList.size() <= 0 || (position - initListViewPos) >= mNewsList.size()) {

                    return;
                }
                NewsEntity mNews = mNewsList.get(position - initListViewPos);

                int contentType = mNews.getContentType();
                // Rows of type 99 do not respond to taps.
                if (contentType == 99) {
                    return;
                }
                Intent mIntent;
                // Picks the target screen by content type. Type 4 with one fixed story URL and
                // type 8 start their own screen and return early; the rest share the bundle code
                // after the switch.
                switch (contentType) {

                    case 1:
                        mIntent = new Intent(aty, TopicActivity.class);
                        break;
                    case 2:
                        mIntent = new Intent(aty, ImagePagerActivity.class);
                        break;
                    case 4: {
                        // This one story URL opens the question flow instead of a web page, behind
                        // the same login check as the question button.
                        if ("https://wenzheng.bjd.com.cn:8400/wenzheng/question/guodu"
                                .equals(mNews.getStoryUrl())) {
                            if (UserLogic.isLogin(aty)) {
                                Intent intent = new Intent(aty, QuestionOneActivity.class);
                                startActivity(intent);
                            } else {
                                ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                            }
                            return;
                        } else {
                            mIntent = new Intent(aty, NewsDetailH5Activity.class);
                            break;
                        }
                    }
                    // Ads report the click through the ad client with their ad id and slot id,
                    // then open the ad detail screen with an AdEntity instead of the news entity.
                    case 8: { // 广告处理
                        // PUSH广告点击上报
                        mGetMultiAdApi.noticePushAdClickData(aty, mNews.getAdID(),
                                mNews.getStoryId());

                        AdEntity adEntity = new AdEntity();
                        adEntity.setPosterId(mNews.getStoryId());
                        adEntity.setNewsUrl(mNews.getStoryUrl());
                        adEntity.setTitle(mNews.getTitle());
                        Bundle adBundle = new Bundle();
                        adBundle.putSerializable("ServiceEntity", adEntity);
                        ActivityUtils.skipActivity(aty, AdDetailActivity.class, adBundle);
                        return;
                    }
                    case 11: // 直播开关
                        mIntent = new Intent(aty, NewsDetailLiveActivity.class);
                        break;
                    default:
                        mIntent = new Intent(aty, NewsDetailActivity.class);
                        break;
                }

                // Every other type passes the entity under "ServiceEntity" and uses the slide-in
                // transition.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("ServiceEntity", mNews);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                // The read record is saved only when a network is available; the article opens
                // either way.
                if (NetworkUtils.isNetworkAvailable(aty)) {

                    mLogic.saveReadRecord(mNews);
                }
            }

        }
    }

    /**
     * Opens the carousel item under the pager on a single tap, using the same position mapping and
     * type routing as list taps but without the double-tap guard or read-record saving. Returns
     * true in every case, including an empty list.
     */
    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            if (mHotNewsList == null || mHotNewsList.size() == 0)
                return true;

            int newPos;
            // Same wrap-around mapping as onPageSelected, applied to the last recorded
            // currentPosition.
            if (currentPosition >= mStartIndex) {
                newPos = (currentPosition - mStartIndex) % mHotNewsList.size();
            } else {
                if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0) {
                    newPos = 0;
                } else {
                    newPos = mHotNewsList.size() - (mStartIndex - currentPosition)
                            % mHotNewsList.size();
                }
            }
            if (mHotNewsList.size() > 0 && newPos < mHotNewsList.size()) {

                NewsEntity mNews = mHotNewsList.get(newPos);

                int contentType = mNews.getContentType();
                Intent mIntent;

                switch (contentType) {

                    case 1:
                        mIntent = new Intent(aty, TopicActivity.class);
                        break;
                    case 2:
                        mIntent = new Intent(aty, ImagePagerActivity.class);
                        break;
                    case 4: {
                        if ("https://wenzheng.bjd.com.cn:8400/wenzheng/question/guodu"
                                .equals(mNews.getStoryUrl())) {
                            if (UserLogic.isLogin(aty)) {
                                Intent intent = new Intent(aty, QuestionOneActivity.class);
                                startActivity(intent);
                            } else {
                                ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                            }
                            return true;
                        } else {
                            mIntent = new Intent(aty, NewsDetailH5Activity.class);
                            break;
                        }
                    }
                    case 8: { // 广告处理
                        // PUSH广告点击上报
                        mGetMultiAdApi.noticePushAdClickData(aty, mNews.getAdID(),
                                mNews.getStoryId());

                        AdEntity adEntity = new AdEntity();
                        adEntity.setPosterId(mNews.getStoryId());
                        adEntity.setNewsUrl(mNews.getStoryUrl());
                        adEntity.setTitle(mNews.getTitle());

                        Bundle adBundle = new Bundle();
                        adBundle.putSerializable("ServiceEntity", adEntity);
                        ActivityUtils.skipActivity(aty, AdDetailActivity.class, adBundle);
                        return true;

                    }
                    case 11: // 直播开关
                        mIntent = new Intent(aty, NewsDetailLiveActivity.class);
                        break;
                    default:
                        mIntent = new Intent(aty, NewsDetailActivity.class);
                        break;
                }

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("ServiceEntity", mNews);
                mIntent.putExtras(mBundle);
                // Started through the activity rather than the fragment, unlike list taps.
                aty.startActivity(mIntent);
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

            return true;
        }

    }

}
