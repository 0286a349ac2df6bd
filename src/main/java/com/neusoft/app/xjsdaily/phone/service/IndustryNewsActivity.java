/*
 * Shows a news list for one column, picked by the "columnId" intent extra, with an optional header
 * of rotating hot-news images above the rows. NewsLogic reports results back through
 * onLoadDataFinish and onLoadDataError. The hot, top and sub-column callbacks each start the next
 * request in that order, and the last one builds a comma-joined list of story ids. A
 * StatusLoadList result rebuilds mHotNewsList, mTopNewsList, mSubColumnNewsList and mNewsList on a
 * refresh, or appends to mNewsList on load-more; the adapter draws mNewsList. Taps on rows and on
 * the header pager open a detail screen chosen by content type, and playing video is released when
 * its row scrolls away or the activity pauses.
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailH5Activity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailLiveActivity;
import com.neusoft.app.xjsdaily.phone.activity.TopicActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.dto.NewsDtoCollection;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerRolling;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * Acts as the pager's ViewFactory, as the NewsLogic result handler, and as the adapter's
 * GetPosHandler, so all three report straight back into this activity's fields.
 */
public class IndustryNewsActivity extends KJFragmentActivity
        implements ViewSwitcher.ViewFactory, NewsLogic.NewsLogicHandler, CommonListAdapter.GetPosHandler {

    private static String TAG = IndustryNewsActivity.class.getName();
    private NewsLogic mLogic;
    /**
     * The activity itself, used as the Context for inflating views, building intents, toasts and
     * NewsLogic.
     */
    private Activity aty;

    // 热点新闻列表
    private List<NewsEntity> mHotNewsList;

    // 当前选中的栏目对象
    private ColumnXjsEntity mCurrentColumn;

    private CommonListAdapter listAdapter = null;

    // 滚动消息条动画间隔
    private static final int NOTICE_SHOW_TIME = 3000;

    // 顶部小圆点的风景图片
    private ImageView[] tips;

    /**
     * Paging cursor for the main list. An empty string means the next load is for the first page.
     * After each list result it takes the nextRecordBegin value. While still empty, it also
     * decides whether an old hot-news header may be removed.
     */
    private String mCurrentRecord = "";

    // 列表adapter使用
    private List<NewsEntity> mNewsList = null;

    // 置顶新闻消息
    private List<NewsEntity> mTopNewsList = new ArrayList<>();

    /**
     * Holds at most one synthetic entry (content type 99, thumbnail style 6) that wraps every
     * sub-column item, so the whole group takes up a single list row.
     */
    private List<NewsEntity> mSubColumnNewsList = new ArrayList<>();

    // 当前的列表widget
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;

    // 当前列表头滚动图片控件
    private ViewPagerRolling mImageSwitcher;

    // 滚动图片适配器
    private HotNewsPagerAdapter hotNewsPagerAdapter;

    /**
     * Inflated once and added to the list as a header only while hot news exist. The list already
     * counts one header of its own, so a header count of 1 means "hot header absent" and 2 means
     * "present".
     */
    private View viewHeader;
    private ImageView playImage;
    private LinearLayout linearLayout;
    private TextView hotNewsTittle;
    /**
     * Raw pager index of the shown hot image, which can be larger than the list size. It stays -1
     * until getHeaderView or a page change sets it.
     */
    private int currentPosition = -1;
    private ImageView hotNewsImage;

    // 处理图片的触摸手势
    private GestureDetector mAdDetector = null;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;

    // 是否已加载过
    private boolean mHasLoadedOnce = false;

    // 滚动图片的起始位置
    private int mStartIndex = 0;
    /**
     * Comma-joined story ids of the hot, top and sub-column items, rebuilt at the end of the
     * hot/top/sub-column chain.
     */
    private String excludeStoryIds = "";
    /**
     * Set to true when a pull-to-refresh starts.
     */
    private boolean freshSign = false;
    /**
     * On each refresh, takes the pager's current item plus one.
     */
    private int mStartIndexParam = 500;

    @BindView(id = R.id.title)
    private TextView title;
    @BindView(click = true, id = R.id.img_back)
    private ImageView img_back;

    /**
     * Time of the last accepted row tap, used to ignore taps that come within one second of it.
     */
    private long mDoubleClickTime = 0;

    // 播放中视频的位置（adapter中position）
    private int mVideoPos = 0;
    // app切换到后台标识
    private boolean mIsPause = false;
    // 更新或加载更多标志
    private boolean mIsRefresh = true;

    /**
     * Stays null except for one specific column id. When it matches the fixed channel id, the
     * thumbnail-style mapping in onLoadDataFinish switches to styles 7 and 8.
     */
    private String mChannelId = null;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_industry_newslist);
    }

    @Override
    protected void initWidget() {
        // initHeaderView creates mHotNewsList and the header widgets. beforeHandNewsList, reached
        // from initData, clears that list and updates those widgets, so this must run before
        // initData.
        super.initWidget();
        aty = this;
        // Built before the header so the pager's touch listener, set in initHeaderView, has a
        // detector to forward events to.
        mAdDetector = new GestureDetector(aty, new AdGestureListener());
        initHeaderView();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initData() {
        super.initData();
        mLogic = new NewsLogic(aty);
        // Registers this activity as the callback target, so every NewsLogic result comes back
        // through onLoadDataFinish or onLoadDataError.
        mLogic.setmLogicHandler(this);
        mLogic.setmIsLiveNotice(true);

        mNewsList = new ArrayList<>();

        // 创建适配器
        listAdapter = new CommonListAdapter(aty, mNewsList);
        // The adapter holds the same mNewsList object. Later clear and addAll calls on that list,
        // followed by a notify call, are what refresh the rows.
        listAdapter.setGetPosHandler(this);
        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);

        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
        mNewsListView.setAdapter(listAdapter);

        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // mVideoPos is an adapter index, while firstVisibleItem counts list headers too,
                // so the header count is subtracted. For example, with hot news (two headers),
                // firstVisibleItem 5 and 4 visible rows, adapter rows 3 to 6 are on screen, so a
                // video at 2 is released.
                int headerViewNum = (mHotNewsList.size() == 0) ? 1 : 2;
                if ((mVideoPos < firstVisibleItem - headerViewNum || mVideoPos >= firstVisibleItem + visibleItemCount - headerViewNum) &&
                        visibleItemCount > 0 && !mIsPause && JCVideoPlayerManager.getSecondFloor() == null) {
                    // Release happens only while not paused and while JCVideoPlayerManager reports
                    // no second-floor player, so a video shown in that player survives list
                    // scrolling.
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        });
        Intent intent = getIntent();
        String mColumnID = intent.getStringExtra("columnId");
        // Picks the title from a fixed set of column ids. An unknown id leaves the title
        // unchanged, and only the last id also sets mChannelId.
        if ("5ba1f926e4b0976ea0d9a0fc".equals(mColumnID)) {
            title.setText("产经资讯");
        } else if ("5bea3e050f907e5b147c663c".equals(mColumnID)) {
            title.setText("北晚京生活");
        } else if ("5cdcbf6e0f90afb856fc0e01".equals(mColumnID)) {
            title.setText("北晚优品");
        } else if ("5d6cd816e4b06c510424cb1a".equals(mColumnID)) {
            title.setText("直播预告");
            mChannelId = "5b165687a010550e5ddc0e6b";
        }

        // The column entity carries only the id. The load chain and the "mCurrentColumn != null"
        // checks rely on it being set here.
        ColumnXjsEntity entity = new ColumnXjsEntity();
        entity.setColumnid(mColumnID);

        // Clears the lists and header, and resets the cursor to the first page for this column.
        setNewsList(entity);
        mHasLoadedOnce = true;
    }

    /**
     * 初始化列表头广告视图
     *
     */
    private void initHeaderView() {
        viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_switcher, null);
        mImageSwitcher = (ViewPagerRolling) viewHeader.findViewById(R.id.news_image_switcher);
        mHotNewsList = new ArrayList<>();
        int screenWidth = CommonUtil.getScreenWidth(aty);
        // Height is five ninths of the screen width. For example, a 1080 px wide screen gives 600
        // px.
        int height = screenWidth * 5 / 9;
        mImageSwitcher.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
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

            @Override
            public void onPageSelected(int position) {
                // No hot news means no dots and nothing to map to, so the page change is ignored.
                if (mHotNewsList.size() == 0) {
                    return;
                }
                // Maps the raw pager index onto the hot list using mStartIndex as index 0,
                // wrapping in both directions. With mStartIndex 6 and 4 items: position 9 gives 3,
                // position 4 gives 4 - 2 = 2, and position 2 gives 0 because (6 - 2) % 4 is 0.
                int newPosition = 0;
                currentPosition = position;
                if (position >= mStartIndex) {
                    newPosition = (position - mStartIndex) % mHotNewsList.size();
                } else {
                    if ((mStartIndex - position) % mHotNewsList.size() == 0) {
                        newPosition = 0;
                    } else {
                        newPosition = mHotNewsList.size() - (mStartIndex - position) % mHotNewsList.size();
                    }
                }
                NewsEntity entity = mHotNewsList.get(newPosition);
                hotNewsTittle.setText(entity.getTitle());
                //隐藏播放按钮
                if (entity.getContentType() == 3 || entity.getContentType() == 10 || entity.getContentType() == 9) {
                    playImage.setVisibility(View.VISIBLE);
                } else if (entity.getContentType() == 11) {
                    if (entity.getMapProperties() != null && "1".equals(entity.getMapProperties().get("dtlive_mode"))) {
                        playImage.setVisibility(View.GONE);
                    } else {
                        playImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    playImage.setVisibility(View.GONE);
                }

                //修改背景颜色
                setImageBackground(newPosition);
            }
        });
        // Asks the list's parent not to intercept, so horizontal swipes reach the pager instead of
        // scrolling the list. Events the detector consumes, such as the tap-up handled by
        // AdGestureListener, are not passed on to the pager.
        mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mNewsListView.getParent().requestDisallowInterceptTouchEvent(true);
                return mAdDetector.onTouchEvent(event);
            }
        });
        hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
        hotNewsImage = (ImageView) viewHeader.findViewById(R.id.hot_news_image);
        playImage = (ImageView) viewHeader.findViewById(R.id.play_image);
        linearLayout = (LinearLayout) viewHeader.findViewById(R.id.view_group);
        // Keeps the dot row at least 20 pixels tall even when there are no dots.
        linearLayout.setMinimumHeight(20);
    }

    /**
     * 刷新列表前的清理缓存工作
     *
     */
    private void beforeHandNewsList() {
        // The hot list is cleared first, so getHeaderView rebuilds with no dots, an empty title
        // and a hidden play icon. Only then is the adapter list emptied.
        mHotNewsList.clear();
        getHeaderView();
        // 清空适配器中list
        mNewsList.clear();
        listAdapter.notifyDataSetInvalidated();
    }

    /**
     * 设置列表
     *
     * @param mCurrentColumn
     */
    private void setNewsList(ColumnXjsEntity mCurrentColumn) {
        // Besides storing the column, this resets state and the paging cursor, so the next list
        // result is treated as page one.
        this.mCurrentColumn = mCurrentColumn;

        // 清理缓存工作
        beforeHandNewsList();

        if (this.mCurrentColumn != null) {
            mCurrentRecord = "";
        }
    }

    /**
     * 获取列表头
     *
     */
    private View getHeaderView() {
        if (mHotNewsList.size() > 0) {
            NewsEntity entity = mHotNewsList.get(0);
            hotNewsTittle.setText(entity.getTitle());
            //隐藏播放按钮
            if (entity.getContentType() == 3 || entity.getContentType() == 10 || entity.getContentType() == 9) {
                playImage.setVisibility(View.VISIBLE);
            } else if (entity.getContentType() == 11) {
                if (entity.getMapProperties() != null && "1".equals(entity.getMapProperties().get("dtlive_mode"))) {
                    playImage.setVisibility(View.GONE);
                } else {
                    playImage.setVisibility(View.VISIBLE);
                }
            } else {
                playImage.setVisibility(View.GONE);
            }
        } else {
            hotNewsTittle.setText("");
            playImage.setVisibility(View.GONE);
        }
        tips = new ImageView[mHotNewsList.size()];

        linearLayout.removeAllViews();
        for (int i = 0; i < mHotNewsList.size(); i++) {
            ImageView img = new ImageView(aty);
            tips[i] = img;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(CommonUtil.Dp2Px(aty, 6), CommonUtil.Dp2Px(aty, 6)));
            layoutParams.leftMargin = CommonUtil.Dp2Px(aty, 6);
            img.setBackgroundResource(R.drawable.page_indicator_unfocused);
            linearLayout.addView(img, layoutParams);
        }

        // 设置滚动广告条当前位置,同时更新小圆点位置图片
        currentPosition = mStartIndex;
        // mStartIndex maps to hot index 0, so dot 0 is the one marked focused.
        setImageBackground(0);
        mImageSwitcher.setCurrentItem(currentPosition, true);

        return viewHeader;
    }

    /**
     * 获取当前可见视频的位置
     *
     * @param pos
     */
    @Override
    public void getPos(int pos) {
        mVideoPos = pos;
    }

    /**
     * 设置列表头视图点
     *
     * @param selectItems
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

    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object obj, int errNo, String errMsg, String nextRecordBegin) {
        switch (status) {
            case StatusLoadHotList: //加载热点新闻列表内容 逻辑处理接口
                mHotNewsList.clear();

                // The cast assumes NewsLogic passes a List of NewsEntity for this status.
                List<NewsEntity> hotNewsList = (List<NewsEntity>) obj;
                if (hotNewsList != null && hotNewsList.size() > 0) {
                    mHotNewsList.addAll(hotNewsList);
                    // Adds the header only when it is not already attached, so repeated results
                    // never add it twice.
                    if (mNewsListView.getHeaderViewsCount() == 1) {
                        mNewsListView.addHeaderView(viewHeader, null, false);
                    }
                    hotNewsPagerAdapter.notifyDataSetChanged();
                    getHeaderView();
                }

                if (mCurrentColumn != null) {
                    mCurrentRecord = "";
                    mLogic.getTopNewsList2(mCurrentColumn, mCurrentRecord, 3);
                }
                break;
            case StatusLoadTopList: // 加载置顶新闻列表内容 逻辑处理接口
                mTopNewsList.clear();
                List<NewsEntity> topNewsList = (List<NewsEntity>) obj;
                if (topNewsList != null && topNewsList.size() > 0) {
                    mTopNewsList.addAll(topNewsList);
                }

                if (mCurrentColumn != null) {
                    mCurrentRecord = "";
                    mLogic.getSubColumnNewsList2(mCurrentColumn, mCurrentRecord, 3);
                }
                break;
            case StatusLoadSubColumnList: // 加载子栏目新闻列表内容 逻辑处理接口
                mSubColumnNewsList.clear();
                List<NewsEntity> subColumnNewsList = (List<NewsEntity>) obj;
                if (subColumnNewsList != null && subColumnNewsList.size() > 0) {
                    // Wrapping all sub-columns in one type-99 entry lets the row click handler
                    // ignore that row entirely.
                    NewsEntity subTemp = new NewsEntity();
                    subTemp.setThumbnailStyle(6);
                    subTemp.setContentType(99);
                    subTemp.setSubColumnList(subColumnNewsList);
                    mSubColumnNewsList.add(subTemp);
                }

                if (mCurrentColumn != null) {
                    mCurrentRecord = "";
                    // 重新设置待过滤列表
                    List<NewsEntity> newsListForExclude = new ArrayList<>();
                    newsListForExclude.addAll(mHotNewsList);
                    newsListForExclude.addAll(mTopNewsList);
                    if (subColumnNewsList != null) {
                        newsListForExclude.addAll(subColumnNewsList);
                    }
                    // 转换待exclude Story id列表
                    excludeStoryIds = "";
                    int index = 0;
                    for (NewsEntity news : newsListForExclude) {
                        if (index == 0) {
                            excludeStoryIds = news.getStoryId();
                        } else {
                            excludeStoryIds += "," + news.getStoryId();
                        }

                        index++;
                    }
                }

                break;
            case StatusLoadList: // 加载新闻列表内容 逻辑处理接口
                // 隐藏加载动画
                if (loadingLayout.getVisibility() != View.GONE) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.GONE);
                }

                // 刷新时，需要刷新列表头、子栏目、置顶
                if (mIsRefresh) {
                    // 清空处于内存中的数据
                    mHotNewsList.clear();
                    mTopNewsList.clear();
                    mSubColumnNewsList.clear();
                    mNewsList.clear();

                    // 热点新闻
                    List<NewsEntity> hpList = ((NewsDtoCollection) obj).getRecommends();
                    if (hpList != null && hpList.size() > 0) {
                        mHotNewsList.addAll(hpList);
                        if (mNewsListView.getHeaderViewsCount() == 1) {
                            mNewsListView.addHeaderView(viewHeader, null, false);
                        }
                        if (hotNewsPagerAdapter != null) {
                            hotNewsPagerAdapter.notifyDataSetChanged();
                        }
                        getHeaderView();
                        // Rolling resumes only when there are images. An empty hot list stops the
                        // rotation.
                        mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_RESUME);
                    } else { //当热点新闻为空时，暂停ViewPager轮播
                        mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_DESTROY);

                        // 热点新闻为空时，需要把列表中显示的旧的热点新闻去掉
                        if (mCurrentRecord.isEmpty()) {
                            if (mNewsListView.getHeaderViewsCount() == 2) {
                                mNewsListView.removeHeaderView(viewHeader);
                            }
                        }
                    }

                    // 置顶新闻
                    List<NewsEntity> tpList = ((NewsDtoCollection) obj).getSticks();
                    // Sets thumbnail styles by content type. For the fixed channel, types 3, 10
                    // and 11 get 7 and type 9 gets 8. Elsewhere, types 3, 10, 9 and 11 get 9, and
                    // type 1 gets 1 when "subColumnFlag" is "1", or else 11 when "transverse" is
                    // "1". Other items keep their style.
                    if (tpList != null && tpList.size() > 0) {
                        for (NewsEntity tpTemp : tpList) {
                            if ("5b165687a010550e5ddc0e6b".equals(mChannelId)) {
                                if (tpTemp.getContentType() == 3 || tpTemp.getContentType() == 10 || tpTemp.getContentType() == 11) {
                                    tpTemp.setThumbnailStyle(7);
                                } else if (tpTemp.getContentType() == 9) {
                                    tpTemp.setThumbnailStyle(8);
                                }
                            } else {
                                if (tpTemp.getContentType() == 3 || tpTemp.getContentType() == 10 || tpTemp.getContentType() == 9 || tpTemp.getContentType() == 11) {
                                    tpTemp.setThumbnailStyle(9);
                                } else if (tpTemp.getContentType() == 1) {
                                    if (tpTemp.getMapProperties() != null && "1"
                                            .equals(tpTemp.getMapProperties().get("subColumnFlag"))) {
                                        tpTemp.setThumbnailStyle(1);
                                    } else if (tpTemp.getMapProperties() != null && "1"
                                            .equals(tpTemp.getMapProperties().get("transverse"))) {
                                        tpTemp.setThumbnailStyle(11);
                                    }
                                }
                            }
                        }
                        mTopNewsList.addAll(tpList);
                    }

                    // 子栏目
                    List<NewsEntity> scList = ((NewsDtoCollection) obj).getSubColumns();
                    if (scList != null && scList.size() > 0) {
                        NewsEntity subTemp = new NewsEntity();
                        subTemp.setThumbnailStyle(6);
                        subTemp.setContentType(99);
                        subTemp.setSubColumnList(scList);
                        mSubColumnNewsList.add(subTemp);
                    }

                    mNewsList.addAll(mTopNewsList);
                    mNewsList.addAll(mSubColumnNewsList);
                }

                // obj must be a NewsDtoCollection for this status. The page items are added on
                // both refresh and load-more.
                List<NewsEntity> list = ((NewsDtoCollection) obj).getList();
                if (list != null && list.size() > 0) {
                    for (NewsEntity e : list) {
                        if ("5b165687a010550e5ddc0e6b".equals(mChannelId)) {
                            if (e.getContentType() == 3 || e.getContentType() == 10 || e.getContentType() == 11) {
                                e.setThumbnailStyle(7);
                            } else if (e.getContentType() == 9) {
                                e.setThumbnailStyle(8);
                            }
                        } else {
                            if (e.getContentType() == 3 || e.getContentType() == 10 || e.getContentType() == 9 || e.getContentType() == 11) {
                                e.setThumbnailStyle(9);
                            } else if (e.getContentType() == 1) {
                                if (e.getMapProperties() != null && "1".equals(e.getMapProperties().get("subColumnFlag"))) {
                                    e.setThumbnailStyle(1);
                                } else if (e.getMapProperties() != null && "1".equals(e.getMapProperties().get("transverse"))) {
                                    e.setThumbnailStyle(11);
                                }
                            }
                        }
                    }
                    mNewsList.addAll(list);
                }

                // 刷新数据
                listAdapter.notifyDataSetChanged();

                // Advances the cursor only after the items are in place, so the next load-more
                // continues from this page's end.
                mCurrentRecord = nextRecordBegin;
                // 调用kj框架的PushRefreshListView关闭刷新状态
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();

                // 没有可加载的数据对“加载更多”是无效的
                if (list == null || list.size() == 0) {
                    mNewsListView.setPullLoadEnable(false);
                } else {
                    mNewsListView.setPullLoadEnable(true);
                }

                // 出错提示
                if (errNo != 0) {
                    Toast.makeText(aty, errMsg, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus status, int errNo, String errMsg) {
        switch (status) {
            case StatusLoadHotList: //加载热点新闻列表内容 逻辑处理接口
                if (mCurrentColumn != null) {
                    mCurrentRecord = "";
                    mLogic.getTopNewsList2(mCurrentColumn, mCurrentRecord, 3);
                }
                break;
            case StatusLoadTopList: // 加载置顶新闻列表内容 逻辑处理接口
                if (mCurrentColumn != null) {
                    mCurrentRecord = "";
                    mLogic.getSubColumnNewsList2(mCurrentColumn, mCurrentRecord, 3);
                }
                break;
            case StatusLoadSubColumnList: // 加载子栏目新闻列表内容 逻辑处理接口
                if (mCurrentColumn != null) {
                    mCurrentRecord = "";

                    // 重新设置待过滤列表
                    List<NewsEntity> newsListForExclude = new ArrayList<>();
                    newsListForExclude.addAll(mHotNewsList);
                    newsListForExclude.addAll(mTopNewsList);
                    // 转换待exclude Story id列表
                    excludeStoryIds = "";
                    int index = 0;
                    for (NewsEntity news : newsListForExclude) {
                        if (index == 0) {
                            excludeStoryIds = news.getStoryId();
                        } else {
                            excludeStoryIds += "," + news.getStoryId();
                        }

                        index++;
                    }
                }
                break;
            case StatusLoadList: // 加载新闻列表内容 逻辑处理接口
                // 如果加载更多时 导致错误 就不显示LoadingFail图片（这是做给刷新列表的时候 重新加载时效果的）
                if (mIsRefresh) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                }

                // 调用kj框架的PushRefreshListView关闭刷新状态
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();

                // 出错提示
                Toast.makeText(aty, errMsg, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            // 列表加载失败时
            case R.id.load_fail:
                // Tapping the failure view brings back the loading view and resets the cursor to
                // the first page.
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                if (mCurrentColumn != null) {
                    mCurrentRecord = "";
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View makeView() {
        ImageView image = new ImageView(aty);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pager's rotation for good once the activity is destroyed.
        mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_DESTROY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新适配器，以便更新某些属性
        if (listAdapter != null) {
            // Re-notifies so rows re-read any state that changed while another screen was in
            // front.
            listAdapter.notifyDataSetChanged();
        }
        mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_RESUME);
        // Clearing the flag allows onScroll to release off-screen video again.
        mIsPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rotation and stops all video. The pause flag then keeps onScroll from trying to
        // release video while hidden.
        mImageSwitcher.setLifeCycle(ViewPagerRolling.LIFE_PAUSE);
        JCVideoPlayer.releaseAllVideos();
        mIsPause = true;
    }

    @Override
    public void onBackPressed() {
        // If the video player reports that it handled the press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 列表加载更多Listener
     *
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {
        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            if (mCurrentColumn != null) {
                mCurrentRecord = "";
                mIsRefresh = true;
                // Records the pager position just past the image on screen when the refresh
                // starts.
                mStartIndexParam = mImageSwitcher.getCurrentItem() + 1;
                freshSign = true;
            }
        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            if (mCurrentColumn != null) {
                mIsRefresh = false;
            }
        }
    }

    /**
     * 列表点击事件Listener
     *
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (view instanceof KJListViewHeader // 是否点击下拉刷新布局
                    || view instanceof KJListViewFooter) {  // 是否点击了加载更多布局
                return;
            }
            // 控制该方法在1秒内只能被调用一次
            if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                return;
            } else {
                mDoubleClickTime = System.currentTimeMillis();
            }
            int nHeaderCount = (mHotNewsList.size() == 0) ? 1 : 2;

            if (mNewsList.size() > 0
                    && position - nHeaderCount < mNewsList.size()) {
                Intent intent = null;
                NewsEntity entity = mNewsList.get(position - nHeaderCount);
                // 根据消息类型进入不同的详细界面
                int type = entity.getContentType();
                switch (type) {
                    // 子栏目忽略处理
                    case 99:
                        // The synthetic sub-column row has no detail page, so it opens nothing.
                        return;
                    case 1: // 专题
                        intent = new Intent(aty, TopicActivity.class);
                        break;
                    case 2: // 图集
                        intent = new Intent(aty, ImagePagerActivity.class);
                        break;
                    case 11: //直播新闻预告
                        intent = new Intent(aty, NewsDetailLiveActivity.class);
                        break;
                    case 4: // URL
                        // For one fixed story URL, the question screen opens if the user is logged
                        // in, otherwise the login screen opens. Neither gets the entity, and no
                        // read record is saved.
                        if ("https://service.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())) {
                            if (UserLogic.isLogin(aty)) {
                                Intent intent1 = new Intent(aty, QuestionOneActivity.class);
                                startActivity(intent1);
                            } else {
                                ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                            }
                            return;
                        }
                        intent = new Intent(aty, NewsDetailH5Activity.class);
                        break;
                    default:
                        intent = new Intent(aty, NewsDetailActivity.class);
                        break;
                }

                Bundle bundle = new Bundle();
                // Every other detail screen receives the whole entity as a Serializable under the
                // "ServiceEntity" key.
                bundle.putSerializable("ServiceEntity", entity);
                intent.putExtras(bundle);
                startActivity(intent);

                // 进场动画
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                // 更新缓存新闻列表记录
                if (NetworkUtils.isNetworkAvailable(aty)) {
                    mLogic.saveReadRecord(entity);
                }
            }
        }
    }

    /**
     * 列表头视图点击事件Listener
     *
     */
    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Opens the hot item under the current pager page, using the same index mapping as
         * onPageSelected. It relies on currentPosition having been updated by onPageSelected or
         * getHeaderView. Returning true in every case tells the detector the tap was consumed.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int currentDisplay = 0;
            if (mHotNewsList == null || mHotNewsList.size() == 0) {
                return true;
            }
            if (currentPosition >= mStartIndex) {
                currentDisplay = (currentPosition - mStartIndex) % mHotNewsList.size();
            } else {
                if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0) {
                    currentDisplay = 0;
                } else {
                    currentDisplay = mHotNewsList.size() - (mStartIndex - currentPosition) % mHotNewsList.size();
                }
            }

            if (mHotNewsList.size() > 0 && currentDisplay < mHotNewsList.size()) {
                NewsEntity entity = mHotNewsList.get(currentDisplay);
                Intent intent;
                int type = entity.getContentType();
                switch (type) {
                    case 1: // 专题
                        intent = new Intent(aty, TopicActivity.class);
                        break;
                    case 2: // 图集
                        intent = new Intent(aty, ImagePagerActivity.class);
                        break;
                    case 11: // 直播新闻预告
                        intent = new Intent(aty, NewsDetailLiveActivity.class);
                        break;
                    case 4: // URL
                        // Same special URL handling as for list rows: question screen if logged
                        // in, login screen otherwise.
                        if ("https://service.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())) {
                            if (UserLogic.isLogin(aty)) {
                                Intent intent1 = new Intent(aty, QuestionOneActivity.class);
                                aty.startActivity(intent1);
                            } else {
                                ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                            }
                            return true;
                        }
                        intent = new Intent(aty, NewsDetailH5Activity.class);
                        break;
                    default:
                        intent = new Intent(aty, NewsDetailActivity.class);
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("ServiceEntity", entity);
                intent.putExtras(bundle);
                aty.startActivity(intent);
                // 进场动画
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            return true;
        }
    }
}
