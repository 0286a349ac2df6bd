/*
 * Shows one activity page in an embedded WebView and connects that page to native sharing, media
 * capture and picking, voice recording and login state. initData reads the activity id from the
 * intent, builds the page and share URLs, records a history entry, fetches video duration limits
 * and registers for EventBus string messages. The page calls back through the "app_call"
 * JavaScript interface. Its upload and recording requests open action sheets or other activities,
 * whose choices come back through onClick(String) and onActivityResult. File requests from the
 * page wait in uploadMessage or uploadMessageAboveL until a camera result, a picker result or a
 * cancel answers them, and mMediaType and mUri carry state between those steps.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig;
import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.PrettyPicturesUpLoadActivity;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.ActionSheet;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.XjsWebviewClickDto;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.AliquVideoUtils;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 加载服务详情界面
 */
public class NewsDetailActivityXjsActivity extends BaseActivity implements View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener{
    /**
     * Bound from the layout by the BindView annotation. Every page load, script bridge call and
     * file request goes through this one WebView.
     */
    @BindView(id = R.id.wv_content)
    WebView mWebView;

    /**
     * Holds the title and share URL used by both share dialogs and the analytics maps. It is
     * created at construction, so show() and onPause have an object even when the intent carried
     * no id.
     */
    StoryXjsNetEntity mData = new StoryXjsNetEntity();

    /**
     * Share URL, assigned only when the intent has an "id" extra. It carries an isShare parameter
     * that the loaded page URL lacks. While it is empty, initData and mEvent skip cookie setup and
     * reloading.
     */
    String url ;
    @BindView(id = R.id.rl_back)
    private RelativeLayout backBtn;

    @BindView(id =  R.id.rl_right_more)
    private RelativeLayout shareBtn;
    @BindView(id =  R.id.rl_right_close)
    private RelativeLayout closeBtn;
    /**
     * Share-dialog rows. Both show() and showPaperShare() assign these fields, so they refer to
     * whichever dialog was opened last.
     */
    private LinearLayout linearLayoutQQ, linearLayoutWeixin,linearLayoutWeixinCircle,linearLayoutWeibo,linearLatoutwebUrl;
    private LinearLayout linearLatoutcopyUrl;
    @BindView(id = R.id.top_title)
    TextView top_title;
    WebSettings settings;
    /**
     * Request codes that let onActivityResult tell a camera result from a picker result. The voice
     * screen uses a separate request code, 2.
     */
    private static final int TAKE_PHOTO_RESULT_CODE = 10000;
    private static final int FILE_CHOOSER_RESULT_CODE = 10001;
    public static int FontSize = 100;
    /**
     * Pending callback from the older openFileChooser path. It takes a single Uri, and each branch
     * that answers it also clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser, taking an array of Uris. Whenever both callbacks
     * are set, every answering branch serves this one first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Output file for the camera intent. takePhotoActivity sets it and the camera branch of
     * onActivityResult reads it, then clears it after delivering or discarding it.
     */
    private Uri mUri = null;
    /**
     * Also -1 when the accept type matched neither list. onShowFileChooser then hands the request
     * to the platform chooser, and showMenu shows nothing.
     */
    private int mMediaType = -1;          //0:图片，1:视频
    /**
     * Runs the short-video record and edit flows started from onClick.
     */
    private AliquVideoUtils aliquVideoUtils;
    /**
     * Taken from the intent extra "id". It is used in the page URL, the history entry, the
     * parameter request, the upload extras and the analytics maps.
     */
    private String activity_id;
    private String filename;//录音返回
    /**
     * Element id of the page input that receives the recorded file name.
     */
    private String input;
    /**
     * Last URL reported by onPageStarted. It is volatile because the JavaScript bridge reads it on
     * a thread other than the UI thread that writes it.
     */
    private volatile String currentPageUrl;

    //可拍照和照片张数
    String picMaxNum = "";
    /**
     * These limits, with picMaxNum above, are copied from the page's upload request and passed as
     * extras to the picture upload activity. picMaxNum and picMinNum keep their earlier values
     * when the page sends an empty string.
     */
    String picMinNum = "";
    String hascertificate = "";
    String uploadpicmaxsize = "";
    @Override
    protected void setContent() {
        setContentView(R.layout.service_detail_xjs_activity_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The click listeners, cookie setup, video utils and JavaScript bridge all use aty as
        // their context.
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this,true);

    }

