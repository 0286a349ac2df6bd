/*
 * Shows one news column as a pull-to-refresh, paged list, with an optional auto-advancing carousel
 * of top stories as a list header. The first page is requested once, either when the view is built
 * after the page became visible or when it becomes visible after the view exists. Results come
 * back through onLoadDataFinish or onLoadDataError, which rebuild the carousel on page 1, append
 * later pages and turn paging on or off. Taps on list rows, the carousel and its title open detail
 * screens. Network-state events on EventBus switch pull gestures on and off.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MoreFocusNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsMainDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;
import com.calbedor.ta.TAController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * Acts as the NewsLogic result handler, the adapter's subject callback and a ViewSwitcher view
 * factory, so the logic and adapter call back into this fragment.
 */
public class NewsXjsPagerFragment extends BaseFragment implements ViewSwitcher.ViewFactory, NewsLogic.NewsLogicHandler,
        CommonXjsListAdapter.SubjectCallback {

    private static String TAG = NewsPagerFragment.class.getName();
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;
    @BindView(click = false, id = R.id.linearLayout_parent)
    private RelativeLayout linearLayout_parent;

    /**
     * Null until setNewsList runs, and most request, click and analytics paths check it before
     * doing anything.
     */
    private ColumnXjsEntity mCurrentColumn;
    private String mCurrentRecord = "";
    /**
     * 1-based page number sent with each request; load-more raises it before the request and a
     * failed later page lowers it again, so the next load-more asks for the same page.
     */
    private int mCurrentPage = 1;
    private List<NewsXjsBaseEntity> mNewsList = null;
    /**
     * Holds the items of the most recently received page and is used only to drop repeated ids
     * when the next page arrives.
     */
    private List<NewsXjsBaseEntity> mNewsListLastPage = null;
    private View viewHeader; // 头布局
    private HotNewsPagerAdapter hotNewsPagerAdapter;
    private List<NewsXjsBaseEntity> mHotNewsList = new ArrayList<>();
    private TextView hotNewsTittle;
    private ImageView hot_news_tittle_image_index;
    private Activity aty;
    private ViewPagerExt mImageSwitcher;
    private CommonXjsListAdapter listAdapter;
    private NewsLogic mLogic;
    /**
     * Carousel page index as the ViewPager reports it, read by the tap handler to find which hot
     * item was touched.
     */
    private int currentPosition = -1;
    private int mSelcetedPos;

    /**
     * Builds the fragment with its column and tab position in the arguments, which initWidget,
     * setUserVisibleHint and initHeaderView read back later.
     */
    public static NewsXjsPagerFragment newInstance(ColumnXjsEntity column, int position) {
        NewsXjsPagerFragment pf = new NewsXjsPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        bundle.putInt("position", position);
        pf.setArguments(bundle);
        return pf;
    }

    private GestureDetector mAdDetector = null;
    /**
     * Makes sure the first-page request happens only once, whichever of the two lifecycle paths
     * reaches it first.
     */
    private boolean mHasLoadedOnce = false;
    private boolean isVisibleToUser = false;
    /**
     * Pager index that maps to hot item 0; it is 0 and nothing here changes it, so carousel index
     * equals list index modulo the item count.
     */
    private int mStartIndex = 0;

    private BroadcastReceiver nightSuccessReceiver;
    private String userid = "";
    private NewsXjsBaseEntity currentNewsEntity = null;
    private int currentPos = -1;
    /**
     * Offset from a list position to an index in mNewsList: 1 to skip the list's own refresh
     * header, 2 when the carousel header is added as well.
     */
    private int dataIndex = 1;
    /**
     * Set only when a carousel page is selected, so tapping the title does nothing until the first
     * page change.
     */
    private NewsXjsBaseEntity hotCurrentEntity = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_page_xjs_layout, null);
        // Registered here and unregistered in onDestroyView, so network events reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        aty = getActivity();
        mAdDetector = new GestureDetector(aty, new AdGestureListener());
        mLogic = new NewsLogic(aty);
        mLogic.setmLogicHandler(this);
        mNewsList = new ArrayList<>();
        mNewsListLastPage = new ArrayList<>();

        String type = "";
        int type_num = 0;
        // greyImg preference: when it is 1 and the column id is "10", the adapter gets mode 1; any
        // other stored value gives mode 0; no stored value uses the two-argument constructor.
        type = SharedPreferenceTools.getString(getContext(), "greyImg");
        if (!TextUtils.isEmpty(type)) {
            type_num = Integer.parseInt(type);
        }
        ColumnXjsEntity column = (ColumnXjsEntity) getArguments().getSerializable("column");
        if (!TextUtils.isEmpty(type)) {
            if (type_num == 1) {
                if (column.getColumnid().equals("10")) {
                    listAdapter = new CommonXjsListAdapter(aty, mNewsList, 1);
                } else {
                    listAdapter = new CommonXjsListAdapter(aty, mNewsList, 0);
                }
            } else {
                listAdapter = new CommonXjsListAdapter(aty, mNewsList, 0);
            }
        } else {
            listAdapter = new CommonXjsListAdapter(aty, mNewsList);
        }
        listAdapter.setSubjectCallback(this);
        // Refresh and load-more gestures go to NewsLoadDataListener, and row taps go to
        // DetailListItemClickListener.
        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
        mNewsListView.setAdapter(listAdapter);
        loadFail.setVisibility(View.GONE);
        // The view is not on screen yet but the visibility hint has already arrived, so the first
        // page is loaded here rather than in setUserVisibleHint.
        if (!isVisible() && isVisibleToUser) {
            if (column != null) {
                NewsFragment.location = getArguments().getInt("position");
                setNewsList(column);
            }
            mHasLoadedOnce = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // 我们需要判断Fragment视图已经初始化完毕,同时又是是第一次加载.
        // 同时又是对用户可见的,当符合这些条件时我们就开始调用获取数据的函数.
        NewsFragment.location = getArguments().getInt("position"); // 这是第几页
        // Loads only when the view already exists and is shown, and only the first time; otherwise
        // initWidget does the load.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            ColumnXjsEntity column = (ColumnXjsEntity) getArguments().getSerializable("column");
            if (column != null) {
                setNewsList(column);
            }
            mHasLoadedOnce = true;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Opens the subject list screen with the tapped entity's id as the "id" extra.
     */
    @Override public void goMore(NewsXjsBaseEntity entity) {
        if (entity != null) {
            String subjectId = entity.getId();
            Intent intent = new Intent();
            intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
            intent.putExtra("id", subjectId);
            startActivity(intent);
        }
    }

    /**
     * Only checks the entity for null; the screen it opens gets no extras.
     */
    @Override public void goJshMore(NewsXjsBaseEntity entity) {
        if (entity != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MoreFocusNewsXjsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes the channel's id and title, not the list entity, to the channel screen.
     */
    @Override public void goJshDetail(NewsXjsBaseEntity entity, ColumnJshEntity jshEntity) {
        if (entity != null && jshEntity != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), XjsChannelActivity.class);
            intent.putExtra("id", jshEntity.getId());
            intent.putExtra("title", jshEntity.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // Starts the carousel timer; onPause removes the same Runnable, so repeated resume and
        // pause cycles do not stack timers.
        if (viewPagerHandler != null) {
            viewPagerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }

        // Page-start analytics are sent only once a column is loaded, matching the condition on
        // the page-end event in onPause.
        if (mCurrentColumn != null) {
            //SE页面开始
            TAController.getRecorder().onPageStart(
                    getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewPagerHandler != null) {
            viewPagerHandler.removeCallbacks(animateViewPager);
        }
        //SE页面结束
        if (mCurrentColumn != null) {
            // Page-end analytics record the column's id and title; user id and nickname are added
            // only when a logged-in user exists.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("se_name", "点击新闻栏目");
            map.put("se_objectType", "C90");
            map.put("se_classID", mCurrentColumn.getId());
            map.put("se_classShortName", mCurrentColumn.getTitle());

            UserInfoXjsEntity xjsUserEntity = UserLogic.getXjsLoginUserInfo(getContext());
            if (xjsUserEntity != null) {
                map.put("x_userid", xjsUserEntity.getUserId());
                map.put("x_username", xjsUserEntity.getNickName());
            }

            TAController.getRecorder().onPageEnd(
                    getClass().getSimpleName(), map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Empties the hot and news lists, resets the carousel header to its empty state and tells the
     * adapter its data is no longer valid.
     */
    private void beforeHandNewsList() {
        mHotNewsList.clear();
        getHeaderView();
        mNewsList.clear();
        listAdapter.notifyDataSetInvalidated();
    }

    /**
     * Starts a fresh first-page request for the column and resets the paging state.
     */
    private void setNewsList(ColumnXjsEntity column) {
        mCurrentColumn = column;
        if (mCurrentColumn != null) {
            mCurrentRecord = "";
            mCurrentPage = 1;
            NewsFragment.location = getArguments().getInt("position"); // 这是第几页
            mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
        }
    }

    /**
     * Inflates the carousel header and wires its adapter, page listener, touch handling and title
     * tap; it must run before getHeaderView or setImageBackground, which use the views it finds.
     */
    private void initHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(aty);
        viewHeader = inflater.inflate(R.layout.news_image_xjs_switcher, null);
        mImageSwitcher = (ViewPagerExt) viewHeader.findViewById(R.id.news_image_switcher);
        int screenWidth = CommonUtil.getScreenWidth(aty);
        // Header height keeps a 16:9 ratio with the screen width: 1080 px wide gives 1080 * 9 / 16
        // = 607 px with integer division.
        viewHeader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                screenWidth * 9 / 16));
        ColumnXjsEntity column = (ColumnXjsEntity) getArguments().getSerializable("column");

        // Same greyImg rule as the list adapter: mode 1 only for column "10" with the preference
        // set to 1.
        if (column.getColumnid().equals("10")) {
            String type = SharedPreferenceTools.getString(getContext(), "greyImg");
            int type_num = 0;
            if (!TextUtils.isEmpty(type)) {
                type_num = Integer.parseInt(type);
            }
            if (type_num == 1) { // 特殊情况下采用
                hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList, getChildFragmentManager(), 1);
            } else {
                hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList, getChildFragmentManager(), 0);
            }
        } else {
            hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList, getChildFragmentManager(), 0);
        }
        mImageSwitcher.setAdapter(hotNewsPagerAdapter);

        // On each page change, maps the pager index to an index in mHotNewsList, then updates the
        // title, the current hot entity and the dots.
        mImageSwitcher.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Returning early on an empty list keeps the modulo below from dividing by zero.
                if (mHotNewsList.size() == 0) { return; }
                currentPosition = position;

                int realPosition = 0;
                // At or after the start index the item is (position - start) % size; with start 0
                // and 3 items, page 4 gives item 1.
                if (position >= mStartIndex) {
                    realPosition = (position - mStartIndex) % mHotNewsList.size();
                } else {

                    // Before the start index it counts backwards: with start 5, page 3 and 3
                    // items, (5 - 3) % 3 = 2, so the item is 3 - 2 = 1; a remainder of 0 means
                    // item 0.
                    if (((mStartIndex - position) % mHotNewsList.size()) == 0) {
                        realPosition = 0;
                    } else {

                        realPosition = mHotNewsList.size() - ((mStartIndex - position) % mHotNewsList.size());
                    }
                }
                NewsXjsBaseEntity entity = mHotNewsList.get(realPosition);
                hotCurrentEntity = entity;
                hotNewsTittle.setText(entity.getTitle());
                setImageBackground(realPosition);
            }
        });
        // Stops the list's parent from intercepting the touch so horizontal swipes stay with the
        // pager, and feeds each event to the gesture detector that handles taps.
        mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent v1 = mNewsListView.getParent();

                v1.requestDisallowInterceptTouchEvent(true);
                return mAdDetector.onTouchEvent(event);
            }
        });

        hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);

        // The double-click check drops a quick second tap so the detail screen is not opened
        // twice.
        hotNewsTittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotCurrentEntity != null) {
                    if (CommonUtil.isDoubleClick(aty)){
                        return;
                    }
                    CommonUtil.gotoNewsDetailPageTop(aty, hotCurrentEntity);
                }
            }
        });

        // The title uses a bundled font; the null check only skips the call.
        Typeface typeface = Typeface.createFromAsset(aty.getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
        if (typeface != null) {
            hotNewsTittle.setTypeface(typeface);
        }
        hot_news_tittle_image_index = (ImageView) viewHeader.findViewById(R.id.hot_news_tittle_image_index);
    }

    /**
     * Puts the header back at its first item: the title of hot item 0 or an empty title, dot 0
     * selected and the pager moved to the start index.
     */
    private View getHeaderView() {

        if (mHotNewsList.size() > 0) {
            NewsXjsBaseEntity entity = mHotNewsList.get(0);
            hotNewsTittle.setText(entity.getTitle());
            int[] text_size_tittle_id = aty.getResources().getIntArray(R.array.text_size_listview_title);
            int index = SharedPreferenceTools.getInt(aty, "FontSizeIndex");
            hot_news_tittle_image_index.setImageResource(R.drawable.hot_pic01);

        } else {
            hotNewsTittle.setText("");
        }
        // Moving the pager to the start index lines up page 0 with the hot item 0 that the title
        // and dots now show.
        currentPosition = mStartIndex;
        setImageBackground(0);
        mImageSwitcher.setCurrentItem(currentPosition);
        return viewHeader;
    }

    /**
     * Rebuilds the dot row from scratch on every call, so the number of dots always follows the
     * current size of mHotNewsList and only selectItems is white.
     */
    private void setImageBackground(int selectItems) {

        LinearLayout indicator = (LinearLayout) viewHeader.findViewById(R.id.indicator_container);
        indicator.removeAllViews();
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                CommonUtil.Dp2Px(aty, 6.0f), CommonUtil.Dp2Px(aty, 6.0f));
        margin.weight = 1.0f;
        for (int i = 0; i < mHotNewsList.size(); i++) {

            ImageView imageView = new ImageView(aty);

            if (i != 0) {
                margin.leftMargin = CommonUtil.Dp2Px(aty, 5.0f);
            } else {
                margin.leftMargin = 0;
            }
            imageView.setImageResource(i == selectItems ? R.drawable.shape_indicator_white
                    : R.drawable.shape_indicator_gray);
            indicator.addView(imageView, margin);
        }
    }

    /**
     * Both gestures do nothing while TabActivity reports no network, so no request starts and the
     * page number is not changed.
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            try {
                if (!TabActivity.isNetWork) {
                    return;
                }
                if (mCurrentColumn != null) {
                    // Refresh clears the previous page so none of the new first-page items are
                    // dropped as repeats.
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
                if (!TabActivity.isNetWork) {
                    return;
                }
                if (mCurrentColumn != null) {
                    // The page is raised before the request; onLoadDataError lowers it again if
                    // this page fails.
                    mCurrentPage++;
                    mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Turns a tapped list position into an index in mNewsList and opens that article with the
     * column id.
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (v instanceof KJListViewHeader || v instanceof KJListViewFooter) {//如果点击头列表， 以及底部列表
                return;
            }
            if (CommonUtil.isDoubleClick(aty)){
                return;
            }
            // Subtracting dataIndex skips the header rows: with the carousel shown, position 2 is
            // mNewsList item 0.
            if (mNewsList.size() > 0 && position - dataIndex < mNewsList.size()) {
                NewsXjsBaseEntity info = mNewsList.get(position - dataIndex);
                mSelcetedPos = position - dataIndex;
                if (mCurrentColumn != null) {
                    CommonUtil.gotoOssNewsDetailPageSaveRecord(aty, info, mCurrentColumn.getColumnid());
                }
            }
        }
    }

    /**
     * Receives network-state Bundles on the main thread through EventBus; the "isNetWork" flag
     * reads as false when missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Bundle bundle) {
        boolean isNetWork = bundle.getBoolean("isNetWork");
        net(isNetWork);
    }

    /**
     * Stops any running refresh or load animation, then switches both pull gestures off when
     * offline and back on when online.
     */
    private void net(boolean isNetWork) {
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
     * Opens the hot item under a single tap, using the same index mapping as the page listener and
     * the last selected pager index.
     */
    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if ((mHotNewsList != null) && (mHotNewsList.size() > 0)) {

                int realPosition = 0;
                if (currentPosition >= mStartIndex) {
                    realPosition = (currentPosition - mStartIndex) % mHotNewsList.size();
                } else {

                    if (((mStartIndex - currentPosition) % mHotNewsList.size()) == 0) {
                        realPosition = 0;
                    } else {

                        realPosition = mHotNewsList.size() - ((mStartIndex - currentPosition) % mHotNewsList.size());
                    }
                }
                // Also checks realPosition against the size before reading the list.
                if (mHotNewsList.size() > 0 && realPosition < mHotNewsList.size()) {
                    NewsXjsBaseEntity entity = mHotNewsList.get(realPosition);
                    if (mCurrentColumn != null) {
                        CommonUtil.gotoOssNewsDetailPageTop(aty, entity, mCurrentColumn.getColumnid());
                    }
                }
            }
            return true;
        }
    }

    /**
     * Tapping the failure panel brings back the loading panel and asks for page 1 again.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.load_fail:
                loadingLayout.setVisibility(LinearLayout.VISIBLE);
                loadFail.setVisibility(LinearLayout.GONE);
                if (mCurrentColumn != null) {
                    mCurrentPage = 1;
                    mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares ids only against the last page received, not the whole list, and returns false when
     * that page is empty or null.
     */
    private boolean isExistEntity(NewsXjsBaseEntity entity) {
        boolean isExist = false;
        if (mNewsListLastPage != null && mNewsListLastPage.size() > 0) {
            for (NewsXjsBaseEntity model2 : mNewsListLastPage) {
                if (model2.getId().equals(entity.getId())) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    @Override
    public View makeView() {
        ImageView iView = new ImageView(aty);
        iView.setBackgroundColor(Color.BLACK);
        // You could also set the image here instead, e.g. from the drawable.
        iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return iView;
    }

    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object data, final int code, final String msg, String lastStoryId) {
        switch (status) {
            case StatusLoadList:
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingLayout.getVisibility() != View.GONE) {
                            loadingLayout.setVisibility(LinearLayout.GONE);
                            loadFail.setVisibility(LinearLayout.GONE);
                        }

                    }
                });

                NewsXjsMainDataEntity mainData = (NewsXjsMainDataEntity) data;

                // 刚刚进入到该页面,获取到了数据,而且只有第一页才需要去清那些热点新闻
                if (mCurrentPage == 1) {
                    // Only page 1 rebuilds the carousel: the old header is removed, the offset
                    // reset to 1, and the top stories replace mHotNewsList when the response has
                    // them.
                    mNewsListView.removeHeaderView(viewHeader);
                    mHotNewsList.clear();
                    dataIndex = 1;

                    List<NewsXjsBaseEntity> top_news = mainData.getArticle_top();
                    if (top_news != null) {
                        mHotNewsList = top_news;
                    }
                    if (mHotNewsList != null && mHotNewsList.size() > 0) {
                        dataIndex = 2;// 有头部大图时，列表点击位置需要多偏移一位
                        // The header and its adapter are built after mHotNewsList points at the
                        // new top stories, so the adapter is given that new list.
                        initHeaderView();
                        aty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mNewsListView.addHeaderView(viewHeader, null, false);
                                hotNewsPagerAdapter.notifyDataSetChanged();
                                getHeaderView(); // 给头部热点部位赋值显示
                            }
                        });
                    }
                }

                // The article list stays an empty list when the response has no article block, so
                // the paging check below sees fewer than 20 items.
                List<NewsXjsBaseEntity> list = new ArrayList<>();
                if (mainData.getArticle() != null) {
                    list = mainData.getArticle().getData();
                }
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the list; later pages append, skipping items whose id was in
                    // the previous page.
                    if (mCurrentPage == 1) {
                        mNewsList.clear();
                    }
                    for (NewsXjsBaseEntity info : list) {
                        if (!isExistEntity(info)) {
                            mNewsList.add(info);
                        }
                    }
                    // The received page becomes the reference for dropping repeats on the next
                    // load.
                    mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();
                    mNewsListLastPage = list;
                    aty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                        }
                    });

                }
                // Stores the story id returned with the response; the list animations are stopped
                // whether or not items came back.
                mCurrentRecord = lastStoryId;
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNewsListView.stopPullRefresh();
                        mNewsListView.stopLoadMore();
                    }
                });

                final List<NewsXjsBaseEntity> finalList_news = list;
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page with fewer than 20 items, or none, is taken as the last one and
                        // load-more is switched off; 20 or more keeps it on.
                        if (finalList_news == null || finalList_news.size() < 20) {
                            mNewsListView.setPullLoadEnable(false);
                        } else {
                            mNewsListView.setPullLoadEnable(true);
                        }
                    }
                });

                // Any code other than 200 shows the server message, even when items were loaded.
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
            case StatusLoadList:
                if (mCurrentPage == 1) {
                    loadingLayout.setVisibility(LinearLayout.GONE);
                    loadFail.setVisibility(LinearLayout.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Main-thread handler that drives the carousel timer; onResume posts and onPause removes the
     * same Runnable.
     */
    private Handler viewPagerHandler = new Handler();

    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    /**
     * Moves the carousel forward every 5000 ms and reposts itself only while there are hot items,
     * so an empty list stops the cycle.
     */
    private Runnable animateViewPager = new Runnable() {
        @Override
        public void run() {
            // 每隔ANIM_VIEWPAGER_DELAY毫秒让ViewPager切换到下一页
            if (mHotNewsList != null && mHotNewsList.size() > 0) {
                // Wraps to the first page after the last: with 3 items the pages go 0, 1, 2, 0.
                mImageSwitcher.setCurrentItem((mImageSwitcher.getCurrentItem() + 1) % mHotNewsList.size(), true);
                viewPagerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
            }

        }
    };

}
