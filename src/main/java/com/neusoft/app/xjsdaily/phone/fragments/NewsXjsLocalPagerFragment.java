/*
 * Shows the news feed of one city column inside a pager tab: a pull-to-refresh list of articles
 * topped by an auto-scrolling carousel of at most six top stories, plus a grid of the city's
 * sub-columns and a city picker. Data is requested through NewsLogic only once the tab first
 * becomes visible, and replies come back to onLoadDataFinish or onLoadDataError keyed by a load
 * status. Page 1 rebuilds the carousel header and the list, later pages append after dropping ids
 * repeated from the previous response, and dataIndex keeps list positions aligned with mNewsList.
 * Choosing a sub-column or a city resets this state and reloads page 1, while a network flag
 * received as an EventBus message and re-applied after each result turns pull gestures on or off.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.CityAllListXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.MoreFocusNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CityDetailColumnAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsMainDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.RegionInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.UnScrollGridView;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;
import com.calbedor.ta.TAController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * Implements three callbacks: ViewFactory through makeView, NewsLogic result delivery, and the
 * list adapter's subject and channel navigation.
 */
public class NewsXjsLocalPagerFragment extends BaseFragment implements ViewSwitcher.ViewFactory, NewsLogic.NewsLogicHandler, CommonXjsListAdapter.SubjectCallback {
    /**
     * Interval in milliseconds between automatic carousel advances, also used as the first delay
     * after resume or after a list load.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private static String TAG = NewsXjsLocalPagerFragment.class.getName();

    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;
    private ColumnXjsEntity mCurrentColumn;

    /**
     * Cursor string stored from each list reply; it is reset to empty whenever a column becomes
     * current.
     */
    private String mCurrentRecord = "";
    /**
     * 1-based number of the last requested page; page 1 means a fresh load that rebuilds header
     * and list, while a failed later page is stepped back by one.
     */
    private int mCurrentPage = 1;
    private NewsLogic mLogic;
    private List<NewsXjsBaseEntity> mNewsList = null;//当前展示的新闻list
    /**
     * Holds the raw items of the last reply (the same list object), and isExistEntity checks new
     * items only against it.
     */
    private List<NewsXjsBaseEntity> mNewsListLastPage = null;//上一次加载的新闻列表，用于比较。
    private CommonXjsListAdapter listAdapter;
    private HotNewsPagerAdapter hotNewsPagerAdapter;
    private ViewPagerExt mImageSwitcher;
    /**
     * The reference itself can be replaced by the reply's list in onLoadDataFinish, so the pager
     * adapter is rebuilt after each first-page load.
     */
    private List<NewsXjsBaseEntity> mHotNewsList = new ArrayList<NewsXjsBaseEntity>();//热点新闻列表

    /**
     * Raw pager index of the carousel page last selected; -1 until getHeaderView resets it to
     * mStartIndex, and AdGestureListener maps it back to a story index.
     */
    private int currentPosition = -1; // 当前焦点view
    /**
     * Pager index treated as story 0; it stays 0 in this class, so the index mapping reduces to
     * position modulo the story count.
     */
    private int mStartIndex = 0;

    private BroadcastReceiver nightSuccessReceiver;
    private GestureDetector mAdDetector = null;
    /**
     * Set once the first page has been requested, so revisiting the tab does not fetch again.
     */
    private boolean mHasLoadedOnce = false; // your if-check to prevent multiple data fetch
    /**
     * Last value passed to setUserVisibleHint; initWidget uses it to start loading when the hint
     * arrived before the view existed.
     */
    private boolean isVisibleToUser = false;

    private Activity aty;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail; // 加载失败

    private String userid = "";

    private String currentCityName;

    @BindView(id = R.id.grid_city_region)
    private UnScrollGridView grid_city_region;
    @BindView(click = true, id = R.id.relative_mask_content)
    private RelativeLayout relative_mask_content;
    @BindView(click = true, id = R.id.relative_mask_content_bottom)
    private RelativeLayout relative_mask_content_bottom;
    @BindView(click = false, id = R.id.linearLayout_parent)
    private RelativeLayout linearLayout_parent;
    @BindView(click = true, id = R.id.city_change_content)
    private LinearLayout city_change_content;

    @BindView(click = true, id = R.id.image_arraow_up)
    private ImageView image_arraow_up;
    @BindView(click = true, id = R.id.image_arraow_down)
    private ImageView image_arraow_down;

