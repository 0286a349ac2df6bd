/*
 * Shows one ad's web page in a WebView and lets the reader change its font size, post a comment,
 * open the comment list and reach the login screen. initData reads the ad from the launching
 * intent, connects the service and comment logic objects to this activity as their callback
 * handler, prepares the progress dialog and comment box, configures the WebView, and then loads
 * the ad URL with a size parameter. The font size is stored in settings as a choice index of 0 to
 * 2, and changeFontSize turns it into the size value the page uses. Results from both logic
 * objects come back through the onLoadData callbacks, which report messages through one reused
 * toast and refresh the page's comments through JavaScript.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.entity.Comment2;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.helper.HtmlParser;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Both handler interfaces declare onLoadDataFinish and onLoadDataError, so each pair here is an
 * overload told apart by its status enum type.
 */
public class AdDetailActivity extends KJFragmentActivity implements ServiceLogic.ServiceLogicHandler, CommentLogic.CommentLogicHandler {

    @BindView(id = R.id.service_webview)
    private WebView mNewsWebView;
    @BindView(id = R.id.btn_more)
    private RelativeLayout mBtnMore;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;

    @BindView(click = true, id = R.id.ad_title)
    private TextView mAdTitle;

    @BindView(click = true, id = R.id.btn_close)
    private TextView mBtnClose;
    @BindView(click = true, id = R.id.layout_btn_share)
    private ImageView mBtnShare;
    @BindView(click = true, id = R.id.layout_btn_store)
    private ImageView mBtnStore;

    @BindView(click = true, id = R.id.layout_btn_comment)
    private ImageView mBtnComment;

    @BindView(id = R.id.layout_comment)
    private LinearLayout layoutComment;
    @BindView(click = true, id = R.id.detail_comment_content)
    private EditText commentContent;
    @BindView(click = true, id = R.id.detail_comment)
    private TextView commentBtn;

    /**
     * Read from the launching intent in initData and needed there at once, since the title, the
     * URL and the comment target all come from it.
     */
    private AdEntity mAdEntity;
    private boolean isRefresh = false;
    private ServiceLogic mServiceLogic;
    private Dialog progressDialog = null;

    private BroadcastReceiver mLoginReceiver;
    private ToastShow toast;
    private HtmlParser newsParser = null;


    private DownloadWebImgTask downloadTask = null;

    private CommentLogic mCommentLogic;

    // 字体大小
    @BindView(id = R.id.detail_font_size, click = true)
    private ImageView detailFontSize;
    /**
     * Choice index, not a font size: 0 is large, 1 is medium and 2 is small. It also sets the item
     * that starts checked in the font dialog.
     */
    private int wordSize;


