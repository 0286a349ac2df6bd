/*
 * Shows the logged-in user's saved articles as a paged pull-to-refresh list, and lets the user
 * delete the selected items or all of them. initWidget creates the logic object and registers this
 * activity as its handler. initData then sends users who are not logged in to the login screen;
 * otherwise it wires the adapter and list listeners and asks for page 1. Results come back through
 * onLoadDataFinish or onLoadDataError, keyed by a status value: list loads merge pages into
 * mNewsList, while delete commits leave edit mode and reload from page 1. Edit mode is held in
 * selectMode and mirrored into the adapter, and each entity carries its own "1"/"0" selection
 * flag.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsMyLikeListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLikeXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 我的收藏：分页显示收藏的稿件，可编辑删除选中项或全部，点击条目按稿件类型打开详情页
 */
public class UserLikeXjsNewActivity extends KJFragmentActivity implements
        UserLikeXjsLogic.UserLikeLogicHandler, CommonXjsMyLikeListAdapter.MyLikeAdapterCallback {

    @BindView(click = true, id = R.id.btn_return)
    private ImageView mBtnReturn;// 返回
    @BindView(click = true, id = R.id.txt_do)
    private TextView txt_do;// 编辑
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;
    @BindView(id = R.id.load_nodata)
    private RelativeLayout load_nodata;
    @BindView(id = R.id.linearLayout_menu)
    private LinearLayout linearLayout_menu;
    @BindView(click = true, id = R.id.btnDeleteAll)
    private TextView btnDeleteAll;// 全部删除
    @BindView(click = true, id = R.id.btnDelete)
    private TextView btnDelete;// 删除选中

    private UserLikeXjsLogic mLogic;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<NewsXjsBaseEntity> mNewsList = new ArrayList<NewsXjsBaseEntity>();
    private CommonXjsMyLikeListAdapter listAdapter;
    /**
     * The 1-based page last requested. Page 1 means the list is replaced; higher pages append.
     */
    private int mCurrentPage = 1;
    /**
     * When true, list taps toggle selection instead of opening the article, and the bottom delete
     * menu is visible.
     */
    private boolean selectMode = false;

    @Override
    protected void setContent() {
        setContentView(R.layout.user_like_xjs_new_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mLogic = new UserLikeXjsLogic(this);
        mLogic.setmLogicHandler(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The redirect comes before any list setup, so a user who is not logged in never triggers
        // a request; the return skips the rest of initData.
        if (!UserLogic.isXjsLogin(this)) {
            ActivityUtils.skipActivity(this, MyLoginActivity.class);
            finish();
            return;
        }
        listAdapter = new CommonXjsMyLikeListAdapter(this, mNewsList);
        listAdapter.setmCallback(this);
        mNewsListView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on in onLoadDataFinish only after a page comes back
        // full.
        mNewsListView.setPullLoadEnable(false);
        mNewsListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                mLogic.getUserLikeList(mCurrentPage, getToken());
            }

            @Override
            public void onLoadMore() {
                mCurrentPage++;
                mLogic.getUserLikeList(mCurrentPage, getToken());
            }
        });
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so these are subtracted. For example, with
                // one header, position 1 is mNewsList index 0, while position 0 or a footer falls
                // outside the range and is ignored.
                int index = position - mNewsListView.getHeaderViewsCount();
                if (index < 0 || index >= mNewsList.size()) {
                    return;
                }
                NewsXjsBaseEntity entity = mNewsList.get(index);
                if (selectMode) {
                    UserLikeXjsNewActivity.this.onItemClick(entity);
                } else if (!CommonUtil.isDoubleClick(UserLikeXjsNewActivity.this)) {
                    CommonUtil.gotoNewsDetailPage(UserLikeXjsNewActivity.this, entity);
                }
            }
        });
        mNewsListView.setAdapter(listAdapter);
        linearLayout_menu.setVisibility(View.GONE);
        load_nodata.setVisibility(View.GONE);
        refreshData();
    }

    /**
     * Reads the token at call time rather than caching it, and returns an empty string when the
     * user is no longer logged in.
     */
    private String getToken() {
        if (UserLogic.isXjsLogin(this)) {
            return UserLogic.getXjsLoginUserInfo(this).getToken();
        }
        return "";
    }

    private void refreshData() {
        mCurrentPage = 1;
        mLogic.getUserLikeList(mCurrentPage, getToken());
    }

    @Override
    public <T> void onLoadDataFinish(UserLikeXjsLogic.UserLikeLogicStatus logicStatus, Object result, int code,
                                     String msg, String serverRecord, int newTimes) {
        switch (logicStatus) {
            case StatusLoadList:
                List<NewsXjsBaseEntity> list = (List<NewsXjsBaseEntity>) result;
                // Page 1 (first load, pull refresh or reload after a delete) replaces the
                // contents; later pages append.
                if (mCurrentPage == 1) {
                    mNewsList.clear();
                }
                if (list != null) {
                    mNewsList.addAll(list);
                }
                listAdapter.notifyDataSetChanged();
                mNewsListView.stopPullRefresh();
                mNewsListView.stopLoadMore();
                // Ten items count as a full page. A page of 10 enables load-more, while a page of
                // 7 or a null result disables it, which is how loading stops at the last page.
                mNewsListView.setPullLoadEnable(list != null && list.size() >= 10);
                // The empty view follows the merged list, not just this page, so an empty page 3
                // keeps the existing rows visible.
                load_nodata.setVisibility(mNewsList.isEmpty() ? View.VISIBLE : View.GONE);
                if (code != 200 && !TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case StatusCommitOne:
            // Both delete outcomes share this path: edit mode is left, which resets every
            // selection flag, and the list is reloaded from page 1 so the removed items disappear.
            case StatusCommitMore:
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                setSelectMode(false);
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataError(UserLikeXjsLogic.UserLikeLogicStatus logicStatus, int code, String msg) {
        mNewsListView.stopPullRefresh();
        mNewsListView.stopLoadMore();
        // A failed load-more rolls the page counter back. If page 3 fails, mCurrentPage returns to
        // 2 and the next load-more asks for 3 again; a failed refresh stays at 1.
        if (logicStatus == UserLikeXjsLogic.UserLikeLogicStatus.StatusLoadList && mCurrentPage > 1) {
            mCurrentPage--;
        }
        if (mNewsList.isEmpty()) {
            load_nodata.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached both from the adapter callback and from list taps while selectMode is on. It flips
     * the entity's string flag between "1" and "0" and redraws the rows.
     */
    @Override
    public void onItemClick(NewsXjsBaseEntity entity) {
        // 编辑模式下切换选中状态
        entity.setIsSelect("1".equals(entity.getIsSelect()) ? "0" : "1");
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the title button text, bottom menu, adapter mode and selection flags in step. Leaving
     * edit mode resets every flag to "0", so the next edit session starts with nothing selected.
     */
    private void setSelectMode(boolean mode) {
        selectMode = mode;
        txt_do.setText(mode ? R.string.user_like_title_right_ok_hint : R.string.user_like_title_right_edit);
        linearLayout_menu.setVisibility(mode ? View.VISIBLE : View.GONE);
        if (!mode) {
            for (NewsXjsBaseEntity entity : mNewsList) {
                entity.setIsSelect("0");
            }
        }
        listAdapter.setSelectMode(mode);
        listAdapter.notifyDataSetChanged();
    }

    /** 删除收藏：selectedOnly为false时删除全部 */
    private void deleteLikes(boolean selectedOnly) {
        // Builds a comma-separated id string; for example, selected items with ids 5, 8 and 12
        // give "5,8,12". When selectedOnly is false, every loaded item is included, which covers
        // only the pages loaded so far.
        StringBuilder ids = new StringBuilder();
        for (NewsXjsBaseEntity entity : mNewsList) {
            if (!selectedOnly || "1".equals(entity.getIsSelect())) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(entity.getId());
            }
        }
        // Nothing matched (no selection, or an empty list), so no request is sent.
        if (ids.length() == 0) {
            Toast.makeText(this, "请选择要删除的收藏", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both delete buttons use the same multi-delete call, and its reply arrives as a commit
        // status in onLoadDataFinish.
        mLogic.deletMoreLike(ids.toString(), getToken());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_return:
                onBackPressed();
                break;
            case R.id.txt_do:
                // Edit mode can be entered only when there is something to select. Pressing the
                // button again while in edit mode acts as "done" and leaves it.
                if (!selectMode) {
                    if (!mNewsList.isEmpty()) {
                        setSelectMode(true);
                    }
                } else {
                    setSelectMode(false);
                }
                break;
            case R.id.btnDeleteAll:
                deleteLikes(false);
                break;
            case R.id.btnDelete:
                deleteLikes(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
