/*
 * Shows one fixed web page in a WebView with a loading overlay, a failure overlay that retries on
 * tap, and a thin horizontal progress bar added as the WebView's first child. initWidget reads the
 * logged-in user, sets up the WebView (which starts the first load) and then shows the loading
 * overlay. The WebViewClient hides the overlays when a page finishes and raises isRefresh when
 * loading fails. While isRefresh is set, the next touch on the page or a tap on the failure layout
 * reloads it, and chromeClient moves the progress bar as the load advances.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.DensityUtils;

public class OfferFragment extends BaseFragment {
    private static String TAG = OfferFragment.class.getName();
    private Activity aty;
    @BindView(id = R.id.offer_webView)
    private WebView webView;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    /**
     * Taps on this layout arrive in widgetClick and act as a retry.
     */
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFailLayout;

    /**
     * Set to true when a load fails; while it is true, the next touch on the page reloads it and
     * onPageFinished keeps the failure layout visible.
     */
    private boolean isRefresh = false;
    private User user = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.offer_main_layout, null);
        aty = getActivity();
        return v;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
        // Null when nobody is logged in; loadUrl checks for that before reading the uuid.
        user = UserLogic.getLoginUserInfo(aty);
        initWebView();
        loadingLayout();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, every load and retry fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        loadUrl();
        // After a failed load, the first touch reloads the page and clears the flag. Returning
        // false lets the WebView still handle the touch as usual.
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
        ProgressBar progressbar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // The height of 8 is in pixels, because LayoutParams takes raw pixels; the width is the
        // full screen width.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenW(aty), 8));
        progressbar.setProgress(0);
        // The bar must stay the WebView's first child, because chromeClient fetches it back with
        // getChildAt(0) and casts it to ProgressBar.
        webView.addView(progressbar);// activity 是使用webview的上下文
    }

    /**
     * 进度条变化
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            ProgressBar progressbar = (ProgressBar) view.getChildAt(0);// 获得第一个子视图，原始的进度条
            // At 100 the bar is hidden and reset so the next load starts from empty; for example,
            // newProgress 45 makes the bar visible again if needed and fills it to 45.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
                progressbar.setProgress(0);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
                progressbar.postInvalidate();
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.load_fail:
                // Retry: show the loading overlay and clear the flag first, so onPageFinished
                // hides the failure layout unless a new error sets the flag again.
                loadingLayout();
                isRefresh = false;
                loadUrl();
                break;
            default:
                break;
        }
    }

    private void loadingLayout() {
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the followed link inside this same WebView, then returns the default result.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 加载完成
            loadingLayout.setVisibility(View.GONE);
            // After an error, isRefresh is still true at this point, so the failure layout stays
            // visible over whatever content did load.
            loadFailLayout.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            // Turns on both retry paths: the touch listener and the failure-layout tap.
            isRefresh = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    private void loadUrl() {
        String uuid = user != null? user.getUuid() : "";
        String url = "http://203.0.113.10:9180/answer/home/displays";
        webView.loadUrl(url);

    }
}