    @Override
    protected void setContent() {
        setContentView(R.layout.ad_detail_layout);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        super.initData();
        mAdEntity = (AdEntity) getIntent().getSerializableExtra("ServiceEntity");
        toast = new ToastShow(this);

        mServiceLogic = new ServiceLogic(this);
        // The handlers are attached before any request is made, so that every result comes back to
        // this activity.
        mServiceLogic.setmLogicHandler(this);
        mCommentLogic = new CommentLogic(this);
        mCommentLogic.setmLogicHandler(this);

        // Defaults to 1 (medium) when no size has been stored.
        wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        // The dialog cannot be cancelled, so it stays up until a comment callback dismisses it.
        progressDialog = new Dialog(aty, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);
        commentContent.addTextChangedListener(new CommentTextWatcher());
        // Stays disabled until CommentTextWatcher sees text that is not blank.
        commentBtn.setClickable(false);
        // Must run before loadUrl so that the settings and clients apply to the first load.
        setupWebView();
        if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Both overlays start hidden, and onPageFinished hides them again after each load.
        loadingLayout.setVisibility(View.GONE);
        loadFail.setVisibility(View.GONE);
        mAdTitle.setText(mAdEntity.getTitle());
        mNewsWebView.loadUrl(getUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNewsWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mNewsWebView.onPause();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mNewsWebView.setBackgroundColor(getResources().getColor(R.color.webview_background_color));

        WebSettings webSettings = mNewsWebView.getSettings();
        // Together with setUseWideViewPort below, this fits a page laid out for a wide viewport to
        // the screen width.
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 设置支持插件
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        // File access is on, but file URLs still cannot read other files or reach other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // setMixedContentMode exists only from API 21, which is why the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        mNewsWebView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links load inside this WebView. The default
        // shouldOverrideUrlLoading returns false, so the WebView handles each URL itself.
        mNewsWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // This overrides the client method even without the annotation, and it runs at the end
            // of each page load, including a retry.
            public void onPageFinished(WebView view, String url) {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mNewsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

    }

    /**
     * Reads the stored setting again instead of the wordSize field. For example, a stored 0 maps
     * to 3 and gives the ad URL plus "?size=3". The parameter is added with "?" whatever the ad
     * URL already holds.
     */
    private String getUrl() {
        int wordSize = changeFontSize(SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1));
        return mAdEntity.getNewsUrl() + "?size=" + wordSize;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            // Retry: shows the loading overlay, hides the failure view and reloads the same sized
            // URL.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                mNewsWebView.loadUrl(getUrl());
                break;
            case R.id.layout_btn_share:
                btnShareClick();
                break;
            case R.id.layout_btn_store:
                btnStoreClick();
                break;
            case R.id.layout_btn_comment:
                btnCommentClick();
                break;
            case R.id.detail_comment:
                // The comment targets the ad's poster id, with the text trimmed. The dialog is
                // shown first, and both comment callbacks dismiss it.
                Comment2 comment = new Comment2();
                comment.setNewsID(mAdEntity.getPosterId());
                comment.setContent(commentContent.getText().toString().trim());
                startProgressDialog();
                mCommentLogic.commitCommentInfo(comment, UserLogic.getLoginUserInfo(aty));
                break;
            case R.id.detail_font_size:
                // The order of the labels matches changeFontSize: index 0 is large (3), 1 is
                // medium (2) and 2 is small (1).
                String[] sizeNames = {"大号字", "中号字", "小号字"};
                new AlertDialog.Builder(aty).setTitle("字体大小").setSingleChoiceItems(
                        sizeNames, wordSize, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Kept in the field so the dialog reopens with this item checked.
                                // The page's change_font_size function then resizes the text
                                // without a reload. For example, which = 2 calls
                                // change_font_size(1).
                                wordSize = which;
                                int fontSize = changeFontSize(wordSize);
                                mNewsWebView.loadUrl("javascript:change_font_size(" + fontSize + ")");
                                dialog.dismiss();
                            }

                        }).setNegativeButton("取消", null).show();
                break;

