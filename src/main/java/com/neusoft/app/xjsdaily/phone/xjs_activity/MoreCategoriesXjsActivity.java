/*
 * A two-level region picker that feeds a paged list of columns. The left list holds cities, the
 * four-column top grid holds the regions of the selected city, and the right list shows columns
 * for the current parentId. Loading runs as a chain through onLoadDataFinish: the city list fills
 * the left side, selects the first city and asks for its regions; the regions then trigger page 1
 * of the columns. parentId, currentPage and currentModel are shared by the click handlers, the
 * pull listeners and the callbacks, and decide which id and page each column request uses and
 * whether the result replaces or extends the list.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.SearchListViewAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.XjsLeftAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.XjsTopAdapter;
import com.neusoft.app.xjsdaily.phone.dto.XjsSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.RegionEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.CategoryXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.calbedor.ta.TAController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;
import org.kymjs.aframe.ui.widget.KJListView;

public class MoreCategoriesXjsActivity extends BaseActivity implements View.OnClickListener, CategoryXjsLogic.CategoryHandler, SearchListViewAdapter.SubjectCallback {

    @BindView(id = R.id.rl_back)
    private RelativeLayout backBtn;

    @BindView(id = R.id.rl_right_search)
    private RelativeLayout searchBtn;

    @BindView(id = R.id.load_fail)
    private RelativeLayout loadFail;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;

    @BindView(id = R.id.recycle_view_left)
    private RecyclerView mLeftView;

    @BindView(id = R.id.recycle_view_top)
    private RecyclerView mTopView;

    @BindView(id = R.id.list_view)
    private KJListView mListView;

    /**
     * mLogic delivers every result back to this activity through onLoadDataFinish and
     * onLoadDataError.
     */
    CategoryXjsLogic mLogic;


    XjsLeftAdapter mLeftAdapter;
    /**
     * Items in mLeft and mTop carry their own selected flag, and the click handlers keep at most
     * one flag set in each list.
     */
    List<RegionEntity> mLeft = new ArrayList<>();

    XjsTopAdapter mTopAdapter;
    List<RegionEntity> mTop = new ArrayList<>();

    List<XjsSearchDto.DataBeanX.DataBean> mRight = new ArrayList<>();
    private SearchListViewAdapter listAdapter;
    /**
     * Index into mRight of the item whose subscribe toggle is waiting for a server reply, or -1
     * when none is waiting.
     */
    private int position = -1;
    int currentPage = 1;
    /**
     * 0 means the next column result replaces the list (first page or pull-to-refresh); 1 means it
     * is appended (load more).
     */
    int currentModel = 0;
    /**
     * Holds the city id until a region in the top grid is tapped, and the region id after that.
     * Column requests always use this value.
     */
    int parentId = 0;


    @Override
    protected void setContent() {
        setContentView(R.layout.more_categories_xjs_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLogic = new CategoryXjsLogic(this);
        mLogic.setmHandler(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreCategoriesXjsActivity.this.finish();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MoreCategoriesXjsActivity.this, SearchCategoriesXjsActivity.class);
                startActivity(intent);
            }
        });

        loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                // Retries the whole chain from the city list.
                mLogic.getXjsCityList();
            }
        });
        initLeftView();

        initTopView();

        initRightView();

        // Starts the city → region → column loading chain.
        mLogic.getXjsCityList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as mLogic's handler again each time it comes back to the
        // foreground, so results keep arriving here.
        mLogic.setmHandler(this);
    }

    private void initLeftView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mLeftView.setLayoutManager(layoutManager);
        mLeftAdapter = new XjsLeftAdapter(mLeft, this);
        mLeftView.setAdapter(mLeftAdapter);
        mLeftView.setFocusableInTouchMode(false);
        mLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected city does nothing, so no reload is sent.
                if (mLeft.get(position).isSelected()) {
                    return;
                }
                for (RegionEntity re : mLeft) {
                    re.setSelected(false);
                }
                mLeft.get(position).setSelected(true);
                mLeftAdapter.notifyDataSetChanged();

                // parentId becomes the city id here. The column request that follows the region
                // result will therefore list the whole city until a region is picked.
                parentId = mLeft.get(position).getId();
                mLogic.getXjsRegionList(mLeft.get(position).getId());
            }
        });
    }

    private void initTopView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mTopView.setLayoutManager(layoutManager);
        mTopAdapter = new XjsTopAdapter(mTop, this);
        mTopView.setAdapter(mTopAdapter);
        mTopView.setFocusableInTouchMode(false);
        mTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Works like the left list. Picking a region makes its id the new parentId and
                // reloads the columns from page 1 in replace mode.
                if (mTop.get(position).isSelected()) {
                    return;
                }
                for (RegionEntity re : mTop) {
                    re.setSelected(false);
                }
                mTop.get(position).setSelected(true);
                mTopAdapter.notifyDataSetChanged();

                parentId = mTop.get(position).getId();
                currentModel = 0;
                currentPage = 1;
                mLogic.getXjsColumnList(parentId, currentPage);
            }
        });
    }

    private void initRightView() {
        listAdapter = new SearchListViewAdapter(this, mRight);
        listAdapter.setSubjectCallback(this);
        mListView.setKJListViewListener(new NewsLoadDataListener());
        // Load-more stays off until a column result reports that more pages remain.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MoreCategoriesXjsActivity.this, XjsChannelActivity.class);
                // the list view's header row takes position 0
                intent.putExtra("id", mRight.get(position - 1).getId());
                intent.putExtra("title", mRight.get(position - 1).getTitle());
                startActivity(intent);
            }
        });
        mListView.setAdapter(listAdapter);
    }

    @Override
    public <T> void onLoadDataFinish(CategoryXjsLogic.NewsLoadStatus what, Object data, int code, String msg) {
        if (what == CategoryXjsLogic.NewsLoadStatus.StatusCity) {
            mLeft.clear();
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.GONE);
            List<RegionEntity> tmp = (List<RegionEntity>) data;
            mLeft.addAll(tmp);
            // The first city is selected automatically, and its regions are requested with the
            // same id.
            mLeft.get(0).setSelected(true);
            mLeftAdapter.notifyDataSetChanged();

            parentId = mLeft.get(0).getId();
            mLogic.getXjsRegionList(parentId);
        }
        if (what == CategoryXjsLogic.NewsLoadStatus.StatusRegion) {
            mTop.clear();
            List<RegionEntity> tmp = (List<RegionEntity>) data;
            mTop.addAll(tmp);
            mTopAdapter.notifyDataSetChanged();

            // A new region list resets paging, so the columns for the current parentId always
            // start again at page 1.
            currentModel = 0;
            currentPage = 1;
            // The top grid is hidden when the city has no regions.
            if(mTop.size() == 0){
                mTopView.setVisibility(View.GONE);
            }else{
                mTopView.setVisibility(View.VISIBLE);
            }
            mLogic.getXjsColumnList(parentId, currentPage);
        }
        if (what == CategoryXjsLogic.NewsLoadStatus.StatusColumn) {
            // In refresh mode the old rows are cleared before the new page is added. In load-more
            // mode the page is appended below them.
            if (currentModel == 0) {
                mRight.clear();
                mListView.stopPullRefresh();
            } else {
                mListView.stopLoadMore();
            }
            XjsSearchDto.DataBeanX tmp = (XjsSearchDto.DataBeanX) data;
            mRight.addAll(tmp.getData());
            // Load-more is turned off on the last page. For example, current_page 3 and last_page
            // 3 disables it; current_page 2 and last_page 3 keeps it on.
            if (tmp.getCurrent_page() == tmp.getLast_page()) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            listAdapter.notifyDataSetChanged();

        } else if (what == CategoryXjsLogic.NewsLoadStatus.StatusSubColumn) {
            // Flips the subscribed flag of the pending item between 0 and 1, shows the matching
            // toast, and then clears the pending index.
            if (position > -1) {
                if (mRight.get(position).getSubscribed() == 0) {
                    mRight.get(position).setSubscribed(1);
                    Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show();
                } else {
                    mRight.get(position).setSubscribed(0);
                    Toast.makeText(this, "取消订阅成功", Toast.LENGTH_SHORT).show();
                }
                position = -1;
            }

            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDataError(CategoryXjsLogic.NewsLoadStatus what, int errorStatus, String msg) {
        // Only a failed city load shows the retry layout. Other failures show the message as a
        // toast.
        if (what == CategoryXjsLogic.NewsLoadStatus.StatusCity) {
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.VISIBLE);
        } else {
            if (what == CategoryXjsLogic.NewsLoadStatus.StatusColumn) {
                if (currentModel == 0) {
                    mListView.stopPullRefresh();
                } else {
                    // Takes back the increment that onLoadMore made, so the failed page is asked
                    // for again next time. For example, page 2 fails and currentPage returns to 1,
                    // so the next load-more asks for 2 again.
                    mListView.stopLoadMore();
                    currentPage = currentPage - 1;
                }
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void focusNews(int pos) {
        // Remembers the index so the StatusSubColumn callback knows which row to flip.
        position = pos;
        mLogic.postXjsSubData(mRight.get(pos).getId());

        // Records a subscription event for analytics. The user id and nickname are added only when
        // a logged-in user is found.
        Map<String, Object> params = new HashMap<>();
        params.put("se_name", "江苏号订阅");
        params.put("se_objectType", "C01");
        UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(this);
        if (userInfo != null) {
            params.put("x_userid", userInfo.getUserId());
            params.put("x_username", userInfo.getNickName());
        }
        TAController.getRecorder().onEvent("A0052", params);
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            // Pull-to-refresh asks for page 1 in replace mode.
            currentModel = 0;
            currentPage = 1;
            mLogic.getXjsColumnList(parentId, currentPage);
        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            // Load-more moves to the next page in append mode. onLoadDataError rolls the page back
            // if the request fails.
            currentModel = 1;
            currentPage = currentPage + 1;
            mLogic.getXjsColumnList(parentId, currentPage);
        }
    }

}
