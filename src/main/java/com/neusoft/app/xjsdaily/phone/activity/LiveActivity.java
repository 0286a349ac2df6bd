/*
 * Shows one story's web page in a WebView, with a bottom bar for favorites, comments and a font
 * size picker. initData takes the NewsEntity from the intent and wires ServiceLogic, CommentLogic
 * and UserLogic so that their results come back to the callbacks in this class. It then checks the
 * favorite state when a user is logged in and loads the page. The favorite state lives in
 * mStoredFlag: the store callbacks set it, btnStoreClick reads it to choose between adding and
 * removing, and onBackPressed reports it to the caller. Page scripts reach Java through the
 * app_call bridge, which opens the image viewer.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.Comment2;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.view.ServiceCommentDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 服务详情页
 */
public class LiveActivity extends KJFragmentActivity implements
        ServiceLogic.ServiceLogicHandler, CommentLogic.CommentLogicHandler, IListLaunch {
    /**
     * 返回按钮
     */
    @BindView(id = R.id.btn_return, click = true)
    private ImageView mBtnReturn;
    /**
     * 浏览器显示
     */
    @BindView(id = R.id.service_webview)
    private WebView mNewsWebView;
    /**
     * 更多按钮
     */
    @BindView(id = R.id.btn_more)
    private RelativeLayout mBtnMore;
    /**
     * 字号设置
     */
    @BindView(id = R.id.detail_font_size, click = true)
    private ImageView detailFontSize;
    /**
     * 收藏按钮
     */
    @BindView(id = R.id.layout_btn_store, click = true)
    private ImageView mBtnStore;
    /**
     * 分享按钮
     */
    @BindView(id = R.id.layout_btn_share, click = true)
    private ImageView mBtnShare;
    /**
     * 评论数量
     */
    @BindView(id = R.id.comment_count, click = true)
    private TextView commentCount;
    /**
     * 评论按钮（打开评论框）
     */
    @BindView(id = R.id.layout_btn_comment, click = true)
    private ImageView mBtnComment;
    /**
     * 评论编辑框（点击后打开评论框）
     */
    @BindView(id = R.id.detail_comment_content, click = true)
    private EditText commentContent;
    /**
     * 提交按钮（点击后提交评论）
     */
    @BindView(id = R.id.detail_comment, click = true)
    private TextView commentBtn;
    /**
     * 评论布局
     */
    @BindView(id = R.id.layout_comment)
    private LinearLayout layoutComment;
    /**
     * 新闻数据实体
     */
    private NewsEntity mNewsEntity;
    /**
     * 服务业务处理
     */
    private ServiceLogic mServiceLogic;
    /**
     * 评论业务处理类
     */
    private CommentLogic mCommentLogic;
    /**
     * 是否刷新
     */
    private boolean isRefresh = false;
    /**
     * 手势
     */
    private GestureDetector mGesture;
    /**
     * 自定义显示框
     */
    private ToastShow toast;
    /**
     * 登录广播接收者
     */
    private BroadcastReceiver mLoginReceiver;
    /**
     * Set when store is tapped while logged out. The login broadcast receiver consumes it once and
     * then submits the favorite.
     */
    private boolean mStorePending = false;//登录后是否需要收藏
    /**
     * 进度框
     */
    private Dialog progressDialog = null;
    /**
     * 评论内容
     */
    private String mCommentDetail = null;
    /**
     * 收藏标识
     */
    private Boolean mStoredFlag = false;
    /**
     * 字体大小ID
     */
    private int wordSize;

    /**
     * Visible while the page loads and hidden on the first successful page finish or on a load
     * error.
     */
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    /**
     * Error view shown by onReceivedError. Tapping it runs the retry branch in widgetClick.
     */
    @BindView(id = R.id.load_fail,click = true)
    private RelativeLayout loadFail;

    /**
     * Used only to remove a favorite. It reports back through the IListLaunch methods launchData
     * and launchDataError.
     */
    private UserLogic userLogic = null;
    /**
     * Cleared by onReceivedError and set back to true only by the retry tap. While it is false,
     * onPageFinished leaves the error view and comment bar as they are.
     */
    private Boolean mLoadSuccess = true;
    /**
     * 当前加载的页面地址
     */
    private volatile String mPageUrl = null;

    @Override
    protected void setContent() {
        setContentView(R.layout.service_detail_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取新闻实体
        mNewsEntity = (NewsEntity) getIntent().getSerializableExtra(
                "ServiceEntity");
        // Without a ServiceEntity extra, a bare entity gets only the column ID and news type from
        // the extras. If its story URL is null, getUrl loads about:blank.
        if (mNewsEntity == null) {
            mNewsEntity = new NewsEntity();
            Bundle in = this.getIntent().getExtras();
            if (in != null) {
                mNewsEntity.setColumnId(in.getString("columnId"));
                mNewsEntity.setNewsType(in.getString("newsType"));
            }
        }
        // 获取手势
        mGesture = new GestureDetector(this, new GestureListener());
        // 提示框
        toast = new ToastShow(this);

        // Each logic object gets this activity as its handler, so its results arrive in the
        // matching onLoadDataFinish, onLoadDataError or launchData methods below.
        mServiceLogic = new ServiceLogic(this);
        mServiceLogic.setmLogicHandler(this);
        userLogic = new UserLogic();
        userLogic.setDelegate(this);

        mCommentLogic = new CommentLogic(this);
        mCommentLogic.setmLogicHandler(this);

        // wordSize is the picker index, where 0, 1 and 2 mean large, medium and small, and it
        // defaults to medium. changeFontSize turns it into the page's size value.
        wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        // Non-cancelable wait dialog. It is shown while a comment is submitted and dismissed by
        // both comment callbacks.
        progressDialog = new Dialog(aty, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);
        // The favorite state is queried only for a logged-in user, and the StatusCheckStore
        // callbacks set the icon. Otherwise mStoredFlag stays false.
        if (UserLogic.isLogin(aty)) {
            User user = UserLogic.getLoginUserInfo(aty);
            mServiceLogic.checkStoreInfo(mNewsEntity, user);
        }

        // Must run after mNewsEntity is set, because getUrl and isStoryPage read it.
        setupWebView();

        // Hardware acceleration is requested for the window only on Ice Cream Sandwich and later.
        if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's pause and resume to the WebView, so the page's processing
        // follows the activity lifecycle.
        mNewsWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mNewsWebView.onPause();
    }

    /**
     * 设置显示页面设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        mNewsWebView.setBackgroundColor(getResources().getColor(R.color.webview_background_color));
        // 设置web视图
        WebSettings settings = mNewsWebView.getSettings();

        settings.setLoadWithOverviewMode(true);
        // Caching is off, so every load, including a retry, fetches the page from the network.
        // JavaScript is needed for the bridge and for the change_font_size and refresh_comment
        // calls.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

        // Registered before the first loadUrl, so page scripts can reach app_call from the first
        // load.
        mNewsWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");
        mNewsWebView.loadUrl(getUrl());

        mNewsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links load inside this WebView rather than being handed to another app.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL of each page that starts loading. The bridge method reads it on
                // the WebView's own thread, which is why the field is volatile.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(mLoadSuccess){
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.GONE);
                    // canComment is turned into text by concatenation, so a number, a string or
                    // null (which becomes "null") is compared as text with TYPE_CAN_COMMENT. Any
                    // other value hides both comment controls.
                    if(!StringUtils.equals(""+mNewsEntity.getCanComment(), Constant.TYPE_CAN_COMMENT)){
                        layoutComment.setVisibility(View.GONE);
                        mBtnComment.setVisibility(View.GONE);
                    }else{
                        layoutComment.setVisibility(View.VISIBLE);
                        mBtnComment.setVisibility(View.VISIBLE);
                    }
                }

                // Runs whether or not the load failed, so the more button appears and the font
                // button is hidden in either case.
                mBtnMore.setVisibility(View.VISIBLE);
                detailFontSize.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the load as failed, so the onPageFinished that follows does not hide the
                // error view again.
                mLoadSuccess = false;
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.VISIBLE);
            }
        });
        mNewsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * 判断页面是否与新闻地址属于同一主机
     */
    private boolean isStoryPage(String pageUrl) {
        // Hosts are compared ignoring case. If either URL is null, or the page URL has no host,
        // the result is false.
        String storyUrl = mNewsEntity.getStoryUrl();
        if (pageUrl == null || storyUrl == null) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        String storyHost = Uri.parse(storyUrl).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(storyHost);
    }

    private String getUrl() {
        // Reads the saved setting rather than the wordSize field. With the default of 1 the size
        // is 2: a story URL that already has a query gets "&size=2", and one without gets
        // "?size=2".
        int size = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        String fontSize = changeFontSize(size) + "";
        String url = mNewsEntity.getStoryUrl();
        if (url == null) {
            return "about:blank";
        }
        if (url.contains("?")) {
            url = url + "&size=" + fontSize;
        } else {
            url = url + "?size=" + fontSize;
        }
        return url;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Called for the views bound with click=true above.
        switch (v.getId()) {
            case R.id.btn_return:
                onBackPressed();
                break;
            case R.id.detail_comment_content:
                // 点击评论内容框打开评论框
                showCommentDialog();
                break;
            case R.id.detail_font_size:
                // 字号调整点击
                final String[] items = new String[]{"大号字", "中号字", "小号字"};
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        aty);
                builder.setTitle("字体大小")
                        .setSingleChoiceItems(items, wordSize,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The new size is applied through a page script without
                                        // reloading. The choice is kept only in wordSize, where it
                                        // preselects the dialog next time.
                                        wordSize = which;
                                        int size = changeFontSize(which);
                                        mNewsWebView
                                                .loadUrl("javascript:change_font_size("
                                                        + size + ")");
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
                break;
            case R.id.layout_btn_store:
                // 收藏
                btnStoreClick();
                break;
            case R.id.layout_btn_share:
                // 分享
                btnShareClick();
                break;
            case R.id.layout_btn_comment:
                // 打开评论界面
                btnCommentClick();
                break;
            case R.id.load_fail:
                // The flag is reset before reloading, so the coming onPageFinished may hide the
                // loading and error views.
                mLoadSuccess = true;
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                mNewsWebView.loadUrl(getUrl());
                break;
            default:
                break;
        }

    }

    /**
     * 转换字体的大小
     *
     * @param which
     * @return int
     */
    private int changeFontSize(int which) {
        // Maps picker index to page size: 0 gives 3, 1 gives 2, 2 gives 1, and any other index
        // gives 1.
        int size = 1;
        switch (which) {
            case 0:
                size = 3;
                break;
            case 1:
                size = 2;
                break;
            case 2:
                size = 1;
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * 显示评论对话框
     */
    private void showCommentDialog() {
        DisplayMetrics d = new DisplayMetrics();
        Display disp = getWindowManager().getDefaultDisplay();
        disp.getMetrics(d);
        int width = d.widthPixels;
        // mCommentDetail holds the last entered text, so reopening the dialog shows the previous
        // draft.
        ServiceCommentDialog commentDialog = new ServiceCommentDialog(this, mCommentDetail);
        commentDialog.setCommentHandler(new NewsCommentActivity.CommentDialogHandler() {
            @Override
            public void onDialogDismissListener(boolean isLogin, String content) {
                // The draft is kept even when no user is logged in. In that case nothing is
                // submitted.
                mCommentDetail = content;
                Comment2 comment = new Comment2();

                comment.setNewsID(mNewsEntity.getStoryId());
                comment.setContent(content);
                if (isLogin) {
                    // canComment is checked again before submitting. If it does not match, only an
                    // error toast is shown.
                    if(StringUtils.equals(""+mNewsEntity.getCanComment(), Constant.TYPE_CAN_COMMENT)) {
                        // 开启进度框
                        startProgressDialog();
                        User user = UserLogic.getLoginUserInfo(aty);
                        mCommentLogic.commitCommentInfo(comment, user);
                    } else {
                        toast.toastShow(getResources().getString(R.string.comment_error));
                    }
                }
            }
        });
        commentDialog.show();
        // The dialog width is set to the full screen width, applied after show.
        commentDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 收藏按钮
     */
    private void btnStoreClick() {
        if (UserLogic.isLogin(aty)) {
            User user = UserLogic.getLoginUserInfo(aty);
            // If the story is already stored, the favorite is removed through userLogic. Otherwise
            // ServiceLogic adds it.
            if (mStoredFlag) {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));

                // Default channel ID used in the removal URL.
                String channelId = "5b165687a010550e5ddc0e6a";
                if (user != null) {
                    params.put(Constant.KEY_USER_ID, user.getUuid());
                    params.put("channelId", "5b165687a010550e5ddc0e6a");
                }
                params.put("storyId", mNewsEntity.getStoryId());

                // If the story's channel ID differs from the fixed value compared here, it
                // replaces the default channel in the URL.
                if(!"5b165687a010550e5ddc0e6b".equals(mNewsEntity.getChannelId())){
                    channelId = mNewsEntity.getChannelId();
                }

                // Endpoint template whose userId and channelId placeholders are filled in below.
                String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete";
                url = url.replace("{userId}",user.getUuid());
                url = url.replace("{channelId}",channelId);

                // The outcome arrives in launchData or launchDataError.
                userLogic.cancelUserStore(params, url);
            } else {
                mServiceLogic.commitStoreInfo(mNewsEntity, user);
            }
        } else {
            // The pending flag makes the login broadcast receiver add the favorite once the login
            // succeeds.
            mStorePending = true;
            ActivityUtils.skipActivity(aty, MyLoginActivity.class);
        }
    }

    /**
     * 分享按钮点击
     */
    private void btnShareClick() {

    }

    /**
     * 打开评论界面
     */
    private void btnCommentClick() {
        Intent intent = new Intent(this, NewsCommentActivity.class);
        Bundle bundle = new Bundle();
        // Passes the entity under the same key that initData reads.
        bundle.putSerializable("ServiceEntity", mNewsEntity);
        intent.putExtras(bundle);
        // Request code 0. The result is handled in onActivityResult.
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果在评论界面做了评论操作，刷新评论
        if (100 == resultCode) {
            mNewsWebView.loadUrl("javascript:refresh_comment()");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status,
                                     Object data, int errorCode, String message, Map<String, Object> headers) {
        switch (status) {
            case StatusCommitStore:
                // Any finished commit marks the story as stored and swaps the icon.
                toast.toastShow(message);
                // 改变收藏图标
                mBtnStore.setImageResource(R.drawable.detail_selector_stored);
                mStoredFlag = true;
                break;
            case StatusCheckStore:
                // A code of 0 means the story is not stored, and any other code means it is
                // stored. onLoadDataError applies the same mapping using otherData.
                if (errorCode == 0) {
                    // 改变收藏图标
                    mBtnStore.setImageResource(R.drawable.detail_selector_store);
                    mStoredFlag = false;
                } else {
                    // 改变收藏图标
                    mBtnStore.setImageResource(R.drawable.detail_selector_stored);
                    mStoredFlag = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int otherData,
                                String message) {
        switch (status) {
            case StatusCommitStore:
                toast.toastShow(message);
                break;
            case StatusCheckStore:
                if (otherData == 0) {
                    // 改变收藏图标
                    mBtnStore.setImageResource(R.drawable.detail_selector_store);
                    mStoredFlag = false;
                } else {
                    // 改变收藏图标
                    mBtnStore.setImageResource(R.drawable.detail_selector_stored);
                    mStoredFlag = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus status, Object data,
                                     int code, String message, String newNum, int requestCode) {
        switch (status) {
            case StatusCommitComment:
                // 关闭进度框
                stopProgressDialog();
                // 显示结果
                toast.toastShow(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataError(CommentLogic.CommentLogicStatus status, int code,
                                String message) {
        switch (status) {
            case StatusCommitComment:
                stopProgressDialog();
                // 显示错误信息
                toast.toastShow(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        // Listens for login success so that a store tap made while logged out can finish.
        IntentFilter filter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
        mLoginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Logins not started by a store tap are ignored.
                if (!mStorePending) {
                    return;
                }
                mStorePending = false;
                // 获取用户信息
                User user = UserLogic.getLoginUserInfo(aty);
                mServiceLogic.commitStoreInfo(mNewsEntity, user);
            }
        };
        registerReceiver(mLoginReceiver, filter);
    }

    @Override
    public void unRegisterBroadcast() {
        // Skips unregistering when no receiver was ever created.
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
        super.unRegisterBroadcast();
    }

    /**
     * 开启等待框
     */
    private void startProgressDialog() {
        progressDialog.show();
    }

    /**
     * 关闭等待框
     */

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 重写该方法监听手势事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch before normal dispatch but never consumes it, so the views
        // still receive all events.
        mGesture.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    // 手势事件
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel, 60dp converted to pixels.
         */
        int min = CommonUtil.Dp2Px(aty, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // 向左滑
            if (e1.getX() - e2.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                // 打开评论界面，可评论的信息
                if(StringUtils.equals(""+mNewsEntity.getCanComment(), Constant.TYPE_CAN_COMMENT)){
                    btnCommentClick();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                // The left swipe is consumed even when comments are closed and nothing opens.
                return true;
            }
            // 向右滑
            if (e2.getX() - e1.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                // A right swipe that meets the same thresholds acts like the back button.
                onBackPressed();
                return true;
            }

            return false;
        }

    }

    @Override
    public void onBackPressed() {
        // Tells the caller the favorite state: RESULT_CANCELED when the story is stored,
        // RESULT_FIRST_USER when it is not.
        if (mStoredFlag) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_FIRST_USER);
        }
        super.onBackPressed();
    }

    @Override
    public void launchData(Object data, Object cacheData, Object msg) {
        // Success of the favorite removal started in btnStoreClick.
        toast.toastShow(getResources().getString(R.string.store_cancel));
        mBtnStore.setImageResource(R.drawable.detail_selector_store);
        mStoredFlag = false;
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        toast.toastShow(error.getErrorMsg());
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /*
     * 自定义显示指示提示框
     */
    class ToastShow {

        private Context context;
        private Toast toast = null;

        public ToastShow(Context context) {
            this.context = context;
        }

        /**
         * 设置显示提示框文字
         *
         * @param msg 显示的文字
         * @return void
         */
        public void toastShow(String msg) {
            // One Toast is reused, so a new message replaces the text on screen instead of queuing
            // another toast.
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }

    }

    // Js调用Java
    class Js2JavaInterface {
        private Context context;
        private String TAG = "JsUseJaveInterface";

        @JavascriptInterface
        public void setLiveImgSrc(String strImgs, int position){
            // Does nothing for a null list or when the current page's host differs from the story
            // URL's host.
            if (strImgs == null || !isStoryPage(mPageUrl)) {
                return;
            }
            List<ImageEntity> imageURLs = new ArrayList<>();
            // Each comma-separated piece becomes one image entry, and position is the index of the
            // tapped image in that list.
            String[] arrImg = strImgs.split(",");
            for (String url : arrImg){
                ImageEntity entity = new ImageEntity();
                entity.setImageUrl(url);
                imageURLs.add(entity);
            }
            Bundle bundle = new Bundle();
            // ArrayList is Serializable, which makes this cast valid for the bundle.
            bundle.putSerializable("imgUrls", (Serializable) imageURLs);
            bundle.putInt("imgPosition", position);//被单击的图片位置

            Intent intentShowImg = new Intent(LiveActivity.this, ImageShowActivity.class);
            intentShowImg.putExtras(bundle);
            LiveActivity.this.startActivity(intentShowImg);
            // 在不同的Activity跳转之间加上一段切换动画。使切换看起来有一定的层次关系
            LiveActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            Log.i(TAG, "setImgSrc : " + strImgs);
        }
    }

}
