/*
 * Shows one news story in a WebView with a comment section, share actions and a comment count.
 * initData reads the story URL, id, title and picture from the launching Intent, configures the
 * WebView, starts an HtmlParser task that fills it, requests the comment count, and places a
 * CommentFragment into the frame layout. When a page finishes, the WebViewClient reads the
 * parser's flag to show either the content or a retry panel, then hands the parser's image URLs to
 * a DownloadWebImgTask. Clicks on views bound with click = true arrive in widgetClick. Page
 * scripts call back through the app_call bridge to open an image viewer, and a left-to-right fling
 * anywhere goes back.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImageShowActivity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.helper.HtmlParser;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

public class WenZhengHeadNewsActivity extends KJFragmentActivity {

    /**
     * Copy of newsParser.isRefresh() taken at the last onPageFinished; a true value there is
     * handled as a failed load.
     */
    private boolean isRefresh = false;

    @BindView(id = R.id.service_webview)
    private WebView mNewsWebView;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;

    @BindView(id = R.id.btn_more)
    private RelativeLayout mBtnMore;

    /**
     * Retry panel; tapping it starts a fresh parse through the load_fail case in widgetClick.
     */
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;

    @BindView(click = true, id = R.id.layout_btn_share)
    private ImageView mBtnShare;

    @BindView(click = true, id = R.id.layout_btn_store)
    private ImageView mBtnStore;

    @BindView(click = true, id = R.id.layout_btn_comment)
    private ImageView mBtnComment;

    @BindView(click = true, id = R.id.btn_return)
    private ImageView mBtnReturn;

    private Dialog progressDialog = null;

    @BindView(click = true, id = R.id.detail_font_size)
    private ImageView detailFontSize;

    @BindView(id = R.id.layout_comment)
    private LinearLayout layoutComment;

    private String mCommentDetail = null;

    private BroadcastReceiver mLoginReceiver;

    private ServiceLogic mServiceLogic;

    private CommentLogic mCommentLogic;

    private GestureDetector mGesture;

    private String storyurl;
    private String shareurl;
    private String uuid;
    private HtmlParser newsParser = null;
    private NewsEntity mNewsEntity;
    private DownloadWebImgTask downloadTask = null;
    /**
     * Chooses the result code in onBackPressed; within this class it keeps its initial false.
     */
    private Boolean mStoredFlag = false;
    /**
     * Font-size setting read from SettingsState with default 1; setupWebView turns it into a text
     * zoom.
     */
    private int wordSize;
    private UserLogic userLogic = null;
    private Boolean mIsDigitalNews = mStoredFlag;

    @BindView(click = true, id = R.id.detail_weixin_circle_LinearLayout)
    private LinearLayout detailWeixinCircleLinearLayout;

    @BindView(click = true, id = R.id.detail_weixin_LinearLayout)
    private LinearLayout detailWeixinLinearLayout;

    @BindView(click = true, id = R.id.detail_qq_LinearLayout)
    private LinearLayout detailQqLinearLayout;

    @BindView(click = true, id = R.id.detail_weibo_LinearLayout)
    private LinearLayout detailWeiboLinearLayout;

    @BindView(click = true, id = R.id.comment_count)
    private TextView commentCount;
    @BindView(click = true, id = R.id.detail_comment)
    private TextView commentBtn;
    @BindView(click = true, id = R.id.detail_comment_content)
    private EditText commentContent;

    @BindView(click = true, id = R.id.img_share)
    private ImageView img_share;

    /**
     * Picture URL from the Intent; when it is empty, every share call uses the overload without an
     * image.
     */
    private String Imageurl;

    @BindView(click = true, id = R.id.webView_scrollView)
    private ScrollView webViewScrollView;

    private String title;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLayoutShoucang;

    @BindView(click = true, id = R.id.ll_comment_count)
    private LinearLayout ll_comment_count;

    @BindView(click = true, id = R.id.comment_layout)
    private LinearLayout comment_layout;

    /**
     * Created with the activity, then given uuid, comment type and title in initData before it is
     * shown.
     */
    private CommentFragment fragment = new CommentFragment();
    @BindView(click = true, id = R.id.ll_input)
    private LinearLayout ll_input;

    @BindView(click = true, id = R.id.tv_pinglunnum)
    private TextView tv_pinglunnum;
    @BindView(click = true, id = R.id.framlayout)
    private FrameLayout framlayout;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_wen_zheng_head_news);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // ll_comment_count is looked up inside comment_layout, so the reference points at the
        // count row within that container.
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        ll_comment_count = (LinearLayout) comment_layout.findViewById(R.id.ll_comment_count);

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        storyurl = intent.getStringExtra("storyurl");
        uuid = intent.getStringExtra("uuid");

        // The shared link is the story URL with a query flag appended, e.g. ".../story/42" becomes
        // ".../story/42?shared=1"; every share path uses this value.
        shareurl = this.storyurl + "?shared=1";

        title = intent.getStringExtra("title");
        Imageurl = intent.getStringExtra("picture");

        // Must be read before setupWebView, which maps it to the text zoom.
        wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);

        // The WebView clients and the app_call bridge are installed before HtmlParser starts
        // filling the view. onPageFinished reads newsParser, which is assigned a few lines below
        // but before the load this method starts.
        setupWebView();
        //评论数
        getCommentCount();


        // Hardware acceleration for the window is requested only on API 14 and above, with the SDK
        // level taken from CommonUtil.
        if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // HtmlParser runs as an AsyncTask over the WebView, story URL and id; the single argument
        // is an explicit null Void.
        newsParser = new HtmlParser(mNewsWebView, storyurl, uuid, this);
        newsParser.execute((Void) null);


        // Fed from dispatchTouchEvent so swipes are seen before child views such as the WebView
        // consume them.
        mGesture = new GestureDetector(this, new GestureListener());

        // The changeFragment override sets the id again just before the fragment is placed.
        fragment.setId(uuid);
        fragment.setCommentType("wenzhenghead");
        fragment.setTitle(title);
        changeFragment(fragment);
    }

    @SuppressWarnings("deprecation")
    private void setupWebView() {
        mNewsWebView.setBackgroundColor(getResources().getColor(R.color.webview_background_color));
        WebSettings mWebSettings = mNewsWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        // Cached copies are served when present and the network is used only on a cache miss, so a
        // reopened story can render from cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        // File access stays on, but pages loaded from file URLs cannot read other files or other
        // origins.
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        // Mapping: wordSize 2 gives 100 percent, 1 (the default) gives 140 percent, and any other
        // value, such as 0 or 3, gives 160 percent.
        if (wordSize == 2) {
            mWebSettings.setTextZoom(100);
        } else if (wordSize == 1) {
            mWebSettings.setTextZoom(140);
        } else {
            mWebSettings.setTextZoom(160);
        }

        // 在Android 5.0中WebView默认不允许加载Http与Https混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Exposes Js2JavaInterface to page scripts as app_call; with JavaScript enabled above, the
        // page can call app_call.setImgSrc(url, index).
        mNewsWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");

        mNewsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigated link is loaded into this same WebView; the return value is left
                // to the base class.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The parser's flag decides the outcome. False hides the spinner and retry panel
                // and shows the more button; true hides the spinner and shows the retry panel.
                isRefresh = newsParser.isRefresh();
                if (!isRefresh) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.GONE);
                    mBtnMore.setVisibility(View.VISIBLE);

                    // Image URLs collected by the parser are copied into an array for
                    // DownloadWebImgTask, which also gets the WebView. A null or empty list starts
                    // no task, and each successful page finish replaces downloadTask with a new
                    // one.
                    List<String> imgUrls = newsParser.getImgUrls();
                    if (imgUrls != null && imgUrls.size() > 0) {
                        int imgSize = imgUrls.size();
                        String[] imgUrlsString = new String[imgSize];
                        imgUrls.toArray(imgUrlsString);
                        downloadTask = new DownloadWebImgTask(WenZhengHeadNewsActivity.this, mNewsWebView);
                        downloadTask.execute(imgUrlsString);
                    }
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        fragment.setId(uuid);
        changeFragment(R.id.framlayout, targetFragment, true);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_return:
                onBackPressed();
                break;
            case R.id.img_share:
                btnShareClick();
                break;
            case R.id.detail_qq_LinearLayout:
                // With a picture URL the image overload is used; otherwise the overload without an
                // image is used, with title as both title and text.
                if (!StringUtils.isEmpty(this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.QQ);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.QQ);
                }
                break;


            case R.id.detail_weixin_LinearLayout:
                if (!StringUtils.isEmpty(this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.WEIXIN);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.WEIXIN);
                }
                break;


            case R.id.detail_weibo_LinearLayout:
                if (!StringUtils.isEmpty(this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.SINA);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.SINA);
                }
                break;


            case R.id.detail_weixin_circle_LinearLayout:
                if (!StringUtils.isEmpty(this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.layout_btn_share:
                btnShareClick();
                break;
            case R.id.ll_input:
                // Opens NewsCommentActivity with TYPE "0" and commenttype "wenzhenghead"; the
                // count-row case below differs only in TYPE "1".
                Intent inputCommentIntent = new Intent();
                inputCommentIntent.putExtra("newsid", uuid);

                inputCommentIntent.setClass(WenZhengHeadNewsActivity.this, NewsCommentActivity.class);

                inputCommentIntent.putExtra("TYPE", "0");
                inputCommentIntent.putExtra("title", title);
                inputCommentIntent.putExtra("commenttype", "wenzhenghead");

                startActivity(inputCommentIntent);

                break;
            case R.id.ll_comment_count:
                Intent seeIntent = new Intent();
                seeIntent.setClass(WenZhengHeadNewsActivity.this, NewsCommentActivity.class);
                seeIntent.putExtra("newsid", uuid);

                seeIntent.putExtra("TYPE", "1");
                seeIntent.putExtra("title", title);
                seeIntent.putExtra("commenttype", "wenzhenghead");

                startActivity(seeIntent);

                break;
            // An AsyncTask can execute only once, so the retry builds a new HtmlParser instead of
            // re-running the old one; the spinner shows until onPageFinished decides again.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                if (newsParser != null) {
                    newsParser = null;
                }

                newsParser = new HtmlParser(mNewsWebView, storyurl, uuid, this);
                newsParser.execute((Void) null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new share dialog on each call, anchored to the bottom of the screen, whose rows
     * call the same QuestionShare variants as widgetClick.
     */
    private void btnShareClick() {

        Dialog dlg = new Dialog(WenZhengHeadNewsActivity.this, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.question_share_item, null);
        dlg.setContentView(layout);
//获取布局的LayoutParams
        ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

//设置当前View的布局大小
        cardParams.width = getResources().getDisplayMetrics().widthPixels;
        layout.setLayoutParams(cardParams);

        Window dialogWindow = dlg.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The window sits 5 pixels above the bottom edge at 80 percent opacity.
        lp.y = 5; // 新位置Y坐标
        lp.alpha = 0.8f; // 透明度
        dialogWindow.setAttributes(lp);

        // The row fields are replaced on every call, so they always point into the newest dialog.
        linearLayoutQQ = (LinearLayout) dlg.findViewById(R.id.qq_LinearLayout);

        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtils.isEmpty(WenZhengHeadNewsActivity.this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, Imageurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.QQ);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.QQ);
                }
            }
        });

        linearLayoutWeixin = (LinearLayout) dlg.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(WenZhengHeadNewsActivity.this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, Imageurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.WEIXIN);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.WEIXIN);
                }
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) dlg.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(WenZhengHeadNewsActivity.this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, Imageurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });

        linearLayoutWeibo = (LinearLayout) dlg.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(WenZhengHeadNewsActivity.this.Imageurl)) {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, Imageurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.SINA);
                } else {
                    CommonUtil.QuestionShare(WenZhengHeadNewsActivity.this, WenZhengHeadNewsActivity.this.title, shareurl, WenZhengHeadNewsActivity.this.title, umShareListener, SHARE_MEDIA.SINA);


                }
            }
        });
        dlg.show();
    }

    /**
     * Counts a fling as a swipe only when it travels farther than min, is more horizontal than
     * vertical and is faster than 200 in X.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance threshold: 60 passed through CommonUtil.Dp2Px for this activity.
         */
        int min = CommonUtil.Dp2Px(WenZhengHeadNewsActivity.this, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A right-to-left fling is consumed with no action. Example: down at x=500, up at
            // x=200, vertical move 40, velocityX -900; 300 exceeds min when min is below 300, 300
            // > 40 and 900 > 200, so true is returned.
            if (e1.getX() - e2.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                return true;
            }

            // A left-to-right fling passing the same checks goes back, e.g. x from 100 to 400 with
            // a y change of 30 and velocityX 800.
            if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                onBackPressed();
                return true;
            }

            return false;
        }
    }

    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }


    // implement javascript interface for webview
    class Js2JavaInterface {
        private Context context;
        private String TAG = "JsUseJaveInterface";

        /**
         * Page scripts call this through app_call on a WebView background thread, not the UI
         * thread. It builds one ImageEntity per parsed image URL in parser order and opens
         * ImageShowActivity at index. The url argument is only logged, so index must match the
         * parser's list order.
         */
        @JavascriptInterface
        public void setImgSrc(String url, int index) {
            List<String> imgUrlsSourceOfClick = newsParser.getImgUrls();
            List<ImageEntity> imgUrls1 = new ArrayList<ImageEntity>();
            for (String url2 : imgUrlsSourceOfClick) {
                ImageEntity mimg = new ImageEntity();
                mimg.setImageUrl(url2);
                imgUrls1.add(mimg);
            }

            Bundle data = new Bundle();
            // The cast relies on ArrayList implementing Serializable.
            data.putSerializable("imgUrls", (Serializable) imgUrls1);
            data.putInt("imgPosition", index);
            Intent showImgIntent = new Intent(WenZhengHeadNewsActivity.this, ImageShowActivity.class);
            showImgIntent.putExtras(data);

            startActivity(showImgIntent);
            // Slides the viewer in from the right while this screen leaves to the left.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            Log.i(TAG, "setImgSrc : " + url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only tasks still in RUNNING state are cancelled, with interruption, so their work stops
        // once the screen is destroyed; pending or finished tasks are left alone.
        if (newsParser != null && newsParser.getStatus() == AsyncTask.Status.RUNNING) {
            newsParser.cancel(true);
        }
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and super always runs, so the WebView and buttons still
        // get every event, including those of a back swipe.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Result code 0 when mStoredFlag is true, otherwise 1, for a caller that started this
        // screen for a result.
        if (mStoredFlag) {
            setResult(0);
        } else {
            setResult(1);
        }
        super.onBackPressed();
    }

    private String oldshareurl = "https://service-host.example:8400/wenzheng/news/detailShared/{newsId}";


    /**
     * Share callbacks show a short toast on success or error; cancel and start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(WenZhengHeadNewsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(WenZhengHeadNewsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    /**
     * Sends an asynchronous GET to the comment-count service with newsid set to uuid and shows the
     * body text as-is in tv_pinglunnum.
     */
    private void getCommentCount() {


        Map<String, String> params = new HashMap<>();

        params.put("newsid", uuid);
        OkHttpUtils
                .get()
                .url("https://service-host.example:8402/comment/commentapi/commentnum")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request failure shows "0".
                        tv_pinglunnum.setText("0");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // An empty body leaves whatever tv_pinglunnum already shows; a non-empty
                        // body such as "12" is written verbatim.
                        if (!response.isEmpty()) {
                            tv_pinglunnum.setText(response);
                        }
                    }
                });
    }


}
