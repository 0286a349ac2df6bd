/*
 * Shows a paged list of comments for one news item and lets the user post a comment, reply to a
 * comment or praise one. initData reads the news id from the intent, ties the KJListView to an
 * adapter over mCommentList and asks CommentLogic for page 1. CommentLogic answers through
 * onLoadDataFinish or onLoadDataError, whose status says which request ended: loading comments,
 * committing a comment or praising. mCurrentPage is shared by refresh, load-more and both
 * callbacks, which use it to choose between replacing and appending rows and to undo a failed
 * page. currentCommentId and currentCommentEntity carry the target of a reply or praise from the
 * tap that starts it to the request or callback that ends it.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ServiceCommentAdapterTotal;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.CommentXjsDataItemEntity;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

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
 * @Description: 新疆晨报新的评论列表
 */
public class NewsCommentListXjsActivity extends KJFragmentActivity implements CommentLogic.CommentLogicHandler, ServiceCommentAdapterTotal.DataGridCallback {

    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rl_back;

    @BindView(click = true, id = R.id.comment_layout)
    private LinearLayout mCommentLayout;
    @BindView(id = R.id.load_nodata)
    private RelativeLayout load_nodata;

    private KJListView mStickyListView;
    private ServiceCommentAdapterTotal mCommentAdapter;
    /**
     * The adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<CommentXjsDataItemEntity> mCommentList;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;

    private GestureDetector mGesture;
    private CommentLogic mCommentLogic;
    private BroadcastReceiver mLoginReceiver = null;
    private Dialog progressDialog = null;
    private String newsId = "";
    /**
     * Page number of the last list request, starting at 1; page 1 means the result replaces the
     * list.
     */
    private int mCurrentPage = 1;
    /**
     * Id of the comment being replied to, passed as the last argument of postXjsDoComment; an
     * empty string posts a top-level comment on the news item.
     */
    private String currentCommentId = "";
    private ToastShow toast;
    /**
     * Comment whose praise request is in flight; set in clickZan and updated in place when the
     * StatusZanm result arrives.
     */
    private CommentXjsDataItemEntity currentCommentEntity;


    @Override
    protected void setContent() {
        setContentView(R.layout.service_comment_list_xjs_layout);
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

        // Becomes null when the extra is missing, which the null checks before each list request
        // rely on.
        newsId = getIntent().getStringExtra("Id");

        mCommentLogic = new CommentLogic(NewsCommentListXjsActivity.this);
        mCommentLogic.setmLogicHandler(this);

        // Blocking loading dialog, dismissed when a comment commit succeeds or fails.
        progressDialog = new Dialog(aty, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);

        // 获取列表数据
        mStickyListView = (KJListView) findViewById(R.id.service_comment_list);

        mCommentList = new ArrayList<>();

        mCommentAdapter = new ServiceCommentAdapterTotal(aty, mCommentList);
        mCommentAdapter.setZanCallback(this);
        mStickyListView.setKJListViewListener(new NewsLoadDataListener());
        mStickyListView.setPullRefreshEnable(true);
        mStickyListView.setPullLoadEnable(true);
        mStickyListView.setOnItemClickListener(new DetailListItemClickListener());
        mStickyListView.setAdapter(mCommentAdapter);

        // Starts at page 1 so the result clears and refills the list; the token is empty when
        // logged out.
        if (newsId != null) {
            String token = getTokenFromDb();
            mCurrentPage = 1;
            mCommentLogic.getCommentList(newsId, mCurrentPage, token);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.rl_back:
                // The result code is set before going back so the caller receives it when this
                // activity finishes.
                setResult(100);
                onBackPressed(); // 响应返回按钮
                break;

            case R.id.comment_layout:
                // Without this reset the dialog would reply to the last tapped row instead of
                // posting a new comment.
                currentCommentId = ""; // 置空回复id
                showCommentDialog();
                break;
            // Retry after a failed first load: the loading overlay comes back and page 1 is
            // requested again.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                String token_ = "";
                if (UserLogic.isXjsLogin(aty)) {
                    token_ = UserLogic.getXjsLoginUserInfo(aty).getToken();
                }
                mCurrentPage = 1;
                mCommentLogic.getCommentList(newsId, mCurrentPage, token_);
                break;

            default:
                break;
        }
    }

