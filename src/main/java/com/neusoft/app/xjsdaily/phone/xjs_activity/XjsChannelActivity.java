/*
 * Shows one channel's subscription state and a paged list of its articles, and toggles the
 * subscription. initWidget reads the "id" and "title" extras and registers this activity as the
 * handler of CategoryXjsLogic. When an id is present, it calls loadData, which issues two
 * requests: channel info and article page 1. Results arrive in onLoadDataFinish or onLoadDataError
 * keyed by NewsLoadStatus, so channel info, article pages and subscription replies are handled
 * separately. The load_fail view doubles as a retry button that repeats loadData.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.dto.ChannelXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsMainDataEntity;
import com.neusoft.app.xjsdaily.phone.logic.CategoryXjsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 聚合号（JHH）主页：显示聚合号信息和它的文章列表，可以订阅/取消订阅
 */
public class XjsChannelActivity extends KJFragmentActivity implements CategoryXjsLogic.CategoryHandler {

    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;// 返回
    @BindView(id = R.id.tv_title)
    private TextView tv_title;// 聚合号名称
    @BindView(id = R.id.tv_subscribe, click = true)
    private TextView tv_subscribe;// 订阅
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;

    /**
     * Channel id from the intent. When it is empty, no request is made and the failure view is
     * shown.
     */
    private String columnId;
    private String title;
    private int mCurrentPage = 1;
    private CategoryXjsLogic mLogic;
    private List<NewsXjsBaseEntity> mNewsList = new ArrayList<NewsXjsBaseEntity>();
    private CommonXjsListAdapter listAdapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.xjs_channel_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        columnId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        mLogic = new CategoryXjsLogic(this);
        // The handler is set through a static method, so onResume registers it again to make this
        // screen the receiver after the user returns from another one.
        CategoryXjsLogic.setmHandler(this);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        listAdapter = new CommonXjsListAdapter(this, mNewsList);
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(false);
        mNewsListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                mLogic.getXjsChannelRelatedData(columnId, mCurrentPage);
            }

            @Override
            public void onLoadMore() {
                mCurrentPage++;
                mLogic.getXjsChannelRelatedData(columnId, mCurrentPage);
            }
        });
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - mNewsListView.getHeaderViewsCount();
                // Header rows shift positions, so they are subtracted. Taps on headers or footers,
                // and a second quick tap, are ignored.
                if (index < 0 || index >= mNewsList.size() || CommonUtil.isDoubleClick(XjsChannelActivity.this)) {
                    return;
                }
                CommonUtil.gotoNewsDetailPageSaveRecord(XjsChannelActivity.this, mNewsList.get(index));
            }
        });
        mNewsListView.setAdapter(listAdapter);
        loadFail.setVisibility(View.GONE);
        // Without a channel id nothing can be loaded, so the loading view is replaced by the
        // failure view and loadData is skipped.
        if (TextUtils.isEmpty(columnId)) {
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.VISIBLE);
            return;
        }
        loadData();
    }

    private void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Both requests start together. The loading view is hidden only by the article-list reply
        // or its error, not by the channel-info reply.
        mCurrentPage = 1;
        // 聚合号信息
        mLogic.getXjsChannelData(columnId);
        // 聚合号文章
        mLogic.getXjsChannelRelatedData(columnId, mCurrentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CategoryXjsLogic.setmHandler(this);
    }

    @Override
    public <T> void onLoadDataFinish(CategoryXjsLogic.NewsLoadStatus currentStatus, Object dataList, int errorId, String errorMessage) {
        switch (currentStatus) {
            case StatusChannelColumn:
                ChannelXjsDto dto = (ChannelXjsDto) dataList;
                // A subscribed value of 1 shows the subscribed label, and any other value shows
                // the subscribe label. A non-200 code shows the server message when there is one.
                if (dto != null && dto.getCode() == 200 && dto.getData() != null) {
                    tv_subscribe.setText(dto.getData().getSubscribed() == 1 ? "已订阅" : "订阅");
                } else if (dto != null && dto.getCode() != 200 && !TextUtils.isEmpty(dto.getMsg())) {
                    Toast.makeText(this, dto.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case StatusChannelColumnList:
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
                NewsXjsMainDataEntity data = (NewsXjsMainDataEntity) dataList;
                List<NewsXjsBaseEntity> list = null;
                if (data != null && data.getArticle() != null) {
                    list = data.getArticle().getData();
                }
                // Page 1 replaces the list and later pages append; for example, after a load-more
                // for page 2, the new articles follow the first ten.
                if (mCurrentPage == 1) {
                    mNewsList.clear();
                }
                if (list != null) {
                    mNewsList.addAll(list);
                }
                listAdapter.notifyDataSetChanged();
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                // A page of at least 10 articles keeps load-more on; a shorter or missing page
                // turns it off as the end of the list.
                mNewsListView.setPullLoadEnable(list != null && list.size() >= 10);
                if (errorId != 200) {
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                }
                // Only an empty first page shows the failure view. An empty later page keeps the
                // rows already shown.
                if (mCurrentPage == 1 && mNewsList.isEmpty()) {
                    loadFail.setVisibility(View.VISIBLE);
                }
                break;
            case StatusSubColumn:
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                }
                // The button label follows the exact success text from the server; any other
                // message leaves the label unchanged.
                if ("订阅成功".equals(errorMessage)) {
                    tv_subscribe.setText("已订阅");
                } else if ("取消订阅成功".equals(errorMessage)) {
                    tv_subscribe.setText("订阅");
                }
                // 我的订阅列表需要刷新
                sendBroadcast(new Intent("refreshData"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataError(CategoryXjsLogic.NewsLoadStatus currentStatus, int errorId, String errorMessage) {
        switch (currentStatus) {
            case StatusChannelColumnList:
                loadingLayout.setVisibility(View.GONE);
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                // A failed first page shows the retry view. A failed later page rolls the counter
                // back, for example from 3 to 2, so the next load-more asks for page 3 again.
                if (mCurrentPage == 1) {
                    loadFail.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            case StatusSubColumn:
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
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
            case R.id.tv_subscribe:
                // Guards against double taps and a missing id before the toggle request. The new
                // label is applied when the StatusSubColumn reply arrives.
                if (!CommonUtil.isDoubleClick(this) && !TextUtils.isEmpty(columnId)) {
                    // 未登录时逻辑类会跳转到登录页
                    mLogic.postXjsSubData(columnId);
                }
                break;
            case R.id.load_fail:
                // Retry hides the failure view and reloads both the channel info and page 1.
                loadFail.setVisibility(View.GONE);
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
