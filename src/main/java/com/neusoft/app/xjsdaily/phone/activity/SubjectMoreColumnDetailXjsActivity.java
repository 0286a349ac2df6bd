/*
 * Shows a paged news list for the subject column passed in the launching intent under "column",
 * with a header carousel of up to six top stories when the server returns any. initData builds the
 * adapter and list listeners, then asks NewsLogic for page 1. Results come back through
 * onLoadDataFinish or onLoadDataError: page 1 rebuilds the carousel header and replaces the list,
 * and later pages append to it. Pull-to-refresh, load-more and the retry view all make the same
 * NewsLogic call and share mCurrentPage, which the callbacks read to tell a first page from a
 * later one. Carousel page changes and taps map the pager position back into mHotNewsList through
 * mStartIndex.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsMainDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubjectMoreColumnItemEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class SubjectMoreColumnDetailXjsActivity extends KJFragmentActivity
        implements ViewSwitcher.ViewFactory, NewsLogic.NewsLogicHandler, CommonXjsListAdapter.SubjectCallback {

    /** 布局中的linearLayout_parent */
    @BindView(id = R.id.linearLayout_parent, click = false)
    private RelativeLayout linearLayout_parent;
    /** 栏目标题 */
    @BindView(id = R.id.text_title, click = false)
    private TextView text_title;
    /** 返回按钮 */
    @BindView(id = R.id.btn_return, click = true)
    private ImageView btn_return;
    /** 该页面上显示的主要内容列表 */
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;
    /** 页面上加载时候的动画 */
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;

    /** 加载数据失败时显示的界面 */
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;
    /** 新闻数据业务处理类 */
    private NewsLogic mLogic;

    /** 列表头部视图 */
    private View viewHeader;

    /** 当前栏目的后台记录数 */
    private String mCurrentRecord = "";

    /** 当前页面加载数据的页数 */
    private int mCurrentPage = 1;

    /** 栏目新闻列表数据 */
    private List<NewsXjsBaseEntity> mNewsList = null;

    /** 热点图片新闻数据 */
    private List<NewsXjsBaseEntity> mHotNewsList = new ArrayList<NewsXjsBaseEntity>();

    /**
     * Created again on each initHeaderView call and bound to whatever list mHotNewsList refers to
     * at that moment.
     */
    private HotNewsPagerAdapter hotNewsPagerAdapter;

    /** 热点图片视图 */
    private ViewPagerExt mImageSwitcher;
    /**
     * Last pager position selected, -1 until getHeaderView sets it to mStartIndex; the tap handler
     * reads it to find the tapped story.
     */
    private int currentPosition = -1;
    /**
     * Detects single taps on the carousel; created in initData before any header exists.
     */
    private GestureDetector mAdDetector = null;
    /**
     * Pager position that counts as story 0; nothing here reassigns it, so positions map straight
     * onto story indexes modulo the story count.
     */
    private int mStartIndex = 0;

    /** 新闻列表的适配器 */
    private CommonXjsListAdapter listAdapter;
    /**
     * Title label under the carousel, rewritten on every page change.
     */
    private TextView hotNewsTittle;
    private ImageView hot_news_tittle_image_index;
    /** 选中的栏目对象 */
    private SubjectMoreColumnItemEntity currentColumn;

    private String userid = "";

    /** 当前新闻对象 */
    private NewsXjsBaseEntity currentNewsEntity = null;
    /** 选中的列表位置 */
    private int mSelcetedPos;
    private int currentPos = -1;
    /** 列表数据在列表视图中的起始偏移 */
    private int dataIndex = 1;

    /** 当前请求的栏目 */
    private ColumnXjsEntity mCurrentColumn;
    /**
     * This activity, used as the Context for views, toasts and intents.
     */
    private Activity aty;

    /** viewpagerHandler */
    private Handler viewPagerHandler = new Handler();
    /** 自动轮播热点图片 */
    private Runnable animateViewPager = new Runnable() {
        @Override
        public void run() {
            // Moves the carousel one page on and wraps with the modulo: with 6 stories and current
            // item 5, (5 + 1) % 6 gives 0. It then reposts itself every ANIM_VIEWPAGER_DELAY ms,
            // and stops rescheduling once the story list is empty.
            if (mHotNewsList != null && mHotNewsList.size() > 0) {
                mImageSwitcher.setCurrentItem(
                        (mImageSwitcher.getCurrentItem() + 1) % mHotNewsList.size(), true);
                viewPagerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
            }
        }
    };
    private BroadcastReceiver nightSuccessReceiver;

    /** 轮播间隔时间 */
    private static final long ANIM_VIEWPAGER_DELAY = 5000L;

    @Override
    protected void setContent() {
        setContentView(R.layout.subject_more_column_detail_xjs_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

    }

    @Override
    protected void initData() {
        super.initData();
        aty = SubjectMoreColumnDetailXjsActivity.this;

        // Needs the launching intent to carry extras; if the "column" entry is missing,
        // currentColumn stays null and the load below is skipped, leaving the loading view up.
        currentColumn = (SubjectMoreColumnItemEntity) getIntent().getExtras().getSerializable(
                "column");

        // Taps on the carousel go through this detector to AdGestureListener.onSingleTapUp.
        mAdDetector = new GestureDetector(aty, new AdGestureListener());

        mLogic = new NewsLogic(aty);

        // Registers this activity so NewsLogic results arrive in onLoadDataFinish and
        // onLoadDataError.
        mLogic.setmLogicHandler(this);

        loadFail.setVisibility(View.GONE);

        mNewsList = new ArrayList<NewsXjsBaseEntity>();
        // The adapter keeps this same list instance, so later updates must use clear and addAll
        // followed by notifyDataSetChanged, never a new list.
        listAdapter = new CommonXjsListAdapter(aty, mNewsList);
        listAdapter.setSubjectCallback(this);

        // Refresh and load-more gestures both re-request through NewsLogic via
        // NewsLoadDataListener.
        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
        mNewsListView.setAdapter(listAdapter);

        if (currentColumn != null) {
            text_title.setText(currentColumn.getTitle());
            // Copies the column id and title into a ColumnXjsEntity, the type NewsLogic's request
            // takes.
            mCurrentColumn = new ColumnXjsEntity();
            mCurrentColumn.setColumnid(currentColumn.getId());
            mCurrentColumn.setTitle(currentColumn.getTitle());
            setNewsList(mCurrentColumn);
        }

    }

    /**
     * 从第一页开始加载当前栏目的新闻列表
     */
    private void setNewsList(ColumnXjsEntity column) {
        // Reads the mCurrentColumn field rather than its parameter; initData sets that field just
        // before the call. Page 1 makes onLoadDataFinish rebuild the header and replace the list.
        mCurrentRecord = "";
        mCurrentPage = 1;
        mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
    }

    /**
     * 创建热点图片的列表头部视图
     */
    private void initHeaderView() {
        // The header is inflated again on each call with no parent, so its layout params are set
        // explicitly below.
        viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_xjs_switcher, null);
        mImageSwitcher = (ViewPagerExt) viewHeader.findViewById(R.id.news_image_switcher);
        int screenWidth = CommonUtil.getScreenWidth(aty);
        // A 16:9 header: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, the fraction dropped
        // by integer division.
        int headerHeight = screenWidth * 9 / 16;
        viewHeader.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // Binds to the current mHotNewsList reference. onLoadDataFinish may swap that reference,
        // so it calls this only after the list is filled.
        hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList, getSupportFragmentManager());

        mImageSwitcher.setAdapter(hotNewsPagerAdapter);

        mImageSwitcher.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the raw pager position to a story index. At or past mStartIndex it takes
                // the modulo: start 0, 4 stories, position 6 gives 2. Below the start it counts
                // back from the end: start 10, position 7, 4 stories gives offset 3 and index 1.
                if (mHotNewsList.size() == 0) {
                    return;
                }
                currentPosition = position;
                int pagePosition = position - mStartIndex;
                if (position >= mStartIndex) {
                    pagePosition = (position - mStartIndex) % mHotNewsList.size();
                } else {
                    int offset = (mStartIndex - position) % mHotNewsList.size();
                    if (offset == 0) {
                        pagePosition = 0;
                    } else {
                        pagePosition = mHotNewsList.size() - offset;
                    }
                }

                NewsXjsBaseEntity news = mHotNewsList.get(pagePosition);
                hotNewsTittle.setText(news.getTitle());
                // Redraws the indicator dots so the selected one matches the shown story.
                setImageBackground(pagePosition);
            }
        });

        mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the list's parent not to intercept, so horizontal swipes stay with the
                // pager; the detector's result is returned as this listener's result.
                mNewsListView.getParent().requestDisallowInterceptTouchEvent(true);
                return mAdDetector.onTouchEvent(event);
            }
        });
        hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
        // Applies a bundled typeface from the app assets to the carousel title.
        Typeface fontFace = Typeface.createFromAsset(aty.getAssets(),
                "fonts/SweiB2SugarCJKscB.ttf");
        if (fontFace != null) {
            hotNewsTittle.setTypeface(fontFace);
        }
        hot_news_tittle_image_index = (ImageView) viewHeader
                .findViewById(R.id.hot_news_tittle_image_index);

    }

    /**
     * 显示第一条热点新闻并返回头部视图
     */
    private View getHeaderView() {
        // Shows the first story's title, or clears it when there are no stories.
        if (mHotNewsList.size() > 0) {
            NewsXjsBaseEntity news = mHotNewsList.get(0);
            hotNewsTittle.setText(news.getTitle());
            hot_news_tittle_image_index.setImageResource(R.drawable.hot_pic01);
        } else {
            hotNewsTittle.setText("");
        }

        // Starts the pager at mStartIndex, which maps to story 0, so the title, dot 0 and page all
        // agree.
        currentPosition = mStartIndex;
        setImageBackground(0); // 选中
        mImageSwitcher.setCurrentItem(currentPosition);
        return viewHeader;
    }

    /**
     * 设置选中的tip的背景
     * 
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Clears and rebuilds the indicator, adding one 6 dp dot per story; the dot at selectItems
        // gets the white shape and all others the gray one.
        LinearLayout indicator = (LinearLayout) viewHeader.findViewById(R.id.indicator_container);
        indicator.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.Dp2Px(aty, 6.0F),
                CommonUtil.Dp2Px(aty, 6.0F));
        params.weight = 1;
        for (int i = 0; i < mHotNewsList.size(); i++) {
            ImageView tip = new ImageView(aty);
            params.leftMargin = i == 0 ? 0 : CommonUtil.Dp2Px(aty, 5.0F);
            tip.setImageResource(i == selectItems ? R.drawable.shape_indicator_white
                    : R.drawable.shape_indicator_gray);
            indicator.addView(tip, params);
        }
    }

    /** 获取数据的异步接口实现 */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus refreshType, Object objList, int code,
            String message, String recordCount) {
        // Only list loads are handled; any other status is ignored.
        switch (refreshType) {
            case StatusLoadList:

                // The first result of any kind hides the loading view and the retry view.
                if (loadingLayout.getVisibility() != View.GONE) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.GONE);
                }
                // The result object must be a NewsXjsMainDataEntity, otherwise this cast throws.
                NewsXjsMainDataEntity temp = (NewsXjsMainDataEntity) objList;
                if (mCurrentPage == 1) {
                    // Removes the old header first, so a refresh never adds the carousel twice.
                    mNewsListView.removeHeaderView(viewHeader);
                    // dataIndex is the list position of the first news row: 1 without a carousel,
                    // 2 with one.
                    dataIndex = 1;
                    mHotNewsList.clear();
                    List<NewsXjsBaseEntity> hotList = temp.getArticle_top();
                    // Fewer than 7 top stories: the returned list is used as is. From 7 upward
                    // only the first six are copied, so 9 stories give 6 and 5 stories give 5. A
                    // null list leaves the carousel empty.
                    if (hotList != null && hotList.size() < 7) {
                        mHotNewsList = hotList;
                    } else if (hotList != null && hotList.size() >= 7) {
                        for (int i = 0; i < 6; i++) {
                            NewsXjsBaseEntity baseEntity = hotList.get(i);
                            mHotNewsList.add(baseEntity);
                        }
                    }
                    // The header is added only when there is at least one top story; getHeaderView
                    // is called here to position the pager and show the first title, and its
                    // return value is not used.
                    if (mHotNewsList != null && mHotNewsList.size() > 0) {
                        dataIndex = 2;
                        initHeaderView();
                        mNewsListView.addHeaderView(viewHeader, null, false);
                        hotNewsPagerAdapter.notifyDataSetChanged();
                        getHeaderView();
                    }
                }

                // Starts as an empty list; getData may still yield null, which the checks below
                // allow for.
                List<NewsXjsBaseEntity> listNews = new ArrayList<NewsXjsBaseEntity>();
                if (temp.getArticle() != null) {
                    listNews = temp.getArticle().getData();
                }

                // Page 1 replaces the list and later pages append to it; an empty or null page
                // leaves the current items untouched.
                if (listNews != null && listNews.size() > 0) {
                    if (mCurrentPage == 1) {
                        mNewsList.clear();
                    }
                    mNewsList.addAll(listNews); // 获取全部的
                    listAdapter.notifyDataSetChanged();
                }
                mCurrentRecord = recordCount;
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                // A page of fewer than 10 items is taken as the last one and turns load-more off:
                // 7 items disable it, 10 keep it on.
                if (listNews == null || listNews.size() < 10) {
                    mNewsListView.setPullLoadEnable(false);
                } else {
                    mNewsListView.setPullLoadEnable(true);
                }
                // A code other than 200 still applies the data above and only shows the server
                // message.
                if (code != 200) {
                    Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /** 获取数据的异步接口实现 */
    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus refreshType, int code, String message) {
        switch (refreshType) {
            case StatusLoadList:
                // A failed first page shows the retry view. A later page rolls the counter back
                // instead: if page 3 fails, mCurrentPage returns to 2 and the next load-more asks
                // for page 3 again.
                if (mCurrentPage == 1) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * @category Item元素单击事件
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows that are the list's own header or footer views open nothing.
            if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                return;
            }
            // Ignores a click that CommonUtil treats as a double click.
            if (CommonUtil.isDoubleClick(aty)) {
                return;
            }
            // Subtracts dataIndex to turn a list position into a data index: with a carousel
            // (dataIndex 2), position 5 opens mNewsList item 3.
            if (mNewsList.size() > 0 && position - dataIndex < mNewsList.size()) {
                NewsXjsBaseEntity news = mNewsList.get(position - dataIndex);
                mSelcetedPos = position - dataIndex;
                CommonUtil.gotoNewsDetailPageSaveRecord(aty, news);
            }
        }
    }

    /**
     * @category 加载更新数据的类
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            // Rebuilds the request entity and resets to page 1, so the result replaces both the
            // header and the list.
            if (currentColumn != null) {
                mCurrentColumn = new ColumnXjsEntity();
                mCurrentColumn.setColumnid(currentColumn.getId());
                mCurrentColumn.setTitle(currentColumn.getTitle());
                mCurrentPage = 1;
                mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
            }
        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            if (currentColumn != null) {
                mCurrentColumn = new ColumnXjsEntity();
                mCurrentColumn.setColumnid(currentColumn.getId());
                mCurrentColumn.setTitle(currentColumn.getTitle());
                // The page is bumped before the request; onLoadDataError steps it back if the
                // request fails.
                mCurrentPage++;
                mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
            }
        }

    }

    /** 手势监听器 */
    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
        /** 单击事件 */
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            /** 判断是否有数据的HotNewsList集合 */
            if (mHotNewsList != null && mHotNewsList.size() > 0) {
                int currentPos;
                // Uses the same position-to-index mapping as onPageSelected, applied to the last
                // selected position.
                if (currentPosition >= mStartIndex) {
                    currentPos = (currentPosition - mStartIndex) % mHotNewsList.size();
                } else {
                    int offset = (mStartIndex - currentPosition) % mHotNewsList.size();
                    if (offset == 0) {
                        currentPos = 0;
                    } else {
                        currentPos = mHotNewsList.size() - offset;
                    }
                }
                if (mHotNewsList.size() > 0 && currentPos < mHotNewsList.size()) {
                    NewsXjsBaseEntity news = mHotNewsList.get(currentPos);
                    // Top stories open through the top-news detail helper; list rows use the
                    // record-saving helper instead.
                    CommonUtil.gotoNewsDetailPageTop(aty, news);
                }
            }
            return true;
        }
    }

    /**
     * Fragment switching is not used by this screen, so this does nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_return://返回按钮
                finish();
                break;
            case R.id.load_fail://获取数据失败后的点击按钮更新数据
                // Retry shows the loading view again and requests page 1, which ends in either the
                // success or the error path.
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                if (currentColumn != null) {
                    mCurrentColumn = new ColumnXjsEntity();
                    mCurrentColumn.setColumnid(currentColumn.getId());
                    mCurrentColumn.setTitle(currentColumn.getTitle());
                    /** 从第一页开始加载 */
                    mCurrentPage = 1;
                    mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 视图工厂：创建黑色背景、居中裁剪的图片视图
     */
    @Override
    public View makeView() {
        // Builds a new full-size, black-backed image view on each call, cropped from the centre to
        // fill it.
        ImageView i = new ImageView(aty);
        i.setBackgroundColor(Color.BLACK);
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
    }

    @Override
    public void goMore(NewsXjsBaseEntity entity) {
        // Opens the subject list screen, passing the entity's id under "id".
        if (entity != null) {
            String columnId = entity.getId();
            Intent intent = new Intent();
            intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
            intent.putExtra("id", columnId);
            startActivity(intent);
        }
    }

    @Override
    public void goJshMore(NewsXjsBaseEntity entity) {
        // Opens the focus news screen with no extras, only once the entity is non-null.
        if (entity != null) {
            Intent intent = new Intent();
            intent.setClass(aty, MoreFocusNewsXjsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void goJshDetail(NewsXjsBaseEntity entity, ColumnJshEntity columnJshEntity) {
        // Needs both objects; the channel screen gets the column's id and title, not the entity's.
        if (entity != null && columnJshEntity != null) {
            Intent intent = new Intent();
            intent.setClass(aty, XjsChannelActivity.class);
            intent.putExtra("id", columnJshEntity.getId());
            intent.putExtra("title", columnJshEntity.getTitle());
            startActivity(intent);
        }
    }

}
