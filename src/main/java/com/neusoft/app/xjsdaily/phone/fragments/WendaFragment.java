/*
 * Shows a web page in a WebView with a loading layer, a failure layer and a thin progress bar.
 * initWidget reads the logged-in user, configures the WebView, loads the fixed page and shows the
 * loading layer. The WebViewClient hides the layers when loading finishes, or shows the failure
 * layer and sets isRefresh on error. While isRefresh is set, the next touch on the page reloads
 * it, and tapping the failure layer also reloads.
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

/**
 * @ClassName: WendaFragment
 * <p>
 * 问答
 */
public class WendaFragment extends BaseFragment {

    private static String TAG = WendaFragment.class.getName();

    private Activity aty;
    @BindView(id = R.id.offer_webView)
    private WebView webView;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFailLayout;

    /**
     * Set after a load error. It makes the next touch reload the page and stops onPageFinished
     * from hiding the failure layer.
     */
    private boolean isRefresh = false;

    /**
     * Null when no user is logged in; loadUrl checks it before use.
     */
    private User user = null;


    @Override
    protected View inflaterView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wenda_main_layout, null);
        aty = getActivity();
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = this.getActivity();

        // Read before initWebView, because that method loads the page at once through loadUrl.
        user = UserLogic.getLoginUserInfo(aty);
        initWebView();
        loadingLayout();
    }


    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptEnabled(true);
        // Caching is off, so each load fetches the page again.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        loadUrl();
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch for the WebView to handle normally after any
                // reload.
                if (isRefresh) {
                    loadUrl();
                    isRefresh = false;
                }
                return false;
            }
        });
        // The bar is added as the WebView's first child, and chromeClient finds it with
        // getChildAt(0), so it must stay at index 0.
        ProgressBar bar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
        // Full screen width and 8 pixels high.
        bar.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils
                .getScreenW(aty), 8));
        bar.setProgress(0);
        webView.addView(bar);
    }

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
                loadingLayout();
                // Cleared before reloading so that a successful load hides the failure layer
                // again.
                isRefresh = false;
                loadUrl();
                break;
            default:
                break;
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            ProgressBar bar = (ProgressBar) view.getChildAt(0);
            // Below 100 the bar is shown and updated; at 100 it is hidden and reset to 0 for the
            // next load.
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
            // Every followed link loads in this same WebView.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingLayout.setVisibility(View.GONE);
            // After an error the failure layer stays visible, even though the finish callback
            // still fires.
            if (!isRefresh) {
                loadFailLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            // Marks the page for reload on the next touch; the failure layer also accepts a click
            // to retry.
            isRefresh = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };


    /**
     * 初始化加载层
     */
    private void loadingLayout() {
        // Shows the loading layer and hides the failure layer; called at setup and on retry.
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The URL is fixed, and the user lookup here does not change it.
     */
    private void loadUrl() {
        if (user != null) {
            user.getUuid();
        }
        String url = "http://203.0.113.7:9180/answer/home/displays";
        webView.loadUrl(url);
    }

}
