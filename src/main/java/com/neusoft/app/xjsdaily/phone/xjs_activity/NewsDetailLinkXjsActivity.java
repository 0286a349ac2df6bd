package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;

/**
 * 外链/H5稿件页：用WebView打开链接。
 * 传入storyUrl时直接打开；只传入稿件id时先取稿件详情，再打开稿件的外链地址（aUrl）
 */
public class NewsDetailLinkXjsActivity extends NewWebActivity implements NewsXjsLogic.NewsHandler {

    /**
     * The story id from the intent. It is used only when url is empty.
     */
    private String id;
    private NewsXjsLogic mLogic;

    /**
     * 字体大小
     */
    private int FontSize = 100;

    @Override
    protected void initWidget() {
        super.initWidget();
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadPage() {
        // A non-empty url wins over id. With neither, only a toast is shown.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(id)) {
            // 只有稿件id：取稿件详情拿到链接
            mLogic = new NewsXjsLogic(this);
            // The handler is registered before the request so the detail reply reaches this
            // activity.
            NewsXjsLogic.setmHandler(this);
            mLogic.getXjsNewsDetail(id);
        } else {
            Toast.makeText(this, "链接地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        // A stored -1 is treated as unset and falls back to a text zoom of 100 percent.
        FontSize = SharedPreferenceTools.getInt(this, "FontSize");
        if (FontSize == -1) {
            FontSize = 100;
        }
        mWebView.getSettings().setTextZoom(FontSize);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Downloads go to another app through ACTION_VIEW. If no app can open the link, the
        // failure is ignored.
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
        // Only the story-detail reply is handled here.
        if (status != NewsXjsLogic.NewsLoadStatus.StatusNews) {
            return;
        }
        StoryXjsNetEntity story = (StoryXjsNetEntity) data;
        if (code != 200 || story == null || TextUtils.isEmpty(story.getaUrl())) {
            // The server msg is shown only for a non-200 code with non-empty msg. For example,
            // code 500 with "busy" shows "busy", while code 200 with an empty aUrl shows the
            // empty-link text.
            Toast.makeText(this, code == 200 || TextUtils.isEmpty(msg) ? "链接地址为空" : msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // A title passed in the intent is kept. The story title only fills a blank one.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(story.getTitle())) {
            title = story.getTitle();
            tv_title.setText(title);
        }
        url = story.getaUrl();
        mWebView.loadUrl(url);
        // History is written only for pages opened by story id.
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
        // Deleting first keeps a single history row per story, carrying the latest store time.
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
}