    @Override
    protected void initData() {
        super.initData();
        //注册回退事件
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //注册关闭事件
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivityXjsActivity.this.finish();
            }
        });
        //注册分享事件
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mData);
            }
        });

        // Everything tied to the page depends on the "id" extra. Without it no page is loaded, url
        // stays null, and the cookie and reload step further down is skipped.
        if (getIntent().getStringExtra("id") != null) {
            activity_id = getIntent().getStringExtra("id");
            mData.setTitle(getIntent().getStringExtra("title"));
            top_title.setText(mData.getTitle());
            // The share link and the loaded link differ only by the trailing isShare=1 parameter.
            url = "https://activity.newsapp.example/cms_app/#/active?activityId=" + getIntent().getStringExtra("id") + "&isShare=1";
            mData.setShareUrl(url);
            setupWebView("https://activity.newsapp.example/cms_app/#/active?activityId=" + getIntent().getStringExtra("id"));
            // The old history entry for this id is deleted before a new one is saved with the
            // current time. Reopening the same activity therefore refreshes its entry instead of
            // adding a second one.
            MyHistoryXjsDao myHistoryDao = new MyHistoryXjsDao(this);
            myHistoryDao.deleteHistoryByNewsId(activity_id);
            MyHistoryDataEntity myHistoryData = new MyHistoryDataEntity();
            myHistoryData.setFromPage("7");
            myHistoryData.setNewId(activity_id);
            myHistoryData.setTitle(mData.getTitle());
            myHistoryData.setSource("活动");
            myHistoryData.setStoreDateTime(CommonUtil.getNowDateString());
            myHistoryDao.saveOneHistory(myHistoryData);
        }

        //动态设置参数
        OkHttpUtils.post().url("https://m.newsapp.example/zjw/app/param.php?actid=" + activity_id).addHeader("app_key","YOUR_APP_KEY")
                .addHeader("app_secret","YOUR_APP_SECRET").build().execute(new StringCallback(){

            int mCode = -1;
            String mMsg;

            @Override
            public void onResponse(String response, int id) {
                // Any parse failure, such as a missing key, is swallowed and leaves the previous
                // limits in place. onError likewise changes nothing. Because the request is
                // asynchronous, a recording started before the response arrives uses the earlier
                // limits.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server sends seconds, which are multiplied to milliseconds: minDuration
                    // 3 becomes 3000. The results go into static recorder fields, so they apply to
                    // any later recording in the process.
                    int min = jsonObject.getInt("minDuration") * 1000;
                    int max = jsonObject.getInt("maxDuration") * 1000;
                    LittleVideoParamConfig.Recorder.MIN_DURATION_ACTIVITY = min;
                    LittleVideoParamConfig.Recorder.MAX_DURATION_ACTIVITY = max;
                    Log.e("JsUseJaveInterface","max: " + max);
                }catch (Exception e){

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

        });

        // Created here, before any sheet choice can call setRecord or setEdit on it.
        aliquVideoUtils = new AliquVideoUtils(aty);

        // setupWebView called loadUrl before any login cookies were written. The cookies are
        // therefore set now and the page is reloaded so that its request carries them.
        if (!TextUtils.isEmpty(url)) {

            setCookies();
            mWebView.reload();
        }

        // Registered last and unregistered in onDestroy. Both String subscribers below receive
        // every String posted while this activity is registered, and each one filters by value.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // With history present, a single press repeats goBack for as long as canGoBack reports
        // true, so it goes as far back as the history allows. The activity itself closes only when
        // there is no history.
        if (mWebView.canGoBack()) {
            while (mWebView.canGoBack()) {
                mWebView.goBack();           //返回上一页面
            }
            return ;
        } else {
            super.onBackPressed();
            return ;
        }
    }

    /**
     * Called once from initData with the URL that lacks isShare. It configures settings, loads the
     * page, installs the bridge and sets both clients.
     */
    private void setupWebView(String url) {
        settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);    //默认缓存模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a page loaded over HTTPS load some HTTP resources. The setting exists only from
            // Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Required for the page's scripts and for the app_call bridge.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        // Appends a marker to the default user agent, with no separator, so the page can detect
        // that it runs inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + "esrbapp");
        mWebView.loadUrl(url);
        // Page script reaches the annotated methods of Js2JavaInterface through the global object
        // window.app_call.
        mWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;

                String[] types = fileChooserParams.getAcceptTypes();
                String fileType = (types != null && types.length > 0) ? types[0] : "";
                // The reset matters because setMediaType leaves the value unchanged when nothing
                // matches. Returning true on both paths tells WebView that the callback will be
                // answered later.
                mMediaType = -1;
                setMediaType(fileType);
                if (mMediaType == -1) {
                    startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_RESULT_CODE);
                    return true;
                }
                showMenu();

                return true;
            }


            // 旧版WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                showMenu();
            }

            // An accept type that matches neither list leaves the previous mMediaType in effect.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                setMediaType(acceptType);
                showMenu();
            }

            // The capture argument is not used. Only the accept type chooses the menu.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                setMediaType(acceptType);
                showMenu();
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at page start, so getUserInfo judges by the page now loading, including
                // pages reached through links.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                handler.cancel();
            }
        });
    }

    /**
     * Returns true only for the site's own domain or one of its subdomains. The host is
     * lower-cased, so letter case in the URL makes no difference. Because endsWith requires a dot
     * before the domain, a host that merely ends in the same letters is rejected. Null, empty or
     * hostless URLs return false.
     */
    private boolean isOwnSitePage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("newsapp.example") || host.endsWith(".newsapp.example");
    }

    private void setMediaType(String acceptType) {
        if("image/*".equals(acceptType) || ".jpg".equals(acceptType) || ".jpeg".equals(acceptType)
                || ".png".equals(acceptType) || ".gif".equals(acceptType)) {
            mMediaType = 0;
        } else if ("video/*".equals(acceptType) || mWebView.getUrl().startsWith("https://ida.webank.com/")
                || "video/webank".equals(acceptType) || ".mp4".equals(acceptType) || ".avi".equals(acceptType)
                || ".mov".equals(acceptType)) {
            mMediaType = 1;
        }
    }

    /**
     * Both menus use the keys "record" and "edit". onClick sends these to takePhotoActivity and
     * openImageChooserActivity, which read mMediaType again to choose between image and video.
     */
    private void showMenu() {
        if(mMediaType == 0) {
            List<ActionSheetEntity> data = new ArrayList<>();
            data.add(new ActionSheetEntity("record", "拍照"));
            data.add(new ActionSheetEntity("edit", "相册选择"));
            ActionSheet.showSheet(this, this, null, data);
        } else if(mMediaType == 1) {
            List<ActionSheetEntity> data = new ArrayList<>();
            data.add(new ActionSheetEntity("record", "摄像"));
            data.add(new ActionSheetEntity("edit", "视频选择"));
            ActionSheet.showSheet(this, this, null, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mEvent(String message) {
        if ("8888".equals(message)) {
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
                setCookies();
                mWebView.reload();
            }
        }
    }


    @Override
    public void onClick(String clickBtn) {
        if ("updateVideo".equals(clickBtn)) {
            // Opens a second sheet whose keys, "recordVideo" and "selectVideo", come back into
            // this same method.
            List<ActionSheetEntity> data = new ArrayList<>();
            data.add(new ActionSheetEntity("recordVideo", "拍摄"));
            data.add(new ActionSheetEntity("selectVideo", "本地选取"));
            ActionSheet.showSheet(aty, this, this, data);
        } else if("updatePic".equals(clickBtn)) {
            Intent intent = new Intent(aty, PrettyPicturesUpLoadActivity.class);
            intent.putExtra("activity_id",activity_id);
            intent.putExtra("type",1);
            intent.putExtra("picMaxNum",picMaxNum);
            intent.putExtra("picMinNum",picMinNum);
            intent.putExtra("hascertificate",hascertificate);
            intent.putExtra("uploadpicmaxsize",uploadpicmaxsize);
            startActivity(intent);
        } else if ("recordVideo".equals(clickBtn)) {
            // Stores an upload flag with the activity id before the recorder starts. The toast
            // divides the limits with integer division: 3000 and 60000 ms show as 3 and 60
            // seconds, and 2500 ms shows as 2.
            CommonUtil.setVideoUploadFlag(aty, "1", activity_id);
            aliquVideoUtils.setRecord(true);
            ToastUtils.showToast(this, "视频最小时长:"+LittleVideoParamConfig.Recorder.MIN_DURATION_ACTIVITY / 1000+"秒,"+"最大时长:"+ LittleVideoParamConfig.Recorder.MAX_DURATION_ACTIVITY / 1000+"秒");
        } else if ("selectVideo".equals(clickBtn)) {
            // Same flag and toast as the record branch, but it opens the edit flow instead of
            // recording.
            CommonUtil.setVideoUploadFlag(aty, "1", activity_id);
            aliquVideoUtils.setEdit();
            ToastUtils.showToast(this, "视频最小时长:"+LittleVideoParamConfig.Recorder.MIN_DURATION_ACTIVITY / 1000+"秒,"+"最大时长:"+ LittleVideoParamConfig.Recorder.MAX_DURATION_ACTIVITY / 1000+"秒");
        } else if ("record".equals(clickBtn)) {
            takePhotoActivity();
        } else if ("edit".equals(clickBtn)) {
            openImageChooserActivity();
        } else if ("cancel".equals(clickBtn)) {
            // Answers the pending file request with null and clears it, so the page is no longer
            // waiting and can issue a new request. mUri is dropped because nothing was captured.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            mUri = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计开始，与onPageEnd成对调用
        TAController.getRecorder().onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面统计结束，与onPageStart成对调用
        Map<String, Object> data = new HashMap<>();
        // These parameters are sent with the page-end record, together with the page's class name.
        data.put("se_name", "查看活动详情");      //事件名称
        data.put("se_objectType", "C01");
        if (mData != null) {
            data.put("se_classID", "");
            data.put("se_classShortName", "");
            data.put("se_objectID", activity_id);   //对象id
            data.put("se_objectShortName", mData.getTitle()); //对象短名称
        }
        // User fields are added only when stored login info is found.
        UserInfoXjsEntity loginUser = UserLogic.getXjsLoginUserInfo(this);
        if (loginUser != null) {
            data.put("x_userid", loginUser.getUserId());         //登录用户ID
            data.put("x_username", loginUser.getNickName()); // 登录名称
        }

        TAController.getRecorder().onPageEnd(getClass().getSimpleName(), data);
    }

    /**
     * 已登录时写入登录cookies
     */
    public void setCookies() {

        // Writes cookies only when logged in. A logged-out state leaves existing cookies
        // untouched. Callers reload the WebView afterwards so the cookies take effect.
        boolean isLogin = UserLogic.isXjsLogin(aty);

        if (isLogin) {
            //登陆cookies
            UserInfoXjsEntity xjsLoginUserInfo = UserLogic.getXjsLoginUserInfo(aty);
            // Uses url, the share URL, as the address the cookies are written for.
            CommonUtil.putCookies(aty, url, xjsLoginUserInfo);

        }
    }



    /**
     * 底部分享窗
     */
    private void show(final StoryXjsNetEntity entity) {
        // Without an entity no dialog is shown.
        if (entity == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_item_bottem, null);
        bottomDialog.setContentView(contentView);
        // Stretches the content to the full screen width. The BOTTOM gravity below pins the window
        // to the bottom edge, raised by 14 dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = CommonUtil.Dp2Px(this, 14);
        lp.alpha = 1;
        window.setAttributes(lp);
        linearLayoutQQ = bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform row passes the same listener and then dismisses the dialog. The
                // listener's success handler adds the analytics and share count.
                CommonUtil.shareXjsSingle(NewsDetailActivityXjsActivity.this, entity, "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeixin = bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(NewsDetailActivityXjsActivity.this, entity, "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeixinCircle = bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(NewsDetailActivityXjsActivity.this, entity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });

        linearLayoutWeibo = bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(NewsDetailActivityXjsActivity.this, entity, "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });
        linearLatoutwebUrl = bottomDialog.findViewById(R.id.linearLayout_web);
        linearLatoutwebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the share URL with whatever app handles ACTION_VIEW for it.
                intent.setData(Uri.parse(entity.getShareUrl()));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });

        linearLatoutcopyUrl = bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the share URL on the clipboard as plain text, then confirms with a toast.
                ClipboardManager clipboardManager =  (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text",entity.getShareUrl());
                // 将ClipData内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(mClipData);
                bottomDialog.dismiss();
                Toast.makeText(NewsDetailActivityXjsActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        RelativeLayout backBtn = bottomDialog.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });


        LinearLayout cs_layout =  bottomDialog.findViewById(R.id.Linearlayout_store);
        cs_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A poster share needs a poster image URL. Without one, a hint is shown and the
                // dialog closes.
                if (TextUtils.isEmpty(entity.getApicshare())) {
                    Toast.makeText(NewsDetailActivityXjsActivity.this,
                            R.string.share_haibao_no_data_hint, Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                    return;
                }
                bottomDialog.dismiss();
                showPaperShare(entity);
            }
        });

        // INVISIBLE rather than GONE keeps the empty slot, so the other items keep their
        // positions.
        if (TextUtils.isEmpty(entity.getApicshare())) {
            cs_layout.setVisibility(View.INVISIBLE);
        }
        bottomDialog.show();
    }
    /**
     * Shared by the link dialog and the poster dialog, so a success from either one records the
     * same event.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // On success it shows a toast, records an analytics event with the same object fields
            // as onPause, and reports a share count.
            Toast.makeText(NewsDetailActivityXjsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            Map<String, Object> data = new HashMap<>();
            data.put("se_name", "活动分享");      //事件名称
            data.put("se_objectType", "C01");
            if (mData != null) {
                data.put("se_classID", "");
                data.put("se_classShortName", "");
                data.put("se_objectID", activity_id);   //对象id
                data.put("se_objectShortName", mData.getTitle()); //对象短名称
            }
            UserInfoXjsEntity loginUser = UserLogic.getXjsLoginUserInfo(NewsDetailActivityXjsActivity.this);
            if (loginUser != null) {
                data.put("x_userid", loginUser.getUserId());         //登录用户唯一ID号
                data.put("x_username", loginUser.getNickName()); // 登录名称
            }

            TAController.getRecorder().onEvent("A0022", data);
            CommonUtil.shareCount(mData.getId());

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures only show a toast; start and cancel do nothing.
            Toast.makeText(NewsDetailActivityXjsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Opens a second bottom dialog that previews the poster image and shares it to the same
     * platforms as the link dialog.
     */
    private void showPaperShare(final StoryXjsNetEntity entity) {
        final Dialog bottomDialogPaper = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialogPaper.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        int height = getResources().getDisplayMetrics().heightPixels;
        Window window = bottomDialogPaper.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = CommonUtil.Dp2Px(this, 14);
        lp.alpha = 1;
        window.setAttributes(lp);
        ImageView paper_img = bottomDialogPaper.findViewById(R.id.image_paper);
        double paper_height;
        int paper_width;
        // The poster takes the screen height minus 145 dp, and its width is 9/16 of that. For
        // example, a 1920 px screen where 145 dp converts to 435 px gives 1485 px, and (int)(1485
        // * 0.5625) = 835 px. The cast truncates the fraction. Only the width is written to the
        // layout params.
        paper_height = height - CommonUtil.Dp2Px(this, 145);
        paper_width = (int) (paper_height * 0.5625);

        ViewGroup.LayoutParams layoutParamspaper = paper_img.getLayoutParams();
        layoutParamspaper.width = paper_width;
        paper_img.setLayoutParams(layoutParamspaper);
        //默认图片options
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default)
                .showImageOnLoading(R.drawable.share_paper_default)
                .showImageForEmptyUri(R.drawable.share_paper_default)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1))
                .resetViewBeforeLoading(true)
                .build();
        // The image is requested only for a non-empty URL. Otherwise the view keeps what the
        // layout gives it.
        if(entity!=null && !TextUtils.isEmpty(entity.getApicshare())) {

            ImageLoader.getInstance().displayImage(entity.getApicshare(), paper_img, option);
        }

        linearLayoutWeixin = bottomDialogPaper.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the poster image URL rather than the page link.
                CommonUtil.shareXjsPaper(NewsDetailActivityXjsActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeixinCircle = bottomDialogPaper.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(NewsDetailActivityXjsActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialogPaper.dismiss();
            }
        });

        linearLayoutQQ = bottomDialogPaper.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(NewsDetailActivityXjsActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.QQ);
                bottomDialogPaper.dismiss();
            }
        });

        linearLayoutWeibo = bottomDialogPaper.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(NewsDetailActivityXjsActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.SINA);
                bottomDialogPaper.dismiss();
            }
        });

        RelativeLayout backBtn = bottomDialogPaper.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialogPaper.dismiss();
            }
        });
        bottomDialogPaper.show();
    }


    /**
     * 开启系统相机activity
     */
    private void takePhotoActivity() {
        // Any mMediaType other than 0, including -1, opens video capture.
        Intent intentCamera;
        File file;
        if(mMediaType == 0) {
            intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            file = CommonUtil.makePicFilePath(NewsDetailActivityXjsActivity.this);

        } else {
            intentCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            file = CommonUtil.makeVideoFilePath(NewsDetailActivityXjsActivity.this);
        }
        // If no file is created, the camera gets no output location and mUri is not updated here.
        if (file != null) {
            mUri = Uri.fromFile(file);
            if (mUri != null) {
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT ,mUri);
            }
        }
        // The result comes back under TAKE_PHOTO_RESULT_CODE, where mUri is delivered.
        startActivityForResult(intentCamera , TAKE_PHOTO_RESULT_CODE);
    }

    /**
     * 开启系统图片选择器activity
     */
    private void openImageChooserActivity() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        // ACTION_PICK filtered to images for type 0. Video is used otherwise, including for -1.
        if(mMediaType == 0) {
            i.setType("image/*");
        } else {
            i.setType("video/*");
        }
        // The result returns under FILE_CHOOSER_RESULT_CODE, like the platform chooser started
        // from onShowFileChooser.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Only picker results for the newer callback are handled here. A cancelled or failed pick
     * delivers null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData with one Uri per item, so three picked
                // items give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI, when present, replaces the ClipData array, so a result that
                // carries both yields just one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback is answered once and cleared, so a later result cannot reach it.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode ,resultCode ,intent);
        if (requestCode == TAKE_PHOTO_RESULT_CODE) {
            // With no pending callback the result is dropped, and mUri is left as it is.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            if (Activity.RESULT_OK != resultCode) {
                mUri = null;
            } else {
                // Only photos are rotated, in place at mUri's path, before they are delivered.
                if (mUri != null && mMediaType == 0) {
                    CommonUtil.rotatePicture(mUri.getPath());
                }
            }
            // The newer callback gets a one-element array or null, and the older one gets the Uri
            // itself. Both are cleared, and mUri is reset for the next capture.
            if (uploadMessageAboveL != null) {
                if (mUri == null) {
                    uploadMessageAboveL.onReceiveValue(null);
                } else {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{mUri});
                }
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(mUri);
                uploadMessage = null;
            }
            mUri = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // Used only for the older callback. The newer one goes through onActivityResultAboveL,
            // which also reads ClipData.
            Uri result = null;
            if (intent != null && Activity.RESULT_OK == resultCode) {
                result = intent.getData();
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

        } else if(resultCode == 2 && requestCode == 2) {
            // Result of the voice screen that the bridge starts with request code 2. Both the
            // request code and the result code must be 2 for this branch to run.
            filename = intent.getStringExtra("filename");
            input = intent.getStringExtra("input");
            Log.e("当前返回的语音地址为",filename );
            Log.e("当前返回的输入地址为",input );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // JSONObject.quote turns each value into a quoted, escaped JavaScript string. For
                // input "note" and filename "a.mp3", the script is
                // document.getElementById("note").value="a.mp3", and quotes inside either value
                // cannot end the string. The callback ignores the script's return value.
                mWebView.evaluateJavascript("document.getElementById(" + JSONObject.quote(input) + ").value=" + JSONObject.quote(filename), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }
    }

    /**
     * Passed as the cancel listener when sheets are shown with three arguments. It takes no
     * action.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Page-facing bridge registered as "app_call". Its JavascriptInterface methods run on a
     * WebView background thread rather than the UI thread, yet they read and write activity fields
     * that UI callbacks also use, such as the upload limits and currentPageUrl.
     */
    class Js2JavaInterface {
        private Context context;
        private String TAG = "JsUseJaveInterface";

        @JavascriptInterface
        public void jsToOcWithPrams(String data) {
            Log.e(TAG, "jsToOcWithPrams1: " + data);
            Gson gson = new Gson();
            XjsWebviewClickDto param = new XjsWebviewClickDto();

            // Empty data skips parsing and keeps the freshly constructed DTO.
            if(!TextUtils.isEmpty(data))
                param= JsonTools.gsonToObject(data,XjsWebviewClickDto.class);

            // For "login", the login screen opens only when the user is not logged in. Otherwise
            // nothing happens.
            if (param.getType().equals("login")) {
                //登录
                boolean isLogin = UserLogic.isXjsLogin(aty);
                if (!isLogin) {
                    ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                }
            }else if (param.getType().equals("upload")) {
                //显示上传
                boolean isLogin = UserLogic.isXjsLogin(aty);
                if (!isLogin) {
                    ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                    return;
                }

                // Drops rapid repeat requests so that only one sheet opens.
                if (CommonUtil.isDoubleClick(aty)) {
                    return;
                }

                List<ActionSheetEntity> menuData = new ArrayList<>();
                String uploadtype = param.getUploadtype();
                // "1" offers video and picture uploads, "2" offers picture only, and "3" goes
                // straight to recording or local video choice. Other values add no items.
                if(uploadtype.equals("1")){
                    menuData.add(new ActionSheetEntity("updateVideo", "上传小视频"));
                    menuData.add(new ActionSheetEntity("updatePic", "上传图片"));
                }else if(uploadtype.equals("2")){
                    menuData.add(new ActionSheetEntity("updatePic", "上传图片"));

                }else if(uploadtype.equals("3")){
                    menuData.add(new ActionSheetEntity("recordVideo", "拍摄"));
                    menuData.add(new ActionSheetEntity("selectVideo", "本地选取"));

                }

                // An uploadpicnum of "9" replaces picMaxNum, while "" keeps the earlier value.
                // hascertificate and uploadpicmaxsize are overwritten on every upload request.
                if(!"".equals(param.getUploadpicnum())){
                    picMaxNum = param.getUploadpicnum();
                }
                if(!"".equals(param.getMinuploadpicnum())){
                    picMinNum = param.getMinuploadpicnum();
                }

                hascertificate = param.getHascertificate();
                uploadpicmaxsize = param.getUploadpicmaxsize();
                // The chosen item's key comes back through onClick(String).
                ActionSheet.showSheet(aty, NewsDetailActivityXjsActivity.this, NewsDetailActivityXjsActivity.this, menuData);
            }else if(param.getType().equals("recording")){
                Log.e("录音测试",param.getMaxTime());
                Intent intent = new Intent();
                intent.setClass(NewsDetailActivityXjsActivity.this.aty, VoiceActivity.class);
                intent.putExtra("maxTime",param.getMaxTime());
                intent.putExtra("minTime",param.getMinTime());
                intent.putExtra("project",param.getProject());
                intent.putExtra("input",param.getInput());

                // Request code 2 is matched in onActivityResult, which writes the returned file
                // name into the page element named by input.
                NewsDetailActivityXjsActivity.this.startActivityForResult(intent,2);

            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            String strResult = "";
            boolean isLogin = false;
            isLogin = UserLogic.isXjsLogin(aty);
            UserInfoXjsEntity xjsLoginUserInfo;
            if(isLogin){
                 xjsLoginUserInfo = UserLogic.getXjsLoginUserInfo(aty);
                try {
                    if (xjsLoginUserInfo != null) {
                        JSONObject objJsParam = new JSONObject();
                        objJsParam.put("personId", xjsLoginUserInfo.getUserId());
                        objJsParam.put("personName", xjsLoginUserInfo.getNickName());
                        objJsParam.put("token", xjsLoginUserInfo.getToken());
                        objJsParam.put("mobile", xjsLoginUserInfo.getMobile());
                        strResult = objJsParam.toString();
                    }
                }catch(Exception objException){
                }

            }

            //仅向本站页面提供用户信息
            boolean isJschina = false;
            // Reads currentPageUrl instead of calling the WebView, because WebView methods belong
            // on the UI thread and this method runs on a bridge thread.
            if (isOwnSitePage(currentPageUrl)) {
                isJschina = true;
            }

            if (!isJschina) {
                strResult = "";
            }

            //获取用户登录信息
            return strResult;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String msg) {
        try {
            if ("finish_active_xsp".equals(msg)) {
                //hascertificate为1时通知显示证书弹窗
                if("1".equals(hascertificate)){
                    EventBus.getDefault().post("show_cer_dialog");
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so EventBus stops delivering to, and holding,
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
