/*
 * Shows a web page in a WebView with the logged-in user's uuid in the query, adding loading and
 * failure overlays, a thin progress bar and swipe-right-to-go-back. initData reads the user,
 * configures the WebView and starts the load; webViewClient hides the loading overlay when the
 * page finishes or fails. A failed load sets isRefresh, which keeps the failure overlay shown and
 * makes the next touch on the WebView reload the page. chromeClient moves the progress bar, and
 * its file-chooser methods store the callback in mUploadMessage and open a system chooser with
 * FILECHOOSER_RESULTCODE.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.DensityUtils;

public class OfferActivity extends KJFragmentActivity {

    /**
     * Assigned in initData; GestureListener reads it in a field initializer, so it must be set
     * before that listener is created.
     */
    private Activity aty;
    private GestureDetector mGesture;

    @BindView(click = true, id = R.id.backBtn)
    private ImageView mBtnBack;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFailLayout;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.offer_webView)
    private WebView webView;

    /**
     * Set after a load error; the next touch reloads and clears it, and onPageFinished shows the
     * failure overlay while it is set.
     */
    private boolean isRefresh = false;

    /**
     * Null when nobody is logged in, which makes loadUrl send an empty userId.
     */
    private User user = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.offer_main_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must come before the GestureListener is built, because its min field is computed from
        // aty.
        aty = this;
        mGesture = new GestureDetector(this, new GestureListener());

        user = UserLogic.getLoginUserInfo(aty);

        initWebView();

        loadingLayout();
    }

    private void initWebView() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);
        // Every load fetches from the network instead of the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        loadUrl();
        // A touch after a failed load reloads the page; returning false still lets the WebView
        // handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRefresh) {
                    loadUrl();
                    isRefresh = false;
                }
                return false;
            }
        });
        // An 8-pixel-high bar is added as the WebView's first child; onProgressChanged finds it
        // with getChildAt(0), so it must stay first.
        ProgressBar mProgressBar = new ProgressBar(aty, null, android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(DensityUtils.getScreenW(aty), 8);
        mProgressBar.setLayoutParams(mLayoutParams);
        mProgressBar.setProgress(0);
        webView.addView(mProgressBar);
    }

    private void loadUrl() {
        // The placeholder is replaced by the uuid, or by an empty string when logged out.
        String userId = (user != null) ? user.getUuid() : "";
        String url = "http://203.0.113.10:9180/widget/price/view/input?userId={userId}".replace("{userId}", userId);
        webView.loadUrl(url);
    }

    /**
     * Shows the loading overlay and hides the failure overlay before the first page arrives.
     */
    private void loadingLayout() {
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.backBtn) {
            onBackPressed();
        }
    }

    /**
     * 自定义事件监听
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum rightward travel for a back swipe: 60 dp in pixels.
         */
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
                // A fast enough rightward swipe goes back and consumes the fling; slower ones fall
                // through and return false.
                if (Math.abs(velocityX) > 200) {
                    onBackPressed();
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            ProgressBar mProgressBar = (ProgressBar) view.getChildAt(0);
            // Below 100 the bar is shown and set to the value; at 100 it is hidden and reset to 0
            // so the next load starts from empty.
            if (newProgress != 100) {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
                mProgressBar.postInvalidate();
            } else {// 当进度为100时候，隐藏进度条
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(0);
            }
        }

        // Each openFileChooser variant stores the callback and opens a chooser for
        // ACTION_GET_CONTENT; the first and third limit it to images, the second allows any type.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {

        // Loads the link in this same WebView.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);

            // Marks the page for reload on the next touch of the WebView.
            isRefresh = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    };

    /**
     * This activity swaps no fragments, so nothing happens here.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Callback handed over by the last file-chooser request.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code passed with the file-chooser intent.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

}
