/*
 * Shows one fixed web page in a WebView with JavaScript on and caching off, covering it with a
 * loading layout until the page finishes and with a failure layout if a load error is reported. A
 * thin horizontal ProgressBar is added as the WebView's first child, and the chrome client updates
 * it as the page loads. isRefresh is the shared state between the clients and the touch handler:
 * an error sets it, and the next touch on the WebView or a tap on the failure layout reloads the
 * page.
 */
package com.neusoft.app.xjsdaily.phone.activity;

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

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.DensityUtils;

public class WebActivity extends KJFragmentActivity {
    private static String TAG = WebActivity.class.getName();
    @BindView(id = R.id.baoliao_webView)

    private WebView webView;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFailLayout;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    /**
     * Set by onReceivedError and cleared when a retry starts. While it is true, onPageFinished
     * leaves the failure layout visible.
     */
    private boolean isRefresh = false;
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Child 0 is the ProgressBar added in initWebView, so the cast depends on that bar
            // being added first.
            ProgressBar bar = (ProgressBar) view.getChildAt(0);
            // Below 100 the bar is shown and updated. At 100 it is hidden and reset to 0, so the
            // next load starts from an empty bar.
            if (newProgress != 100) {
                if (bar.getVisibility() == View.GONE) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
                bar.postInvalidate();
            } else {
                bar.setVisibility(View.GONE);
                bar.setProgress(0);
            }
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each followed link is loaded inside this WebView.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingLayout.setVisibility(View.GONE);
            // onPageFinished also fires after a failed load, so the flag keeps the failure layout
            // visible instead of hiding it.
            if (!isRefresh) {
                loadFailLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            isRefresh = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.web_main_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        initWebView();
        loadingLayout();
    }

    private void initWebView() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load, including retries, fetch the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.chromeClient);
        loadUrl();
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch after an error reloads the page once and clears the flag.
                // Returning false lets the WebView still handle the touch.
                if (isRefresh) {
                    loadUrl();
                    isRefresh = false;
                }
                return false;
            }
        });
        // The bar spans the screen width and is 8 px high.
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenW(this), 8));
        bar.setProgress(0);
        this.webView.addView(bar);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.load_fail:
                // Retry from the failure layout: show the loading layout, clear the error flag,
                // then reload.
                loadingLayout();
                isRefresh = false;
                loadUrl();
                break;
        }
    }

    private void loadingLayout() {
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void loadUrl() {
        this.webView.loadUrl("http://portal.example:8088/home/displays");
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