    @Override
    public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus status,
                                     Object obj, final int code, final String msg, String serverTime,
                                     int commentNum) {
        switch (status) {
            case StatusLoadComment:
                // Only the first result hides the loading, failure and no-data overlays; later
                // pages find loading already gone.
                if (loadingLayout.getVisibility() != View.GONE) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.GONE);
                    load_nodata.setVisibility(View.GONE);
                }
                List<CommentXjsDataItemEntity> commentList = (List<CommentXjsDataItemEntity>) obj;
                if (commentList != null && commentList.size() > 0) {
                    // Page 1 replaces the rows and later pages append; a null or empty page leaves
                    // the list untouched, so a refresh that returns nothing keeps the old rows.
                    if (mCurrentPage == 1) {
                        mCommentList.clear();
                    }
                    mCommentList.addAll(commentList);
                    mCommentAdapter.notifyDataSetChanged();
                }

                // 停止下拉列表
                mStickyListView.stopPullRefresh();
                mStickyListView.stopLoadMore();

                // A page of fewer than 10 rows counts as the last, so load-more is turned off: 10
                // rows keep it on, 7 rows turn it off, and a later full page turns it back on.
                if (commentList == null || commentList.size() < 10) {
                    mStickyListView.setPullLoadEnable(false);
                } else {
                    mStickyListView.setPullLoadEnable(true);
                }
                // The no-data view follows the size of the whole list, not of the page just
                // received.
                if (mCommentList != null
                        && mCommentList.size() == 0) {
                    load_nodata.setVisibility(View.VISIBLE);
                }
                if (mCommentList != null && mCommentList.size() > 0) {
                    load_nodata.setVisibility(View.GONE);
                }
                // A non-200 code still runs the list handling above, then shows the server
                // message.
                if (code != 200) {
                    Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case StatusCommitComment:

                // The list is not reloaded after a commit; only a success text on 200 or the
                // server message is shown.
                stopProgressDialog();

                if (code == 200) {
                    toast.toastShow(getResources().getString(R.string.comment_success));
                } else {
                    toast.toastShow(msg);
                }
                break;
            // On success the comment is marked praised and its count raised by one: "12" becomes
            // "13", a non-numeric count leaves cou at 0 and becomes "1", and an empty or null
            // count stays unchanged.
            case StatusZanm:
                Toast.makeText(aty, R.string.post_zan_success_hint, Toast.LENGTH_SHORT).show();
                if (currentCommentEntity != null){
                    // 开始更新数据
                    currentCommentEntity.setIs_praise("1");
                    String count = currentCommentEntity.getCountPraise();
                    if(!TextUtils.isEmpty(count)) {
                        int cou = 0;
                        try {
                            cou = Integer.valueOf(count);
                        }catch (Exception e){

                        }
                        cou += 1;
                        currentCommentEntity.setCountPraise(String.valueOf(cou));
                    }
                    mCommentAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onLoadDataError(CommentLogic.CommentLogicStatus status, int resultCode,
                                String resultMsg) {
        switch (status) {
            case StatusLoadComment:
                // A failed first page shows the clickable failure view; a failed later page undoes
                // the increment from onLoadMore, so if page 3 fails the counter returns to 2 and
                // the next load-more asks for 3 again.
                if (mCurrentPage == 1) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage--;
                }
                mStickyListView.stopPullRefresh();
                mStickyListView.stopLoadMore();
                toast.toastShow(resultMsg);
                break;
            case StatusCommitComment:

                stopProgressDialog();

                // A failed commit shows a fixed network-failure text, not resultMsg.
                toast.toastShow(getResources().getString(R.string.common_msg_network_fail));
                break;
            case StatusZanm:
                toast.toastShow(resultMsg);
                break;
            default:
                break;
        }
    }

    /**
     * 显示评论输入框
     */
    private void showCommentDialog() {
        // Bottom dialog with a text field; its send button posts the text as a comment, or as a
        // reply when currentCommentId is set.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        dialog.setContentView(contentView);
        // Stretches the dialog content to the full screen width so it spans the bottom of the
        // display.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);

        TextView commit = (TextView) dialog.findViewById(R.id.comment_commit);
        final EditText editText = (EditText) dialog.findViewById(R.id.comment_editText);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out the login screen opens and the dialog stays, keeping the typed
                // text.
                if (!UserLogic.isXjsLogin(aty)) {
                    ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                    return;
                }
                // The token is read at tap time, so a login finished while the dialog was open is
                // used; the outcome arrives as StatusCommitComment.
                String token = getTokenFromDb();
                mCommentLogic.postXjsDoComment(newsId, token, editText.getText().toString(), currentCommentId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 注册登录的广播
     */
    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        IntentFilter intentFilter = new IntentFilter(
                Constant.ACTION_LOGIN_SUCCESS);
        // Listens for the login-success broadcast and reopens the comment dialog only when the
        // receiving context is a NewsCommentActivity2.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context instanceof NewsCommentActivity2) {
                    showCommentDialog();
                }
            }
        };
        registerReceiver(mLoginReceiver, intentFilter);
    }

    /**
     * 解除注册广播
     */
    @Override
    public void unRegisterBroadcast() {
        // Skips unregistering when registerBroadcast never created the receiver.
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
        super.unRegisterBroadcast();
    }


    /**
     * Treats a rightward swipe as going back; min is 60 dp converted to pixels when the listener
     * is built.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        int min = CommonUtil.Dp2Px(aty, 60);

        /**
         * 滑屏：手指触动屏幕后，稍微滑动后立即松开
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            //从左向右滑动（左进右出）
            // 水平速度应大于200
            if ((e2.getX() - e1.getX() > min) && (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()))) {
                // A fling 80 dp right and 20 dp down at 500 px/s goes back, the same fling at 150
                // px/s does not; returning false leaves the event to the views.
                if (Math.abs(velocityX) > 200) {
                    onBackPressed();
                }
            }
            return false;
        }
    }

    /**
     * Reuses one Toast, so a new message replaces the text on screen instead of queueing another
     * toast.
     */
    class ToastShow {
        private Context context;
        private Toast toast = null;

        public ToastShow(Context con) {
            this.context = con;
        }

        public void toastShow(String message) {
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        }

    }

    private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Taps on the pull-refresh header or load-more footer are ignored.
            if (view instanceof KJListViewHeader
                    || view instanceof KJListViewFooter) {
                return;
            }
            if (mCommentList.size() <= 0) {
                return;
            }
            // Position 0 is taken as the header, so tapping the first comment gives position 1 and
            // index 0.
            int index = position - 1;
            if (index < mCommentList.size()) {
                CommentXjsDataItemEntity item = mCommentList.get(index);
                // Sets the reply target before opening the dialog, so its send button posts a
                // reply to this comment.
                currentCommentId = item.getId();
                showCommentDialog();
            }
        }
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");

            if (newsId != null) {

                String token = getTokenFromDb();
                // Refresh always restarts at page 1, so the result replaces the list.
                mCurrentPage = 1;
                mCommentLogic.getCommentList(newsId, mCurrentPage, token);
            }
        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");

            if (newsId != null) {
                String token = getTokenFromDb();
                // The page is raised before the request; onLoadDataError lowers it again if the
                // request fails.
                mCurrentPage++;
                mCommentLogic.getCommentList(newsId, mCurrentPage, token);
            }
        }
    }

    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through the gesture detector before normal dispatch, so swipe-back
        // works over the list and other child views.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This activity swaps no fragments, so nothing happens here.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void clickZan(CommentXjsDataItemEntity itemEntity) {
        // The entity is stored even when no request follows; a request is sent only when is_praise
        // is "0", so any other value, null included, sends nothing.
        currentCommentEntity = itemEntity;
        // 点赞操作
        if (currentCommentEntity != null &&"0".equals(currentCommentEntity.getIs_praise())){
            String token = getTokenFromDb();
            mCommentLogic.postXjsDoZan(currentCommentEntity.getId(), token);

        }
    }

    /**
     * Returns the logged-in user's token, or an empty string when logged out.
     */
    private String getTokenFromDb(){
        String token = "";
        boolean isLogin = UserLogic.isXjsLogin(aty);
        if (isLogin) {
            token = UserLogic.getXjsLoginUserInfo(aty).getToken();
        }
        return token;
    }
}
