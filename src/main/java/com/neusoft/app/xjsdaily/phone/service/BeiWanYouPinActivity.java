/*
 * Shows a detail page in a WebView and lets the user share it, open a buy page, comment on it or
 * browse its pictures. initData reads the title, story URL, id, share URL, buy URL and picture
 * from the Intent, builds the share link, configures the WebView with the saved font size, then
 * starts an HtmlParser on that WebView. When a page finishes loading, the parser's refresh flag
 * decides between two outcomes: show the content and start an image download task, or show the
 * retry layout, whose click runs a new parser. Share buttons on the page and in a bottom dialog
 * all go through CommonUtil.QuestionShare with one result listener, and a left-to-right fling acts
 * as Back.
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.neusoft.app.xjsdaily.phone.wenzheng.CommentFragment;
import com.neusoft.app.xjsdaily.phone.wenzheng.NewsCommentActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * @description: 新闻（专题）详情页面
 */
public class BeiWanYouPinActivity extends KJFragmentActivity {


    /**
     * Link given to every share call, built once in initData. It always ends in
     * come=bjrb&from=bjrb, with shared=1 in front when no share URL was supplied.
     */
    private String shareurl;
    private String storyurl;
    /**
     * Taken from the detailurl extra and opened in ServiceWebViewActivity when the buy button is
     * pressed.
     */
    private String buyurl;
    private String title;
    private String uuid;
    /**
     * Picture URL from the Intent. When it is empty, every share uses the QuestionShare overload
     * without an image.
     */
    private String Imageurl;
    /**
     * Copied from the parser in onPageFinished. True means the load failed and the retry layout is
     * shown instead of the content.
     */
    private boolean isRefresh = false;
    /**
     * Font size setting, read in initData with default 1. It must be set before setupWebView,
     * which turns it into a text zoom.
     */
    private int wordSize;
    private Dialog progressDialog = null;

    private String mCommentDetail = null; // 评论内容
    private NewsEntity mNewsEntity;// 新闻的基本信息
    /**
     * Current parser, replaced on each retry. Both onPageFinished and the JavaScript bridge read
     * its image URL list.
     */
    private HtmlParser newsParser = null;
    private DownloadWebImgTask downloadTask = null;

    private Boolean mStoredFlag = false;
    private ServiceLogic mServiceLogic; // 服务 逻辑层


    private UserLogic userLogic = null;
    private CommentLogic mCommentLogic; // 评论 逻辑层

    private Boolean mIsDigitalNews = false;


    /**
     * Created at the end of initData. dispatchTouchEvent feeds it every touch event, so it must
     * exist before the first touch.
     */
    private GestureDetector mGesture;
    private BroadcastReceiver mLoginReceiver;

    //单独弹出更多菜单的控件===分享弹出

    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutShoucang;
    private LinearLayout linearLayoutWeibo;

    private CommentFragment fragment = new CommentFragment();

    /**
     * Views are bound by id through BindView. Those marked click = true are the ones handled in
     * widgetClick.
     */
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;
    @BindView(click = true, id = R.id.btn_return)
    private ImageView mBtnReturn;
    @BindView(click = true, id = R.id.detail_font_size)
    private ImageView detailFontSize;
    @BindView(click = true, id = R.id.detail_qq_LinearLayout)
    private LinearLayout detailQqLinearLayout;
    @BindView(click = true, id = R.id.detail_weixin_circle_LinearLayout)
    private LinearLayout detailWeixinCircleLinearLayout;
    @BindView(click = true, id = R.id.detail_weixin_LinearLayout)
    private LinearLayout detailWeixinLinearLayout;
    @BindView(click = true, id = R.id.detail_weibo_LinearLayout)
    private LinearLayout detailWeiboLinearLayout;
    @BindView(click = true, id = R.id.bt_gotobuy)
    private Button bt_gotobuy;
    @BindView(click = true, id = R.id.layout_btn_share)
    private ImageView mBtnShare;

    @BindView(click = true, id = R.id.img_share)
    private ImageView img_share;

    @BindView(id = R.id.btn_more)
    private RelativeLayout mBtnMore;

    @BindView(id = R.id.service_webview)
    private WebView mNewsWebView;
    @BindView(click = true, id = R.id.webView_scrollView)
    private ScrollView webViewScrollView;





