/*
 * Shows one news article and everything around it: the article is fetched either as a JSON file
 * addressed by column id and article id or, when no column id was passed or that fetch fails,
 * through NewsXjsLogic, then rendered as a text header plus article HTML in a WebView above a
 * RecyclerView of related news and hot comments. NewsXjsLogic reports every result through
 * onLoadDataFinish or onLoadDataError, keyed by NewsLoadStatus, and a loaded article triggers
 * follow-up requests for related news, like count, comment count and hot comments. mData holds the
 * loaded article and is read by the share, like, collect, comment and audio handlers. A
 * MediaPlayer plays the article's audio while a background loop refreshes the elapsed time, a
 * JCVideoPlayer plays videos the page's JavaScript asks for, and onPause, onResume and onDestroy
 * pause, resume and release them.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImageShowActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentListXjsActivity;
import com.neusoft.app.xjsdaily.phone.adapter.NewContentAdapter;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.XjsWebviewClickDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.HotXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.ItemNewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ItemNewsEntity.NoClassEntity;
import com.neusoft.app.xjsdaily.phone.entity.ItemNewsEntity.RightEntity;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsDetailXJSOssEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.XjsIsDocomentsAndZanModel.DataBean;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic.NewsLoadStatus;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.VideoPalyerCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * Implements NewsXjsLogic.NewsHandler so that mLogic can deliver every request result back to
 * onLoadDataFinish or onLoadDataError.
 */
public class NewsDetailXjsActivity extends BaseActivity implements View.OnClickListener, NewsXjsLogic.NewsHandler {

