package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 外链/H5稿件页：用WebView打开链接。
 * 传入storyUrl时直接打开；只传入稿件id时先取稿件详情，再打开稿件的外链地址（aUrl）
 */
public class NewsDetailLinkXjsActivity extends KJFragmentActivity implements NewsXjsLogic.NewsHandler {

    @BindView(id = R.id.img_back, click = true)
    private ImageView img_back;// 返回
    @BindView(id = R.id.tv_title)
    private TextView tv_title;// 标题
    @BindView(id = R.id.progressBar)
    private ProgressBar progressBar;
    @BindView(id = R.id.webView)
    private WebView mWebView;

    private String storyUrl;
    private String id;
    private String title;
    private NewsXjsLogic mLogic;

    /**
     * 字体大小
     */
    private int FontSize = 100;

    @Override
    protected void setContent() {
        setContentView(R.layout.news_detail_link_xjs_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        storyUrl = intent.getStringExtra("storyUrl");
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        setupWebView();
        if (!TextUtils.isEmpty(storyUrl)) {
            mWebView.loadUrl(storyUrl);
        } else if (!TextUtils.isEmpty(id)) {
            // 只有稿件id：取稿件详情拿到链接
            mLogic = new NewsXjsLogic(this);
            NewsXjsLogic.setmHandler(this);
            mLogic.getXjsNewsDetail(id);
        } else {
            Toast.makeText(this, "链接地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupWebView() {
        FontSize = SharedPreferenceTools.getIntUser(this, "FontSize");
        if (FontSize == -1) {
            FontSize = 100;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(FontSize);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // 其他协议（tel:、应用唤起等）交给系统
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
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webTitle)) {
                    tv_title.setText(webTitle);
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // 忽略
                }
            }
        });
    }

    @Override
    public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus status, Object data, int code, String msg) {
        if (status != NewsXjsLogic.NewsLoadStatus.StatusNews) {
            return;
        }
        StoryXjsNetEntity story = (StoryXjsNetEntity) data;
        if (code != 200 || story == null || TextUtils.isEmpty(story.getaUrl())) {
            Toast.makeText(this, TextUtils.isEmpty(msg) ? "链接地址为空" : msg, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(story.getTitle())) {
            title = story.getTitle();
            tv_title.setText(title);
        }
        storyUrl = story.getaUrl();
        mWebView.loadUrl(storyUrl);
        saveHistory(story);
    }

    @Override
    public void onLoadDataError(NewsXjsLogic.NewsLoadStatus status, int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 添加浏览历史（外链类型）
     */
    private void saveHistory(StoryXjsNetEntity story) {
        MyHistoryXjsDao myHistoryDao = new MyHistoryXjsDao(this);
        myHistoryDao.deleteHistoryByNewsId(story.getId());
        MyHistoryDataEntity oneHis = new MyHistoryDataEntity();
        oneHis.setFromPage("4");
        oneHis.setNewId(story.getId());
        oneHis.setTitle(story.getTitle());
        oneHis.setSource(story.getSource());
        oneHis.setStoreDateTime(CommonUtil.getNowDateString());
        oneHis.setCreatedAt(story.getCreated_at());
        myHistoryDao.saveOneHistory(oneHis);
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
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
