/*
 * Shows a paged news list with an auto-scrolling carousel of top stories above it, and opens
 * detail, subscription, login or category screens from taps. initData asks NewsLogic for page 1,
 * and results arrive in onLoadDataFinish or onLoadDataError, told apart by a status value. The
 * first page that yields rows while the carousel is still empty triggers the top-list request,
 * whose result builds the header, adds it to the list and raises dataIndex to 2. mCurrentPage is
 * shared by the refresh and load-more listener and both callbacks, and the carousel timer runs
 * between onResume and onPause.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.MoreCategoriesXjsActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * @Description F5聚焦页面
 */
@SuppressLint("InflateParams")
public class MoreFocusNewsXjsActivity extends KJFragmentActivity implements NewsLogic.NewsLogicHandler, CommonXjsListAdapter.SubjectCallback {
    // 新闻主体列表
    @BindView(id = R.id.news_listview)
    private KJListViewExt mNewsListView = null;

    // 顶部轮播图
    private ViewPagerExt mImageSwitcher = null;
    /**
     * Title under the carousel; stays null until initHeaderView inflates the header, which happens
     * only after top stories arrive.
     */
    private TextView hotNewsTittle;
    private ImageView hot_news_tittle_image_index;

    /**
     * Drives carousel auto-advance on the UI thread; onResume posts the runnable and onPause
     * removes it, so at most one chain is pending.
     */
    private Handler viewPagerHandler = new Handler();
    /**
     * Advances one page and re-posts itself every ANIM_VIEWPAGER_DELAY ms; if the carousel list is
     * empty it does nothing and does not re-post, so the cycle only restarts at the next onResume.
     */
    private Runnable animateViewPager = new Runnable() {
        public void run() {
            if (mHotNewsList != null && mHotNewsList.size() > 0) {
                // Wraps around: with 6 items and current page 5, (5 + 1) % 6 = 0 returns to the
                // first page.
                mImageSwitcher.setCurrentItem((mImageSwitcher.getCurrentItem() + 1) % mHotNewsList.size(), true);
                viewPagerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
            }
        }
    };
    private static final long ANIM_VIEWPAGER_DELAY = 5000; // 滚动图滚动间隔
    private GestureDetector mAdDetector = null;

    // 顶部轮播头部布局
    private View viewHeader;

    // 上下文环境
    private Activity aty;

    /**
     * Click position already shifted by dataIndex, i.e. an index into mNewsList.
     */
    private int mSelcetedPos;

    // List当前页数
    private int mCurrentPage = 1;

    // 新闻主页数据
    private NewsLogic mLogic = null;

    // 更多点击后新闻主页
    private List<NewsXjsBaseEntity> mNewsList = null;

    private CommonXjsListAdapter listAdapter;

    /**
     * Starts empty; the top-list callback either replaces it with the returned list (under 7
     * items) or appends the first 6, and the carousel is only requested while it is empty.
     */
    private List<NewsXjsBaseEntity> mHotNewsList = new ArrayList<NewsXjsBaseEntity>();

    @BindView(id = R.id.top_title)
    private TextView top_title;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;

    @BindView(id = R.id.img_back)
    private ImageView img_back;

    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rl_back;

    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;

    // 刷新全部无数据时显示重新加载按钮
    @BindView(id = R.id.fail_textView)
    private TextView fail_textView;

    @BindView(id = R.id.head_img)
    private ImageView head_img;
    @BindView(click = true, id = R.id.lineraLayout_myfocus)
    private LinearLayout lineraLayout_myfocus;
    @BindView(click = true, id = R.id.lineraLayout_gengduo)
    private LinearLayout lineraLayout_gengduo;

    /**
     * Raw ViewPager page index; -1 until getHeaderView sets it to mStartIndex.
     */
    private int currentPosition = -1;

    private HotNewsPagerAdapter hotNewsPagerAdapter;
    /**
     * Offset subtracted from list click positions to get an mNewsList index: 1 with the list's own
     * header row, 2 once the carousel header is added.
     */
    private int dataIndex = 1;
    /**
     * Pager page treated as carousel item 0; at 0 the page-to-item mapping reduces to page % size.
     */
    private int mStartIndex = 0;