    private NewsXjsBaseEntity currentNewsEntity = null;
    private int currentPos = -1;
    private CityDetailColumnAdapter columnAdapter;
    /**
     * Offset from list position to mNewsList index: 1 without the carousel header, 2 once
     * viewHeader is added. Example: with the carousel shown, a tap at position 3 opens
     * mNewsList.get(1).
     */
    private int dataIndex = 1;
    /**
     * Filled in place so the grid adapter built on this list sees each update.
     */
    private List<ColumnXjsNetEntity> mColumnList = null;//政务城市下面的抽屉显示list
    private RegionInfoXjsEntity currentRegionInfo;
    /**
     * Region code picked in the city list; StatusLoadColumnNew matches returned columns against
     * it, so it must be set before that reply arrives.
     */
    private String currentRegionCode;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.news_page_xjs_local_layout, null);
    }

    /**
     * Stores the column under "column" and the tab position under "position"; initWidget and
     * setUserVisibleHint read the column back from these arguments.
     */
    public static NewsXjsLocalPagerFragment newInstance(ColumnXjsEntity mColumn, int mCurrentPos) {
        NewsXjsLocalPagerFragment f = new NewsXjsLocalPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("column", mColumn);//传入数据
        args.putInt("position", mCurrentPos);//传入监听位置
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Every later handler uses aty, so they rely on initWidget having run first.
        aty = getActivity();
        mAdDetector = new GestureDetector(aty, new AdGestureListener());

        mLogic = new NewsLogic(aty);


        // Registers this fragment as the receiver of all NewsLogic results before any request is
        // made.
        mLogic.setmLogicHandler(this);
        mNewsList = new ArrayList<NewsXjsBaseEntity>();
        mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();
        // The adapter holds mNewsList itself, so the list is cleared and refilled in place rather
        // than reassigned, keeping the adapter in sync.
        listAdapter = new CommonXjsListAdapter(aty, mNewsList);
        listAdapter.setSubjectCallback(this);

        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
        mNewsListView.setAdapter(listAdapter);
        loadFail.setVisibility(View.GONE);

        mColumnList = new ArrayList<ColumnXjsNetEntity>();
        columnAdapter = new CityDetailColumnAdapter(aty, mColumnList);
        grid_city_region.setAdapter(columnAdapter);
        grid_city_region.setOnItemClickListener(new ItemClickListener());

        // if already visible, get data upon created
        if (!isVisible() && isVisibleToUser) {
            // Reached when setUserVisibleHint(true) came before the view was built: the column's
            // first page and its sub-column grid are requested here, and mHasLoadedOnce stops a
            // second fetch.
            ColumnXjsEntity mColumn = (ColumnXjsEntity) getArguments().getSerializable("column");
            if (mColumn != null) {
                setNewsList(mColumn);
                mLogic.getNewsColumnListXjsNewCityDetail(mColumn.getColumnid());
                currentCityName = mColumn.getTitle();
            }
            mHasLoadedOnce = true;
        }

    }

    /**
     * Main-thread EventBus subscriber for network-state bundles; a bundle without "isNetWork"
     * reads as false and so disables pulling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Bundle bd) {
        boolean isNetWork = bd.getBoolean("isNetWork");
        net(isNetWork);
    }

    /**
     * Stops any running pull animation and enables or disables both pull-to-refresh and load-more
     * to match the network state, posting the view changes through runOnUiThread.
     */
    private void net(final boolean isNetWork) {
        try {
            if (!isNetWork) {
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNewsListView.stopPullRefresh();
                        mNewsListView.stopLoadMore();
                        mNewsListView.setPullLoadEnable(false);
                        mNewsListView.setPullRefreshEnable(false);
                    }
                });
            } else {
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNewsListView.stopPullRefresh();
                        mNewsListView.stopLoadMore();
                        mNewsListView.setPullLoadEnable(true);
                        mNewsListView.setPullRefreshEnable(true);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Lazy-load hook for pager tabs: the first time the tab is shown after its view exists, the
     * column's first page and its city sub-columns are requested and currentCityName is taken from
     * the column title. Later visibility changes do nothing because mHasLoadedOnce stays true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            ColumnXjsEntity mColumn = (ColumnXjsEntity) getArguments().getSerializable("column");
            if (mColumn != null) {
                setNewsList(mColumn);
                mLogic.getNewsColumnListXjsNewCityDetail(mColumn.getColumnid());
                currentCityName = mColumn.getTitle();
            }
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Adapter callback for a subject's "more" entry: opens the subject list with the item's id
     * under "id"; a null item is ignored.
     */
    @Override
    public void goMore(NewsXjsBaseEntity nb) {
        if (nb != null) {
            String id = nb.getId();
            Intent intent = new Intent();
            intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    /**
     * Opens the focus-news list; the item is only null-checked and none of its data is passed on.
     */
    @Override
    public void goJshMore(NewsXjsBaseEntity nb) {
        if (nb != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MoreFocusNewsXjsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens a channel page with the column's id and title; nothing happens unless both arguments
     * are non-null.
     */
    @Override
    public void goJshDetail(NewsXjsBaseEntity nb, ColumnJshEntity column) {
        if (nb != null && column != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), XjsChannelActivity.class);
            intent.putExtra("id", column.getId());
            intent.putExtra("title", column.getTitle());
            startActivity(intent);
        }
    }

    /**
     * Refreshes the list rows, restarts the carousel timer stopped in onPause, and records the
     * page start only when a column is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (h != null) {
            h.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
        if (mCurrentColumn != null) {
            TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
        }
    }

    /**
     * Stops the carousel timer while paused, then closes the page record with the column id and
     * title and, when a user is logged in, that user's id and nickname.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (h != null) {
            h.removeCallbacks(animateViewPager);
        }

        if (null != mCurrentColumn) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("se_name", "点击城市新闻栏目");
            map.put("se_objectType", "C90");
            map.put("se_classID", mCurrentColumn.getId());
            map.put("se_classShortName", mCurrentColumn.getTitle());
            UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(getContext());
            if (user != null) {
                map.put("x_userid", user.getUserId());
                map.put("x_username", user.getNickName());
            }
            TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles the city picker started in widgetClick with request code 5; only result code 100
     * with a selected region leads to a reload. The region's name replaces currentCityName and its
     * code is saved before requesting the region's columns, whose reply arrives as
     * StatusLoadColumnNew.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && resultCode == 100) {
            currentRegionInfo = (RegionInfoXjsEntity) data.getSerializableExtra("selectRegion");
            if (currentRegionInfo != null) {
                currentCityName = currentRegionInfo.getRegionName();
                currentRegionCode = currentRegionInfo.getRegionCode();
                mLogic.getNewsColumnListXjsNewByRegionCode(currentRegionCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View viewHeader;

    /**
     * Inflates a fresh carousel header and wires its pager, touch handling and title. It runs on
     * each first-page load that has top stories and builds the pager adapter over the current
     * mHotNewsList reference, which matters because onLoadDataFinish may have just replaced that
     * list.
     */
    private void initHeaderView() {

        viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_xjs_switcher, null);

        mImageSwitcher = (ViewPagerExt) viewHeader.findViewById(R.id.news_image_switcher);
        int screenWidth = CommonUtil.getScreenWidth(aty);
        // Keeps the header at 16:9: on a 1080-pixel-wide screen the height is 1080 * 9 / 16 = 607
        // after integer division.
        int height = screenWidth * 9 / 16;
        viewHeader.setLayoutParams(new
                RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height));

        hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList, getChildFragmentManager());
        mImageSwitcher.setAdapter(hotNewsPagerAdapter);
        mImageSwitcher.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            /**
             * ViewPager 的监听方法
             */
            @Override
            public void onPageSelected(int position) {
                // An empty list would make the modulo below divide by zero.
                if (mHotNewsList.size() == 0)
                    return;
                currentPosition = position;
                int newPosition = 0;
                // Maps a raw pager index to a story index relative to mStartIndex, wrapping both
                // ways. Example with 4 stories and mStartIndex 0: position 5 gives 5 % 4 = 1; with
                // mStartIndex 3 and position 1, (3 - 1) % 4 = 2, so the result is 4 - 2 = 2.
                if (position >= mStartIndex) {
                    newPosition = (position - mStartIndex)
                            % mHotNewsList.size();
                } else {
                    if ((mStartIndex - position) % mHotNewsList.size() == 0) {
                        newPosition = 0;
                    } else {
                        newPosition = mHotNewsList.size()
                                - (mStartIndex - position)
                                % mHotNewsList.size();
                    }
                }

                NewsXjsBaseEntity nb = mHotNewsList.get(newPosition);
                hotCurrentEntity = nb;
                hotNewsTittle.setText(nb.getTitle());
                // Highlights the indicator dot of the mapped story.
                setImageBackground(newPosition);

            }
        });
        mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Asks the list's parent not to intercept this touch sequence so swipes stay with
                // the pager instead of scrolling the list; the gesture detector then turns a
                // single tap into opening the shown story.
                mNewsListView.getParent()
                        .requestDisallowInterceptTouchEvent(true);

                return mAdDetector.onTouchEvent(event);
            }

        });

        hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
        hotNewsTittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotCurrentEntity != null) {
                    // Returns early when CommonUtil.isDoubleClick reports a repeated tap.
                    if (CommonUtil.isDoubleClick(aty)) {
                        return;
                    }
                    CommonUtil.gotoNewsDetailPageTop(aty, hotCurrentEntity);
                }
            }
        });
        Typeface typeFace = Typeface.createFromAsset(aty.getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
        if (typeFace != null) {
            hotNewsTittle.setTypeface(typeFace);
        }
        hot_news_tittle_image_index = (ImageView) viewHeader.findViewById(R.id.hot_news_tittle_image_index);
    }

    /**
     * Empties the carousel and the article list and resets the header display; the adapter is
     * invalidated because its backing list was cleared.
     */
    private void beforeHandNewsList() {
        // 清空热点新闻列表
        mHotNewsList.clear();
        getHeaderView();

        // 新闻显示列表清空
        mNewsList.clear();
        listAdapter.notifyDataSetInvalidated();
    }

    /**
     * Makes the given column current and requests its first page; resetting the counter to 1 makes
     * the reply rebuild header and list instead of appending. A null column only clears
     * mCurrentColumn.
     */
    private void setNewsList(ColumnXjsEntity mColumn) {
        this.mCurrentColumn = mColumn;
        if (mCurrentColumn != null) {
            mCurrentRecord = "";
            mCurrentPage = 1;
            mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
        }
    }

    private TextView hotNewsTittle;
    private ImageView hot_news_tittle_image_index;
    private NewsXjsBaseEntity hotCurrentEntity = null;

    /**
     * Resets the carousel display: the first story's title or an empty title, the pager back to
     * mStartIndex and the first dot highlighted, then returns viewHeader.
     */
    private View getHeaderView() {

        if (mHotNewsList.size() > 0) {
            NewsXjsBaseEntity nb = mHotNewsList.get(0);
            hotNewsTittle.setText(nb.getTitle());
            aty.getResources().getIntArray(R.array.text_size_listview_title);
            int currentIndex = SharedPreferenceTools.getInt(aty, "FontSizeIndex");

            hot_news_tittle_image_index.setImageResource(R.drawable.hot_pic01);

        } else {

            hotNewsTittle.setText("");

        }
        currentPosition = mStartIndex;
        setImageBackground(0);

        mImageSwitcher.setCurrentItem(currentPosition);

        return viewHeader;
    }


    /**
     * 设置ViewPager底部焦点
     *
     */
    private void setImageBackground(int selectItems) {
        // Rebuilds the indicator from scratch on each call: one 6dp dot per hot story with equal
        // weight, white for selectItems and gray for the rest. An index outside the list leaves
        // every dot gray.
        LinearLayout lanpoints = (LinearLayout) viewHeader.findViewById(R.id.indicator_container);
        lanpoints.removeAllViews();
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(CommonUtil.Dp2Px(aty, 6), CommonUtil.Dp2Px(aty, 6));
        imageParams.weight = 1;
        for (int i = 0; i < mHotNewsList.size(); i++) {
            ImageView imageView = new ImageView(aty);
            imageParams.leftMargin = i == 0 ? 0 : CommonUtil.Dp2Px(aty, 5);
            imageView.setImageResource(i == selectItems ? R.drawable.shape_indicator_white : R.drawable.shape_indicator_gray);
            lanpoints.addView(imageView, imageParams);
        }
    }

    /**
     * Timer for the carousel; animateViewPager reposts itself through it.
     */
    private Handler h = new Handler();
    /**
     * Advances the carousel one page every ANIM_VIEWPAGER_DELAY ms, wrapping from the last page to
     * the first: with 3 stories, index 2 goes to (2 + 1) % 3 = 0. It stops rescheduling itself
     * once the hot list is empty.
     */
    private Runnable animateViewPager = new Runnable() {
        public void run() {
            if (mHotNewsList != null && mHotNewsList.size() > 0) {
                mImageSwitcher.setCurrentItem((mImageSwitcher.getCurrentItem() + 1) % mHotNewsList.size(), true);
                h.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
            }
        }
    };


    /**
     * Result handler for all NewsLogic requests, branching on the load status: StatusLoadList
     * fills carousel and list, StatusLoadColumnCityDetail fills the sub-column grid, and
     * StatusLoadColumnNew switches to the column matching the picked region. Each path ends by
     * re-applying pull state from TabActivity.isNetWork.
     */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus resultFrom, Object returnObj, int retCode, String retMsg, String nextRecord) {
        switch (resultFrom) {
            case StatusLoadList:
                // The loading overlay is hidden only while still shown, and the change is posted
                // to the UI thread.
                if (loadingLayout.getVisibility() != View.GONE) {
                    aty.runOnUiThread(
                            new Runnable() {

                                @Override
                                public void run() {
                                    loadingLayout.setVisibility(View.GONE);
                                    loadFail.setVisibility(View.GONE);
                                }
                            });
                }
                NewsXjsMainDataEntity entity = (NewsXjsMainDataEntity) returnObj;
                // 首页ViewPager
                if ((mCurrentPage == 1)) {
                    //先移除头
                    mNewsListView.removeHeaderView(viewHeader);
                    // On page 1 the old header has just been removed and the carousel is rebuilt
                    // from article_top.
                    mHotNewsList.clear();
                    List<NewsXjsBaseEntity> list = entity.getArticle_top();
                    //条数少于7条的情况
                    if (list != null && list.size() < 7) {
                        // Fewer than 7 top stories: the reply's list itself becomes mHotNewsList.
                        // With 7 or more, only the first 6 are copied in, so at most 6 are shown;
                        // a null list leaves the carousel empty.
                        mHotNewsList = list;
                    } else if (list != null && list.size() >= 7) {
                        for (int i = 0; i < 6; i++) {
                            NewsXjsBaseEntity nb = list.get(i);
                            mHotNewsList.add(nb);
                        }
                    }
                    dataIndex = 1;//重新设置头
                    // The header is added only when there are stories, and dataIndex becomes 2 so
                    // taps skip it when mapped to articles.
                    if (mHotNewsList != null && mHotNewsList.size() > 0) {
                        dataIndex = 2;
                        initHeaderView();
                        // Added as a non-selectable header, so it does not act as an article row.
                        mNewsListView.addHeaderView(viewHeader, null, false);
                        hotNewsPagerAdapter.notifyDataSetChanged();
                        getHeaderView();
                    }
                }

                List<NewsXjsBaseEntity> tempList = new ArrayList<NewsXjsBaseEntity>();
                if (entity.getArticle() != null) {
                    tempList = entity.getArticle().getData();
                }
                if (tempList != null && tempList.size() > 0) {
                    if (mCurrentPage == 1) {
                        // Page 1 replaces the list; later pages append.
                        mNewsList.clear();
                    }
                    // Skips items whose id was in the previous reply. Example: previous page ids
                    // {a, b}, this page {b, c}: only c is appended.
                    for (NewsXjsBaseEntity newsXjsBaseEntity : tempList) {
                        if (!isExistEntity(newsXjsBaseEntity)) {
                            mNewsList.add(newsXjsBaseEntity);
                        }
                    }
                    // Keeps this reply's list object, not a copy, as the comparison set for the
                    // next page.
                    mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();
                    mNewsListLastPage = tempList;
                    listAdapter.notifyDataSetChanged();
                }
                mCurrentRecord = nextRecord;
                aty.runOnUiThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                mNewsListView.stopPullRefresh();
                                mNewsListView.stopLoadMore();
                            }
                        });

                // A page with fewer than 20 items, or none, turns load-more off; 20 or more leaves
                // it on.
                if (tempList == null || tempList.size() < 20) {
                    // 无更多，再次划向上时
                    mNewsListView.setPullLoadEnable(false);
                } else {
                    mNewsListView.setPullLoadEnable(true);
                }
                // Any code other than 200 shows retMsg as a toast, even after data was applied.
                if (retCode != 200) {
                    Toast.makeText(aty, retMsg, Toast.LENGTH_SHORT).show();
                }
                // Restarts the carousel timer only while resumed; removing first leaves a single
                // reposting chain running.
                if (h != null && isResumed()) {
                    h.removeCallbacks(animateViewPager);
                    h.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
                break;
            case StatusLoadColumnCityDetail:
                // Sub-column grid for the city: a non-empty list replaces mColumnList in place,
                // while an empty or null list shows the network-failure message and keeps the old
                // grid.
                List<ColumnXjsNetEntity> columnList = (List<ColumnXjsNetEntity>) returnObj;
                if (columnList != null && columnList.size() > 0) {
                    mColumnList.clear();
                    mColumnList.addAll(columnList);
                    columnAdapter.notifyDataSetChanged();
                } else {
                    String msg = aty.getResources().getString(
                            R.string.common_msg_network_fail);
                    Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case StatusLoadColumnNew:
                // Reply to the region lookup started in onActivityResult.
                List<ColumnXjsEntity> columnNewList = (List<ColumnXjsEntity>) returnObj;
                if (columnNewList != null && columnNewList.size() > 0) {
                    ColumnXjsEntity cxEntity = null;
                    // The loop does not stop at a match, so when several columns share the region
                    // code the last one is kept.
                    for (ColumnXjsEntity columnXjsEntity : columnNewList) {
                        if (currentRegionCode.equals(columnXjsEntity.getRegion_code())) {
                            cxEntity = columnXjsEntity;
                            continue;
                        }
                    }
                    if (cxEntity != null) {
                        // Resets carousel, header offset and list before loading the new column,
                        // the same steps ItemClickListener takes.
                        mHotNewsList.clear();
                        dataIndex = 1;//重新设置头
                        if (viewHeader != null) {
                            mNewsListView.removeHeaderView(viewHeader);
                        }
                        mNewsList.clear();
                        listAdapter.notifyDataSetInvalidated();
                        setNewsList(cxEntity);
                        mLogic.getNewsColumnListXjsNewCityDetail(cxEntity.getColumnid());

                        // Broadcasts the chosen column under "ColumnData" with the action
                        // "changeCityData" to any registered receiver.
                        Intent intent = new Intent("changeCityData");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ColumnData", cxEntity);
                        intent.putExtras(bundle);
                        aty.sendBroadcast(intent);

                    }
                }
            default:
                break;

        }
        // Runs after every status, so pull gestures end up matching the shared network flag.
        net(TabActivity.isNetWork);
    }

    /**
     * Only list failures are handled. A failed first page hides the loader and shows the retry
     * layout; a failed later page steps the counter back, so if page 3 fails it returns to 2 and
     * the next load-more asks for 3 again. Pull animations stop and retMsg is shown.
     */
    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus resultFrom, int retCode, String retMsg) {
        switch (resultFrom) {
            case StatusLoadList:
                if (mCurrentPage == 1) {

                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                Toast.makeText(aty, retMsg, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Click dispatch for the views bound with click = true.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Retry after a first-page failure: shows the loader again and re-requests page 1 of
            // the current column.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                if (mCurrentColumn != null) {
                    mCurrentPage = 1;
                    mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
                }
                break;
            // The up and down arrows swap which of the two mask layouts is visible.
            case R.id.image_arraow_up:
                relative_mask_content_bottom.setVisibility(View.GONE);
                relative_mask_content.setVisibility(View.VISIBLE);
                break;
            case R.id.image_arraow_down:
                relative_mask_content_bottom.setVisibility(View.VISIBLE);
                relative_mask_content.setVisibility(View.GONE);
                break;

            case R.id.city_change_content:
                // Ignores a repeated tap, then opens the city list with the current city name;
                // request code 5 ties its reply to onActivityResult.
                if (CommonUtil.isDoubleClick(aty)) {
                    return;
                }
                Intent intent = new Intent(aty, CityAllListXjsActivity.class);
                intent.putExtra("cityName", currentCityName);
                startActivityForResult(intent, 5);
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;

            default:
                break;
        }

    }

    /**
     * ViewSwitcher factory: each view is a black, center-cropped ImageView filling its parent.
     */
    @Override
    public View makeView() {
        ImageView i = new ImageView(aty);
        i.setBackgroundColor(Color.BLACK);
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));
        return i;
    }

    /**
     * True when any item of the previous reply has the same id; a null or empty previous page
     * means nothing is filtered.
     */
    private boolean isExistEntity(NewsXjsBaseEntity newsXjsBaseEntity) {
        boolean isExist = false;
        if (mNewsListLastPage != null && mNewsListLastPage.size() > 0) {
            for (NewsXjsBaseEntity newsXjsBaseEntity1 : mNewsListLastPage) {
                if (newsXjsBaseEntity1.getId().equals(newsXjsBaseEntity.getId())) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    /**
     * Index in mNewsList of the last opened article.
     */
    private int mSelcetedPos;

    /**
     * 列表Item点击事件
     *
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * KJListView's own pull header and load-more footer are excluded; other positions are
         * shifted by dataIndex, a position past the end of mNewsList is ignored, and the article
         * opens with the current column id.
         */
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (!(arg1 instanceof KJListViewHeader) && !(arg1 instanceof KJListViewFooter)) {
                if (CommonUtil.isDoubleClick(aty)) {
                    return;
                }
                if (mNewsList.size() > 0 && position - dataIndex < mNewsList.size()) {
                    NewsXjsBaseEntity nb = mNewsList.get(position - dataIndex);
                    mSelcetedPos = position - dataIndex;
                    if (mCurrentColumn != null) {
                        CommonUtil.gotoOssNewsDetailPageSaveRecord(aty, nb, mCurrentColumn.getColumnid());
                    }
                }
            }
        }
    }

    /**
     * Turns a single tap on the carousel into opening the story shown, applying the same index
     * mapping as onPageSelected to currentPosition. Its only return is true, so the tap is
     * reported as consumed.
     */
    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (mHotNewsList != null && mHotNewsList.size() > 0) {

                // position为当前停留项
                int newPosition = 0;
                if (currentPosition >= mStartIndex) {
                    newPosition = (currentPosition - mStartIndex)
                            % mHotNewsList.size();
                } else {
                    if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0) {
                        newPosition = 0;
                    } else {
                        newPosition = mHotNewsList.size()
                                - (mStartIndex - currentPosition)
                                % mHotNewsList.size();
                    }
                }

                // 新闻数据获取后
                if (mHotNewsList.size() > 0
                        && newPosition < mHotNewsList.size()) {
                    NewsXjsBaseEntity nb = mHotNewsList.get(newPosition);
                    if (mCurrentColumn != null) {
                        CommonUtil.gotoOssNewsDetailPageTop(aty,
                                nb, mCurrentColumn.getColumnid());
                    }
                }

            }
            return true;
        }
    }

    /**
     * Pull gestures of the list; both do nothing while TabActivity.isNetWork is false or no column
     * is set.
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            try {
                // A refresh clears the comparison page so page 1 is not filtered against old data,
                // then reloads from page 1.
                if (TabActivity.isNetWork == false) return;
                if (mCurrentColumn != null) {
                    if (mNewsListLastPage != null) {
                        mNewsListLastPage.clear();
                    }
                    mCurrentPage = 1;
                    mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);

                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            try {
                if (TabActivity.isNetWork == false) return;
                if (mCurrentColumn != null) {
                    // Requests the next page; onLoadDataError undoes the increment if the request
                    // fails.
                    mCurrentPage += 1;
                    mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Grid tap on a city sub-column: highlights it, clears carousel, header and list, and loads
     * page 1 of a column built from the sub-column's id and title; the sub-column grid itself is
     * not requested again.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            columnAdapter.setCurPosition(position);
            columnAdapter.notifyDataSetChanged();
            //更新至最新
            mHotNewsList.clear();
            dataIndex = 1;//重新设置头
            if (viewHeader != null) {
                mNewsListView.removeHeaderView(viewHeader);
            }
            mNewsList.clear();
            listAdapter.notifyDataSetInvalidated();

            ColumnXjsNetEntity clumnEntity = mColumnList.get(position);
            ColumnXjsEntity cxEntity = new ColumnXjsEntity();
            cxEntity.setColumnid(clumnEntity.getId());
            cxEntity.setTitle(clumnEntity.getTitle());
            setNewsList(cxEntity);
        }
    }

}