            default:
                break;
        }
    }

    private void btnShareClick() {
    }

    /**
     * A logged-in user only gets the login user info fetched; anyone else is sent to the login
     * screen.
     */
    private void btnStoreClick() {
        if (UserLogic.isLogin(aty)) {
            UserLogic.getLoginUserInfo(aty);
        } else {
            ActivityUtils.skipActivity(aty, MyLoginActivity.class);
        }
    }

    private void btnCommentClick() {
        // The comment screen is handed a NewsEntity holding the ad's poster id as its story id,
        // plus the title, under the same "ServiceEntity" key.
        Intent intent = new Intent(this, NewsCommentActivity.class);
        NewsEntity news = new NewsEntity();
        news.setStoryId(mAdEntity.getPosterId());
        news.setTitle(mAdEntity.getTitle());
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceEntity", news);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. A result of 100 reloads the comment section through the
        // page's refresh_comment function, whatever the request code.
        if (100 == resultCode) {
            mNewsWebView.loadUrl("javascript:refresh_comment()");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status, Object obj,
                                     int code, String message,
                                     Map<String, Object> params) {
        // Only StatusCommitStore shows anything; every other status is ignored.
        switch (status) {
            case StatusCommitStore:
                toast.toastShow(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int code,
                                String message) {
        switch (status) {
            case StatusCommitStore:
                toast.toastShow(message);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus status, Object data,
                                     int code, String message, String newNum, int requestCode) {
        stopProgressDialog();
        toast.toastShow(message);
        // A code of 0 is taken as success. Clearing the box fires the watcher, which greys out and
        // disables the send button again.
        if (code == 0) {
            commentContent.setText("");
            mNewsWebView.loadUrl("javascript:refresh_comment()");
        }
    }

    @Override
    public void onLoadDataError(CommentLogic.CommentLogicStatus status, int code,
                                String message) {
        // The dialog must be dismissed here as well, since it cannot be cancelled and would
        // otherwise stay up after a failed submit.
        stopProgressDialog();
        toast.toastShow(message);
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        // After a login-success broadcast, the login user info is loaded again for this screen.
        IntentFilter filter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UserLogic.getLoginUserInfo(aty);
            }
        };
        this.registerReceiver(mLoginReceiver, filter);
    }

    @Override
    public void unRegisterBroadcast() {
        // The receiver exists only once registerBroadcast has run, hence the null check.
        if (mLoginReceiver != null)
            this.unregisterReceiver(mLoginReceiver);
        super.unRegisterBroadcast();
    }

    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks that are still running are cancelled with interruption so they don't keep working
        // after the activity is gone.
        if (newsParser != null && newsParser.getStatus() == AsyncTask.Status.RUNNING) {
            newsParser.cancel(true);
        }
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }
        // The WebView is destroyed after super.onDestroy and then cleared, so later code must not
        // touch mNewsWebView.
        mNewsWebView.destroy();
        mNewsWebView = null;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }

    /**
     * Holds one Toast per activity, so a new message replaces the text on screen instead of
     * queueing another toast.
     */
    class ToastShow {
        private Context context;
        private Toast toast = null;

        public ToastShow(Context c) {
            super();
            this.context = c;
        }

        public void toastShow(String message) {
            // The first call creates the toast, and later calls only change its text and show it
            // again.
            if (null == toast) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }


    /**
     * Its setImgSrc turns newsParser's image URLs into ImageEntity objects and opens
     * ImageShowActivity at the chosen position, so it needs newsParser to be set.
     */
    class Js2JavaInterface {
        private Context context;
        private String TAG = "JsUseJaveInterface";

        /**
         * 点击大图
         */
        public void setImgSrc(String imgUrl, int select) {
            List<ImageEntity> imgUrls = new ArrayList<>();
            for (String url : newsParser.getImgUrls()) {
                ImageEntity image = new ImageEntity();
                image.setImageUrl(url);
                imgUrls.add(image);
            }
            Bundle bundle = new Bundle();
            // The list is an ArrayList, which is Serializable, so the cast holds and the whole
            // list goes into the bundle.
            bundle.putSerializable("imgUrls", (Serializable) imgUrls);
            // select is the index of the tapped image within the list built above.
            bundle.putInt("imgPosition", select);
            Intent intent = new Intent(AdDetailActivity.this, ImageShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            Log.i(TAG, "setImgSrc : " + imgUrl);
        }
    }

    /**
     * 评论内容变化事件
     **/
    class CommentTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The text is trimmed before the check, so input made only of spaces still leaves the
            // button disabled and grey.
            String mContent = commentContent.getText().toString().trim();
            if ((null == mContent) || (mContent.equals(""))) {
                commentBtn.setClickable(false);
                commentBtn.setTextColor(getResources().getColor(R.color.gray));
            } else {
                commentBtn.setClickable(true);
                commentBtn.setTextColor(getResources().getColor(R.color.guiyang_blue));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable edit) {
        }
    }

    /**
     * 将字体大小选项映射到网页使用的字号
     */
    private int changeFontSize(int fontsizeindex) {
        // Any index other than 0 or 1, such as 2 or a value that is out of range, falls through to
        // size 1.
        int size = 2;
        if (fontsizeindex == 0) {
            size = 3;
        } else if (fontsizeindex == 1) {
            size = 2;
        } else {
            size = 1;
        }
        return size;
    }

    /**
     * This screen swaps no fragments, so the base class hook is left empty.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