    @Override
    protected void setContent() {
        setContentView(R.layout.more_focus_main_xjs_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Context used by every later call in this class, including the NewsLogic and adapter
        // created in initData.
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {
        super.initData();
        // 手势监听
        mAdDetector = new GestureDetector(aty, new AdGestureListener());

        mLogic = new NewsLogic(aty);
        mLogic.setmLogicHandler(this);
        mNewsList = new ArrayList<NewsXjsBaseEntity>();
        // mNewsList is cleared and appended in place by the load callback rather than replaced,
        // followed by notifyDataSetChanged.
        listAdapter = new CommonXjsListAdapter(aty, mNewsList, true);
        listAdapter.setSubjectCallback(this);
        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
        mNewsListView.setAdapter(listAdapter);

        // Clears any previous failure text, then starts at page 1; the result arrives in
        // onLoadDataFinish or onLoadDataError.
        fail_textView.setText("");
        mCurrentPage = 1;
        mLogic.getXjsJHHNewsList(mCurrentPage);
    }

    /**
     * @Description 隐藏输入键盘
     */
    public void HideSoftKeyboard() {
        // Each lookup is null-checked so the call does nothing when there is no IME service, no
        // focused view or no window token.
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = aty.getCurrentFocus();
            if (view != null) {
                IBinder windowToken = view.getWindowToken();
                if (windowToken != null)
                    imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back: //返回按钮
                onBackPressed();
                break;
            // Retry button shown after a page-1 failure; restarts from page 1.
            case R.id.load_fail:
                mCurrentPage = 1;
                mLogic.getXjsJHHNewsList(mCurrentPage);
                break;
            case R.id.lineraLayout_myfocus://我的关注
                // Logged-in users go to their subscriptions, others to the login screen.
                if (UserLogic.isXjsLogin(aty)) {//登录
                    Intent xjsJshIntent = new Intent();
                    //跳转到我的关注
                    xjsJshIntent.setClass(aty, MySubscriptionXjsActivity.class);
                    startActivity(xjsJshIntent);
                } else {//请先登录
                    Intent intent1 = new Intent(this, MyLoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.lineraLayout_gengduo://更多
                Intent intentgengduo = new Intent();
                intentgengduo.setClass(this, MoreCategoriesXjsActivity.class);
                this.startActivity(intentgengduo);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object objArg, int code, String msg, String checkflg) {
        switch (status) {
            // Page 1 replaces the list, later pages append; an empty or null result leaves
            // existing rows untouched, even on refresh.
            case StatusLoadXjsJHHNEWSLIST:
                // 数据加载成功后，隐藏加载中界面
                if (loadingLayout.getVisibility() != View.GONE) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.GONE);
                }
                List<NewsXjsBaseEntity> newsList = (List<NewsXjsBaseEntity>) objArg;
                //加载新闻列表
                if (null != newsList && newsList.size() > 0) {
                    // 刷新操作,清空已有数据
                    if (mCurrentPage == 1) {
                        mNewsList.clear();
                    }
                    mNewsList.addAll(newsList);
                    listAdapter.notifyDataSetChanged();
                }
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();

                //判断是否还有下一页 pageSize
                if (newsList == null || newsList.size() < 10) {
                    mNewsListView.setPullLoadEnable(false);
                } else {
                    mNewsListView.setPullLoadEnable(true);
                }
                // A non-200 code only shows the message; any rows returned were already applied
                // above.
                if (code != 200) {
                    Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                }
                // Requests top stories only after a page-1 load with rows and while the carousel
                // is empty, so later refreshes do not refetch it.
                if (mNewsList != null && mNewsList.size() > 0 && mCurrentPage == 1) {
                    if (mHotNewsList != null && mHotNewsList.size() == 0)
                        mLogic.getXjsJHHTopList();
                }
                break;

            case StatusLoadXjsJHHTOPLIST://加载头条 热点新闻
                List<NewsXjsBaseEntity> entityList = (List<NewsXjsBaseEntity>) objArg;
                //设置轮播图片
                if (entityList != null && entityList.size() < 7) {
                    mHotNewsList = entityList;
                } else if (entityList != null && entityList.size() >= 7) {
                    //取6条数据
                    for (int i = 0; i < 6; i++) {
                        NewsXjsBaseEntity entity = entityList.get(i);
                        mHotNewsList.add(entity);
                    }
                }
                //设置头条
                if (mHotNewsList != null && mHotNewsList.size() > 0) {
                    // Order matters: initHeaderView creates viewHeader, the pager, its adapter and
                    // the title views that addHeaderView and getHeaderView then use.
                    dataIndex = 2;//列表有两个header，所以点击position时要减2。
                    initHeaderView();
                    mNewsListView.addHeaderView(viewHeader, null, false);
                    hotNewsPagerAdapter.notifyDataSetChanged();
                    getHeaderView();
                }
                break;
            default:
                break;
        }


    }


    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus status, int code, String msg) {
        switch (status) {
            case StatusLoadXjsJHHNEWSLIST:
                // A failed first page shows the retry view; a failed later page rolls the counter
                // back, so after page 3 fails mCurrentPage is 2 and the next load-more asks for 3
                // again.
                if (mCurrentPage == 1) {
                    // 数据加载失败后 显示点击加载
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                break;
            case StatusLoadXjsJHHTOPLIST:
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * @descripiton 展示新闻主体列表点击事件
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Pull-to-refresh header and load-more footer rows are not news items.
            if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                return;
            }
            // With the carousel present dataIndex is 2, so list position 2 opens mNewsList item 0;
            // positions past the data are ignored.
            if (mNewsList.size() > 0 && (index - dataIndex) < mNewsList.size()) {
                NewsXjsBaseEntity entity = mNewsList.get(index - dataIndex);
                mSelcetedPos = index - dataIndex;
                // 跳转到新闻详细页面(同时保存历史记录)
                CommonUtil.gotoNewsDetailPageSaveRecord(aty, entity);
            }
        }
    }

    /**
     * @descripiton 新闻主体列表悬停头部View
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initHeaderView() {
        viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_xjs_switcher, null);
        mImageSwitcher = (ViewPagerExt) viewHeader.findViewById(R.id.news_image_switcher);
        int screenWidth = CommonUtil.getScreenWidth(aty);
        // 16:9 header: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px with integer division.
        int height = screenWidth * 9 / 16;
        viewHeader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList, getSupportFragmentManager());
        mImageSwitcher.setAdapter(hotNewsPagerAdapter);
        mImageSwitcher.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                int mIndex;
                // Guards the modulo below against division by zero.
                if (mHotNewsList.size() == 0) {
                    return;
                }
                currentPosition = index;
                // Maps a pager page to a carousel item; with mStartIndex 0 and 6 items, page 8
                // maps to item 2.
                if (currentPosition >= mStartIndex)
                    mIndex = (currentPosition - mStartIndex) % mHotNewsList.size();
                else {
                    // Pages before mStartIndex count backwards: start 10, page 7 gives distance 3
                    // and item 6 - 3 = 3; a distance of 6 gives item 0.
                    if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0)
                        mIndex = 0;
                    else
                        mIndex = mHotNewsList.size() - (mStartIndex - currentPosition) % mHotNewsList.size();
                }
                NewsXjsBaseEntity entity = mHotNewsList.get(mIndex);
                hotNewsTittle.setText(entity.getTitle());

                setImageBackground(mIndex);

            }
        });
        mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 由于在自定义AdapterHeader时手势监听失败,采取拦截手势,在这里监听
                // 由于广告自定义ViewPager也带有轮播,所以在点击后需要拦截父控件的时间分发,否则焦点会在两个ViewPager间切换
                mNewsListView.getParent().requestDisallowInterceptTouchEvent(true);
                // Passing the event to the gesture detector lets AdGestureListener turn taps into
                // detail-page opens; its result is reported as whether the touch was consumed.
                return mAdDetector.onTouchEvent(event);
            }
        });

        // Looked up after the listeners are set; the listeners only read these fields once pages
        // change, which is after this method returns.
        hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);

        hot_news_tittle_image_index = (ImageView) viewHeader.findViewById(R.id.hot_news_tittle_image_index);

    }


    /**
     * @descripiton 首页头部轮播图事件监听
     */
    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Uses the same page-to-item mapping as onPageSelected on currentPosition and opens the
         * top-story detail page for that item; always reports the tap as handled.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int mIndex;
            if (null != mHotNewsList && mHotNewsList.size() > 0) {

                if (currentPosition >= mStartIndex)
                    mIndex = (currentPosition - mStartIndex) % mHotNewsList.size();
                else {
                    if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0)
                        mIndex = 0;
                    else
                        mIndex = mHotNewsList.size() - (mStartIndex - currentPosition) % mHotNewsList.size();
                }
                if (mHotNewsList.size() > 0 && mIndex < mHotNewsList.size()) {
                    Intent _intent = new Intent();
                    NewsXjsBaseEntity entity = mHotNewsList.get(mIndex);
                    CommonUtil.gotoNewsDetailPageTop(aty, entity);
                }
            }
            return true;
        }
    }

    /**
     * @descripiton 新闻主体列表数据更新事件监听
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {
        /**
         * Each refresh reloads from page 1, and the callback clears the list before adding rows.
         */
        @Override
        public void onRefresh() {
            // 刷新时，每次都是从第一页开始加载数据
            mCurrentPage = 1;
            mLogic.getXjsJHHNewsList(mCurrentPage);
        }

        /**
         * The page is incremented before the request; onLoadDataError decrements it again if that
         * page fails.
         */
        @Override
        public void onLoadMore() {
            // 加载更多时，每次都是下一页加载
            mCurrentPage += 1;
            mLogic.getXjsJHHNewsList(mCurrentPage);
        }

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * 跳转到专题更多新闻页面
     */
    @Override
    public void goMore(NewsXjsBaseEntity baseEntity) {
        // Opens the subject's more-news screen, passing the entity id as the "id" extra; a null
        // entity is ignored.
        if (baseEntity != null) {
            String columnId = baseEntity.getId();
            Intent moreIntent = new Intent();
            moreIntent.setClass(aty, SubjectMoreNewsXjsActivity.class);
            moreIntent.putExtra("id", columnId);
            startActivity(moreIntent);
        }
    }

    //初始化轮播头部的标题与指示器
    private View getHeaderView() {
        if (mHotNewsList.size() > 0) {
            NewsXjsBaseEntity entity = mHotNewsList.get(0);
            hotNewsTittle.setText(entity.getTitle());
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
     * Rebuilds the dot row from scratch on every call, one 6 dp dot per carousel item, with 5 dp
     * gaps after the first; the dot at selectItems is white and the others gray.
     */
    private void setImageBackground(int selectItems) {
        LinearLayout indicator = (LinearLayout) viewHeader.findViewById(R.id.indicator_container);
        indicator.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.Dp2Px(aty, 6), CommonUtil.Dp2Px(aty, 6));
        params.weight = 1.0f;
        for (int i = 0; i < mHotNewsList.size(); i++) {
            ImageView imgView = new ImageView(aty);
            params.leftMargin = i != 0 ? CommonUtil.Dp2Px(aty, 5) : 0;
            imgView.setImageResource(i == selectItems ? R.drawable.shape_indicator_white : R.drawable.shape_indicator_gray);
            indicator.addView(imgView, params);
        }
    }

    @Override
    public void goJshDetail(NewsXjsBaseEntity entity, ColumnJshEntity jshEntity) {

    }

    @Override
    public void goJshMore(NewsXjsBaseEntity entity) {

    }

    //======================
    // 左右滑动的手势识别==暂时先不用
    //======================
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        // 水平方向最小像素值
        int min = CommonUtil.Dp2Px(MoreFocusNewsXjsActivity.this.aty, 60);

        /**
         * Closes the screen on a rightward fling that travels more than min pixels (60 dp), moves
         * more horizontally than vertically, and is faster than 200 px/s horizontally; always
         * returns false so the event is not consumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 向右滑动，关闭当前页面，velocityX既加速度X，瞬时速度
            if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (Math.abs(velocityX) > 200) {
                    MoreFocusNewsXjsActivity.this.onBackPressed();
                }
            }

            return false;
        }
    }

    /**
     * Stops auto-advance while the screen is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewPagerHandler != null) {
            viewPagerHandler.removeCallbacks(animateViewPager);
        }
    }

    /**
     * Restarts auto-advance after the full delay; if the carousel is still empty the first run
     * stops the cycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewPagerHandler != null) {
            viewPagerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
    }

}