    /**
     * Inflated in initRecycleView and added as the adapter's header, so the title rows and the
     * article WebView scroll together with the related-news and comment rows below them.
     */
    View headerView;
    /**
     * Renders mList; changes to mList become visible only after a notifyDataSetChanged call, which
     * happens in the hot-comment branch of onLoadDataFinish.
     */
    NewContentAdapter mAdapter;
    @BindView(id = R.id.rl_back)
    private RelativeLayout backBtn;
    @BindView(id = R.id.rl_player)
    private RelativeLayout playerBtn;
    @BindView(id = R.id.recycle_view)
    private RecyclerView mRecyclerView;
    @BindView(id = R.id.rl_right_voice)
    private RelativeLayout soundBtn;
    @BindView(id = R.id.rl_right_more)
    private RelativeLayout shareBtn;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.sound_start)
    private ImageView soundStartBtn;
    @BindView(id = R.id.sound_cancel)
    private ImageView soundCancelBtn;
    @BindView(id = R.id.tv_title_sound)
    private TextView titleText;
    @BindView(id = R.id.tv_time_sound)
    private TextView timeText;
    @BindView(id = R.id.video_player)
    private JCVideoPlayerStandard mVideoPlayer;
    /**
     * Set at the end of loadHeader and read only for the analytics maps sent on a successful share
     * and in onPause, which skip the article fields while it is still null.
     */
    private StoryXjsNetEntity currentObject;
    /**
     * Text zoom percentage for the WebView; it is static, so the last value read from preferences
     * in setupWebView is shared by every instance of this activity.
     */
    public static int FontSize = 100;
    WebView mWebView;
    WebSettings settings;
    TextView tv_title, tv_name, tv_source, tv_time, tv_correspondent, tv_reporter;
    /**
     * Read from the launching intent; its presence selects requestOssData over requestData in
     * initData and supplies the first path segment of the JSON file.
     */
    private String mColumnId;
    // 评论
    @BindView(id = R.id.tv_comment_count)
    private TextView tv_comment_count;
    @BindView(id = R.id.ll_input)
    private LinearLayout ll_input;
    @BindView(id = R.id.img_comment)
    private ImageView img_comment;
    @BindView(id = R.id.img_zan)
    private ImageView img_zan;
    @BindView(id = R.id.txt_read)
    private TextView txt_read;
    @BindView(id = R.id.img_read)
    private ImageView img_read;
    @BindView(id = R.id.img_share)
    private ImageView img_share;
    @BindView(id = R.id.load_fail)
    private RelativeLayout loadFail;


    /**
     * Backing list for the adapter: related-news entries are built with item type 1 and hot
     * comments with type 0, and the hot-comment branch keeps only types 1 and 3 before appending
     * fresh comments.
     */
    List<ItemNewsEntity> mList = new ArrayList<>();
    private NewsXjsLogic mLogic;
    private LinearLayout linearLayoutWeixin, linearLayoutWeixinCircle, linearLayoutQQ, linearLayoutWeibo, linearLatoutcopyUrl, linearLatoutwebUrl;
    /**
     * Mirrors the server's collect state; it is set from the article or the status query and
     * flipped locally on each successful collect call.
     */
    boolean isCollect = false;
    /**
     * True once the article is liked; the like button's handler sends a request only while it is
     * false, so a liked article cannot be liked twice from this screen.
     */
    boolean isParise = false;
    /**
     * Set only when the page asks for a video, and checked by onVideoPause so the shared JC media
     * player is paused only after a video has been started here.
     */
    boolean isVideo = false;
    /**
     * Related articles in the order they were received; the first storyXjs.size() rows of mList
     * are built from it, so a row position below that size indexes the same article.
     */
    List<StoryXjsNetEntity> storyXjs = new ArrayList<>();
    /**
     * Created lazily by the first tap on the voice button and released in onDestroy; null means no
     * audio has been requested yet.
     */
    MediaPlayer mediaPlayer;
    /**
     * The loaded article; it stays null until a load succeeds, and several handlers check it
     * before acting.
     */
    StoryXjsNetEntity mData;
    /**
     * Set in onPause when audio was playing, so onResume restarts only playback that the pause
     * itself interrupted.
     */
    private boolean isPlayer = false;
    /**
     * Cleared whenever the WebView asks to override a URL and set again when a page starts
     * loading; onPageFinished copies it into isPageOk.
     */
    private boolean isRedirect = false;
    /**
     * True only after a page finished without any override request in between; while false, link
     * requests are left to the WebView instead of opening new screens.
     */
    private boolean isPageOk = false;
    /**
     * Set after a comment post whose result code is 400; from then on a hot-comment refresh skips
     * the adapter update on an empty list and scrolls the list to position 1.
     */
    private boolean isSecond = false;
    /**
     * Shared by every share target in both dialogs; only a successful result logs the analytics
     * event and increments the article's share count.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(NewsDetailXjsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("se_name", "新闻分享");
            map.put("se_objectType", "C01");
            if (currentObject != null) {
                map.put("se_classID", currentObject.getaColumnID());
                map.put("se_classShortName", currentObject.getColumn_name());
                map.put("se_objectID", currentObject.getId());
                map.put("se_objectShortName", currentObject.getTitle());
            }
            UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(NewsDetailXjsActivity.this);
            if (userInfo != null) {
                map.put("x_userid", userInfo.getUserId());
                map.put("x_username", userInfo.getNickName());
            }
            // The map carries the article fields only when currentObject is set and the user
            // fields only when someone is logged in.
            TAController.getRecorder().onEvent("A0022", map);
            // mData is not checked here; a share can only start from show or showPaperShare, which
            // receive mData after a load.
            CommonUtil.shareCount(mData.getId());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(NewsDetailXjsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.service_detail_xjs_layout);

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty is the activity reference used later by the item-click handler and the share-link
        // redirect.
        this.aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void initData() {
        super.initData();
        // mLogic performs all article, count, comment, like and collect requests; registering this
        // activity as its handler routes their results to onLoadDataFinish and onLoadDataError.
        mLogic = new NewsXjsLogic(this);
        mLogic.setmHandler(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Retry for a failed article load: shows the loading layout again and repeats the plain
        // API request, even when the first attempt used the JSON file.
        loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.setVisibility(View.VISIBLE);
                requestData();
            }
        });
        loadFail.setVisibility(View.GONE);
        // The top-bar share button and the bottom-bar share icon both open the same share dialog;
        // show returns at once while mData is still null.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(mData);
            }
        });

        // 第二个分享按钮
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(mData);
            }
        });
        // 添加语音
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击语音事件
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("se_name", "文章语音播报");
                map.put("se_objectType", "C01");
                UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(NewsDetailXjsActivity.this);
                if (userInfo != null) {
                    map.put("x_userid", userInfo.getUserId());
                    map.put("x_username", userInfo.getNickName());
                }
                TAController.getRecorder().onEvent("A0051", map);
                addVideoClick();
                playerBtn.setVisibility(View.VISIBLE);
                titleText.setText(mData.getTitle());
                if (mediaPlayer == null) {
                    // 播放语音
                    playOnlineSound(mData.getHearurl());
                } else if (!mediaPlayer.isPlaying()) {
                    // 启动播放
                    soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_pause);
                    mediaPlayer.start();
                    updateDescTv();
                }
            }
        });
        // Toggles pause and play; mediaPlayer is dereferenced without a check, so this relies on
        // the voice button having created it first.
        soundStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    // 暂停播放
                    mediaPlayer.pause();
                    soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_start);
                } else {
                    // 启动播放
                    soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_pause);
                    mediaPlayer.start();
                    // Playback restarts from paused, so a new time-update loop is needed because
                    // the previous one ended when isPlaying became false.
                    updateDescTv();

                    addVideoClick();
                }
            }
        });
        // Pauses audio and hides the player bar but keeps the MediaPlayer, so the next tap on the
        // voice button resumes from the same position.
        soundCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    // 暂停播放
                    mediaPlayer.pause();
                    soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_start);
                }
                playerBtn.setVisibility(View.GONE);
            }
        });
        // 添加评论
        ll_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInput();
            }
        });
        // 收藏
        img_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData != null) {
                    mLogic.postXjsDoCollect(mData.getId());
                }
            }
        });
        // 点赞
        img_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isParise && mData != null) {
                    mLogic.postXjsDoZan(mData.getId());
                }
            }
        });
        // Opens the full comment list for the current article, passing its id under the key "Id";
        // does nothing before an article is loaded.
        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null) {
                    return;
                }
                Intent intent = new Intent(NewsDetailXjsActivity.this, NewsCommentListXjsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Id", mData.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Whenever the video player reports a play state change, article audio is paused so the
        // two never play at once.
        mVideoPlayer.setCallback(new VideoPalyerCallback() {
            @Override
            public void isPlay(boolean b) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_start);
                }
            }
        });
        // Closing the small video window hides the player and pauses the video if one was started.
        mVideoPlayer.tinyBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVideoPlayer.setVisibility(View.GONE);
                onVideoPause();
            }
        });

        initRecycleView();
        // A column id means the article can first be read from the published JSON file; without
        // one only the API request is made.
        mColumnId = getIntent().getStringExtra("columnId");
        if (TextUtils.isEmpty(mColumnId)) {
            this.requestData();
        } else {
            this.requestOssData();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * Sets up the list and its header; change animations are turned off and the item animator
     * removed, so notifyDataSetChanged redraws rows without animating them.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NewContentAdapter(mList, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusableInTouchMode(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        // The header holds the WebView and the title, author, source, time, reporter and
        // correspondent rows that loadHeader and setupWebView fill.
        headerView = getLayoutInflater().inflate(R.layout.rv_header, null);
        mWebView = headerView.findViewById(R.id.wv_content);
        tv_title = headerView.findViewById(R.id.tv_title);
        tv_name = headerView.findViewById(R.id.tv_name);
        tv_source = headerView.findViewById(R.id.tv_source);
        tv_time = headerView.findViewById(R.id.tv_time);
        tv_reporter = headerView.findViewById(R.id.tv_reporter);
        tv_correspondent = headerView.findViewById(R.id.tv_correspondent);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addHeaderView(headerView);

        // Opens a related article; a click that CommonUtil.isDoubleClick reports as repeated is
        // ignored.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 防止重复点击
                if (CommonUtil.isDoubleClick(aty)) {
                    return;
                }
                // position is treated as an index into mList, where the related articles come
                // first; positions past them belong to hot comments and are ignored.
                if (position < storyXjs.size()) {
                    CommonUtil.gotoOssNewsDetailPageSaveRecord(aty, storyXjs.get(position), storyXjs.get(position).getaColumnID());
                }
            }
        });
    }

    /**
     * Configures the header WebView, loads the built HTML and installs the clients that route link
     * taps and full-screen video.
     */
    private void setupWebView(String html) {
        // A stored value of -1 is replaced by 100, so the default zoom is 100 percent; setTextZoom
        // takes a percentage.
        FontSize = SharedPreferenceTools.getInt(this,
                "FontSize");
        if (FontSize == -1) {
            FontSize = 100;
        }
        settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);// 支持本地存储
        settings.setTextZoom(FontSize);

        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // Cached resources are used whenever present, even if expired, and the network is used
        // only for what is missing from the cache.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists from Lollipop on; older versions skip the call.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);

        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        // Page scripts reach Js2JavaInterface through the global name app_call.
        mWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");

        // The base URL lies in the asset folder, so the relative stylesheet link
        // "app-font-style.css" in the generated head resolves to the bundled file of that name.
        mWebView.loadDataWithBaseURL("file:///android_asset/app-font-style.css", html, "text/html", "utf-8", null);

        // 对视频全屏支持...
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            // Link taps are handled only after the page has finished loading without redirects;
            // before that the WebView loads the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isRedirect = false;
                if (isPageOk) {
                    // The article id is the text between the first "=" and the first "&", so a URL
                    // ending in "?id=123&isShare=1" opens NewsDetailActivityXjsActivity with id
                    // "123".
                    if (url.contains("&isShare")) {
                        String newsId = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                        Intent intent = new Intent();
                        intent.setClass(aty, NewsDetailActivityXjsActivity.class);
                        intent.putExtra("id", newsId);//传值
                        startActivity(intent);
                        return true;
                    }
                    try {
                        // 非 http(s) 链接或下载文件交给系统处理
                        if ((!url.startsWith("http://") && !url.startsWith("https://"))
                                || url.contains(".apk") || url.contains(".rar")
                                || url.contains(".zip")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }
                    // Any other web link opens in NewsDetailLinkXjsActivity, so the article
                    // WebView itself never navigates away after load.
                    Intent intent = new Intent(NewsDetailXjsActivity.this, NewsDetailLinkXjsActivity.class);
                    intent.putExtra("storyUrl", url);
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isRedirect = true;
                isPageOk = false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageOk = isRedirect == true ? true : false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });
    }

    /**
     * Shows HTML5 video full screen by placing the player view over the whole window and switching
     * orientation.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private FullscreenHolder mFullscreenContainer;
        private CustomViewCallback mCustomViewCallback;

        private FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(NewsDetailXjsActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        //播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            NewsDetailXjsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏

        }

        //视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            NewsDetailXjsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            hideCustomView();

        }

        /**
         * Puts the player view in a black FullscreenHolder on the decor view, hides the status bar
         * and keeps the callback for hideCustomView.
         */
        private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            getWindow().getDecorView();
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(NewsDetailXjsActivity.this);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            setStatusBarVisibility(false);
            mCustomViewCallback = callback;
        }

        /**
         * Reverses showCustomView and tells the WebView through the saved callback that the custom
         * view is gone; it returns at once when nothing is shown.
         */
        private void hideCustomView() {
            if (mCustomView == null) {
                return;
            }
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
        }

        private void setStatusBarVisibility(boolean visible) {
            // setFlags applies only the FLAG_FULLSCREEN bit given as mask, so 0 clears it and
            // shows the status bar while the flag itself hides it.
            int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        /**
         * 全屏容器界面
         */
        class FullscreenHolder extends FrameLayout {

            public FullscreenHolder(Context ctx) {
                super(ctx);
                setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
            }

            @Override
            public boolean onTouchEvent(MotionEvent evt) {
                return true;
            }
        }


    }

    /**
     * Requests transient audio focus on the music stream with JCVideoPlayer's focus listener and
     * records the current JC player as the first-floor player in JCVideoPlayerManager.
     */
    private void addVideoClick() {
        ((AudioManager) getSystemService(AUDIO_SERVICE))
                .requestAudioFocus(JCVideoPlayer.onAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JCVideoPlayerManager.setFirstFloor(JCVideoPlayerManager.getCurrentJcvd());
    }

    /**
     * Hides JCVideoPlayer's action and tool bars, then plays the requested URL in the page's video
     * player; an empty URL does nothing.
     */
    private void onVideoInit(XjsWebviewClickDto data) {
        JCVideoPlayer.ACTION_BAR_EXIST = false;
        JCVideoPlayer.TOOL_BAR_EXIST = false;
        if (!TextUtils.isEmpty(data.getUrl())) {
            // Playback starts only when setUp returns true.
            if (mVideoPlayer.setUp(data.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "")) {
                mVideoPlayer.onPlayVideo();
            }
        }
    }

    /**
     * Pauses both JCMediaManager's shared media player and the player view's state, but only once
     * a video has been started from this page.
     */
    private void onVideoPause() {
        if (isVideo) {
            JCMediaManager.instance().mediaPlayer.pause();
            mVideoPlayer.onStatePause();
        }
    }

    /**
     * Object exposed to page scripts as app_call; its method runs on a WebView background thread,
     * so each view change is posted with runOnUiThread.
     */
    class Js2JavaInterface {
        private Context context;
        private String TAG = "JsUseJaveInterface";

        @JavascriptInterface
        public void jsToOcWithPrams(String message) {
            Log.e(TAG, "jsToOcWithPrams: " + message);
            XjsWebviewClickDto webviewClickDto;
            Gson gson = new Gson();
            Log.e("okay", "点击视频调用此方法");
            // An empty message yields an empty DTO rather than a parse, so the branches below
            // compare its type as it comes from a default XjsWebviewClickDto.
            if (!TextUtils.isEmpty(message)) {
                webviewClickDto = gson.fromJson(message,
                        new TypeToken<XjsWebviewClickDto>() {
                        }.getType());
            } else {
                webviewClickDto = new XjsWebviewClickDto();
            }
            if (webviewClickDto.getType().equals("video")) {
                // 调用播放视频方法
                isVideo = true;
                final XjsWebviewClickDto finalDto = webviewClickDto;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoPlayer.setVisibility(View.VISIBLE);
                        onVideoInit(finalDto);
                    }
                });
            } else if (webviewClickDto.getType().equals("image_click")
                    && webviewClickDto.getFile().size() > 0) {
                List<ImageEntity> imgList = new ArrayList<ImageEntity>();
                for (String image : webviewClickDto.getFile()) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImageUrl(image);
                    imgList.add(imageEntity);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("imgUrls", (Serializable) imgList);
                bundle.putInt("imgPosition", webviewClickDto.getIndex());
                Intent intent = new Intent(NewsDetailXjsActivity.this, ImageShowActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (webviewClickDto.getType().equals("videoplay")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // 暂停播放
                            mediaPlayer.pause();
                            soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_start);
                        }
                    }
                });
                Log.e(TAG, "jsToOcWithPrams: 视频播放了或者暂停了");
            }
        }
    }

    /**
     * API path for the article: without an "id" extra nothing is requested, so the loading layout
     * stays up.
     */
    private void requestData() {
        String newsId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(newsId)) {
            mLogic.getXjsNewsDetail(newsId);
        }
    }

    /**
     * Fetches the published JSON file whose path is built from mColumnId and the article id. A
     * network failure falls back to requestData; a successful parse renders the article like the
     * API path.
     */
    private void requestOssData() {
        String newsId = getIntent().getStringExtra("id");
        OkHttpUtils.get()
                .url("https://oss.news-app.example/XJS/publish/redis/" + mColumnId +
                        "/" + newsId + ".json")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Runs off the main thread, reading the whole body as a string which onResponse
                // then parses.
                String jsonStr = response.body().string();
                Log.e("okay", "ossJson文件1：" + jsonStr);
                return jsonStr;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("okay", "ossJson文件2：" + e.getMessage());
                requestData();
            }

            @Override
            public void onResponse(Object response, int id) {
                Log.e("okay", "ossJson文件3：" + response);
                NewsDetailXJSOssEntity newsDetailXJSOssEntity = JsonTools.gsonToObject(response + "",
                        NewsDetailXJSOssEntity.class);
                // An unparseable body or one without an article returns silently, leaving the
                // loading layout on screen.
                if (newsDetailXJSOssEntity == null || newsDetailXJSOssEntity.getArticle() == null) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
                mData = newsDetailXJSOssEntity.getArticle();
                loadHeader(mData);
                String newH = getHtmlStringWithContent(mData);
                setupWebView(newH);
                // 显示语音
                if (!TextUtils.isEmpty(mData.getHearurl())) {
                    soundBtn.setVisibility(View.VISIBLE);
                } else {
                    soundBtn.setVisibility(View.GONE);
                }

                // Same follow-up requests as the API path, plus getXjsIsDocomentsAndZan, because
                // the file version does not carry the user's like and collect state.
                mLogic.getXjsRelevantNewsList(mData.getId());
                mLogic.getXjsZanCount(mData.getId());
                mLogic.getXjsComments(mData.getId());
                //判断点赞 是否收藏
                mLogic.getXjsIsDocomentsAndZan(mData.getId());
            }
        });
    }

    /**
     * Fills the header views, records the article in local history and sets currentObject for
     * analytics.
     */
    private void loadHeader(StoryXjsNetEntity data) {
        tv_title.setText(data.getTitle());
        //设置字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
        if (null != typeface) {
            tv_title.setTypeface(typeface);
        }
        if (!TextUtils.isEmpty(data.getOriginalauthor())) {
            tv_name.setText("作者:" + data.getOriginalauthor());
            tv_name.setVisibility(View.VISIBLE);
        } else {
            tv_name.setVisibility(View.GONE);
        }
        tv_time.setText(data.getCreated_at());
        if (data.getSource() != null) {
            tv_source.setText("来源:" + data.getSource());
        }
        // The reporter and correspondent rows are only made visible here and never hidden, so an
        // empty value leaves them as the layout declares them.
        if (!TextUtils.isEmpty(data.getReporters())) {
            tv_reporter.setVisibility(View.VISIBLE);
            tv_reporter.setText("记者:" + data.getReporters());
        }
        if (!TextUtils.isEmpty(data.getCorrespondents())) {
            tv_correspondent.setVisibility(View.VISIBLE);
            tv_correspondent.setText("通讯员:" + data.getCorrespondents());
        }
        // 添加历史记录
        MyHistoryXjsDao myHistoryDao = new MyHistoryXjsDao(this);
        // 删除历史记录
        myHistoryDao.deleteHistoryByNewsId(data.getId());
        MyHistoryDataEntity oneHis = new MyHistoryDataEntity();
        oneHis.setFromPage("0");
        oneHis.setNewId(data.getId());
        oneHis.setTitle(data.getTitle());
        oneHis.setSource(data.getSource());
        oneHis.setStoreDateTime(CommonUtil.getNowDateString());
        oneHis.setCreatedAt(data.getCreated_at());
        myHistoryDao.saveOneHistory(oneHis);
        currentObject = data;
    }

    /**
     * Builds a complete HTML page: viewport, jQuery, the bundled font stylesheet plus either the
     * article's stylesheet or a default one, the content with its footer lines, then the page
     * video script.
     */
    private String getHtmlStringWithContent(StoryXjsNetEntity m) {
        String resultC = m.getContent();
        // Source, editor and reviewer lines are added only when the content itself is non-empty
        // and the value exists, each as a styled "editorName" div after the article body.
        if (!TextUtils.isEmpty(m.getContent())
                && !TextUtils.isEmpty(m.getSource())) {
            resultC += "<div class=\"editorName\"><p style=\"font-size: 13px !important;font-family: Arial !important;" +
                    "\">来源：" + m.getSource() + "</p >" + "</div>";
        }
        if (!TextUtils.isEmpty(m.getContent())
                && !TextUtils.isEmpty(m.getaEditor())) {
            resultC += "<div class=\"editorName\"><p style=\"font-size: 13px !important;font-family: Arial !important;" +
                    "\">编辑：" + m.getaEditor() + "</p >" + "</div>";
        }
        if (!TextUtils.isEmpty(m.getContent())
                && !TextUtils.isEmpty(m.getPromulgator())) {
            resultC += "<div class=\"editorName\"><p style=\"font-size: 13px !important;font-family: Arial !important;" +
                    "\">审核：" + m.getPromulgator() + "</p >" + "</div>";
        }

        String header = "";
        header += "<!DOCTYPE html>";
        header += "<html>";

        header += "<head>";
        header += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0,maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">";
        header += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
        header += "<script src=\"https://static.news-app.example/staticfile/scripts/jquery-3.2.1.min.js\"></script>";

        // An article without its own stylesheet URL gets the default news stylesheet; in both
        // cases the bundled font sheet is linked first.
        if (TextUtils.isEmpty(m.getCssfileurl())) {
            header += "<link rel=\"stylesheet\" type=\"text/css\" href=\"app-font-style.css\"><link href=\"https://static.news-app.example/staticfile/styles/jhd_news_style_v4.css\" rel=\"stylesheet\">";
        } else {
            header += "<link rel=\"stylesheet\" type=\"text/css\" href=\"app-font-style.css\"><link href=\"" + m.getCssfileurl() + "\" rel=\"stylesheet\">";
        }
        header += "</head>";

        header += "<body>";
        // Empty content leaves a body holding only the video script.
        if (!TextUtils.isEmpty(resultC)) {
            header += resultC;
        }
        // The video script is loaded last so the body content exists when it runs.
        header += "<script src=\"https://static.news-app.example/ESRB/staticfile/scripts/app_video.js\"></script>";
        header += "</body>";

        header += "</html>";

        return header;
    }

    /**
     * Resumes audio only when onPause interrupted it, restarting the time loop and taking audio
     * focus again, then starts the analytics page timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null && isPlayer) {
            isPlayer = false;
            soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_pause);
            mediaPlayer.start();
            updateDescTv();
            addVideoClick();
        }
        TAController.getRecorder().onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
        }
        mediaPlayer.release();

    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isPlayer = true;
            mediaPlayer.pause();
            soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_start);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("se_name", "查看新闻详情");
        map.put("se_objectType", "C01");
        if (currentObject != null) {
            map.put("se_classID", currentObject.getaColumnID());
            map.put("se_classShortName", currentObject.getColumn_name());
            map.put("se_objectID", currentObject.getId());
            map.put("se_objectShortName", currentObject.getTitle());
        }
        UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(this);
        if (userInfo != null) {
            map.put("x_userid", userInfo.getUserId());
            map.put("x_username", userInfo.getNickName());
        }
        TAController.getRecorder().onPageEnd(getClass().getSimpleName(), map);
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public <T> void onLoadDataFinish(final NewsXjsLogic.NewsLoadStatus status, final Object data, final int code, final String message) {
        try {
            if (status == NewsLoadStatus.StatusNews) {
                // Any code other than 200 shows an error toast and keeps the loading layout
                // visible.
                if (code != 200) {
                    Toast.makeText(this, "文章错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
                mData = (StoryXjsNetEntity) data;
                loadHeader((StoryXjsNetEntity) data);
                String newH = getHtmlStringWithContent((StoryXjsNetEntity) data);
                setupWebView(newH);
                // 显示语音
                if (!TextUtils.isEmpty(mData.getHearurl())) {
                    soundBtn.setVisibility(View.VISIBLE);
                } else {
                    soundBtn.setVisibility(View.GONE);
                }
                // 设置点赞 和 收藏
                if (mData.getIs_praise() == 0) {
                    isParise = false;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_unsel);
                } else {
                    isParise = true;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                }
                if (mData.getIs_collect() == 0) {
                    isCollect = false;
                    img_zan.setBackgroundResource(R.drawable.support_before);
                } else {
                    isCollect = true;
                    img_zan.setBackgroundResource(R.drawable.support_after);
                }
                // Each loaded article chains three requests; related news then chains the
                // hot-comment request.
                mLogic.getXjsRelevantNewsList(((StoryXjsNetEntity) data).getId());
                mLogic.getXjsZanCount(((StoryXjsNetEntity) data).getId());
                mLogic.getXjsComments(((StoryXjsNetEntity) data).getId());
            } else if (status == NewsLoadStatus.StatusRelevantNews) {
                // Rebuilds mList from scratch; the first related article is flagged as top, the
                // others are not.
                storyXjs.clear();
                storyXjs.addAll((List<StoryXjsNetEntity>) data);
                mList.clear();
                for (int i = 0; i < storyXjs.size(); i++) {
                    ItemNewsEntity item = new ItemNewsEntity(1);
                    RightEntity itemEntity = new ItemNewsEntity.RightEntity(storyXjs.get(i));
                    itemEntity.setTop(false);
                    if (i == 0) {
                        itemEntity.setTop(true);
                    }
                    item.setRightEntity(itemEntity);
                    mList.add(item);
                }
                // Nothing is redrawn yet; the adapter is notified only after hot comments arrive.
                mLogic.getXjsHotComments(mData.getId());
            } else if (status == NewsLoadStatus.StatusHotList) {
                // Drops old comment rows by keeping only types 1 and 3, then appends one type 0
                // row per hot comment. Example: 3 related articles and 2 comments give 5 rows, and
                // a second refresh with 4 comments gives 7.
                List<ItemNewsEntity> mList2 = new ArrayList<ItemNewsEntity>();
                for (ItemNewsEntity b : mList) {
                    if (b.getItemType() == 1
                            || b.getItemType() == 3) {
                        mList2.add(b);
                    }
                }
                mList.clear();
                mList.addAll(mList2);
                ItemNewsEntity.NULLEntity nullEntity = new ItemNewsEntity.NULLEntity(0);
                List<HotXjsEntity> hot = (List<HotXjsEntity>) data;
                for (int i = 0; i < hot.size(); i++) {
                    ItemNewsEntity item1 = new ItemNewsEntity(0);
                    NoClassEntity noClassEntity = new NoClassEntity(hot.get(i));
                    Log.e("okay", "热评数据：" + hot.get(i).getContent());
                    noClassEntity.setTop(false);
                    item1.setNoClassEntity(noClassEntity);
                    mList.add(item1);
                }
                Log.e("okay", "newsDetail热评返回长度：" + mList.size());
                // The adapter update is posted to the UI thread; after a comment post an empty
                // list skips it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSecond) {
                            if (mList == null || mList.size() == 0) {
                                return;
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // After a comment post the list scrolls to position 1, the first row after the
                // header.
                if (isSecond) {
                    if (mRecyclerView == null) {
                        return;
                    }
                    mRecyclerView.smoothScrollToPosition(1);
                }

            } else if (status == NewsLoadStatus.StatusCommentCount) {
                // The count badge is shown only for a positive total and is never hidden again
                // here.
                CommentsXjsCountDto commentsXjsCountDto = (CommentsXjsCountDto) data;
                int count = commentsXjsCountDto.getData().getTotal();
                if (count > 0) {
                    tv_comment_count.setVisibility(View.VISIBLE);
                    tv_comment_count.setText(count + "");
                }
            } else if (status == NewsLoadStatus.StatusZanCount) {
                ZanXjsDto countDto = (ZanXjsDto) data;
                txt_read.setText(countDto.getData().getParise_num() + "");
            } else if (status == NewsLoadStatus.StatusDoZan) {
                // A successful like fixes the liked icon and re-requests the count so the number
                // includes the new like.
                isParise = true;
                img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                mLogic.getXjsZanCount(mData.getId());
            } else if (status == NewsLoadStatus.StatusDoCollect) {
                // Success flips the local state, so each successful call alternates between
                // collected and not collected.
                isCollect = !isCollect;
                if (isCollect) {
                    img_zan.setBackgroundResource(R.drawable.support_after);
                } else {
                    img_zan.setBackgroundResource(R.drawable.support_before);
                }
            } else if (status == NewsLoadStatus.StatusDoComment) {
                BaseDto dto = (BaseDto) data;
                // Result code 400 is the case that refreshes hot comments and the comment count;
                // the server message is shown in every case.
                if (dto.getCode() == 400) {
                    isSecond = true;
                    mLogic.getXjsHotComments(mData.getId());
                    mLogic.getXjsComments(mData.getId());
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (status == NewsLoadStatus.StatusDocommentOrZan) {
                // Result of getXjsIsDocomentsAndZan, used on the JSON-file path; the flags follow
                // the same 0 or non-zero rule as the article fields.
                DataBean bean = (DataBean) data;
                if (bean.getIs_praise() == 0) {
                    isParise = false;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_unsel);
                } else {
                    isParise = true;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                }
                if (bean.getIs_collect() == 0) {
                    isCollect = false;
                    img_zan.setBackgroundResource(R.drawable.support_before);
                } else {
                    isCollect = true;
                    img_zan.setBackgroundResource(R.drawable.support_after);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadDataError(final NewsXjsLogic.NewsLoadStatus status, final int code, final String message) {
        if (status == NewsLoadStatus.StatusNews) {
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.VISIBLE);
            Toast.makeText(this, "文章错误", Toast.LENGTH_LONG).show();
            finish();
        }else{
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bottom share sheet for an article; returns at once when no article is loaded. Every target
     * dismisses the sheet after starting its action.
     */
    private void show(final StoryXjsNetEntity data) {
        if (data == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_item_bottem, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // The content is stretched to the full screen width, and the window sits at the bottom
        // raised by 14 dp.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = CommonUtil.Dp2Px(this, 14);
        params.alpha = 1.0f;
        window.setAttributes(params);
        // 分享
        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the article through UMeng to the QQ, WEIXIN, WEIXIN_CIRCLE or SINA target
                // with the common umShareListener.
                CommonUtil.shareXjsSingle(NewsDetailXjsActivity.this, data, "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(NewsDetailXjsActivity.this, data, "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(NewsDetailXjsActivity.this, data, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });

        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(NewsDetailXjsActivity.this, data, "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });

        // 在web上查看
        linearLatoutwebUrl = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_web);
        linearLatoutwebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the article's share URL with ACTION_VIEW in whichever app handles it.
                Intent intent = new Intent();
                intent.setData(Uri.parse(data.getShareUrl()));//Url 就是你要打开的网址
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });
        // 复制链接
        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the share URL on the clipboard as plain text labelled "text" and confirms
                // with a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", data.getShareUrl());
                cm.setPrimaryClip(mClipData);
                bottomDialog.dismiss();
                Toast.makeText(NewsDetailXjsActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        RelativeLayout layout_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        LinearLayout layout_store = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        layout_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster option needs a poster image URL; without one it only shows a hint.
                if (TextUtils.isEmpty(data.getApicshare())) {
                    Toast.makeText(NewsDetailXjsActivity.this, R.string.share_haibao_no_data_hint,
                            Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                } else {
                    bottomDialog.dismiss();
                    showPaperShare(data);
                }
            }
        });
        // INVISIBLE rather than GONE keeps the option's space in the sheet so the other options
        // keep their positions.
        if (TextUtils.isEmpty(data.getApicshare())) {
            layout_store.setVisibility(View.INVISIBLE);
        }
        bottomDialog.show();

    }

    /**
     * Second bottom sheet that previews the article's poster image and shares that image, not the
     * link, to the same four targets.
     */
    private void showPaperShare(final StoryXjsNetEntity data) {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        final int heightPixels = getResources().getDisplayMetrics().heightPixels;
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = CommonUtil.Dp2Px(this, 14);
        params.alpha = 1.0f;
        window.setAttributes(params);
        ImageView imageView = (ImageView) bottomDialog.findViewById(R.id.image_paper);
        // The preview is sized from screen height: with a 1920 px screen and a Dp2Px(145) of 435
        // px, width = 1485 and the image width is 1485 × 0.5625 = 835 px.
        int width = heightPixels - CommonUtil.Dp2Px(this, 145);
        ViewGroup.LayoutParams ps = imageView.getLayoutParams();
        ps.width = (int) (width * 0.5625);
        imageView.setLayoutParams(ps);
        DisplayImageOptions optionsHaiBao;
        optionsHaiBao = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.share_paper_default)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.share_paper_default)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.share_paper_default)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(1))// 是否设置为圆角，弧度为多少
                .build();
        // With no poster URL the view shows nothing loaded here; the placeholder images apply only
        // to loads that are started.
        if (data != null && !TextUtils.isEmpty(data.getApicshare())) {
            ImageLoader.getInstance().displayImage(data.getApicshare(), imageView, optionsHaiBao);
        }

        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the poster URL, not the article, through CommonUtil.shareXjsPaper.
                CommonUtil.shareXjsPaper(NewsDetailXjsActivity.this, data.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(NewsDetailXjsActivity.this, data.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });
        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(NewsDetailXjsActivity.this, data.getApicshare(), "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(NewsDetailXjsActivity.this, data.getApicshare(), "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });
        RelativeLayout layout_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a new MediaPlayer for the audio URL and prepares it asynchronously; onPrepared
     * starts playback, shows the time and starts the update loop.
     */
    private void playOnlineSound(final String url) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();// 异步的方式装载流媒体文件
            mediaPlayer.setVolume(0.5f, 0.5f);
            mediaPlayer.setLooping(false);
            // Callbacks come through the looper of the creating thread, so listeners set right
            // after prepareAsync on the main thread are in place before preparation can report.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    timeText.setText(msecToTime(mediaPlayer.getCurrentPosition())+"/"+ msecToTime(mediaPlayer.getDuration()));
                    updateDescTv();
                }
            });
            // At the end playback is rewound to the start and the time shows zero over the total,
            // so the next play starts from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    soundStartBtn.setBackgroundResource(R.drawable.news_detail_audio_start);
                    timeText.setText("00:00:00" + "/" + msecToTime(mediaPlayer.getDuration()));
                    Log.d("", "onCompletion: play sound.");
                }
            });
            // Returning false makes MediaPlayer call the completion listener as well, which resets
            // the icon and time text.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.d("", "Play online sound onError: " + what + ", " + extra);
                    return false;
                }
            });
        } catch (IOException e) {
            Log.e("", "url: ", e);
        }
    }

    /**
     * Formats milliseconds as hh:mm:ss, truncating partial seconds. Examples: 45000 gives
     * "00:00:45", 125000 gives "00:02:05", 3725000 gives second 3725, minute 62, hour 1, then
     * "01:02:05"; zero or negative gives "00:00:00".
     */
    public static String msecToTime(int ms) {
        if (ms <= 0) {
            return "00:00:00";
        } else {
            long second = ms / 1000;
            long minute = second / 60;
            if (second < 60) {
                return "00:00:" + unitFormat((int) second);
            } else if (minute < 60) {
                second = second % 60;
                return "00:" + unitFormat((int) minute) + ":" + unitFormat((int) second);
            } else {
                long hour = minute / 60;
                minute = minute % 60;
                second = second - hour * 3600 - minute * 60;
                return unitFormat((int) hour) + ":" + unitFormat((int) minute)
                        + ":" + unitFormat((int) second);
            }
        }
    }

    /**
     * Pads 0 to 9 to two digits ("7" becomes "07"); other values, including negatives and numbers
     * over 99, are returned unchanged.
     */
    public static String unitFormat(int i) {
        String retStr = Integer.toString(i);
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        }
        return retStr;
    }

    /**
     * Single-thread executor for the time loops; it is created on first use and recreated if it
     * was shut down.
     */
    ExecutorService executorService;
    /**
     * Runs on the main thread; message 100 redraws the elapsed/total time, for example
     * "00:01:05/00:03:20" at 65 s of a 200 s clip.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                timeText.setText(msecToTime(mediaPlayer.getCurrentPosition())+"/"+ msecToTime(mediaPlayer.getDuration()));
            }

        }
    };

    /**
     * Queues a loop that sends message 100 about once a second while audio plays, ending once it
     * stops playing or the player is null.
     */
    private void updateDescTv() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // With one worker thread, a loop queued while another is still running starts only after
        // that one ends.
        executorService.execute(thread);
    }

    // 显示评论框
    private void showInput() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        window.setAttributes(params);
        final TextView sendBtn = (TextView) bottomDialog.findViewById(R.id.comment_commit);
        final EditText ed = (EditText) bottomDialog.findViewById(R.id.comment_editText);
        // Focus is requested at once so typing can start as soon as the dialog opens.
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        ed.requestFocus();
        //输入框内容判断
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 编辑框不为空
                if(ed.length() > 0 ){
                    sendBtn.setBackgroundColor(Color.parseColor("#BF311F"));
                }else{
                    sendBtn.setBackgroundColor(Color.parseColor("#FA8072"));
                }
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加评论
                if (mData != null) {
                    // The result comes back through StatusDoComment, which shows the server
                    // message and may refresh the comments.
                    mLogic.postXjsDoComments(mData.getId(), ed.getText().toString());
                }
                bottomDialog.dismiss();
            }
        });

        bottomDialog.show();
    }

}
