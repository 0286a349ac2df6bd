/*
 * Shows one story in a WebView with a bottom bar for comments, likes, favorites and sharing, and
 * plays video-type stories in an embedded player. initData finds the story from the intent: either
 * a serialized NewsEntity, or loose extras that start a detail fetch. For some stories it first
 * asks NewsLogic whether the story exists. It then wires the logic objects, the WebView and the
 * bottom bar, and loads the story URL. Results arrive through the onLoadDataFinish and
 * onLoadDataError callbacks of ServiceLogic, NewsLogic and CommentLogicNew. These update shared
 * fields such as mStoredFlag, mNewsEntity and mIsFirstIn, and may call initData again. The page
 * talks back through custom-scheme links caught in shouldOverrideUrlLoading and through
 * Js2JavaInterface, registered as "app_call".
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.NewsCommentShotAdapter;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.dto.CommentNewDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.fragments.MySubscribePagerFragment;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.helper.HtmlParser;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogicNew;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;
import com.neusoft.app.xjsdaily.phone.utils.ActionMenu;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.wenzheng.CommentFragment;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 稿件详情页
 */
public class NewsDetailActivity extends KJFragmentActivity implements
        ServiceLogic.ServiceLogicHandler, CommentLogicNew.CommentLogicHandler, ActionMenu.OnActionMenuSelected,
        IListLaunch, NewsLogic.NewsLogicHandler,
        JCVideoPlayerStandard.BackPressHandler, DownloadWebImgTask.IDownloadWebImgTask, DialogInterface.OnCancelListener {

    public NewsDetailActivity() {
    }

    /**
     * Views marked with BindView are injected from the layout, and those with click = true send
     * their clicks to widgetClick. The bottom-bar views declared further down are looked up by
     * hand in initview instead.
     */
    @BindView(id = R.id.service_webview)
    private WebView mNewsWebView;
    @BindView(id = R.id.service_webview_vote)
    private WebView service_webview_vote;
    @BindView(id = R.id.head_layout)
    private LinearLayout head_layout;
    @BindView(id = R.id.story_title)
    private TextView story_title;
    @BindView(id = R.id.story_time)
    private TextView story_time;
    @BindView(click = true, id = R.id.framlayout)
    private FrameLayout framlayout;
    @BindView(id = R.id.videoplayer)
    private JCVideoPlayerStandard videoplayer;
    @BindView(click = true, id = R.id.detail_font_size)
    private ImageView detailFontSize;
    @BindView(click = true, id = R.id.detail_weixin_LinearLayout)
    private LinearLayout detailWeixinLinearLayout;
    @BindView(click = true, id = R.id.detail_weixin_circle_LinearLayout)
    private LinearLayout detailWeixinCircleLinearLayout;
    @BindView(click = true, id = R.id.detail_qq_LinearLayout)
    private LinearLayout detailQqLinearLayout;
    @BindView(click = true, id = R.id.detail_weibo_LinearLayout)
    private LinearLayout detailWeiboLinearLayout;

    @BindView(id = R.id.layout_comment)
    private LinearLayout layoutComment;
    @BindView(id = R.id.zan_image)
    private ImageView mZanImage;
    @BindView(click = true, id = R.id.btn_return)
    private ImageView mBtnReturn;
    @BindView(id = R.id.btn_more)
    private RelativeLayout mBtnMore;
    @BindView(click = true, id = R.id.layout_btn_comment)
    private ImageView mBtnComment;
    @BindView(click = true, id = R.id.layout_btn_store)
    private ImageView mBtnStore;
    @BindView(click = true, id = R.id.layout_btn_share)
    private ImageView mBtnShare;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;
    @BindView(id = R.id.detail_share_LinearLayout)
    private LinearLayout detail_share_LinearLayout;
    @BindView(click = true, id = R.id.detail_comment)
    private TextView commentBtn;
    @BindView(click = true, id = R.id.detail_comment_content)
    private EditText commentContent;
    @BindView(id = R.id.comment_shot_ly)
    private ScrollView comment_shot_ly;
    @BindView(id = R.id.title)
    private TextView title;
    @BindView(id=R.id.title_shot)
    private TextView title_shot;
    @BindView(id = R.id.author_name)
    private TextView author_name;
    @BindView(id = R.id.content_shot)
    private TextView content_shot;
    @BindView(id = R.id.author_address)
    private TextView author_address;
    @BindView(id = R.id.lv_comment_shot)
    private ListView lv_comment_shot;
    @BindView(id = R.id.img_qrcode)
    private ImageView img_qrcode;

    /**
     * These bottom-bar views live inside comment_layout, so initview finds them under that parent
     * and registers this activity as their click listener, which routes their clicks into
     * widgetClick as well.
     */
    private LinearLayout ll_input;//输入框
    private LinearLayout ll_comment_count;//评论数量显示
    private TextView tv_pinglunnum;//评论数量
    private ImageView img_share;//分享
    private TextView tv_writeinput;//手写输入框
    private ImageView img_voiceinput;//语音输入框
    private ImageView imageView2;//收藏
    private ImageView img_zan;//点赞
    private ImageView img_comment;//评论
    private TextView txt_zan;//点赞数量
    private TextView txt_comment;//评论数量

    private RelativeLayout comment_layout;
    private LinearLayout comment_bottom_layout;
    @BindView(click = true, id = R.id.comment_count)
    private TextView commentCount;
    @BindView(id = R.id.beyound_webview)
    private LinearLayout beyoundWebview;

    /**
     * Request codes that let onActivityResult tell a camera capture apart from a file-picker
     * result. Both are started only on behalf of a pending WebView file-chooser callback.
     */
    private static final int TAKE_PHOTO_RESULT_CODE = 10000;
    private static final int FILE_CHOOSER_RESULT_CODE = 10001;
    /**
     * Single-Uri file callback, filled by the openFileChooser overloads that older WebViews call.
     * It must receive exactly one onReceiveValue, even with null, and is cleared afterwards so the
     * page can ask again.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Array file callback, filled by onShowFileChooser. When both callbacks are set, this one is
     * checked first everywhere, and it is cleared after delivery in the same way.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Decoded text of the comment last tapped through a "comment:" link. The copy action of the
     * comment menu puts this text on the clipboard.
     */
    private String mComment;

    private NewsLogic mNewsLogic = null;
    private NewsEntity mNewsEntity = null;
    private NewsCommentShotAdapter mCommentShotAdapter;

    private String mVersion;
    private String mUid;
    private ToastShow toast = null;
    private String mLogin;

    private boolean isRefresh = false;// 是否需要刷新页面

    private RefreshDataReceiver mReceiver;
    private GestureDetector mGesture = null;// 判断手势
    private Dialog progressDialog = null;
    private ServiceLogic mServiceLogic;
    private String mCommentDetail = null;
    private HtmlParser newsParser = null;
    private DownloadWebImgTask downloadTask = null;
    private String mImageUrl;
    /**
     * Whether the story is in the user's favorites. It picks the delete or the add branch in
     * btnStoreClick, sets the store icons, and decides the result code in onBackPressed.
     */
    private Boolean mStoredFlag = false;
    private UserLogic userLogic = null;
    private CommentLogicNew mCommentLogic;
    /**
     * The comment id and parent ids come from a "comment:" link. Both are passed to the reply
     * screen, and the id is also used to fetch the parent chain for a shared comment image.
     */
    private String mCommentId;
    private String mParentIds;
    /**
     * True when the story was built from loose intent extras. The StatusLoadDetail result then
     * replaces mNewsEntity and reruns initData, instead of opening a new screen.
     */
    private Boolean mTuisongFlag = false;
    /**
     * Set from the "IsDigital" extra. It changes the URL suffix, the comment type, which store
     * request is sent, and turns off custom link handling.
     */
    private Boolean mIsDigitalNews = false;

    /**
     * The comment fragment gets the current entity in changeFragment and a type of "common" or
     * "digital" from initData or from the retry click.
     */
    private CommentFragment fragment = new CommentFragment();
    /**
     * Index chosen in the font dialog: 0 is large, 1 is medium and 2 is small. It starts from the
     * stored "wordSize" setting, default 1, and changeFontSize turns it into the value passed to
     * the page.
     */
    private int wordSize;

    /**
     * Input-mode codes. Of these, only VOICEPUT is sent, as the "TYPE" extra when voice input is
     * tapped.
     */
    private int WRITEPUT = 0;
    private int VOICEPUT = 1;
    private int LOOK = 2;

    /**
     * The argument is ignored. The method only hands the current mNewsEntity to the comment
     * fragment, so it must run after mNewsEntity is final, as it does at the end of the setup in
     * initData.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        fragment.setId(mNewsEntity);

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.service_detail_layout);
    }

    /**
     * 初始化评论框
     */
    private void initview() {
        comment_bottom_layout = (LinearLayout) findViewById(R.id.comment_bottom_layout);
        comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
        ll_input = (LinearLayout) comment_layout.findViewById(R.id.ll_input);
        ll_comment_count = (LinearLayout) comment_layout.findViewById(R.id.ll_comment_count);
        tv_pinglunnum = (TextView) comment_layout.findViewById(R.id.tv_pinglunnum);
        img_share = (ImageView) comment_layout.findViewById(R.id.img_share);
        tv_writeinput = (TextView) comment_layout.findViewById(R.id.tv_writeinput);
        img_voiceinput = (ImageView) comment_layout.findViewById(R.id.img_voiceinput);
        imageView2 = (ImageView) comment_layout.findViewById(R.id.imageView2);
        img_zan = (ImageView) comment_layout.findViewById(R.id.img_zan);
        img_comment = (ImageView) comment_layout.findViewById(R.id.img_comment);
        txt_zan = (TextView) comment_layout.findViewById(R.id.txt_zan);
        txt_comment = (TextView) comment_layout.findViewById(R.id.txt_comment);
        ll_comment_count.setOnClickListener(this);
        tv_writeinput.setOnClickListener(this);
        img_voiceinput.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        title.setText(mNewsEntity.getTitle());
    }

    /**
     * May run up to three times for one screen: an existence check or detail fetch returns early,
     * and the callback reruns it with updated mNewsEntity and mIsFirstIn. Only the final pass
     * builds the page.
     */
    @Override
    protected void initData() {
        super.initData();
        loadingLayout.setVisibility(View.VISIBLE);
        loadFail.setVisibility(View.GONE);

        // These helpers are created lazily so that a rerun of initData keeps the existing
        // instances rather than building duplicates.
        if (mNewsLogic == null) {
            mNewsLogic = new NewsLogic(this);
            mNewsLogic.setmLogicHandler(this);
        }

        if (toast == null) {
            toast = new ToastShow(this);
        }

        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }

        // Extras are read only while no entity is held. A rerun triggered by StatusNewsExist
        // clears mNewsEntity so the extras are read again, while the detail-fetch rerun keeps the
        // fetched entity.
        if (mNewsEntity == null) {
            mNewsEntity = (NewsEntity)getIntent().getSerializableExtra("ServiceEntity");
        }

        // No serialized entity was passed, so a partial entity is built from string extras and the
        // full detail is fetched. The "contentType" extra must be a numeric string for
        // Integer.valueOf. Without extras, the method returns with the loading overlay still
        // showing.
        if (mNewsEntity == null) { // 通过个推跳转到新闻详情
            mTuisongFlag = true;

            mNewsEntity = new NewsEntity();
            Bundle data = getIntent().getExtras();

            if (data != null) {
                mNewsEntity.setStoryId(data.getString("storyId"));
                mNewsEntity.setTitle(data.getString("title"));
                mNewsEntity.setDescription(data.getString("description"));
                mNewsEntity.setStoryUrl(data.getString("storyUrl"));
                mNewsEntity.setShareUrl(data.getString("shareUrl"));
                ArrayList<ThumbnailEntity> thumbnailEntities = new ArrayList<ThumbnailEntity>();
                ThumbnailEntity thumbnail = new ThumbnailEntity();
                thumbnail.setThumbnailUrl(data.getString("thumbnails"));
                thumbnailEntities.add(thumbnail);
                mNewsEntity.setThumbnails(thumbnailEntities);
                mNewsEntity.setChannelId(data.getString("channelId"));
                mNewsEntity.setColumnId(data.getString("columnId"));
                mNewsEntity.setContentType(Integer.valueOf(data.getString("contentType")));

                // The StatusLoadDetail callback receives this result. Because mTuisongFlag is set,
                // it stores the entity, clears mIsFirstIn and calls initData again to build the
                // page.
                mNewsLogic.getNewsDetail(mNewsEntity.getChannelId(), mNewsEntity.getStoryId());
            }

            return;
        } else {
            mTuisongFlag = false;
        }
        // For a digital story without an id, the id is cut from the URL between "newsId=" and "&".
        // For example, "page?newsId=42&x=1" gives "42". substringBetween gives null if either
        // marker is missing. The channel id is then forced to the digital one used later by
        // btnStoreClick.
        if (getIntent().getIntExtra("IsDigital",0) != 0) {
            mIsDigitalNews = true;

            if (TextUtils.isEmpty(mNewsEntity.getStoryId())) {
                String storyId = StringUtils.substringBetween(mNewsEntity.getStoryUrl(), "newsId=", "&");
                mNewsEntity.setStoryId(storyId);
            }

            mNewsEntity.setChannelId("5b165687a010550e5ddc0e6a");
        } else {
            mIsDigitalNews = false;
        }

        // On the first pass, non-digital stories of content types 9, 3 or 10 are checked for
        // existence first. StatusNewsExist, or its error, then clears mIsFirstIn and either opens
        // the returned web page or reruns initData.
        if (mIsFirstIn && !mIsDigitalNews && (mNewsEntity.getContentType() == 9 || mNewsEntity.getContentType() == 3 || mNewsEntity.getContentType() == 10)) {
            mNewsLogic.isNewsExist(mNewsEntity.getChannelId(), mNewsEntity.getStoryId());

            return;
        }

        // Everything from here runs only on the pass that actually shows the story. The refresh
        // receiver registered here is unregistered in onDestroy.
        mServiceLogic = new ServiceLogic(this);
        mServiceLogic.setmLogicHandler(this);
        userLogic = new UserLogic();
        userLogic.setDelegate(this);
        mCommentLogic = new CommentLogicNew(this);
        mCommentLogic.setmLogicHandler(this);
        mReceiver = new RefreshDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshData");
        registerReceiver(mReceiver, filter);
        mCommentShotPath = getExternalCacheDir() + "/comment_shot.jpg";

        mZanAnimation = AnimationUtils.loadAnimation(this, R.anim.zan_animation);
        // 检查用户登录状态
        if (UserLogic.isLogin(aty)) {
            User user = UserLogic.getLoginUserInfo(aty);
            mLogin = "1";
            mUid = user.getUuid();
        } else {
            mLogin = "0";
            mUid = CommonUtil.getMachineId(aty);
        }
        // The app's version name goes with the like and count requests, and falls back to "1.0" if
        // the package cannot be found.
        PackageManager manager = aty.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(aty.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.0";
        }

        wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);

        progressDialog = new Dialog(aty, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.loading_dialog);
        progressDialog.setCancelable(false);

        // Favorite state is checked only for a logged-in user. StatusCheckStore sets mStoredFlag,
        // and otherwise the flag keeps its default of false.
        if (UserLogic.isLogin(aty)) {
            User user = UserLogic.getLoginUserInfo(aty);
            mServiceLogic.checkStoreInfo(mNewsEntity, user);
        }

        setupWebView();

        // Turns on hardware acceleration for the window on API 14 and above.
        int versionNum = CommonUtil.getPhoneAndroidSDK();
        if (versionNum >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        initview();

        //添加评论
        if(!mIsDigitalNews) {
            fragment.setCommentType("common");
            mNewsWebView.loadUrl(getUrl() + "?app=" + mUid + "," + mLogin);
        } else {
            fragment.setCommentType("digital");
            mNewsWebView.loadUrl(getUrl() + "&isApp=1");
            comment_bottom_layout.setVisibility(View.GONE);
        }
        changeFragment(fragment);

        // Stories of content types 9, 3 or 10 switch to the video layout: fullscreen window,
        // hidden header, and the player set up with the resource info as the source.
        if (mNewsEntity.getContentType() == 9 || mNewsEntity.getContentType() == 3 || mNewsEntity.getContentType() == 10) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            head_layout.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            videoplayer.setBackPressHandler(this);

            if (mNewsEntity.getStoryResource() != null) {
                if (!TextUtils.isEmpty(mNewsEntity.getStoryResource().getInfo())) {
                    videoplayer.setUp(mNewsEntity.getStoryResource().getInfo()
                            , JCVideoPlayer.SCREEN_LAYOUT_NORMAL, mNewsEntity.getTitle());
                }

            }

            // The poster image is the first thumbnail of type 2. If none matches, an empty URL is
            // passed to the image loader.
            if (mNewsEntity.getThumbnails() != null && mNewsEntity.getThumbnails().size() != 0) {
                String imageUrl = "";
                for (ThumbnailEntity thumbnail : mNewsEntity.getThumbnails()) {
                    if (thumbnail.getType() == 2) {
                        imageUrl = thumbnail.getThumbnailUrl();
                        break;
                    }
                }

                ImageLoader.getInstance().displayImage(imageUrl, videoplayer.thumbImageView);
            }

            // The player keeps a 9:5 ratio. For example, a 1080 px wide screen gives 1080 * 5 / 9
            // = 600 px of height.
            width_video = CommonUtil.getScreenWidth(aty);
            height_video = width_video * 5 / 9;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width_video, height_video);
            videoplayer.setLayoutParams(layoutParams);
        }

        // The "dianzanSelect" property picks the like icon pair: "2" and "3" select alternate
        // drawables, and any other value the default pair. These resource ids are set only when
        // map properties are present.
        if (mNewsEntity.getMapProperties() != null) {
            String zanBg = (String)mNewsEntity.getMapProperties().get("dianzanSelect");
            if ("2".equals(zanBg)) {
                mZanImageBeforeResId = R.drawable.support_live_candle_before;
                mZanImageAfterResId = R.drawable.support_live_candle_after;
            } else if ("3".equals(zanBg)) {
                mZanImageBeforeResId = R.drawable.support_live_bless_before;
                mZanImageAfterResId = R.drawable.support_live_bless_after;
            } else {
                mZanImageBeforeResId = R.drawable.support_before;
                mZanImageAfterResId = R.drawable.support_after;
            }

            img_zan.setImageResource(mZanImageBeforeResId);
        }

        // Asks for like and comment counts and whether this user already liked the story.
        // StatusNewsSupportCommentSearch fills the bottom bar from the answer.
        detail_share_LinearLayout.setVisibility(View.GONE);
        mNewsLogic.newsSupportCommentSearch(mUid, mNewsEntity.getStoryId(), mVersion);

        // Entry tracking event. It is paired with the "leave" event sent in onDestroy.
        CommonUtil.setMaidian(this, "comeIn", mNewsEntity.getStoryId(),
                mNewsEntity.getStoryUrl(), "");// 进入稿件埋点
    }

    /**
     * Handles the ActionMenu shown for a WebView file request. Cancel must still answer the
     * pending callback with null, otherwise the page's file input receives no answer to this
     * request.
     */
    @Override
    public void onActionClick(int which) {
        switch (which) {
        case R.id.takephoto:
            takePhotoActivity();
            break;
        case R.id.album:
            openImageChooserActivity();
            break;
        case R.id.cancel:
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            mUri = null;
            break;
        }
    }

    private Uri mUri = null;

    /**
     * Points the camera at a fresh file and keeps its Uri in mUri, because the capture result is
     * read from that Uri in onActivityResult rather than from the returned intent. If no file can
     * be made, mUri stays null and the result path delivers null.
     */
    private void takePhotoActivity() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = CommonUtil.makePicFilePath(this);
        if (file != null) {
            mUri = Uri.fromFile(file);

            if (mUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            }
        }

        startActivityForResult(takePictureIntent, TAKE_PHOTO_RESULT_CODE);
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Called by DownloadWebImgTask once a long-pressed image has been fetched. The saved copy is
     * named by the MD5 of the URL plus ".jpg". If it is missing, it is copied from the loader
     * cache, where the same hash has no suffix. A media scan then makes it visible in the gallery.
     */
    @Override
    public void downloadFinish() {
        Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
        String name = nameGenerator.generate(mImageUrl);
        name += ".jpg";

        File file = new File(LocalCacheUtil.getImagesDir(aty), name);

        if (!file.exists()) {
            File cacheFile = new File(LocalCacheUtil.getCacheImgDir(aty), nameGenerator.generate(mImageUrl));

            if (cacheFile.exists()) {
                try {
                    FileUtils.copyFile(cacheFile, file);
                } catch (IOException e) {
                    String errorInfo = getResources().getString(R.string.image_download_error);
                    Toast.makeText(aty, errorInfo, Toast.LENGTH_SHORT).show();

                    return;
                }
            } else {
                String errorInfo = getResources().getString(R.string.image_download_fail);
                Toast.makeText(aty, errorInfo, Toast.LENGTH_SHORT).show();

                return;
            }
        }

        if (file.exists()) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileUri = Uri.fromFile(file);
            scanIntent.setData(fileUri);
            sendBroadcast(scanIntent);
        }

        String info = getResources().getString(R.string.image_download_succ);
        Toast.makeText(aty, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resumes the WebView's timers and media and records the page view for statistics.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mNewsWebView.onResume();
        TAController.getRecorder().onPageStart(getClass().getSimpleName()); // 页面统计
    }

    /**
     * Pauses the WebView and stops every embedded video player so nothing keeps playing in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        mNewsWebView.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * The like icon drawables chosen in initData. StatusNewsSupport and
     * StatusNewsSupportCommentSearch switch between the two.
     */
    private int mZanImageBeforeResId;
    private int mZanImageAfterResId;
    private Animation mZanAnimation;
    /**
     * Fixed file in the external cache where the comment-share screenshot is written before it is
     * handed to the share call.
     */
    private String mCommentShotPath;

    /**
     * 设置WebView属性
     */
    private void setupWebView() {
        mNewsWebView.setBackgroundColor(getResources().getColor(R.color.white));
        final WebSettings settings = mNewsWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);

        // Scrollbars start hidden and are turned back on one second after each page finishes
        // loading.
        mNewsWebView.setHorizontalScrollBarEnabled(false);
        mNewsWebView.setVerticalScrollBarEnabled(false);

        mNewsWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");
        mNewsWebView.setWebChromeClient(new MyWebChromeClient());
        mNewsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                  // Custom schemes are handled only on regular stories. On digital stories every
                  // link goes to the default handling.
                  if(!mIsDigitalNews) {
                      // A "voteid:" link loads the vote page into the same WebView. The path uses
                      // the entity's vote id, mUid, and either the account name or an anonymous
                      // label when nobody is logged in.
                      if (url.toLowerCase().startsWith("voteid:")) {
                    	  if(UserLogic.isLogin(aty)){
                  			User user = UserLogic.getLoginUserInfo(aty);
                        	view.loadUrl("https://inquiry.example:8403/voting/voteVoteH/"+ mNewsEntity.getVoteId()+ "/"
                        		+mUid+"/"+user.getAccount());
                    	  }else{
                    		  view.loadUrl("https://inquiry.example:8403/voting/voteVoteH/"+ mNewsEntity.getVoteId()
      							+ "/"+ mUid+"/" + "匿名用户");
                    	  }
                    	  return true;
		                }
                      // A "relationid:channel:story" link must split into exactly three parts. For
                      // example, "relationid:c1:s9" calls getNewsDetail("c1", "s9"), and
                      // StatusLoadDetail opens the related story.
                      if (url.toLowerCase().startsWith("relationid:")) {
                          String[] data = url.split(":");

                          if (data != null && data.length == 3) {
                              mNewsLogic.getNewsDetail(data[1], data[2]);
                          }

                          return true;
                      } else if (url.toLowerCase().startsWith("ad:")) {
                          AdEntity AdEntity = new AdEntity();
                          AdEntity.setNewsUrl(url.substring(3));
                          AdEntity.setTitle("");

                          Bundle extras = new Bundle();
                          extras.putSerializable("ServiceEntity", AdEntity);

                          Intent intent = new Intent(aty, AdDetailActivity.class);
                          intent.putExtras(extras);

                          startActivity(intent);
                          overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                          return true;
                      } else if (url.toLowerCase().startsWith("comment:")) {
                          String[] data = url.split(":");

                          if (data != null && data.length >= 5) {
                              mCommentId = data[1];

                              if (data[2] == null) {
                                  mParentIds = "";
                              } else {
                                  mParentIds = data[2];
                              }

                              mAuditFlag = data[3];

                              Pattern pattern = Pattern.compile(":");
                              Matcher matcher = pattern.matcher(url);
                              int count = 0;
                              while (matcher.find()) {
                                  if (++count == 4) {
                                      break;
                                  }
                              }

                              // If decoding fails, mComment keeps the text of the previous
                              // comment.
                              try {
                                  mComment = URLDecoder.decode(url.substring(matcher.start() + 1, url.length()),
                                          "utf-8");
                              } catch (UnsupportedEncodingException e) {
                                  e.printStackTrace();
                              }

                              showCommentMenu();
                          }

                          return true;
                      } else if (url.toLowerCase().startsWith("category:")) {
                          String[] data = url.split(":");

                          if (data != null && data.length == 3) {
                              Intent intent = new Intent(aty, SubscribeActivity.class);
                              intent.putExtra("channelId", mNewsEntity.getChannelId());
                              intent.putExtra("columnId", data[2]);
                              intent.putExtra("uuid", data[1]);

                              startActivity(intent);
                              overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                          }

                          return true;
                      } else if (url.toLowerCase().startsWith("subcriber:")) {
                          if (!UserLogic.isLogin(aty)) {
                              ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                          }

                          return true;
                      }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mIsClearHistory) {
                    mNewsWebView.clearHistory();
                    mIsClearHistory = false;
                }
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mBtnMore.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mNewsWebView != null) {
                            mNewsWebView.setHorizontalScrollBarEnabled(true);
                            mNewsWebView.setVerticalScrollBarEnabled(true);
                        }
                    }
                }, 1000);

                // Injects the image-click and font-size script after every page finish, because
                // the handlers are attached to the DOM of the page just loaded.
                addImageClickListener(view);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                view.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                view.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                // 子资源出错不隐藏页面
                if (!request.isForMainFrame()) {
                } else {
                    view.setVisibility(View.GONE);
                }

                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                view.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                String suffix = FilenameUtils.getName(url);

                if (suffix.equals("jquery.min.js") || suffix.equals("bootstrap.min.css")) {
                    try {
                        String mimeType = "text/javascript";
                        if (suffix.endsWith("css")) {
                            mimeType = "text/css";
                        }
                        InputStream input = getResources().getAssets().open(suffix);

                        return new WebResourceResponse(mimeType, "UTF-8", input);
                    } catch (IOException e) {
                        return null;
                    }
                } else if (suffix.equals("SweiB2SugarCJKscR.ttf")) {
                    try {
                        String mimeType = "text/javascript";
                        String path = "fonts/" + suffix;
                        InputStream input = getResources().getAssets().open(path);

                        return new WebResourceResponse(mimeType, "UTF-8", input);
                    } catch (IOException e) {
                        return null;
                    }
                }

                return null;
            }
        });
        mNewsWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult result = mNewsWebView.getHitTestResult();
                if (result == null)
                    return false;
                int i = result.getType();

                switch (i) {
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    mImageUrl = result.getExtra();
                    showQRCodeMenu(null);

                    new GetQRCodeResult().execute(result.getExtra());

                    return true;
                }

                return false;
            }

        });
    }

    /**
     * Reuses one dialog but inflates a fresh layout on every call, so the listeners capture the
     * current result. When the decode result arrives, the open menu's content is replaced with a
     * version that shows the QR entry.
     */
    private void showQRCodeMenu(String result) {
        if (qrCodeDialog == null) {
            qrCodeDialog = new Dialog(this, R.style.CommentDialog);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.qrcode_menu, null);
        qrCodeDialog.setContentView(view);

        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        margin.width = getResources().getDisplayMetrics().widthPixels - CommonUtil.Dp2Px(this, 150);
        view.setLayoutParams(margin);

        qrCodeDialog.getWindow().setGravity(Gravity.CENTER);
        LinearLayout saveLy = (LinearLayout)qrCodeDialog.findViewById(R.id.save_ly);
        saveLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save follows the same naming as downloadFinish. An inline "data:image" URL is
                // decoded from the base64 part after the comma and written directly. Any other URL
                // is downloaded by DownloadWebImgTask, which finishes in downloadFinish.
                Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
                String name = nameGenerator.generate(mImageUrl);
                name += ".jpg";

                File file = new File(LocalCacheUtil.getImagesDir(aty), name);

                if (!file.exists()) {
                    File cacheFile = new File(LocalCacheUtil.getCacheImgDir(aty), nameGenerator.generate(mImageUrl));

                    if (cacheFile.exists()) {
                        try {
                            FileUtils.copyFile(cacheFile, file);
                        } catch (IOException e) {
                            String errorInfo = getResources().getString(R.string.image_download_error);
                            Toast.makeText(aty, errorInfo, Toast.LENGTH_SHORT).show();
                            qrCodeDialog.dismiss();
                            return;
                        }
                    } else {
                        if(mImageUrl.startsWith("data:image")){
                            CommonUtil.saveBitmap2(file.getAbsolutePath(),
                                    CommonUtil.convertStringToIcon(mImageUrl.split(",")[1]));
                        }else{
                            downloadTask = new DownloadWebImgTask(aty, null);
                            downloadTask.setmLogicHandler(NewsDetailActivity.this);
                            downloadTask.execute(mImageUrl);
                            qrCodeDialog.dismiss();
                            return;
                        }
                    }
                }

                if (file.exists()) {
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri fileUri = Uri.fromFile(file);
                    scanIntent.setData(fileUri);
                    sendBroadcast(scanIntent);
                }

                String info = getResources().getString(R.string.image_download_succ);
                Toast.makeText(aty, info, Toast.LENGTH_SHORT).show();
                qrCodeDialog.dismiss();
            }

        });

        LinearLayout qrcodeLy = (LinearLayout)qrCodeDialog.findViewById(R.id.qr_code_ly);
        qrcodeLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the decoded QR text as a browsable URI, so it only works when the text
                // parses as something a browser can open.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(result), "text/html");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                startActivity(intent);

                qrCodeDialog.dismiss();
            }

        });

        if (TextUtils.isEmpty(result)) {
            qrcodeLy.setVisibility(View.GONE);
        } else {
            qrcodeLy.setVisibility(View.VISIBLE);
        }

        final LinearLayout cancelLy = (LinearLayout)qrCodeDialog.findViewById(R.id.comment_cancel_ly);
        cancelLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qrCodeDialog.dismiss();
            }

        });

        if (!qrCodeDialog.isShowing()) {
            qrCodeDialog.show();
        }
    }

    /**
     * Sums the measured height of every adapter row and sets it as the list height. A ListView
     * inside a ScrollView would otherwise show only part of its rows, and the screenshot of
     * comment_shot_ly would miss them. Divider heights are not added.
     */
    private void setListViewHeightByItem() {
        if (lv_comment_shot == null) {
            return;
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getWindowManager().getDefaultDisplay().getWidth(),
                View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < mCommentShotAdapter.getCount(); i++) {
            View listItem = mCommentShotAdapter.getView(i, null, lv_comment_shot);

            // A measure spec of 0 means UNSPECIFIED, so each row takes its full natural height
            // within the screen width.
            listItem.measure(widthMeasureSpec, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lp = lv_comment_shot.getLayoutParams();
        lp.height = totalHeight;
        lv_comment_shot.setLayoutParams(lp);
    }

    private Dialog qrCodeDialog = null;

    /**
     * Menu for a tapped comment. Reply opens the comment screen with the comment and parent ids,
     * copy puts mComment on the clipboard, and share fetches the parent chain, whose callback
     * builds and shares a screenshot.
     */
    private void showCommentMenu() {
        final Dialog commentDialog = new Dialog(this, R.style.CommentDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.comment_menu, null);
        commentDialog.setContentView(view);

        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        margin.width = getResources().getDisplayMetrics().widthPixels - CommonUtil.Dp2Px(this, 150);
        view.setLayoutParams(margin);

        commentDialog.getWindow().setGravity(Gravity.CENTER);
        LinearLayout replyLy = (LinearLayout)commentDialog.findViewById(R.id.comment_reply_ly);
        replyLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, NewsCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ServiceEntity", (Serializable)mNewsEntity);
                bundle.putBoolean("showIME", true);
                bundle.putString("commentid", mCommentId);
                bundle.putString("parentids", mParentIds);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                commentDialog.dismiss();
            }

        });
        LinearLayout copyLy = (LinearLayout)commentDialog.findViewById(R.id.comment_copy_ly);
        copyLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("simple text", mComment));
                commentDialog.dismiss();

            }

        });

        LinearLayout shareLy = (LinearLayout)commentDialog.findViewById(R.id.comment_share_ly);
        shareLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCommentLogic.getParentCommentList(mUid, mNewsEntity.getStoryId(), mCommentId, mVersion);

                commentDialog.dismiss();
            }

        });

        LinearLayout cancelLy = (LinearLayout)commentDialog.findViewById(R.id.comment_cancel_ly);
        cancelLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
            }

        });

        // Reply and share are offered only when the audit flag from the link is "1". Copy and
        // cancel are always shown.
        if ("1".equals(mAuditFlag)) { // 审核通过后显示回复和分享
            replyLy.setVisibility(View.VISIBLE);
            shareLy.setVisibility(View.VISIBLE);
        } else {
            replyLy.setVisibility(View.GONE);
            shareLy.setVisibility(View.GONE);
        }

        commentDialog.show();
    }
    /**
     * Share dialog for the comment screenshot. Each target first draws a 240 px QR code of the
     * share URL with "&app=uid" into the hidden card, then captures the card to mCommentShotPath,
     * then shares that file. The QR must be set before the capture or the image would lack it.
     */
    private void showShareDialog(){
        Dialog dialog2=new Dialog(this,R.style.BottomDialog);
        View contentView2 = LayoutInflater.from(this).inflate(R.layout.share_list_item2,null);
        dialog2.setContentView(contentView2);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) contentView2
                .getLayoutParams();
        layoutParams2.width = getResources().getDisplayMetrics().widthPixels;
        contentView2.setLayoutParams(layoutParams2);
        Window window2 = dialog2.getWindow();
        window2.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr2 = window2.getAttributes();
        attr2.y = 5;
        attr2.alpha = 0.8f;
        window2.setAttributes(attr2);


        ((LinearLayout) dialog2.findViewById(R.id.qq_LinearLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl() + "&app=" + mUid,  240, 240));
                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.QQ);
            }
        });

        ((LinearLayout) dialog2.findViewById(R.id.weixin_LinearLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl() + "&app=" + mUid,  240, 240));
                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });

        ((LinearLayout) dialog2.findViewById(R.id.weixin_circle_LinearLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl() +"&app=" + mUid,  240, 240));

                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);

            }
        });
        ((LinearLayout) dialog2.findViewById(R.id.weibo_LinearLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl()+"&app=" + mUid,  240, 240));
                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.SINA);
            }
        });

        dialog2.show();
    }

    /**
     * Sets up a second WebView for the vote page for the given vote id, signed with mUid and the
     * account name or an anonymous label. The page becomes visible only if no load error was
     * reported since the previous page finish.
     */
    private void setupVoteWebView(String url){
    	service_webview_vote.setBackgroundColor(getResources().getColor(
    	        R.color.webview_background_color));
    	final WebSettings settings = service_webview_vote.getSettings();
    	settings.setLoadWithOverviewMode(true);
    	settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    	settings.setJavaScriptEnabled(true);
    	settings.setBlockNetworkImage(false);
    	settings.setAllowFileAccess(true);
    	settings.setAllowFileAccessFromFileURLs(false);
    	settings.setAllowUniversalAccessFromFileURLs(false);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    	   settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    	}
    	service_webview_vote.addJavascriptInterface(new Js2JavaInterface(), "app_call");
    	if(UserLogic.isLogin(aty)){
			User user = UserLogic.getLoginUserInfo(aty);
  		
  			service_webview_vote.loadUrl("https://inquiry.example:8403/voting/voteVoteH/" + url + "/"+ mUid+"/"
  					+user.getAccount());
  	     }else{
  			service_webview_vote.loadUrl("https://inquiry.example:8403/voting/voteVoteH/" + url + "/"+ mUid
  					+"/" + "匿名用户");
  	}
    	service_webview_vote.setWebViewClient(new WebViewClient() {   
            public boolean shouldOverrideUrlLoading(WebView view, String url) {   
            	view.loadUrl(url);   	               
                return super.shouldOverrideUrlLoading(view, url);   
            }   		
            public void onPageFinished(WebView view, String url) {
            	// isvoteError is reset after every finish, so one failed load hides only the page
            	// that failed.
            	if(!isvoteError){
            	isvoteSuccess = true;
            	service_webview_vote.setVisibility(View.VISIBLE);
            	}else{
            		service_webview_vote.setVisibility(View.GONE);
            	}
            	isvoteError = false;
    		}
    		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    			super.onReceivedError(view, errorCode, description, failingUrl);
    			isvoteError = true;
    			isvoteSuccess = false;
    		}
        });
    	service_webview_vote.setWebChromeClient(new WebChromeClient() {    
	        public void onProgressChanged(WebView view, int progress) {
	            super.onProgressChanged(view, progress);

	        }
    	});
    }
    
    private boolean isvoteSuccess = false;
    private boolean isvoteError = false;
    
    /**
     * 添加JS点击图片事件
     * 
     * @param webView
     */
    private void addImageClickListener(WebView webView) {
        int size = changeFontSize(SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1));

        if (!mIsDigitalNews) {
            // On regular pages, images flagged "ad" get their parent link prefixed with "ad:",
            // which routes them to shouldOverrideUrlLoading. Non-comment images contribute their
            // data-src to the list, and only images that are not ad, link or comment images get a
            // tap handler.
            webView.loadUrl("javascript:(function(){"
                    + "     var objs = document.getElementsByTagName(\"img\");"
                    + "     var img = getImgUrlArray();"
                    + "     function getImgUrlArray()"
                    + "     {"
                    + "           var img = new Array();"
                    + "           for(var i=0;i<objs.length;i++)"
                    + "           {"
                    + "               if(objs[i].getAttribute(\"data-flag\") == \"ad\") {"
                    + "                   objs[i].parentNode.setAttribute(\"href\", \"ad:\" + objs[i].parentNode.getAttribute(\"href\"));"
                    + "               } else if(objs[i].getAttribute(\"data-flag\") != \"comment\"){"
                    + "                   img[i] = objs[i].getAttribute(\"data-src\");"
                    + "               }" + "           }" + "           return img;" + "     }"
                    + "     for(var i=0;i<objs.length;i++)" + "     {"
                    + "           objs[i].index = i;"
                    + "         if(objs[i].getAttribute(\"data-flag\") != \"ad\" && objs[i].getAttribute(\"data-flag\") != \"link\" && objs[i].getAttribute(\"data-flag\") != \"comment\") {"
                    + "           objs[i].onclick = function()" + "             {"
                    + "                    window.app_call.setImgSrc(img,this.index);" + "           }" + "         }"
                    + "     }" + "     change_font_size(" + size + ");"
                    + "      changeIframe();" + "})()");

        } else {
            webView.loadUrl("javascript:(function(){"
                    + "     var objs = document.getElementsByTagName(\"img\");"
                    + "     var img = getImgUrlArray();"
                    + "     function getImgUrlArray()"
                    + "     {"
                    + "           var img = new Array();"
                    + "           for(var i=0;i<objs.length;i++)"
                    + "           {"
                    + "               img[i] = location.href.replace(location.search,\"\") + \"/../\" + objs[i].getAttribute(\"src\");"
                    + "           }" + "           return img;" + "     }" + "     for(var i=0;i<objs.length;i++)"
                    + "     {" + "           objs[i].index = i;" + "         objs[i].onclick = function()"
                    + "           {" + "                    window.app_call.setImgSrc(img,this.index);"
                    + "         }" + "     }" + "     change_font_size(" + size + ");"
                    + "      changeIframe();" + "})()" );
        }

	}
    
    
    
    /**
     * Story URL without the app parameters. Callers append "?app=" or "&isApp=1" themselves.
     */
    private String getUrl() {
    	return mNewsEntity.getStoryUrl();
    }
    private Dialog bottomDialog;
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLayoutShoucang;
    private LinearLayout linearLatoutcopyUrl;
    /**
     * Handles clicks from both the injected views and the bottom-bar views registered in initview.
     * Comment count and voice input open the question-module comment screen with id, title and
     * comment type. Write input and the comment icon open this package's comment screen with the
     * keyboard shown or hidden.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_comment_count:
                Intent intent2=new Intent();
                intent2.setClass(this, com.neusoft.app.xjsdaily.phone.wenzheng.NewsCommentActivity.class);
                intent2.putExtra("newsid",mNewsEntity.getStoryId());
                intent2.putExtra("title",mNewsEntity.getTitle());
                if(mIsDigitalNews) {
                    intent2.putExtra("commenttype","digital");
                } else {
                    intent2.putExtra("commenttype","common");
                }
                startActivity(intent2);

                break;
            case R.id.tv_writeinput:
                Intent comment = new Intent(this,NewsCommentActivity.class); 
				Bundle data = new Bundle();
				data.putSerializable("ServiceEntity", (Serializable)mNewsEntity);
				data.putBoolean("showIME", true);
				comment.putExtras(data);
				startActivity(comment);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.img_voiceinput:
                Intent intentVoice=new Intent();
                intentVoice.setClass(this, com.neusoft.app.xjsdaily.phone.wenzheng.NewsCommentActivity.class);
                intentVoice.putExtra("TYPE", VOICEPUT);
                intentVoice.putExtra("newsid",mNewsEntity.getStoryId());
                intentVoice.putExtra("title",mNewsEntity.getTitle());
                if(mIsDigitalNews) {
                    intentVoice.putExtra("commenttype","digital");
                } else {
                    intentVoice.putExtra("commenttype","common");
                }
                startActivity(intentVoice);
                break;
            case R.id.img_share:
                btnShareClick();
                break;
            case R.id.imageView2:
                storeisfromcomment = true;
                btnStoreClick();

                break;
            case R.id.img_comment:
                Intent comment1 = new Intent(this, NewsCommentActivity.class);
                Bundle data1=new Bundle();
                data1.putSerializable("ServiceEntity",(Serializable)mNewsEntity);
                data1.putBoolean("showIME", false);
                comment1.putExtras(data1);
                startActivity(comment1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.img_zan:
                // The like request's answer arrives in StatusNewsSupport, which changes the icon
                // and count only when the server returns code 0.
                mNewsLogic.commitNewsSupport(mUid, mNewsEntity.getStoryId(), mVersion);
                break;
            case R.id.layout_btn_comment:
                btnCommentClick();
                break;
            case R.id.layout_btn_share:
                btnShareClick();
                break;
            case R.id.layout_btn_store:
                btnStoreClick();
                break;
            case R.id.btn_return:
                onBackPressed();
                break;
            case R.id.detail_font_size:
                // Item order matches changeFontSize: index 0 becomes 3, 1 becomes 2, and 2 becomes
                // 1. The page applies the value through its change_font_size function.
                String[] items = {"大号字", "中号字", "小号字"};
                new AlertDialog.Builder(aty).setTitle("字体大小")
                        .setSingleChoiceItems(items, wordSize, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                wordSize = which;
                                int size = changeFontSize(which);
                                mNewsWebView.loadUrl("javascript:change_font_size(" + size + ")");
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();

                break;
            case R.id.detail_qq_LinearLayout:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.QQ);

                break;
            case R.id.detail_weibo_LinearLayout:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.SINA);

                break;
            case R.id.detail_weixin_LinearLayout:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.detail_weixin_circle_LinearLayout:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);

                break;

            // Retry after a load failure. The WebView is made visible again before loading, since
            // onPageFinished reads its visibility to decide whether the failure layout stays
            // hidden.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                mNewsWebView.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                if(!mIsDigitalNews) {
                    fragment.setCommentType("common");
                    mNewsWebView.loadUrl(getUrl() + "?app=" + mUid + "," + mLogin);
                } else {
                    fragment.setCommentType("digital");
                    mNewsWebView.loadUrl(getUrl() + "&isApp=1");
                }
                break;
            default:
                break;
        }

    }

    private void btnShareClick() {
        show2();

    }
    /**
     * Bottom share sheet for the story itself. mBtnStore is reassigned to this sheet's favorite
     * icon, so the store callbacks that follow update the icon the user is looking at.
     */
    private void show2(){
        final Dialog bottomDialog=new Dialog(this,R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_list_item,null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView
                .getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.y = 5;
        attr.alpha = 0.8f;
        window.setAttributes(attr);

        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });
        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });

        linearLayoutShoucang = (LinearLayout) bottomDialog.findViewById(R.id.shoucang_LinearLayout);
        mBtnStore = (ImageView) bottomDialog.findViewById(R.id.shoucang_image);

        // Both favorite icons are synced from mStoredFlag each time the sheet opens.
        if (mStoredFlag) {
            mBtnStore.setImageResource(R.drawable.icon_collection_selected);
            imageView2.setImageResource(R.drawable.news_store_icon);


        } else {
            mBtnStore.setImageResource(R.drawable.icon_collection);
            imageView2.setImageResource(R.drawable.news_unstore_icon);


        }
        // btnStoreClick only sends an asynchronous request, so clearing storeisfromcomment right
        // after it still happens before the callback runs. The callback then updates both icons.
        linearLayoutShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnStoreClick();
                storeisfromcomment = false;

            }
        });

        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.copy_url_LinearLayout);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("text", mNewsEntity.getShareUrl()));
                bottomDialog.dismiss();
                toast.toastShow("已复制链接到剪贴板");
            }
        });
        bottomDialog.show();
    }

    /**
     * Chooses whether store callbacks update only the bottom-bar icon (true, set by the bottom-bar
     * favorite) or also the share-sheet icon (false).
     */
    private boolean storeisfromcomment = false;
    /**
     * Logged-in users either remove the favorite, with the result reported through launchData or
     * launchDataError, or add it through the digital or regular commit, with the result in
     * StatusCommitStore. Logged-out users are sent to login with mStorePending set, and the login
     * receiver finishes the add.
     */
    private void btnStoreClick() {
        if (UserLogic.isLogin(aty)) {
            User user = UserLogic.getLoginUserInfo(aty);

            if (mStoredFlag) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
                params.put("storyId", mNewsEntity.getStoryId());

                String channelId = mNewsEntity.getChannelId();
                // Either of these two channel ids is sent as the single digital channel id that
                // initData assigns to digital stories.
                if ("5b165687a010550e5ddc0e6b".equals(channelId)
                        || "5b165687a010550e5ddc0e6a".equals(channelId)) {//数字报紙取消收藏，channelId改为5b165687a010550e5ddc0e6a
                    channelId = "5b165687a010550e5ddc0e6a";
                }
                // The delete URL template has its user and channel placeholders filled from the
                // user's uuid and the resolved channel id.
                String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete"
                        .replace("{userId}", user.getUuid());
                url = url.replace("{channelId}", channelId);

                userLogic.cancelUserStore(params, url);
            } else {
                if (mIsDigitalNews) {
                    mServiceLogic.commitDigitalStoreInfo(mNewsEntity, user);
                } else {
                    mServiceLogic.commitStoreInfo(mNewsEntity, user);
                }
            }
        } else {
            mStorePending = true;
            ActivityUtils.skipActivity(aty, MyLoginActivity.class);
        }
    }

    /**
     * Started for a result so that a result code of 100 from the comment screen can refresh the
     * page's comments in onActivityResult.
     */
    private void btnCommentClick() {
        Intent intent = new Intent(this, NewsCommentActivity2.class);
        Bundle data = new Bundle();
        data.putSerializable("ServiceEntity", (Serializable)mNewsEntity);
        intent.putExtras(data);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result code 100 is checked before the request code, so any returning screen that reports
        // 100 triggers the page's refresh_comment function.
        if (100 == resultCode) {
            // 刷新评论
            mNewsWebView.loadUrl("javascript:refresh_comment()");

        } else {
            // Camera result: the captured file is rotated in place, then delivered as a
            // one-element array or a single Uri to whichever callback is pending. On cancel, null
            // is delivered.
            if (requestCode == TAKE_PHOTO_RESULT_CODE) {
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return;
                }

                if (resultCode != RESULT_OK) {
                    mUri = null;
                } else {
                    if (mUri != null) {
                        CommonUtil.rotatePicture(mUri.getPath());
                    }
                }

                if (uploadMessageAboveL != null) {
                    if (mUri == null) {
                        uploadMessageAboveL.onReceiveValue(null);
                    } else {
                        Uri dataArray[] = new Uri[1];
                        dataArray[0] = mUri;
                        uploadMessageAboveL.onReceiveValue(dataArray);
                    }

                    uploadMessageAboveL = null;
                } else {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(mUri);
                        uploadMessage = null;
                    }
                }

                mUri = null;
            } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                if (uploadMessage == null && uploadMessageAboveL == null)
                    return;

                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds the array of picked Uris. A multi-selection fills it from ClipData, but a non-null
     * data string then replaces it with that single Uri. For example, one pick with data and no
     * ClipData gives one Uri. Cancelled or empty results deliver null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[] {Uri.parse(dataString)};
                }

            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * ServiceLogic callbacks. A successful add marks the story stored and updates the icons the
     * same way launchData does in reverse. For StatusCheckStore, code 0 means not stored and any
     * other code means stored.
     */
    @Override
    public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status, Object result, int code, String errorMsg,
            Map<String, Object> extraMap) {
        switch (status) {
        case StatusCommitStore:
            if (storeisfromcomment){
                imageView2.setImageResource(R.drawable.news_store_icon);
            }else {
                imageView2.setImageResource(R.drawable.news_store_icon);
                mBtnStore.setImageResource(R.drawable.icon_collection_selected);
            }
            toast.toastShow(getResources().getString(R.string.store_success));
            mStoredFlag = true;

            break;

        case StatusCheckStore:
            if (code == 0) { // 未收藏
                mStoredFlag = false;
                imageView2.setImageResource(R.drawable.news_unstore_icon);

            } else {
                mStoredFlag = true;
                imageView2.setImageResource(R.drawable.news_store_icon);

            }

            break;

        default:
            break;
        }

    }

    @Override
    public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int errorNo, String errorMsg) {
        // If the favorite check fails, the story is treated as not stored, so a later tap tries to
        // add it.
        switch (status) {
        case StatusCommitStore:
            toast.toastShow(errorMsg);

            break;

        case StatusCheckStore:
            mStoredFlag = false;

            break;

        default:
            break;
        }

    }

    private BroadcastReceiver mLoginReceiver;
    private long mDoubleClickTime = 0;
    private boolean mIsClearHistory = false;
    /**
     * Set when a logged-out user taps favorite. The login-success receiver clears it and adds the
     * favorite once the user is logged in.
     */
    private boolean mStorePending = false;//登录后是否需要收藏

    /**
     * The receiver acts only when a favorite is pending. It then reads the now logged-in user and
     * commits the regular store request.
     */
    @Override
    public void registerBroadcast() {
        super.registerBroadcast();

        IntentFilter filter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!mStorePending) {
                    return;
                }
                mStorePending = false;
                User user = UserLogic.getLoginUserInfo(aty);
                mServiceLogic.commitStoreInfo(mNewsEntity, user);
            }
        };
        registerReceiver(mLoginReceiver, filter);

    }

    /**
     * Unregisters the login receiver before the base class unregisters its own.
     */
    @Override
    public void unRegisterBroadcast() {
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
        super.unRegisterBroadcast();
    }

    /**
     * NewsLogic callbacks for likes, detail loads, counts and the existence check.
     */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object result, int code, String errorMsg, String extras) {
        switch (status) {
        case StatusNewsSupport:
            // A successful like switches to the liked icon, plays the animation and disables the
            // button. The count is incremented and shown as "999+" once it passes 999: "998"
            // becomes "999", and "999" becomes "999+". The "999+" check comes first so that text
            // is never parsed as a number.
            if (code == 0) {
                img_zan.setImageResource(mZanImageAfterResId);
                img_zan.startAnimation(mZanAnimation);
                img_zan.setEnabled(false);
                if("999+".equals(txt_zan.getText().toString())
                        || Integer.valueOf(txt_zan.getText().toString())+1>999){
                    txt_zan.setText("999+");
                }else {
                    txt_zan.setText(String.valueOf(Integer.valueOf(txt_zan.getText().toString())+1));
                    txt_zan.setVisibility(View.VISIBLE);
                }
                txt_zan.setTextColor(getResources().getColor(R.color.comment_red));
                CommonUtil.setMaidian(this, "praise", mNewsEntity.getStoryId(),
                        mNewsEntity.getStoryUrl(), "");// 点赞埋点
            } else {
                Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
            }

            break;

        case StatusLoadDetail:
            // Code 1001 means the result is a URL to show as a plain web page. On the first entry
            // this screen then closes, since it has no story of its own.
            if (code == 1001) {
                Intent intent = new Intent(this, NewWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("storyUrl", (String)result);
                intent.putExtras(bundle);
                startActivity(intent);
                if (mIsFirstIn) {
                    onBackPressed();
                }

            } else {
                // 为通过个推跳转到新闻详情
                if (mTuisongFlag) {
                    mIsFirstIn = false;
                    mNewsEntity = (NewsEntity)result;
                    if (mNewsEntity != null) {
                        initData();
                    }

                    return;
                }

                // Results arriving within one second of the previous one are dropped, so repeated
                // taps on a related story open only one screen.
                if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                    return;
                }

                mDoubleClickTime = System.currentTimeMillis();
                NewsEntity newsEntity = (NewsEntity)result;
                if (newsEntity == null) {
                    return;
                }

                Intent intent;
                // The related story is opened in a screen picked by content type: 2, 4, 1 and 11
                // each have their own activity, 99 is ignored, and every other type opens another
                // instance of this activity. For type 4, one specific question URL goes straight
                // to the question screen, or to login when nobody is logged in.
                int type = newsEntity.getContentType();
                if (type == 99) {
                    return;
                } else if (type == 2) {
                    intent = new Intent(aty, ImagePagerActivity.class);
                } else if (type == 4) {
                    if ("https://inquiry.example:8400/wenzheng/question/guodu".equals(newsEntity.getStoryUrl())) {
                    	if (UserLogic.isLogin(aty)) {
                    		Intent quesitionIntent1=new Intent(aty,QuestionOneActivity.class);
                    		startActivity(quesitionIntent1);
        				} else {
        					ActivityUtils.skipActivity(aty, MyLoginActivity.class);
        				}
                        return;
                    }                   	
                    intent = new Intent(aty, NewsDetailH5Activity.class);
                } else if (type == 1) {
                    intent = new Intent(aty, TopicActivity.class);
                } else if (type == 11) {
                    intent = new Intent(aty, NewsDetailLiveActivity.class);
                } else {
                    intent = new Intent(aty, NewsDetailActivity.class);
                }

                Bundle extrasBundle = new Bundle();
                extrasBundle.putSerializable("ServiceEntity", (Serializable)newsEntity);
                intent.putExtras(extrasBundle);
                startActivity(intent);
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

            break;

        case StatusNewsSupportCommentSearch:
            if (code == 0) {
                SupportCommentSearchDto data = (SupportCommentSearchDto)result;
                if (data != null) {
                    // Counts above 999 are shown as "999+", and zero counts are hidden while still
                    // taking their space. A positive like flag shows the liked icon and disables
                    // further likes.
                    if(data.getLikesCnt()>999){
                        txt_zan.setText("999+");
                    }else {
                        txt_zan.setText(String.valueOf(data.getLikesCnt()));
                        if(data.getLikesCnt()==0){
                            txt_zan.setVisibility(View.INVISIBLE);
                        }
                    }
                    if(data.getCommentsCnt()>999){
                        txt_comment.setText("999+");
                    }else {
                        txt_comment.setText(String.valueOf(data.getCommentsCnt()));
                        if(data.getCommentsCnt()==0){
                            txt_comment.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (data.getLikeFlag() > 0) {
                        img_zan.setImageResource(mZanImageAfterResId);
                        img_zan.setEnabled(false);
                        txt_zan.setTextColor(getResources().getColor(R.color.comment_red));
                    } else {
                        img_zan.setImageResource(mZanImageBeforeResId);
                    }
                }
            }
            break;

        case StatusNewsExist:
            // mIsFirstIn is cleared so the rerun does not check again. Code 1001 opens the
            // returned URL and closes this screen; otherwise mNewsEntity is cleared so the rerun
            // reads the intent again and builds the page.
            mIsFirstIn = false;
            if (code == 1001) {
                Intent intent = new Intent(this, NewWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("storyUrl", (String)result);
                intent.putExtras(bundle);
                startActivity(intent);
                onBackPressed();
            } else {
                mNewsEntity = null;
                initData();
            }

            break;

        default:
            break;
        }
    }


    /**
     * A failed existence check falls through to the normal page build, in the same way as a
     * successful check that is not code 1001.
     */
    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus status, int errorNo, String errorMsg) {
        switch (status) {
            case StatusNewsExist:
                mIsFirstIn = false;
                mNewsEntity = null;
                initData();

                break;
            default:
                break;
        }

    }

    /**
     * Fills the hidden share card with the story title, the comment author and the comment text.
     * The parent comments are shown only when the comment has parent ids and the server returned
     * them. The share dialog opens once the card is ready.
     */
    @Override
    public <T> void onLoadDataFinish(CommentLogicNew.CommentLogicStatus status, Object result, int code, String errorMsg, int flag) {
        switch (status) {
        case StatusLoadParentComment:
            if (code == 0) {
                CommentNewDto commentList = (CommentNewDto)result;

                if (commentList != null && commentList.getComment() != null) {
                    CommentEntity comment = commentList.getComment();
                    title_shot.setText(mNewsEntity.getTitle());
                    author_name.setText(comment.getUser().getNickname());
                    content_shot.setText(comment.getComment());
                    if(!TextUtils.isEmpty(comment.getParentids())){
                        lv_comment_shot.setVisibility(View.VISIBLE);
                        if (comment.getParents() != null) {
                            mCommentShotAdapter = new NewsCommentShotAdapter(aty, comment.getParents());
                            lv_comment_shot.setAdapter(mCommentShotAdapter);
                            setListViewHeightByItem();
                        } else {
                            lv_comment_shot.setVisibility(View.GONE);
                        }
                    }else{
                        lv_comment_shot.setVisibility(View.GONE);
                    }
                    showShareDialog();
                }
            } else {
                Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
            }

            break;

        default:
            break;
        }

    }

    @Override
    public void onLoadDataError(CommentLogicNew.CommentLogicStatus status, int errorNo, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reacts to "refreshData" broadcasts. Type 1 reloads the page as the now logged-in user and
     * clears history afterwards. Type 2 reloads after a subscription change, unless the sender
     * named this class, which skips the broadcasts this screen's own bridge sends.
     */
    class RefreshDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("refreshData")) {
                int type = intent.getIntExtra("type", 0);

                if (type == 1) {
                    if (UserLogic.isLogin(aty)) {
                        User user = UserLogic.getLoginUserInfo(aty);
                        mLogin = "1";
                        mUid = user.getUuid();
                        
                        mIsClearHistory = true;
                        mNewsWebView.loadUrl(getUrl() + "?app=" + mUid + "," + mLogin);
                    }
                } else if (type == 2) {
                    String name = intent.getStringExtra("name");

                    if (!"NewsDetailActivity".equals(name)) {
                        mIsClearHistory = true;
                        mNewsWebView.loadUrl(getUrl() + "?app=" + mUid + "," + mLogin);
                    }
                }
            }
        }

    }

    /**
     * Methods called from page JavaScript through the "app_call" name. They run on a WebView
     * thread, not the UI thread, and only start activities or send broadcasts.
     */
    class Js2JavaInterface {
        private String TAG = "JsUseJaveInterface";
        private Context context;

        @JavascriptInterface
        public void setImgSrc(String[] imgs, int index) {
            final ArrayList<ImageEntity> imageUrls = new ArrayList<ImageEntity>();
            for (String str : imgs) {
                if (!TextUtils.isEmpty(str)) {
                    ImageEntity entity = new ImageEntity();
                    entity.setImageUrl(str);
                    imageUrls.add(entity);
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("imgUrls", imageUrls);
            bundle.putInt("imgPosition", index);

            Intent intent = new Intent(NewsDetailActivity.this, ImageShowActivity.class);
            intent.putExtras(bundle);
            NewsDetailActivity.this.startActivity(intent);
            NewsDetailActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

        /**
         * 订阅了
         *
         * @param uuid 栏目ID
         */
        @JavascriptInterface
        public void subcribered(String uuid) {
            // Sets the subscription page's static refresh flag and broadcasts the change as type 2
            // with "isSubscribed" set to 1. The "name" extra makes this screen's own receiver
            // ignore it.
            MySubscribePagerFragment.refreshDataFlag = true;

            Intent intent = new Intent("refreshData");
            intent.putExtra("name", "NewsDetailActivity");
            intent.putExtra("type", 2);
            intent.putExtra("uuid", uuid);
            intent.putExtra("isSubscribed", 1);

            sendBroadcast(intent);
        }

        /**
         * 取消订阅了
         *
         * @param uuid 栏目ID
         */
        @JavascriptInterface
        public void unsubcribered(String uuid) {
            // Same broadcast as subcribered, but with "isSubscribed" set to 0.
            MySubscribePagerFragment.refreshDataFlag = true;

            Intent intent = new Intent("refreshData");
            intent.putExtra("name", "NewsDetailActivity");
            intent.putExtra("type", 2);
            intent.putExtra("uuid", uuid);
            intent.putExtra("isSubscribed", 0);

            sendBroadcast(intent);
        }
    }

    /**
     * Shows HTML5 video fullscreen by laying its view over the whole window in landscape, and
     * turns page file requests into the ActionMenu flow. The openFileChooser overloads are not
     * overrides; older WebViews look them up by name.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private FrameLayout mFullscreenContainer;
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(NewsDetailActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);

            NewsDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();

            NewsDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;

            ActionMenu.showMenu(NewsDetailActivity.this, NewsDetailActivity.this, NewsDetailActivity.this, 0);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;

            ActionMenu.showMenu(NewsDetailActivity.this, NewsDetailActivity.this, NewsDetailActivity.this, 0);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;

            ActionMenu.showMenu(NewsDetailActivity.this, NewsDetailActivity.this, NewsDetailActivity.this, 0);
        }

        /**
         * Returning true tells the WebView that the callback will be answered later, which happens
         * in onActionClick or onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;

            ActionMenu.showMenu(NewsDetailActivity.this, NewsDetailActivity.this, NewsDetailActivity.this, 0);

            return true;
        }

        /**
         * Only one custom view is shown at a time; a second request is ended at once through its
         * callback. The view is wrapped in a black holder and added to the decor view so it covers
         * everything, including the status bar, which is hidden.
         */
        private void showCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            FrameLayout decor = (FrameLayout)getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(NewsDetailActivity.this);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;

            setStatusBarVisibility(false);

            mCustomViewCallback = callback;
        }

        /**
         * Undoes showCustomView in reverse order and tells the WebView the view is gone, so the
         * page can return to inline playback.
         */
        private void hideCustomView() {
            if (mCustomView == null) {
                return;
            }

            setStatusBarVisibility(true);

            FrameLayout decor = (FrameLayout)getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);

            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();

            mNewsWebView.setVisibility(View.VISIBLE);

        }

        /**
         * The mask always covers FLAG_FULLSCREEN, so passing 0 clears it and passing the flag sets
         * it.
         */
        private void setStatusBarVisibility(boolean visible) {
            int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        /**
         * Black backdrop that swallows every touch, so taps around the video never reach the views
         * beneath.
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
     * True until the existence check or the detail fetch has run. It gates the existence check in
     * initData and decides whether a code-1001 detail result closes this screen.
     */
    private boolean mIsFirstIn = true;

    /**
     * Audit flag from the last "comment:" link. Only "1" enables reply and share in the comment
     * menu.
     */
    private String mAuditFlag;

    /**
     * Toasts the share outcome; cancel and start are left silent.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast.toastShow("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast.toastShow("分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };
    private void startProgressDialog() {
        progressDialog.show();
    }

    private void stopProgressDialog() {
        progressDialog.dismiss();
    }
    /**
     * Cancels running background tasks, unregisters the refresh receiver and destroys the WebView.
     * The WebView field is nulled so that the delayed scrollbar runnable sees null and does
     * nothing. The leave tracking event is sent last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (newsParser != null && newsParser.getStatus() == AsyncTask.Status.RUNNING) {
            newsParser.cancel(true);
        }

        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mNewsWebView.destroy();
        mNewsWebView = null;

        if (mNewsEntity != null) {
            CommonUtil
                    .setMaidian(this, "leave", mNewsEntity.getStoryId(),
                            mNewsEntity.getStoryUrl(), "");// 离开稿件埋点
        }
    }

    /**
     * The gesture detector sees every touch before normal dispatch and never consumes it, so the
     * page still scrolls while a right fling triggers back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mGesture.onTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    /**
     * Back first leaves a fullscreen video, then goes back in the page history, and only then
     * closes. RESULT_CANCELED signals a stored story and RESULT_FIRST_USER an unstored one.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }

        if (mNewsWebView.canGoBack()) {
            mNewsWebView.goBack();
        } else {
            if (mStoredFlag) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_FIRST_USER);
            }

            super.onBackPressed();
        }
    }

    /**
     * Back press coming from the video player runs the same sequence as the hardware back key.
     */
    @Override
    public void backPress() {
        onBackPressed();
    }

    /**
     * Success callback for the favorite delete sent from btnStoreClick. It shows the cancel
     * message, resets the icons that storeisfromcomment selects, and clears mStoredFlag.
     */
    @Override
    public void launchData(Object data, Object extra1, Object extra2) {
        toast.toastShow(getResources().getString(R.string.store_cancel));
        if (storeisfromcomment) {
            imageView2.setImageResource(R.drawable.news_unstore_icon);
        } else {
            mBtnStore.setImageResource(R.drawable.icon_collection);
            imageView2.setImageResource(R.drawable.news_unstore_icon);
        }
        mStoredFlag = false;
    }

    @Override
    public void launchDataError(ErrorInfo info) {
        toast.toastShow(info.getErrorMsg());
    }

    private int height_video;
    private int width_video;

    /**
     * 手势监听：右滑返回
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        int min = CommonUtil.Dp2Px(aty, 60f);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > min && (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()))
                    && Math.abs(velocityX) > 200) {
                return true;
            } else if (e2.getX() - e1.getX() > min
                    && (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()))
                    && Math.abs(velocityX) > 200) {
                onBackPressed();
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Decodes a QR code from the long-pressed image off the UI thread. A non-empty result reopens
     * the image menu with the QR entry shown.
     */
    private class GetQRCodeResult extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            return CommonUtil.decodeImage(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
                showQRCodeMenu(result);
            }
        }

    }

    /**
     * Reuses one Toast, so a new message replaces the one on screen instead of queueing after it.
     */
    class ToastShow {
        private Context context;
        private Toast toast = null;

        public ToastShow( Context context ) {
            this.context = context;
        }

        public void toastShow(String content) {
            if (toast == null) {
                toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }
            toast.show();
        }
    }

    /**
     * Fetches the comment count with a GET request carrying the story id. A failure shows "0", and
     * a non-empty body is shown as is.
     */
    private void getCommentCount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newsid", mNewsEntity.getStoryId());

        OkHttpUtils.get().url("https://inquiry.example:8402/comment/commentapi/commentnum").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_pinglunnum.setText("0");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    tv_pinglunnum.setText(response);
                }
            }
        });
    }

    /**
     * Maps the dialog index to the page's font value: 0 gives 3, 1 gives 2, and any other index,
     * including 2, gives 1.
     */
    private int changeFontSize(int degress) {
		int size = 2;

		if (degress == 0) {
			size = 3;
		} else if (degress == 1) {
			size = 2;
		} else {
			size = 1;
		}

		return size;
	}

    /**
     * Dialog cancel callback required by the interface; cancelling needs no action here.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
