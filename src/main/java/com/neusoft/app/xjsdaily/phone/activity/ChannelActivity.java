/*
 * Activity that shows subscription columns for one channel, one pager page per column. initData
 * first shows columns saved locally, then requests fresh ones through NewsLogic. The result comes
 * back through onLoadDataFinish or onLoadDataError and replaces the list in place. A column page
 * calls setManageDone to enter manage mode. The Done button or the back key leaves it and
 * broadcasts "refreshData" so the pages reset.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ColumnPagerAdapter;
import com.neusoft.app.xjsdaily.phone.dao.NewsDao;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeColumnEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 频道订阅（旧版）：按频道取订阅栏目，每个栏目一页（ColumnPagerFragment）显示可订阅的类别；
 * 长按类别进入管理状态，点“完成”退出
 */
public class ChannelActivity extends KJFragmentActivity implements NewsLogic.NewsLogicHandler {

    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;// 返回
    @BindView(id = R.id.tv_done, click = true)
    private TextView tv_done;// 完成
    @BindView(id = R.id.channel_pager)
    private ViewPager mPager;
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;

    private String mChannelId;
    private NewsLogic mLogic;
    /**
     * The list is handed to the adapter once and afterwards only mutated in place, with each
     * change followed by notifyDataSetChanged. Replacing the list object would break that link.
     */
    private List<SubscribeColumnEntity> mColumnList = new ArrayList<SubscribeColumnEntity>();
    private ColumnPagerAdapter mPagerAdapter;

    /** 是否处于管理（取消订阅）状态 */
    private boolean mManageFlag = false;

    @Override
    protected void setContent() {
        setContentView(R.layout.channel_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The id comes from the "channelId" string extra. If the extra is missing, the field stays
        // null and initData shows the failure view.
        mChannelId = getIntent().getStringExtra("channelId");
        mLogic = new NewsLogic(this);
        // Registers this activity as the handler, so NewsLogic results arrive in onLoadDataFinish
        // or onLoadDataError.
        mLogic.setmLogicHandler(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_done.setVisibility(View.GONE);
        loadFail.setVisibility(View.GONE);
        mPagerAdapter = new ColumnPagerAdapter(this, mColumnList, getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // With no channel id, no request is sent. The failure view stays visible, and tapping it
        // would retry with the same empty id.
        if (TextUtils.isEmpty(mChannelId)) {
            loadFail.setVisibility(View.VISIBLE);
            return;
        }
        // 先显示本地保存的栏目，再从网络刷新
        List<SubscribeColumnEntity> local = new NewsDao(this).getSubscribeColumn(mChannelId);
        if (local != null && !local.isEmpty()) {
            mColumnList.addAll(local);
            mPagerAdapter.notifyDataSetChanged();
        }
        // The network result later replaces the local columns completely when it succeeds.
        mLogic.getSubscribeColumnList(mChannelId);
    }

    public boolean ismManageFlag() {
        return mManageFlag;
    }

    /** 进入管理状态（由栏目页长按类别时调用） */
    public void setManageDone() {
        mManageFlag = true;
        tv_done.setVisibility(View.VISIBLE);
    }

    private void finishManage() {
        mManageFlag = false;
        tv_done.setVisibility(View.GONE);
        // The receivers of "refreshData" get type 0 and manageFlag false so they can leave manage
        // mode.
        Intent intent = new Intent("refreshData");
        intent.putExtra("type", 0);
        intent.putExtra("manageFlag", false);
        sendBroadcast(intent);
    }

    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus mCurrentStatus, Object data, int code, String msg, String mLastStoryId) {
        // The handler ignores results for any other load status, because NewsLogic reports every
        // request through this one callback.
        if (mCurrentStatus != NewsLogic.NewsLoadStatus.StatusSubscribeColumn) {
            return;
        }
        // This is an unchecked cast. A payload that is not a list of SubscribeColumnEntity would
        // fail later, when the adapter reads it.
        List<SubscribeColumnEntity> list = (List<SubscribeColumnEntity>) data;
        // On code 0 with a non-null list, the list replaces everything shown, including the local
        // columns. Any other outcome keeps the current list and only shows msg if there is one.
        if (code == 0 && list != null) {
            mColumnList.clear();
            mColumnList.addAll(list);
            mPagerAdapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // The failure view depends on the final list rather than on the outcome, so local columns
        // stay visible when a refresh fails.
        loadFail.setVisibility(mColumnList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus mCurrentStatus, int code, String msg) {
        // The failure view appears only when nothing is shown yet; already loaded columns stay on
        // screen.
        if (mColumnList.isEmpty()) {
            loadFail.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_done:
                finishManage();
                break;
            case R.id.load_fail:
                // The failure view is hidden first, then the same request runs again, and the
                // callbacks decide whether it shows once more.
                loadFail.setVisibility(View.GONE);
                mLogic.getSubscribeColumnList(mChannelId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While in manage mode, the first back press only leaves manage mode, and a second one
        // closes the activity.
        if (mManageFlag) {
            finishManage();
            return;
        }
        // RESULT_OK is returned whenever the activity closes through back, whether or not the
        // subscriptions changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * This override is left empty, so the framework's fragment-switch hook does nothing in this
     * activity.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