    @Override
    protected void setContent() {
        setContentView(R.layout.activity_bei_wan_you_pin);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent i = getIntent();
        title = i.getStringExtra("title");
        storyurl = i.getStringExtra("storyUrl");
        uuid = i.getStringExtra("storyId");
        // With a share URL x the result is x?come=bjrb, and without one it is
        // storyUrl?shared=1&come=bjrb. The next line then appends &from=bjrb in both cases, giving
        // for example x?come=bjrb&from=bjrb.
        if (!StringUtils.isEmpty(i.getStringExtra("shareUrl")))
            shareurl = i.getStringExtra("shareUrl") + "?come=bjrb";
        else
            shareurl = storyurl + "?shared=1&come=bjrb";
        shareurl += "&from=bjrb";
        buyurl = i.getStringExtra("detailurl");
        Imageurl = i.getStringExtra("picture");
        // Read before setupWebView because the text zoom is chosen from this value.
        wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        setupWebView();
        // 开启硬件加速
        if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Hardware acceleration is requested on the window only when
            // CommonUtil.getPhoneAndroidSDK reports Ice Cream Sandwich or later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // 新闻内容解析
        newsParser =  new HtmlParser(mNewsWebView, storyurl, uuid, BeiWanYouPinActivity.this);
        // The parser gets the WebView, URL, id and this activity. Its refresh flag and image URL
        // list are read later in onPageFinished.
        newsParser.execute((Void) null);
        mGesture=new GestureDetector(this, new GestureListener());

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_return: //返回
                BeiWanYouPinActivity.this.onBackPressed();
                break;
            case R.id.detail_qq_LinearLayout://qq分享
                // Every share case passes the picture only when Imageurl is non-empty and
                // otherwise uses the overload without an image. Only the SHARE_MEDIA target
                // differs between the cases.
                if (!StringUtils.isEmpty(Imageurl))
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.QQ);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.QQ);
                break;
            case R.id.detail_weixin_circle_LinearLayout://朋友圈分享
                if (!StringUtils.isEmpty(Imageurl))
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.detail_weixin_LinearLayout://微信分享
                if (!StringUtils.isEmpty(Imageurl))

                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.WEIXIN);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.detail_weibo_LinearLayout://微博分享
                if (!StringUtils.isEmpty(Imageurl))
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.SINA);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.SINA);
                break;
            case R.id.bt_gotobuy:
                // Opens the buy URL in a separate web page screen through qqWebView.
                qqWebView(buyurl);
                break;
            // Both share icons open the same bottom share dialog.
            case R.id.layout_btn_share:
                btnShareClick();
                break;
            case R.id.img_share:
                btnShareClick();
                break;
            // ll_input and ll_comment_count both open NewsCommentActivity for this story id and
            // title with commenttype wenzhenghead. They differ only in TYPE, which is "0" here and
            // "1" for the comment count.
            case R.id.ll_input:
                Intent mcIntent = new Intent();
                mcIntent.putExtra("newsid", uuid);
                mcIntent.setClass(BeiWanYouPinActivity.this, NewsCommentActivity.class);
                mcIntent.putExtra("TYPE", "0");
                mcIntent.putExtra("title", title);
                mcIntent.putExtra("commenttype", "wenzhenghead");
                startActivity(mcIntent);
                break;

            case R.id.ll_comment_count:
                Intent mcIntent2 = new Intent();
                mcIntent2.setClass(BeiWanYouPinActivity.this, NewsCommentActivity.class);
                mcIntent2.putExtra("newsid", uuid);
                mcIntent2.putExtra("TYPE", "1");
                mcIntent2.putExtra("title", title);
                mcIntent2.putExtra("commenttype", "wenzhenghead");
                startActivity(mcIntent2);
                break;
            case R.id.load_fail:
                // 刷新时重新初始化新闻内容
                loadingLayout.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                newsParser = null;
                newsParser = new HtmlParser(mNewsWebView, storyurl, uuid, BeiWanYouPinActivity.this);
                newsParser.execute((Void) null);

                break;
            default:
                break;
        }




    }

    /**
     * 自定义更多弹出框
     */
    private void btnShareClick() {
        // A new dialog is built on every click, so the four share layouts are looked up and their
        // handlers bound again each time.
        final Dialog dialog = new Dialog(BeiWanYouPinActivity.this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.question_share_item, null);
        dialog.setContentView(contentView);
        // The content width is forced to the screen width in pixels so the sheet spans the bottom
        // edge.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = 5;//设置Dialog距离底部的距离
        // An alpha of 0.8 makes the whole dialog window slightly see-through.
        attributes.alpha = 0.8f;
        window.setAttributes(attributes);
        // These handlers repeat the page's share cases, using the image overload when Imageurl is
        // non-empty and the plain one otherwise. Nothing here dismisses the dialog after a choice.
        linearLayoutQQ = (LinearLayout) dialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl))
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.QQ);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.QQ);
            }
        });
        linearLayoutWeixin = (LinearLayout) dialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl))
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.WEIXIN);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) dialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl))
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        linearLayoutWeibo = (LinearLayout) dialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl))
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, Imageurl, title, umShareListener, SHARE_MEDIA.SINA);
                else
                    CommonUtil.QuestionShare(BeiWanYouPinActivity.this, title, shareurl, title, umShareListener, SHARE_MEDIA.SINA);
            }
        });
        dialog.show();
    }


    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // This one listener serves every share call. Only a success or an error shows a toast;
            // start and cancel do nothing.
            Toast.makeText(BeiWanYouPinActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BeiWanYouPinActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * 显示微网页
     *
     * @param url
     */
    private void qqWebView(String url) {
        // Passes the URL under the key storyUrl and slides the new screen in from the right while
        // this one leaves to the left.
        Intent intent = new Intent(aty, ServiceWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("storyUrl", url);
        intent.putExtras(bundle);
        startActivity(intent);
        aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    /**
     * 配置WebView
     *
     * @MethodName: setupWebView
     * @return: void
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView() {

        mNewsWebView.setBackgroundColor(getResources().getColor(R.color.webview_background_color));
        WebSettings settings = mNewsWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        // Cached content is used whenever it exists, even if expired, and the network is used only
        // on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // JavaScript must be on for page scripts to reach the app_call bridge added below.
        settings.setJavaScriptEnabled(true);
        // 允许加载网络图片
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 字号大小
        if (wordSize == 2) {
            settings.setTextZoom(100);
        } else if (wordSize == 1) {
            settings.setTextZoom(130);
        } else {
            settings.setTextZoom(160);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets secure pages load some insecure resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes Js2JavaInterface to page scripts under the name app_call, so a page can call
        // setImgSrc.
        mNewsWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");
        mNewsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded again into this same WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The parser's flag decides the outcome. False hides both overlays and shows the
                // more button, while true leaves only the retry layout visible.
                isRefresh = newsParser.isRefresh();
                if (!isRefresh) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(View.GONE);
                    mBtnMore.setVisibility(View.VISIBLE);

                    // 下载网页中的图片
                    List<String> imgUrls = newsParser.getImgUrls();
                    // The image download starts only when the parser found at least one URL. The
                    // list is copied into an array to fit the task's execute argument.
                    if (imgUrls != null && imgUrls.size() > 0) {
                        String[] urls = new String[imgUrls.size()];
                        imgUrls.toArray(urls);
                        downloadTask = new DownloadWebImgTask(BeiWanYouPinActivity.this, mNewsWebView);
                        downloadTask.execute(urls);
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
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    });
    }

    /**
     * JavaScript与java交互
     */
    class Js2JavaInterface {
        private String TAG = "JsUseJaveInterface";
        private Context context;
        /**
         * Called from page JavaScript through app_call. It builds one ImageEntity per parser image
         * URL, in list order, and opens ImageShowActivity with position passed as imgPosition. The
         * src argument is only logged.
         */
        @JavascriptInterface
        public void setImgSrc(String src, int position) {
            List<ImageEntity> imgUrls = new ArrayList<>();
            for (String url : newsParser.getImgUrls()) {
                ImageEntity entity = new ImageEntity();
                entity.setImageUrl(url);
                imgUrls.add(entity);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgUrls", (Serializable) imgUrls);
            bundle.putInt("imgPosition", position);
            Intent intent = new Intent(BeiWanYouPinActivity.this, ImageShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            Log.i(TAG, "setImgSrc : " + src);
        }
    }


    /*
 * 系统级别触屏监测方法，接管系统级别的手勢事件监测
 * @MethodName: dispatchTouchEvent
 * @param ev
 * @return
 * @return: boolean
 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so every event still goes through normal dispatch to
        // the WebView and the other views. A fling only adds the Back action on top.
        mGesture.onTouchEvent(ev);//将所有的触摸事件传递给手势监听器
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel for a fling: 60 dp converted to pixels by CommonUtil.Dp2Px.
         */
        int min = CommonUtil.Dp2Px(BeiWanYouPinActivity.this, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A right-to-left fling that passes all three checks is consumed with no action; only
            // left-to-right flings go Back. For example, if min works out to 120 px, a fling from
            // x 100 to x 300 with 40 px of vertical drift and velocityX 800 passes every check
            // (200 > 120, 200 > 40, 800 > 200), so onBackPressed runs. The same fling at velocityX
            // 150 returns false.
            if (e1.getX() - e2.getX() > min//从右向左滑动
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())//水平位移大于垂直位移
                    && Math.abs(velocityX) > 200) {//水平速度大于200px
                return true;
            } else if (e2.getX() - e1.getX() > min//从左往右滑动
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200//水平速度大于200px
                    ) {
                // 返回
                BeiWanYouPinActivity.this.onBackPressed();
                return true;
            } else {
                return false;
            }
        }
    }

}
