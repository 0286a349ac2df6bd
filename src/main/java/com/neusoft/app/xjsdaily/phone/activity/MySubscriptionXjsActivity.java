/*
 * Shows the user's subscriptions as a paged, pull-to-refresh list and lets each row subscribe or
 * unsubscribe. onResume and the list listener request a page through MySubscriptionLogic with the
 * stored login token. Results return to onLoadDataFinish or onLoadDataError, keyed by status, and
 * update the shared list, the adapter and the loading, failure and empty overlays. mCurrentPage is
 * the shared page counter: refresh resets it to 1, load-more increments it, and a failed load-more
 * rolls it back. focusNews records the tapped row in currentEntity so the commit result can flip
 * that row's subscribed flag, and a rightward horizontal fling anywhere on screen goes back.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.MySubscriptionListViewAdapter;
import com.neusoft.app.xjsdaily.phone.entity.MySubcritionEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.MySubscriptionLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;
import com.calbedor.ta.TAController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class MySubscriptionXjsActivity extends KJFragmentActivity
        implements MySubscriptionLogic.MySubscriptionLogicHandler, MySubscriptionListViewAdapter.SubjectCallback {

    @BindView(id = R.id.rl_back, click = true)
    private RelativeLayout rl_back;

    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;

    @BindView(id = R.id.load_nodata)
    private RelativeLayout load_nodata;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    private KJListView mStickyListView; // 列表
    private ArrayList<MySubcritionEntity> mSubscriptionList;
    private MySubscriptionListViewAdapter mSubscriptionAdapter;
    private MySubscriptionLogic mMySubscriptionLogic;
    private Dialog progressDialog = null;
    /**
     * Page of the most recent request; when it is 1, the next result replaces the list instead of
     * appending to it.
     */
    private int mCurrentPage = 1;
    /**
     * Fed every touch from dispatchTouchEvent so a fling can be detected over the whole screen.
     */
    private GestureDetector mGesture;

    /**
     * Row whose subscribe or unsubscribe request is in flight; the StatusCommit branch flips its
     * state once the server confirms.
     */
    private MySubcritionEntity currentEntity;

    /**
     * Wraps a single reusable Toast, so a new message replaces the one showing instead of queueing
     * behind it.
     */
    private ToastShow toast;

    @Override
    protected void setContent() {

        setContentView(R.layout.service_my_subscription_list_xjs_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);

    }

    @Override
    protected void initData() {
        super.initData();
        toast = new ToastShow(this);
        mGesture = new GestureDetector(this, new GestureListener());

        mMySubscriptionLogic = new MySubscriptionLogic(this);
        // The handler must be set before any request, since results are delivered only through it.
        mMySubscriptionLogic.setmLogicHandler(this);

        progressDialog = new Dialog(aty, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false); // 设置是否可以通过点击Back键取消

        mStickyListView = (KJListView) findViewById(R.id.service_comment_list);
        mSubscriptionList = new ArrayList<MySubcritionEntity>();
        // 实例化一个适配器
        mSubscriptionAdapter = new MySubscriptionListViewAdapter(aty, mSubscriptionList);
        mSubscriptionAdapter.setSubjectCallback(this);
        // Both pull gestures start enabled; load-more is later switched on or off according to the
        // size of each page.
        mStickyListView.setKJListViewListener(new NewsLoadDataListener());
        mStickyListView.setPullRefreshEnable(true);
        mStickyListView.setPullLoadEnable(true);
        mStickyListView.setOnItemClickListener(new DetailListItemClickListener());
        mStickyListView.setAdapter(mSubscriptionAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so changes made on other screens appear on return; the
        // token is empty when no user is logged in.
        String token = getTokenFromDb();
        mCurrentPage = 1;
        mMySubscriptionLogic.getMySubscriptionList(mCurrentPage, token);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.load_fail:
                // Retry after a failure shows the loading overlay again and reloads from page 1.
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                String token = "";
                if (UserLogic.isXjsLogin(aty)) {
                    UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(aty);
                    token = user.getToken();
                }
                mCurrentPage = 1;
                mMySubscriptionLogic.getMySubscriptionList(mCurrentPage, token);
                break;

            case R.id.rl_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onLoadDataFinish(MySubscriptionLogic.MySubscriptionLogicStatus status, Object data, int code, String extra, String listType, int page) {
        try {
            switch (status) {
                case StatusLoadMySubscription:
                    // The first result, success or not, hides all three overlays; the empty
                    // overlay may be shown again below.
                    if (loadingLayout.getVisibility() != View.GONE) {
                        loadingLayout.setVisibility(View.GONE);
                        loadFail.setVisibility(View.GONE);
                        load_nodata.setVisibility(View.GONE);
                    }
                    // On page 1 the list is cleared first, so a refresh replaces the old rows
                    // rather than duplicating them.
                    if (mCurrentPage == 1) {
                        mSubscriptionList.clear();
                        mSubscriptionAdapter.notifyDataSetChanged();
                    }
                    List<MySubcritionEntity> readList = (List<MySubcritionEntity>)data;
                    if (readList != null && readList.size() > 0) {
                        mSubscriptionList.addAll(readList);
                        mSubscriptionAdapter.notifyDataSetChanged();
                    }
                    mStickyListView.stopPullRefresh();
                    mStickyListView.stopLoadMore();
                    // Fewer than 10 items is taken as the last page. For example, a page of 7
                    // turns load-more off, while a page of 10 keeps it on.
                    if (readList == null || readList.size() < 10) {// 不足一页时关闭加载更多
                        mStickyListView.setPullLoadEnable(false);
                    }else{
                        mStickyListView.setPullLoadEnable(true);
                    }
                    // The empty overlay depends on the accumulated list, not on this page; an
                    // empty later page keeps earlier rows visible.
                    if (mSubscriptionList!=null &&mSubscriptionList.size() == 0){
                        load_nodata.setVisibility(View.VISIBLE);
                    }
                    if (mSubscriptionList!=null &&mSubscriptionList.size() > 0){
                        load_nodata.setVisibility(View.GONE);
                    }
                    // A non-200 code still applies whatever data arrived and also shows the
                    // server's message.
                    if (code != 200) {
                        Toast.makeText(aty, extra, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case StatusCommit: {
                    stopProgressDialog();
                    // On success the local flag is flipped and the row redrawn without reloading
                    // the list; the same request both subscribes and unsubscribes.
                    if (code == 200) {
                        if (currentEntity != null){
                            if (currentEntity.getSubscribed()){
                                currentEntity.setSubscribed(false);
                                Toast.makeText(aty, "取消订阅成功", Toast.LENGTH_SHORT).show();
                            }else{
                                currentEntity.setSubscribed(true);
                                Toast.makeText(aty, "订阅成功", Toast.LENGTH_SHORT).show();
                            }
                            mSubscriptionAdapter.notifyDataSetChanged();
                        }
                    }else{
                        toast.toastShow(extra);
                    }
                    break;
                }
                default:
                    break;
            }

        } catch (Exception e) {
            // Any exception here, including a failed cast of data, is printed and swallowed so the
            // screen stays up.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadDataError(MySubscriptionLogic.MySubscriptionLogicStatus status, int code, String extra) {
        switch (status) {
            case StatusLoadMySubscription:
                mStickyListView.stopPullRefresh();
                mStickyListView.stopLoadMore();
                // A failed page 1 shows the failure overlay. A failed later page undoes the
                // increment: if load-more moves from 2 to 3 and fails, the counter returns to 2,
                // so the next load-more asks for 3 again.
                if (mCurrentPage == 1) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                toast.toastShow(extra);
                break;
            case StatusCommit:
                stopProgressDialog();
                // A commit failure shows the generic network message instead of the server's text.
                toast.toastShow(getResources().getString(R.string.common_msg_network_fail));
                break;
            default:
                break;
        }

    }

    /**
     * 顯示進度栏
     */
    private void startProgressDialog() {
        progressDialog.show();
    }

    /**
     * 关闭進度栏
     */
    private void stopProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum rightward distance for a back swipe: 60 dp converted to pixels for this screen.
         */
        int min = CommonUtil.Dp2Px(aty, 60.0F);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling counts only if it moves right by more than min, more horizontally than
            // vertically, and faster than 200 px/s. Returning false leaves the event unconsumed.
            if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                onBackPressed();
            }
            return false;
        }
    }

    /**
     * Listview的item监听
     *
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps on the list's own header or footer views are ignored.
            if (view instanceof KJListViewHeader ||
                    view instanceof KJListViewFooter) {
                return;
            }
            if (mSubscriptionList.size() <= 0) {// 点击后，可能刷新没有数据
                return;
            }
            // 真实位置
            int selectPosition = position - 1;
            // The list header takes position 0, so position 1 maps to index 0; positions past the
            // data, such as the footer, are ignored.
            if (selectPosition >= mSubscriptionList.size()) {
                return;
            }

            MySubcritionEntity subscribeCompanyEntity = mSubscriptionList.get(selectPosition);

            Intent intent = new Intent();
            intent.setClass(aty, XjsChannelActivity.class);
            intent.putExtra("id", subscribeCompanyEntity.getId());
            intent.putExtra("title", subscribeCompanyEntity.getTitle());
            startActivity(intent);

        }

    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            String token = getTokenFromDb();
            mCurrentPage = 1;
            mMySubscriptionLogic.getMySubscriptionList(mCurrentPage, token);//刷新
        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            String token = getTokenFromDb();
            mCurrentPage++;
            mMySubscriptionLogic.getMySubscriptionList(mCurrentPage, token);//加载更多
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the gesture detector first; its result is ignored, so child views
        // still receive the event normally.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 订阅/取消订阅回调
     *
     * @param entity
     */
    @Override
    public void focusNews(MySubcritionEntity entity) {
        // Stored before the request so the StatusCommit result knows which row to update.
        this.currentEntity = entity;
        if (currentEntity!=null) {
            String token = getTokenFromDb();
            mMySubscriptionLogic.postXjsMySubscription(currentEntity.getId(), token);
            //TA统计，订阅操作
            Map<String, Object> param = new HashMap<>();
            param.put("se_name","恩施号订阅");
            param.put("se_objectType","C01");

            UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(MySubscriptionXjsActivity.this);
            if (userInfo != null) {
                param.put("x_userid", userInfo.getUserId());
                param.put("x_username", userInfo.getNickName());
            }
            // Records an analytics event, adding the user id and nickname only when a user is
            // logged in.
            TAController.getRecorder().onEvent("A0052", param);
        }
    }

    /**
     * Returns the logged-in user's token, or an empty string when no user is logged in.
     */
    private String getTokenFromDb() {
        String token = "";
        if (UserLogic.isXjsLogin(aty)
                ==true) {
            UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(aty);
            token = user.getToken();
        }
        return token;
    }

    /**
     * 设置提示框变量并赋值
     *
     */
    class ToastShow {
        private Context context;
        private Toast toast = null;

        public ToastShow(Context context) {
            super();
            this.context = context;
        }

        /**
         * 显示Toast
         *
         * @param Text
         */
        public void toastShow(String Text) {
            // Creates the Toast once and afterwards only changes its text, so rapid messages
            // replace one another.
            if (toast == null)
                toast = Toast.makeText(context, Text, Toast.LENGTH_SHORT);
            else
                toast.setText(Text);
            toast.show();
        }
    }
}
