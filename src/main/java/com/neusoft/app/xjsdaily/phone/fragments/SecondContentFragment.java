/*
 * Shows one second-level news column as a pull-to-refresh list, optionally topped by an
 * auto-advancing carousel of top stories. The column comes from the fragment arguments, and the
 * first load starts only once the fragment is both created and visible to the user. NewsLogic then
 * fetches either a paged article list or, for type "14" columns, a list of leaders, and reports
 * back through onLoadDataFinish or onLoadDataError. Those callbacks rebuild mHotNewsList,
 * mNewsList and the header, and post view changes through runOnUiThread. Refresh, load-more, the
 * retry view and EventBus network messages all lead back into the same NewsLogic requests, with
 * mCurrentPage tracking the page that is pending.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.LeaderArticleActivity;
import com.neusoft.app.xjsdaily.phone.activity.MoreFocusNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.dto.NewsXjsZqDto;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnSecondEntity;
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
 * Acts as the switcher's ViewFactory through makeView, receives load results as NewsLogicHandler,
 * and handles taps inside list rows through the adapter's two callback interfaces.
 */
public class SecondContentFragment extends BaseFragment implements
        ViewSwitcher.ViewFactory, NewsLogic.NewsLogicHandler,CommonXjsListAdapter.SubjectCallback,
        CommonXjsListAdapter.ZqCallback {
    private static String TAG = SecondContentFragment.class.getName();
    private Activity aty;
    /**
     * Set only by setNewsList, so it stays null until the first load starts. Many handlers below
     * skip their work while it is null.
     */
    private ColumnSecondEntity.DataBean.SecondMenuBean mCurrentColumn; // 当前栏目
    private HotNewsPagerAdapter hotNewsPagerAdapter;
    /**
     * Holds the extra string from the latest successful load; setNewsList clears it.
     */
    private String mCurrentRecord = "";
    /**
     * Page number of the pending or last request. A value of 1 means a fresh load that clears the
     * lists and rebuilds the header; onLoadMore increments it and onLoadDataError rolls it back.
     */
    private int mCurrentPage = 1;
    /**
     * mNewsList backs the list adapter and is changed in place so the adapter sees every update.
     * mNewsListLastPage holds the most recently received page and is the only set checked for
     * duplicates.
     */
    private List<NewsXjsBaseEntity> mNewsList=null,mNewsListLastPage=null;
    /**
     * On page-1 loads this is replaced by the server's list. The carousel adapter built afterwards
     * in initHeaderView therefore points at the new list.
     */
    private List<NewsXjsBaseEntity> mHotNewsList = new ArrayList<NewsXjsBaseEntity>();
    private ViewPagerExt mImageSwitcher;
    private CommonXjsListAdapter listAdapter;
    /**
     * Pager position last selected; the carousel tap handler maps it back to an index into
     * mHotNewsList.
     */
    private int currentPosition = -1;
    private TextView hotNewsTittle;
    private ImageView hot_news_tittle_image_index;
    private NewsLogic mLogic;
    private GestureDetector mAdDetector = null;
    /**
     * Ensures the automatic first load happens once, whether initWidget or setUserVisibleHint
     * triggers it. Manual refreshes do not consult it.
     */
    private boolean mHasLoadedOnce = false;
    private boolean isVisibleToUser = false;
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;// 列表盒子
    /**
     * Pager position treated as the first top story. It is only ever 0 here, so the index mapping
     * below reduces to position % size.
     */
    private int mStartIndex = 0;

    private View viewHeader;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;

    private String userid = "";
    private NewsXjsBaseEntity currentNewsEntity = null;
    private int currentPos = -1;
    /**
     * Number of list rows ahead of the first news item: 1 without the carousel header, 2 with it.
     * It is subtracted from the clicked position to index mNewsList.
     */
    private int dataIndex = 1;
    /**
     * Index within mNewsList of the last tapped news item.
     */
    private int mSelcetedPos;
    /**
     * Top story currently shown in the carousel. It is set by onPageSelected and opened by a title
     * click, so it stays null until the first page change.
     */
    private NewsXjsBaseEntity hotCurrentEntity = null;
    private BroadcastReceiver nightSuccessReceiver;

    /**
     * Bound to the looper of the thread that constructs the fragment; the carousel runnable is
     * posted and removed through it.
     */
    private Handler handler = new Handler();
    @BindView(id = R.id.linearLayout_parent,click = false)
    private RelativeLayout linearLayout_parent;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_content_layout, null);
        // Registration here is paired with the unregister in onDestroyView, so each view lifecycle
        // registers exactly once.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Stores the column and its tab position as arguments; the position is later copied into
     * NewsFragment.location whenever this page loads or changes visibility.
     */
    public static SecondContentFragment newInstance(ColumnSecondEntity.DataBean.SecondMenuBean column, int pos) {
        SecondContentFragment hf = new SecondContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column",column);
        bundle.putInt("position", pos);
        hf.setArguments(bundle);
        return hf;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
        // Turns touches on the carousel into single-tap events handled by AdGestureListener.
        mAdDetector = new GestureDetector(aty, new AdGestureListener());
        mLogic = new NewsLogic(aty);
        mLogic.setmLogicHandler(this);
        mNewsList = new ArrayList<NewsXjsBaseEntity>();
        mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();
        // Stored preference string. If it parses to 1 and the column id is "10", the adapter gets
        // mode 1; any other number gives mode 0; an empty value uses the two-argument constructor.
        // A non-numeric value makes Integer.parseInt throw NumberFormatException.
        String greyImg = SharedPreferenceTools.getString(getContext(), "greyImg");
        ColumnSecondEntity.DataBean.SecondMenuBean column = (ColumnSecondEntity.DataBean.SecondMenuBean) getArguments().getSerializable("column");
        // Type "14" columns use the two-argument adapter whatever the preference says.
        if ("14".equals(column.getType())){
            listAdapter = new CommonXjsListAdapter(aty, mNewsList);
        }else {
            if (!TextUtils.isEmpty(greyImg)) {
                if (Integer.parseInt(greyImg) == 1) {
                    if (column.getId().equals("10")) {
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
        }

        // Only one callback is registered: type "14" rows report through ZqCallback, and all
        // others report through SubjectCallback.
        if ("14".equals(column.getType())){
            listAdapter.setZqCallback(this);
        }else {
            listAdapter.setSubjectCallback(this);
        }


        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        //如果是总期类的就不加载更多
        if ("14".equals(column.getType())){
            mNewsListView.setPullLoadEnable(false);
        }else {
            mNewsListView.setPullLoadEnable(true);
        }

        // Clicks are resolved against mNewsList using dataIndex; see DetailListItemClickListener.
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());

        mNewsListView.setAdapter(listAdapter);
        loadFail.setVisibility(View.GONE);
        // The view is not attached yet, so isVisible() is false here. If the user-visible hint
        // arrived before creation, the first load starts now; otherwise setUserVisibleHint starts
        // it later.
        if (!isVisible() && isVisibleToUser) {
            if (column!=null) {
                NewsFragment.location= getArguments().getInt("position");
                setNewsList(column);
            }
            mHasLoadedOnce = true;
        }
    }

    /**
     * 页面可见状态变化时调用的方法
     *
     * @param isVisibleToUser 是否显示 true 显示false 不显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // Writes the position on every hint change, visible or not, so the arguments must already
        // be set, as newInstance does.
        NewsFragment.location= getArguments().getInt("position");
        // Loads only when the view is visible. This guarantees initWidget has already created
        // mLogic and the lists that the load callbacks use.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            ColumnSecondEntity.DataBean.SecondMenuBean column = (ColumnSecondEntity.DataBean.SecondMenuBean) getArguments().getSerializable("column");
            if (column != null) {
                setNewsList(column);
            }
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void goMore(NewsXjsBaseEntity newsXjsBaseEntity) {
        if (newsXjsBaseEntity!=null){
            String subectId=newsXjsBaseEntity.getId();
            Intent intent = new Intent();
            intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
            intent.putExtra("id",subectId);
            startActivity(intent);
        }
    }

    @Override
    public void goJshMore(NewsXjsBaseEntity newsXjsBaseEntitys) {
        if (newsXjsBaseEntitys != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MoreFocusNewsXjsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void goZqMore(NewsXjsZqDto.DataBean.LeadersBean bean) {
        Intent intent = new Intent(aty,LeaderArticleActivity.class);
        intent.putExtra("leaderId", bean.getLeaderColumnId());
        intent.putExtra("leaderName", bean.getName());
        startActivity(intent);
    }

    @Override
    public void goJshDetail(NewsXjsBaseEntity newsXjsBaseEntity, ColumnJshEntity data) {
        if (newsXjsBaseEntity != null && data != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), XjsChannelActivity.class);
            intent.putExtra("id", data.getId());
            intent.putExtra("title", data.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void goZqDetail(NewsXjsBaseEntity newsXjsBaseEntity) {
        if (mCurrentColumn!=null){
            CommonUtil.gotoOssNewsDetailPageSaveRecord(aty,newsXjsBaseEntity,mCurrentColumn.getId());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return so that any adapter-visible state changed while paused is shown.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (handler != null) {
            // Schedules the first carousel advance 5 seconds after resume. onPause removes it, so
            // the rotation runs only while the fragment is resumed.
            handler.postDelayed(animateViewPager,
                    ANIM_VIEWPAGER_DELAY);
        }
        // Page timing starts only after a column is loaded; onPause closes it under the same
        // simple class name.
        if (mCurrentColumn!=null){
            TAController.getRecorder().onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }

        if (mCurrentColumn!=null){
            // Attributes sent with the page-end record describe the column. User id and nickname
            // are added only when a logged-in user exists.
            Map<String, Object> contentMap = new HashMap<String, Object>();
            contentMap.put("se_name", "点击二级新闻栏目");
            contentMap.put("se_objectType", "C90");
            contentMap.put("se_classID", mCurrentColumn.getId());
            contentMap.put("se_classShortName", mCurrentColumn.getName());
            UserInfoXjsEntity userInfoEntity = UserLogic.getXjsLoginUserInfo(getContext());
            if(userInfoEntity != null) {
                contentMap.put("x_userid", userInfoEntity.getUserId());
                contentMap.put("x_username", userInfoEntity.getNickName());
            }
            TAController.getRecorder().onPageEnd(getClass().getSimpleName(), contentMap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so no event reaches a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Clears top stories and articles, and resets the header and adapter. It needs initHeaderView
     * to have run first, because getHeaderView uses the header's views.
     */
    private void beforeHandNewsList() {
        mHotNewsList.clear();
        getHeaderView();
        mNewsList.clear();
        listAdapter.notifyDataSetInvalidated();
    }

    /**
     * Stores the column, resets paging to page 1, and dispatches the request type by column type.
     * Results arrive asynchronously in onLoadDataFinish.
     */
    private void setNewsList(ColumnSecondEntity.DataBean.SecondMenuBean column) {
        mCurrentColumn = column;
        if (mCurrentColumn != null) {
            mCurrentRecord = "";
            mCurrentPage = 1;
            NewsFragment.location= getArguments().getInt("position");
            if ("14".equals(mCurrentColumn.getType())){
                mLogic.getXjsNewsZQList(mCurrentColumn);
            }else {
                mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
            }
        }
    }

    /**
     * Builds a fresh header view, pager adapter and listeners each time it is called, which is on
     * every page-1 load that returns top stories.
     */
    private void initHeaderView() {
        viewHeader = LayoutInflater.from(aty).inflate(
                R.layout.news_image_xjs_switcher, null);
        mImageSwitcher = (ViewPagerExt) viewHeader
                .findViewById(R.id.news_image_switcher);
        // Keeps a 16:9 banner: for example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px
        // with integer division.
        int height = (CommonUtil.getScreenWidth(aty)) * 9 / 16;
        viewHeader.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height));

        ColumnSecondEntity.DataBean.SecondMenuBean column = (ColumnSecondEntity.DataBean.SecondMenuBean) getArguments().getSerializable("column");
        // Applies the same preference rule as the list adapter: mode 1 only for column "10" with a
        // stored value of 1, and mode 0 for every other column.
        if (column.getId().equals("10")){
            int unm=0;
            String greyImg = SharedPreferenceTools.getString(getContext(), "greyImg");
            if (!TextUtils.isEmpty(greyImg)) {
                unm =  Integer.parseInt(greyImg);
            }
            if (unm == 1) {
                hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList,
                        getChildFragmentManager(),1);
            } else {

                hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList,
                        getChildFragmentManager(),0);
            }
        }else {
            hotNewsPagerAdapter = new HotNewsPagerAdapter(aty, mHotNewsList,
                    getChildFragmentManager(),0);
        }
        mImageSwitcher.setAdapter(hotNewsPagerAdapter);

        mImageSwitcher.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards the modulo operations below against division by zero after the list is
                // emptied.
                if (mHotNewsList.size() == 0) {
                    return;
                }
                currentPosition = position;
                // Maps a pager position to a story index. For example, with 3 stories and
                // mStartIndex 0, position 4 gives (4 - 0) % 3 = 1. With mStartIndex 5 and position
                // 3, (5 - 3) % 3 = 2, so pos = 3 - 2 = 1.
                int pos = 0;
                if (position >= mStartIndex) {
                    //当前页index肯定>=头条起始index
                    pos = (position - mStartIndex) % mHotNewsList.size();
                } else {


                    if ((mStartIndex - position) % mHotNewsList.size() == 0) {
                        pos = 0;
                    } else {
                        pos = mHotNewsList.size() - (mStartIndex - position)
                                % mHotNewsList.size();
                    }
                }

                NewsXjsBaseEntity entity = mHotNewsList.get(pos);
                hotCurrentEntity = entity;
                hotNewsTittle.setText(entity.getTitle());

                setImageBackground(pos);
            }
        });
        mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the list's parent from intercepting touches so horizontal swipes reach the
                // pager instead of scrolling the list.
                mNewsListView.getParent().requestDisallowInterceptTouchEvent(
                        true);
                // Returns the detector's verdict; onSingleTapUp returns true, which consumes the
                // tap.
                return mAdDetector.onTouchEvent(event);
            }
        });

        hotNewsTittle = (TextView) viewHeader
                .findViewById(R.id.hot_news_tittle);
        hotNewsTittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hotCurrentEntity != null) {
                    // Drops rapid repeat taps so one story is not opened twice.
                    if (CommonUtil.isDoubleClick(aty)) {
                        return;
                    }
                    CommonUtil.gotoNewsDetailPageTop(aty, hotCurrentEntity);
                }
            }
        });
        Typeface typeFaceNews = Typeface.createFromAsset(aty.getAssets(),
                "fonts/SweiB2SugarCJKscB.ttf");
        if (typeFaceNews != null) {
            hotNewsTittle.setTypeface(typeFaceNews);
        }
        hot_news_tittle_image_index = (ImageView) viewHeader
                .findViewById(R.id.hot_news_tittle_image_index);
    }

    /**
     * Shows the first story's title, or clears it when there are none, then resets the indicator
     * dots and the pager to mStartIndex.
     */
    private View getHeaderView() {
        if (mHotNewsList.size() > 0) {
            NewsXjsBaseEntity entity = mHotNewsList.get(0);
            hotNewsTittle.setText(entity.getTitle());
            int[] textSizeListTittles = aty.getResources().getIntArray(
                    R.array.text_size_listview_title);
            int index = SharedPreferenceTools.getInt(aty,
                    "FontSizeIndex");
            hot_news_tittle_image_index
                    .setImageResource(R.drawable.hot_pic01);
        } else {
            hotNewsTittle.setText("");
        }

        // Resets currentPosition together with the pager so the tap mapping in AdGestureListener
        // stays in step with the visible page.
        currentPosition = mStartIndex;
        setImageBackground(0);
        mImageSwitcher.setCurrentItem(currentPosition);// 设置头条启始位置
        return viewHeader;
    }

    /**
     * 设置指示点背景
     *
     * @param selectItems 选中的位置
     */
    private void setImageBackground(int selectItems) {
        // Rebuilds the indicator row from scratch on each call: one 6 dp dot per top story, with
        // the dot at selectItems white and the rest gray.
        LinearLayout linearLayout = (LinearLayout) viewHeader
                .findViewById(R.id.indicator_container);
        linearLayout.removeAllViews();
        ImageView imageView;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                CommonUtil.Dp2Px(aty, 6), CommonUtil.Dp2Px(aty, 6));
        lp.weight = 1.0f;
        for (int i = 0; i < mHotNewsList.size(); i++) {
            imageView = new ImageView(aty);
            if (i != 0) {
                lp.leftMargin = CommonUtil.Dp2Px(aty, 5);
            } else {
                lp.leftMargin = 0;
            }
            imageView
                    .setImageResource(i == selectItems ? R.drawable.shape_indicator_white
                            : R.drawable.shape_indicator_gray);
            linearLayout.addView(imageView, lp);
        }
    }

    /**
     * May be called off the UI thread, so every view change below goes through runOnUiThread,
     * while list contents are mutated directly.
     */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus loadStatus, Object obj,
                                     int code, String errorMessage, String extra) {
        switch (loadStatus) {
            case StatusLoadList:
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingLayout.getVisibility() != View.GONE) {
                            loadingLayout.setVisibility(View.GONE);
                            loadFail.setVisibility(View.GONE);
                        }
                    }
                });
                NewsXjsMainDataEntity mainData = (NewsXjsMainDataEntity) obj;
                // A page-1 result replaces the whole screen: the old header is removed and
                // dataIndex returns to 1 until top stories prove there is a header.
                if (mCurrentPage == 1) {
                    mNewsListView.removeHeaderView(viewHeader);
                    mHotNewsList.clear();
                    dataIndex = 1;
                    //头条
                    List<NewsXjsBaseEntity> listHot = mainData.getArticle_top();
                    if (listHot != null) {
                        // Replaces the list reference rather than copying into it; the adapter
                        // created next in initHeaderView is bound to this new list.
                        mHotNewsList = listHot;
                    }
                    if (mHotNewsList != null && mHotNewsList.size() > 0) {
                        // With the carousel header present, news items start one row later.
                        dataIndex = 2;
                        initHeaderView();
                        aty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing false for isSelectable keeps the header out of the
                                // item-click handling.
                                mNewsListView.addHeaderView(viewHeader,
                                        null, false);
                                hotNewsPagerAdapter
                                        .notifyDataSetChanged();
                                getHeaderView();
                            }
                        });
                    }

                }
                // 处理新闻列表数据
                List<NewsXjsBaseEntity> list_news = new ArrayList<>();
                if (mainData.getArticle() != null) {
                    list_news = mainData.getArticle()
                            .getData();
                }
                // An empty or missing page leaves mNewsList untouched, so a refresh that returns
                // nothing keeps the old rows.
                if (list_news != null && list_news.size() > 0) {
                    if (mCurrentPage == 1) {
                        mNewsList.clear();
                    }
                    //如果信息存在就不添加
                    for (NewsXjsBaseEntity single : list_news) {
                        // Duplicates are checked only against the previous page. For example, an
                        // item repeated from page 2 on page 3 is skipped, but a repeat from page 1
                        // is not.
                        if (!isExistEntity(single)) {
                            mNewsList.add(single);
                        }
                    }
                    // The page just received becomes the comparison set for the next load-more.
                    mNewsListLastPage = new ArrayList<NewsXjsBaseEntity>();
                    mNewsListLastPage = list_news;
                    aty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }
                mCurrentRecord = extra;
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNewsListView.stopPullRefresh();
                        mNewsListView.stopLoadMore();
                    }
                });
                final List<NewsXjsBaseEntity> finalList_news = list_news;
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page with fewer than 20 items is treated as the last one. For example,
                        // 12 items turn load-more off, and a full page of 20 turns it back on.
                        if (finalList_news == null || finalList_news.size() < 20) {
                            mNewsListView.setPullLoadEnable(false);
                        } else {
                            mNewsListView.setPullLoadEnable(true);
                        }
                    }
                });
                // A non-200 code still goes through the processing above; the server message is
                // only shown as a toast.
                if (code != 200) {
                    Toast.makeText(aty, errorMessage, Toast.LENGTH_SHORT)
                            .show();
                }


                break;
            case StatusLoadZQList:
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingLayout.getVisibility() != View.GONE) {
                            loadingLayout.setVisibility(View.GONE);
                            loadFail.setVisibility(View.GONE);
                        }
                    }
                });
                // 处理总期类栏目新闻列表数据
                List<NewsXjsZqDto.DataBean.LeadersBean> list_zq = (List<NewsXjsZqDto.DataBean.LeadersBean>) obj;
                // Each leader is wrapped in a base entity marked with template "10", so the list
                // holds these wrappers in place of articles.
                if (list_zq != null && list_zq.size() > 0) {
                    if (mCurrentPage == 1) {
                        mNewsList.clear();
                    }
                    for (int i=0;i<list_zq.size();i++){
                        NewsXjsZqDto.DataBean.LeadersBean zq = list_zq.get(i);
                        NewsXjsBaseEntity newsXjsZqDto =  new NewsXjsBaseEntity();
                        newsXjsZqDto.setTemplate("10");
                        newsXjsZqDto.setLeadersBean(zq);
                        mNewsList.add(newsXjsZqDto);
                    }
                    aty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }
                mCurrentRecord = extra;
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the refresh indicator is stopped, because load-more is kept off for
                        // this column type.
                        mNewsListView.stopPullRefresh();
                    }
                });
                if (code != 200) {
                    Toast.makeText(aty, errorMessage, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus loadStatus, int code,
                                String errorMessage) {
        // A failed first page shows the retry view. A failed later page rolls the counter back:
        // for example, if page 3 fails, mCurrentPage returns to 2 and the next load-more asks for
        // page 3 again.
        switch (loadStatus) {
            case StatusLoadList:
                if (mCurrentPage == 1) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                Toast.makeText(aty, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            case StatusLoadZQList:
                // These columns have no later pages, so any failure shows the retry view.
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.VISIBLE);
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                Toast.makeText(aty, errorMessage, Toast.LENGTH_SHORT).show();
                break;

        }

    }

    /**
     * Delivered on the main thread for every Bundle posted to the default EventBus; the
     * "isNetWork" flag decides the pull state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Bundle bundle) {
        net(bundle.getBoolean("isNetWork"));
    }
    /**
     * Offline disables both refresh and load-more. Online re-enables refresh and applies the same
     * per-type load-more rule as initWidget.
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
                        if ("14".equals(mCurrentColumn.getType())){
                            mNewsListView.setPullLoadEnable(false);
                        }else {
                            mNewsListView.setPullLoadEnable(true);
                        }
                        mNewsListView.setPullRefreshEnable(true);
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The retry view shows the loading layout again and re-requests page 1 for the current
            // column.
            case R.id.load_fail:// 加载失败图标
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);

                if (mCurrentColumn != null) {
                    mCurrentPage = 1;
                    if ("14".equals(mCurrentColumn.getType())){
                        mLogic.getXjsNewsZQList(mCurrentColumn);
                    }else {
                        mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Supplies each switcher child as a full-size, black-backed, center-cropped ImageView.
     */
    @Override
    public View makeView() {
        ImageView img = new ImageView(aty);
        img.setBackgroundColor(Color.BLACK);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return img;
    }
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            //防止getPoistion空指针异常
            if (view instanceof KJListViewHeader || view instanceof KJListViewFooter) {
                return;
            }

            // Ignores a second tap that arrives too quickly after the first.
            if (CommonUtil.isDoubleClick(aty)) {
                return;
            }

            // Converts the list position to an mNewsList index. For example, with the carousel
            // present (dataIndex 2), a tap at position 5 opens mNewsList item 3.
            if (mNewsList.size() > 0 && (position - dataIndex) < mNewsList.size()) {
                NewsXjsBaseEntity entity = mNewsList
                        .get(position - dataIndex);
                mSelcetedPos = position - dataIndex;//记录当前点击的条目位置
                if (mCurrentColumn != null) {
                    CommonUtil.gotoOssNewsDetailPageSaveRecord(aty,
                            entity, mCurrentColumn.getId());
                }
            }
        }
    }

    private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Uses the same position-to-index mapping as onPageSelected on currentPosition, then opens
         * that top story's detail with the column id.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mHotNewsList != null && mHotNewsList.size() > 0) {
                int pos = 0;

                if (currentPosition >= mStartIndex) {
                    //当前页index肯定>=头条起始index
                    pos = (currentPosition - mStartIndex) % mHotNewsList.size();
                } else {
                    if ((mStartIndex - currentPosition) % mHotNewsList.size() == 0) {
                        pos = 0;
                    } else {
                        pos = mHotNewsList.size()
                                - (mStartIndex - currentPosition)
                                % mHotNewsList.size();
                    }
                }

                if (mHotNewsList.size() > 0 && pos < mHotNewsList.size()) {
                    NewsXjsBaseEntity entity = mHotNewsList.get(pos);
                    if (mCurrentColumn != null) {
                        CommonUtil.gotoOssNewsDetailPageTop(aty,
                                entity, mCurrentColumn.getId());
                    }
                }
            }
            return true;
        }
    }

    /**
     * Interval between automatic carousel advances, in milliseconds.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000l;
    private Runnable animateViewPager = new Runnable() {

        // Advances one page and wraps around: with 3 stories at item 2, (2 + 1) % 3 = 0. It
        // re-posts itself only while stories exist, so an empty list stops the loop until the next
        // onResume.
        public void run() {
            if (mHotNewsList != null && mHotNewsList.size() > 0) {
                mImageSwitcher.setCurrentItem((mImageSwitcher.getCurrentItem() + 1) % mHotNewsList.size(), true);
                handler.postDelayed(animateViewPager,
                        ANIM_VIEWPAGER_DELAY);
            }
        }
    };

    /**
     * 判断实体是否已在上一页数据中存在
     *
     * @param entity 数据实体
     * @return 返回对于信息 TRUE存在，false不存在
     */
    private boolean isExistEntity(NewsXjsBaseEntity entity) {
        // Linear scan comparing ids with equals; it keeps scanning after a match, and the result
        // is true if any entity on the last page shares the id.
        boolean isExist = false;
        if (mNewsListLastPage != null && mNewsListLastPage.size() > 0) {
            for (NewsXjsBaseEntity single : mNewsListLastPage) {
                if (single.getId().equals(entity.getId())) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {
        @Override
        public void onRefresh() {
            Log.e("test","onRefresh");
            try {
                // Uses the static network flag from TabActivity; when offline it returns without
                // sending a request.
                if (!TabActivity.isNetWork) {
                    return;
                }
                if (mCurrentColumn != null) {
                    // Clears the previous page first so a fresh page 1 is not filtered against
                    // stale results.
                    if (mNewsListLastPage!=null) {
                        mNewsListLastPage.clear();
                    }
                    mCurrentPage = 1;
                    if ("14".equals(mCurrentColumn.getType())){
                        mLogic.getXjsNewsZQList(mCurrentColumn);
                    }else {
                        mLogic.getXjsNewsList(mCurrentColumn, mCurrentPage);
                    }
                }
            } catch (Exception e) {
            }
        }
        @Override
        public void onLoadMore() {
            Log.e("test","onLoadMore");
            try {
                if (!TabActivity.isNetWork) {
                    return;
                }
                //总期类不要加载更多
                if (mCurrentColumn != null && !"14".equals(mCurrentColumn.getType())) {
                    // Increments before requesting; onLoadDataError decrements again if this page
                    // fails.
                    mCurrentPage++;

                    mLogic.getXjsNewsList(mCurrentColumn,
                            mCurrentPage);
                }
            } catch (Exception e) {
            }
        }
    }

}
