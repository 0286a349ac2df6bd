package com.neusoft.app.xjsdaily.phone.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 网页页：用WebView打开传入的链接（storyUrl），标题为title
 */
public class NewWebActivity extends KJFragmentActivity {

    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;// 返回
    @BindView(id = R.id.tv_title)
    protected TextView tv_title;// 标题
    @BindView(id = R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(id = R.id.webView)
    protected WebView mWebView;

    protected String url;
    protected String title;

    @Override
    protected void setContent() {
        setContentView(R.layout.new_web_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        url = intent.getStringExtra("storyUrl");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // Settings and clients must be in place before the first loadUrl, or the first page loads
        // without them.
        setupWebView();
        loadPage();
    }

    /** 打开页面：链接为空时提示 */
    protected void loadPage() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "链接地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mWebView.loadUrl(url);
    }

    protected void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Only http and https links stay inside the WebView; any other scheme is handed to the
        // system with ACTION_VIEW, and true is returned so the WebView never tries to load it
        // itself, even when no app can open it and the exception is swallowed.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // 没有可以打开的应用则忽略
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again as soon as the next page
                // reports a lower value.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // A title passed in the intent always wins; the page's own title fills the header
                // only when none was passed.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webTitle)) {
                    tv_title.setText(webTitle);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the WebView history first and only leaves the page when there
        // is none. The back icon calls onBackPressed, which skips this, so it closes the page at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Guarded because binding may not have run if creation failed early. The WebView is
        // destroyed before the activity's own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
