/*
 * Shows one live-coverage story as a screen with two web pages in a swipeable pager: the live feed
 * and its comment stream. An image or video header sits above the pager, and a bottom bar offers
 * likes, favourites, sharing and a comment box. initData runs more than once. The first pass only
 * asks the server about the story, either fetching its detail or checking it still exists, then
 * returns. The callback clears mIsFirstIn and calls initData again, which builds the views, loads
 * both pages and starts the like-count polling loop. Taps sent from the pages' JavaScript arrive
 * as custom URL schemes in shouldOverrideUrlLoading, or through the app_call bridge.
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
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.DigitalPagerAdapter;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportDto;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogicNew;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.PVCountLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.view.FlowLikeView;
import com.neusoft.app.xjsdaily.phone.view.MyScrollView;
import com.neusoft.app.xjsdaily.phone.view.NoScrollWebView;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerForScrollView;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;
import com.neusoft.app.xjsdaily.phone.wenzheng.View.NoTouchLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Acts as the callback target for four logic classes: story loading, favourites, comment
 * submission and favourite cancelling through IListLaunch. It is also the back-press handler for
 * the embedded video player. Server replies are dispatched by status enum into the overloaded
 * onLoadDataFinish and onLoadDataError methods below.
 */
public class NewsDetailLiveActivity extends KJFragmentActivity implements
        ServiceLogic.ServiceLogicHandler, IListLaunch, CommentLogicNew.CommentLogicHandler,
        NewsLogic.NewsLogicHandler, JCVideoPlayerStandard.BackPressHandler {
    private LinearLayout ll_input, ll_comment_count;
    @BindView(click = true, id = R.id.image_back)
    private ImageView image_back;
    @BindView(click = true, id = R.id.sort_image)
    private ImageView sort_image;
    @BindView(click = true, id = R.id.sort_image2)
    private ImageView sort_image2;
    @BindView(click = true, id = R.id.live)
    private TextView live;
    @BindView(click = true, id = R.id.live_comment)
    private TextView live_comment;
    @BindView(click = true, id = R.id.qq_image)
    private ImageView qq_image;
    @BindView(click = true, id = R.id.weibo_image)
    private ImageView weibo_image;
    @BindView(click = true, id = R.id.weixin_image)
    private ImageView weixin_image;
    @BindView(click = true, id = R.id.weixin_circle_image)
    private ImageView weixin_circle_image;
    @BindView(click = true, id = R.id.down_image)
    private ImageView down_image;
    @BindView(click = true, id = R.id.live2)
    private TextView live2;
    @BindView(click = true, id = R.id.live_comment2)
    private TextView live_comment2;
    //分享面板跳转
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLayoutShoucang;
    private LinearLayout linearLatoutcopyUrl;
    @BindView(click = true, id = R.id.btn_cancle)
    private Button btn_cancle;
    @BindView(click = true, id = R.id.btn_sent)
    private Button btn_sent;

    /**
     * Pager holding mViews: index 0 is the live feed page and index 1 is the comment page.
     * curPosition mirrors its selected index.
     */
    @BindView(id = R.id.live_pager)
    private ViewPagerForScrollView live_pager;
    @BindView(id = R.id.story_title)
    private TextView story_title;
    @BindView(id = R.id.story_desc)
    private TextView story_desc;
    @BindView(id = R.id.story_time)
    private TextView story_time;
    @BindView(id = R.id.story_head_layout)
    private RelativeLayout story_head_layout;
    @BindView(id = R.id.live_type_layout)
    private LinearLayout live_type_layout;
    @BindView(id = R.id.live_type_layout2)
    private LinearLayout live_type_layout2;
    @BindView(id = R.id.story_original)
    private TextView story_original;
    @BindView(id = R.id.live_line)
    private RelativeLayout live_line;
    @BindView(id = R.id.live_comment_line)
    private RelativeLayout live_comment_line;
    @BindView(id = R.id.live_line2)
    private RelativeLayout live_line2;
    @BindView(id = R.id.live_comment_line2)
    private RelativeLayout live_comment_line2;
    /**
     * Outer scroll view wrapping the story header, the tab bars and the pager. Its listener
     * records a separate scroll offset for each page and toggles the sticky tab bar.
     */
    @BindView(id = R.id.story_scrollview)
    private MyScrollView story_scrollview;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(id = R.id.live_type_divider_line2)
    private RelativeLayout live_type_divider_line2;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;
    @BindView(id = R.id.edit_vg_lyt)
    private NoTouchLinearLayout edit_vg_lyt;
    @BindView(id = R.id.edit_comment)
    private EditText edit_comment;
    @BindView(id = R.id.image)
    private ImageView image;
    @BindView(id = R.id.layout_image_top)
    private LinearLayout layout_image_top;
    @BindView(id = R.id.image_title)
    private TextView image_title;
    @BindView(id = R.id.videoplayer)
    private JCVideoPlayerStandard videoplayer;
    /**
     * Width and height of the video player, set in initData to the screen width and a 5:9 height.
     */
    private int width_video;
    private int height_video;

    private NewsLogic mNewsLogic = null;
    private ServiceLogic mServiceLogic;
    private NewsEntity mNewsEntity = null;
    /**
     * Single reusable toast wrapper, created lazily in initData. Every message shown through it
     * replaces the previous text instead of queueing.
     */
    private ToastShow toast = null;
    private boolean isRefresh = false;
    private GestureDetector mGesture = null;

    private DigitalPagerAdapter pagerAdapter;
    private DisplayImageOptions options;
    /**
     * Backing list for pagerAdapter. It is cleared when a web video goes full screen or the screen
     * turns landscape, and refilled by initValue.
     */
    private List<View> mViews = new ArrayList<View>();
    private ImageView mBtnStore;
    /**
     * True when the story is in the logged-in user's favourites. It decides whether a favourite
     * tap adds or removes, which icons are shown, and the result code returned on back.
     */
    private Boolean mStoredFlag = false;

    private UserLogic userLogic = null;
    /**
     * Set when the intent held no serialized entity and the story had to be fetched by id. While
     * it is set, the next detail response is treated as this screen's own story instead of a link
     * to open.
     */
    private Boolean mTuisongFlag = false;
    /**
     * Time in milliseconds of the last detail response that opened a new screen. Responses within
     * 1000 ms of it are dropped.
     */
    private long mDoubleClickTime = 0;
    private BroadcastReceiver mLoginReceiver;

    /**
     * Index of the selected pager page: 0 for live, 1 for comments.
     */
    private int curPosition = 0;
    /**
     * Last outer scroll offsets seen while page 0 (mY0) and page 1 (mY1) were selected. Switching
     * tabs scrolls back to the offset stored for that page.
     */
    private int mY0 = 0;
    private int mY1 = 0;
    private int mTempY0 = 0;
    private int mTempY1 = 0;
    /**
     * Reset by a drag and set by settling or idle. An idle state on page 0 that follows a drag
     * with no settle means the user pulled past the first page, which is read as a back gesture.
     */
    private boolean misScrolled;
    /**
     * Cleared on every pager scroll state change. A right fling only goes back when it is still
     * true, so the first fling after pager movement just re-arms it.
     */
    private boolean misBack = true;
    /**
     * True while a web video is full screen or the landscape layout is active. It makes back leave
     * full screen and stops the pager from being torn down twice.
     */
    private boolean misFullScreen = false;
    /**
     * Chrome client of the live page, kept so onBackPressed can end its full-screen video.
     */
    private MyWebChromeClient mWebChromeClient;

    @BindView(id = R.id.zan_image)
    private ImageView mZanImage;
    private Animation mZanAnimation;
    /**
     * Normal and enlarged drawables for the like button, chosen in initData from the story's
     * dianzanSelect property.
     */
    private int mZanImageResId;
    private int mZanBigImageResId;
    @BindView(id = R.id.flowLikeView)
    private FlowLikeView flowLikeView;

    private CommentLogicNew mCommentLogicNew;
    private int wordSize;
    /**
     * Identifies the reader in page URLs, like requests and comments: the account uuid when logged
     * in, otherwise the device's machine id.
     */
    private String mUid;
    private String mVersion;
    /**
     * Reply target taken from a tapped comment link. sendComment uses them to build the parent
     * chain, and onFocusChange(false) clears them.
     */
    private String mParentIds;
    private String mCommentId;
    private String mComment;
    /**
     * Flag from the tapped comment link. Only the value "1" shows the Reply entry in the comment
     * menu.
     */
    private String mAuditFlag;
    private NoScrollWebView mLiveView;
    private NoScrollWebView mLiveCommentView;
    /**
     * Like taps made locally that the server has not yet confirmed. A successful poll subtracts
     * the amount it sent.
     */
    private int mClickCnt = 0;
    /**
     * Number of taps carried by the poll now in flight. It is copied from mClickCnt just before
     * each request.
     */
    private int mSendCnt = 0;
    /**
     * Like total on screen: the server total plus local taps not yet confirmed.
     */
    private int mShowCnt = 0;
    /**
     * Delay in milliseconds between like polls. It starts at 2000 and is replaced by each
     * successful reply's refresh time.
     */
    private int mRefreshTime = 2000;
    /**
     * Live feed order: 0 loads the page with sort=ASC and 1 with sort=DESC.
     */
    private int mSort = 0;
    /**
     * When set, the next finished load of the live page clears its back history instead of
     * scrolling to the top. The flag is then reset.
     */
    private boolean mIsRefreshHistory = false;
    /**
     * True until the first server check on the story has answered. While it is true, initData only
     * sends that check.
     */
    private boolean mIsFirstIn = true;
    private boolean mStorePending = false;//登录后是否需要收藏
    /**
     * Page (0 or 1) whose reload was postponed because it was off screen during onResume. It is
     * reloaded on the next page selection, and -1 means none.
     */
    private int mReloadPos = -1;
    private TextView txt_zan;
    private TextView txt_comment;
    private ImageView imageView2;
    private ImageView img_zan;
    private ImageView img_comment;
    private ImageView img_voiceinput;
    private ImageView img_share;
    private TextView tv_pinglunnum;
    private TextView tv_writeinput;
    private LinearLayout comment_bottom_layout;
    private RelativeLayout comment_layout;

    @Override
    protected void setContent() {
        setContentView(R.layout.service_detail_layout_live);
    }

    /**
     * Binds the bottom comment bar, which is found inside comment_layout, and routes its taps to
     * this activity. Must run before anything touches img_zan, txt_zan or imageView2, which
     * initData does straight after calling it.
     */
    private void initview () {
        comment_bottom_layout = (LinearLayout) findViewById(R.id.comment_bottom_layout);
        comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
        ll_input = (LinearLayout) comment_layout.findViewById(R.id.ll_input);
        ll_comment_count = (LinearLayout) comment_layout.findViewById(R.id.ll_comment_count);
        //存放评论数
        tv_pinglunnum = (TextView) comment_layout.findViewById(R.id.tv_pinglunnum);
        img_share = (ImageView) comment_layout.findViewById(R.id.img_share);
        //写评论
        tv_writeinput = (TextView) comment_layout.findViewById(R.id.tv_writeinput);
        //评论框语音输入按钮
        img_voiceinput = (ImageView) comment_layout.findViewById(R.id.img_voiceinput);
        //收藏图标
        imageView2 = (ImageView) comment_layout.findViewById(R.id.imageView2);
        //点赞图标
        img_zan = (ImageView) comment_layout.findViewById(R.id.img_zan);
        //评论图标
        img_comment = (ImageView) comment_layout.findViewById(R.id.img_comment);
        //点赞数
        txt_zan = (TextView) comment_layout.findViewById(R.id.txt_zan);
        //评论数
        txt_comment = (TextView) comment_layout.findViewById(R.id.txt_comment);
        //监听事件
        ll_comment_count.setOnClickListener(this);
        tv_writeinput.setOnClickListener(this);
        img_voiceinput.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        // The comment icon and count start hidden. The later count update only sets them to
        // invisible when zero, so they stay off screen.
        img_comment.setVisibility(View.GONE);
        txt_comment.setVisibility(View.GONE);
    }

    /**
     * Re-entrant setup. Only the last pass, reached once mIsFirstIn is false and an entity is
     * known, builds helpers, loads pages and starts polling. The earlier passes return after
     * sending a single server request.
     */
    @Override
    protected void initData() {
        super.initData();
        // Show the loading overlay until the live page finishes. Hide the failure overlay that a
        // previous load error may have shown.
        loadingLayout.setVisibility(View.VISIBLE);
        loadFail.setVisibility(View.GONE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Null checks keep repeated initData passes from replacing helpers that pending callbacks
        // are bound to.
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


        // 获取从上一个页面传来的新闻实体
        if (mNewsEntity == null) {
            mNewsEntity = (NewsEntity) getIntent().getSerializableExtra("ServiceEntity");
        }
        // No serialized entity: rebuild one from separate string extras and fetch the full story.
        // The StatusLoadDetail reply stores it and calls initData again.
        if (mNewsEntity == null) {
            mTuisongFlag = true;
            mNewsEntity = new NewsEntity();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mNewsEntity.setStoryId(bundle.getString("storyId"));
                mNewsEntity.setTitle(bundle.getString("title"));
                mNewsEntity.setDescription(bundle.getString("description"));
                mNewsEntity.setStoryUrl(bundle.getString("storyUrl"));
                mNewsEntity.setShareUrl(bundle.getString("shareUrl"));
                ArrayList<ThumbnailEntity> thumbnailEntity = new ArrayList<ThumbnailEntity>();
                ThumbnailEntity entity = new ThumbnailEntity();
                entity.setThumbnailUrl(bundle.getString("thumbnails"));
                thumbnailEntity.add(entity);
                mNewsEntity.setThumbnails(thumbnailEntity);
                mNewsEntity.setChannelId(bundle.getString("channelId"));
                mNewsEntity.setColumnId(bundle.getString("columnId"));
                mNewsEntity.setContentType(Integer.valueOf(bundle.getString("contentType")));
                // The reply arrives in onLoadDataFinish under StatusLoadDetail. Because
                // mTuisongFlag is set, it is taken as this screen's own story.
                mNewsLogic.getNewsDetail(mNewsEntity.getChannelId(),
                        mNewsEntity.getStoryId());
            }
            // Nothing more is set up on this pass, even when the bundle was empty.
            return;
        } else {
            mTuisongFlag = false;
        }

        // 第一次进入页面时先判断文章是否过期
        if (mIsFirstIn) {
            // First pass with a known entity: ask whether the story still exists. StatusNewsExist,
            // or its error path, clears mIsFirstIn, nulls the entity and re-enters initData. That
            // makes the entity be read from the intent again.
            mNewsLogic.isNewsExist(mNewsEntity.getChannelId(), mNewsEntity.getStoryId());
            return;
        }

        // Image options: in-memory and disk caching, RGB_565 bitmaps, and the same placeholder for
        // loading, failure and empty URLs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        mServiceLogic = new ServiceLogic(this);
        mServiceLogic.setmLogicHandler(this);
        userLogic = new UserLogic();
        userLogic.setDelegate(this);
        mCommentLogicNew = new CommentLogicNew(this);
        mCommentLogicNew.setmLogicHandler(this);
        // Both pages are created here and configured by setupWebView below. initValue later puts
        // them into the pager.
        mLiveView = new NoScrollWebView(this);
        mLiveCommentView = new NoScrollWebView(this);
        // mUid must be set before any page URL, like request or comment is built.
        if (UserLogic.isLogin(aty)) {
            mUid = UserLogic.getLoginUserInfo(aty).getUuid();
        } else {
            mUid = CommonUtil.getMachineId(aty);
        }
        PackageManager pm = aty.getPackageManager();
        try {
            // The app's version name is sent with like and comment requests. "1.0" is used if the
            // package lookup fails.
            mVersion = pm.getPackageInfo(aty.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.0";
        }
        // Stored font choice: 0 large, 1 medium, 2 small, default 1. It also seeds the checked
        // item in the font dialog.
        this.wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
        // Start with the comment input hidden, the keyboard down and any reply target cleared.
        onFocusChange(false);

        // 检查收藏信息状态
        if (UserLogic.isLogin(aty)) {
            // Favourite state is only checked for logged-in users; the reply comes back as
            // StatusCheckStore.
            User user = UserLogic.getLoginUserInfo(aty);
            mServiceLogic.checkStoreInfo(mNewsEntity, user);
        }

        // The page type picks the behaviour. Type 1 (live) gets the full-screen video client and
        // drives the loading and failure overlays. Type 2 (comments) only toggles its measuring
        // flag.
        setupWebView(mLiveView, 1);
        setupWebView(mLiveCommentView, 2);

        // 开启硬件加速
        if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Must precede the header setup below, which sets img_zan's image resource.
        initview();
        width_video = CommonUtil.getScreenWidth(aty);
        // For example, a 1080 px wide screen gives a 600 px tall player.
        height_video = width_video * 5 / 9;
        if (mNewsEntity.getMapProperties() != null) {
            // The live page URL is the story's dtlive_url plus a sort order and the user id. It
            // always starts in ascending order to match mSort's initial 0.
            mLiveView.loadUrl(mNewsEntity.getMapProperties()
                    .get("dtlive_url") + "&sort=ASC&userId=" + mUid);
            // dtlive_mode "1" shows a still image header from the story resource. Modes "2" and
            // "3" show the video player instead. Any other value leaves both header views as the
            // layout defines them.
            if ("1".equals(mNewsEntity.getMapProperties()
                    .get("dtlive_mode"))) {
                videoplayer.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                layout_image_top.setVisibility(View.VISIBLE);
                if (mNewsEntity.getStoryResource() != null && !TextUtils.isEmpty(mNewsEntity.getStoryResource().getInfo()))
                    ImageLoaderManager.loadImage(aty, mNewsEntity.getStoryResource().getInfo(), image, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big);
                image_title.setText(mNewsEntity.getTitle());
            } else if ("2".equals(mNewsEntity.getMapProperties()
                    .get("dtlive_mode"))
                    || "3".equals(mNewsEntity.getMapProperties()
                    .get("dtlive_mode"))) {
                // Registering this activity lets the player's back handling call backPress().
                videoplayer.setVisibility(View.VISIBLE);
                videoplayer.setBackPressHandler(this);
                image.setVisibility(View.GONE);
                layout_image_top.setVisibility(View.GONE);
                if (mNewsEntity.getStoryResource() != null && !TextUtils.isEmpty(mNewsEntity.getStoryResource().getInfo()))
                    videoplayer.setUp(mNewsEntity.getStoryResource().getInfo(), 0, mNewsEntity.getTitle());
                // The player thumbnail is the first thumbnail whose type is 2. If none matches, an
                // empty URL is passed to the image loader.
                if (mNewsEntity.getThumbnails() != null && mNewsEntity.getThumbnails().size() != 0) {
                    String thumbnailUrl = "";
                    for (ThumbnailEntity thumbnail : mNewsEntity.getThumbnails()) {
                        if (thumbnail.getType() == 2) {
                            thumbnailUrl = thumbnail.getThumbnailUrl();
                            break;
                        }
                    }
                    ImageLoader.getInstance().displayImage(thumbnailUrl,
                            videoplayer.thumbImageView);
                }
                videoplayer.setLayoutParams(new RelativeLayout.LayoutParams(width_video, height_video));
            }

            // The comment page URL is built from the story's originId and the user id.
            mLiveCommentView
                    .loadUrl(
                            "http://203.0.113.10/app/dtliveCommentApp1/"
                                    + mNewsEntity.getMapProperties()
                                    .get("originId") + "/" + mUid);

            // The sort buttons appear only when status_flag is "2". onPageSelected applies the
            // same rule whenever the live tab is selected again.
            if ("2"
                    .equals(mNewsEntity.getMapProperties().get(
                            "status_flag"))) {
                sort_image.setVisibility(View.VISIBLE);
                sort_image2.setVisibility(View.VISIBLE);
            } else {
                sort_image.setVisibility(View.GONE);
                sort_image2.setVisibility(View.GONE);
            }
            // dianzanSelect "2" and "3" choose alternative like icons, and anything else uses the
            // default pair. The same value configures the floating like animation.
            String dianzan = (String) mNewsEntity.getMapProperties().get(
                    "dianzanSelect");
            if ("2".equals(dianzan)) {
                mZanImageResId = R.drawable.support_live_candle;
                mZanBigImageResId = R.drawable.support_live_candle_big;
            } else if ("3".equals(dianzan)) {
                mZanImageResId = R.drawable.support_live_bless;
                mZanBigImageResId = R.drawable.support_live_bless_big;
            } else {
                mZanImageResId = R.drawable.support_live;
                mZanBigImageResId = R.drawable.support_live_big;
            }
            img_zan.setImageResource(mZanImageResId);
            flowLikeView.initParams(dianzan);
        } else {
            // Without map properties no page is loaded, so both overlays are hidden here. The like
            // button is left without an image.
            loadingLayout.setVisibility(View.GONE);
            loadFail.setVisibility(View.GONE);
            img_zan.setImageResource(0);
            flowLikeView.initParams("-1");
        }
        // Starts the like polling loop with mSendCnt at 0. Each reply or error schedules the next
        // request after mRefreshTime.
        mNewsLogic.commitNewsSupportLive(mUid, mNewsEntity.getStoryId(), mVersion,
                mSendCnt);

        initValue();
        if (mNewsEntity != null) {
            // Reports a page view using the story's content URL built from channel, column and
            // story ids.
            PVCountLogic pvCountLogic = new PVCountLogic(getApplicationContext());
            pvCountLogic.getUdid("http://203.0.113.10:9180/" + mNewsEntity.getChannelId() + "/contentApp/" + mNewsEntity.getColumnId() + "/" + mNewsEntity.getStoryId() + ".html");
        }
        // Records the entry event; onDestroy records the matching leave event.
        CommonUtil.setMaidian(this,
                "comeIn",
                mNewsEntity.getStoryId(),
                mNewsEntity.getStoryUrl(), "");
    }

    /**
     * Fills the story header and builds the pager around the two web views. It is also called on
     * return to portrait, after the pager was emptied for landscape or full-screen video.
     */
    private void initValue() {
        story_title.setText(mNewsEntity.getTitle());
        story_desc.setText(mNewsEntity.getDescription());
        // status_flag "0" shows the publish time. Otherwise the liveStartDate text is shown when
        // present, with the publish time as fallback. The time is left unset when there are no map
        // properties.
        if (mNewsEntity.getMapProperties() != null && "0".equals(mNewsEntity.getMapProperties()
                .get("status_flag"))) {
            story_time.setText(DateUtil
                    .getStringDateTimeFromLong(mNewsEntity
                            .getPublishTime(), "yyyy-MM-dd HH:mm"));
        } else if (mNewsEntity.getMapProperties() != null) {
            if (TextUtils.isEmpty((String) mNewsEntity
                    .getMapProperties().get("liveStartDate"))) {
                story_time.setText(DateUtil
                        .getStringDateTimeFromLong(mNewsEntity
                                .getPublishTime(), "yyyy-MM-dd HH:mm"));
            } else {
                story_time.setText((String) mNewsEntity
                        .getMapProperties().get("liveStartDate"));
            }
        }
        if (mNewsEntity.getMapProperties() != null) {
            story_original.setText((String) mNewsEntity
                    .getMapProperties().get("origin"));
        }
        // 加载数据
        mViews.add(mLiveView);
        // Order matters: index 0 must be the live page and index 1 the comment page, because
        // curPosition, mY0/mY1 and mReloadPos all assume it.
        mViews.add(mLiveCommentView);
        pagerAdapter = new DigitalPagerAdapter(mViews);
        // A limit above the page count keeps both web views attached, so the hidden page is not
        // destroyed when switching tabs.
        live_pager.setOffscreenPageLimit(5);
        live_pager.setAdapter(pagerAdapter);
        // Keeps the header tab bar and its sticky copy (the views ending in 2) in step with the
        // selected page, and restores that page's scroll offset.
        live_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The pager's height is updated for the newly selected page before the scroll
                // offset is restored.
                curPosition = position;
                live_pager.updateHeight(curPosition);
                if (position == 0) {
                    live.setTextColor(getResources().getColor(
                            R.color.red));
                    live_line
                            .setVisibility(View.VISIBLE);
                    live_comment
                            .setTextColor(getResources()
                                    .getColor(R.color.light_gray));
                    live_comment_line
                            .setVisibility(View.GONE);
                    live2.setTextColor(getResources().getColor(
                            R.color.red));
                    live_line2
                            .setVisibility(View.VISIBLE);
                    live_comment2
                            .setTextColor(getResources()
                                    .getColor(R.color.light_gray));
                    live_comment_line2
                            .setVisibility(View.GONE);
                    // Sort buttons are only meaningful on the live page with status_flag "2"; the
                    // comment tab always hides them.
                    if (mNewsEntity.getMapProperties() != null && "2"
                            .equals(mNewsEntity
                                    .getMapProperties()
                                    .get("status_flag"))) {
                        sort_image.setVisibility(View.VISIBLE);
                        sort_image2.setVisibility(View.VISIBLE);
                    } else {
                        sort_image.setVisibility(View.GONE);
                        sort_image2.setVisibility(View.GONE);
                    }
                    // Restores where the reader was on this page, as saved by the scroll listener
                    // while it was selected.
                    story_scrollview.scrollTo(0, mY0);
                } else if (position == 1) {
                    live.setTextColor(getResources()
                            .getColor(R.color.light_gray));
                    live_line.setVisibility(View.GONE);
                    live_comment.setTextColor(getResources()
                            .getColor(R.color.red));
                    live_comment_line.setVisibility(View.VISIBLE);
                    live2.setTextColor(getResources()
                            .getColor(R.color.light_gray));
                    live_line2.setVisibility(View.GONE);
                    live_comment2.setTextColor(getResources().getColor(
                            R.color.red));
                    live_comment_line2.setVisibility(View.VISIBLE);
                    sort_image.setVisibility(View.GONE);
                    sort_image2.setVisibility(View.GONE);
                    story_scrollview.scrollTo(0, mY1);
                }
                // Performs the reload that onResume put off for the page that was hidden then.
                // mReloadPos is reset so it happens only once.
                if (mReloadPos == 0) {
                    mLiveView.setMeasure(false);
                    mLiveView.reload();
                } else if (mReloadPos == 1) {
                    mLiveCommentView.setMeasure(false);
                    mLiveCommentView.reload();
                }
                mReloadPos = -1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Trace of the back gesture: DRAGGING sets misScrolled false. If the pager then
                // goes IDLE on page 0 without SETTLING, the drag moved nothing, so the screen goes
                // back. A normal swipe passes through SETTLING and sets it true first.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 在第一页未发生滑动就回到空闲状态时返回
                        if (live_pager.getCurrentItem() == 0 && !misScrolled) {
                            onBackPressed();
                        }
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                }
                // Any pager movement disarms the next right-fling back in GestureListener.
                misBack = false;
            }
        });

        // Shows the sticky tab bar once the scroll passes the header's height. It also saves the
        // offset under the current page so tab switches can restore it.
        story_scrollview
                .setScrollViewListener(new MyScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(MyScrollView scrollView,
                                                int x, int y, int oldx, int oldy) {

                        if (y > story_head_layout.getHeight()) {
                            live_type_layout2.setVisibility(View.VISIBLE);
                            live_type_divider_line2
                                    .setVisibility(View.VISIBLE);
                        } else {
                            live_type_layout2.setVisibility(View.GONE);
                            live_type_divider_line2
                                    .setVisibility(View.GONE);
                        }

                        if (curPosition == 0) {
                            mY0 = y;
                        } else if (curPosition == 1) {
                            mY1 = y;
                        }
                    }
                });

        // When the input layout is resized, the comment input is closed again.
        edit_vg_lyt.setOnResizeListener(new NoTouchLinearLayout.OnResizeListener() {
            @Override
            public void OnResize() {
                onFocusChange(false);
            }
        });
    }

    /**
     * Turning landscape, for example when the video player goes full screen, empties the pager
     * once. Returning to portrait rebuilds it through initValue and closes the comment input.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            misFullScreen = false;
            onFocusChange(false);
            initValue();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // onShowCustomView sets misFullScreen before requesting landscape, so this teardown is
            // skipped when the web video already did it.
            if (!misFullScreen) {
                misFullScreen = true;
                mViews.clear();
                pagerAdapter.notifyDataSetChanged();
                pagerAdapter = null;
                live_pager.removeAllViews();
            }
        }
    }

    /**
     * Resumes both web views. After the first visit it refreshes them: the visible page reloads
     * now and the hidden one is marked in mReloadPos for the next tab switch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mLiveView) {
            mLiveView.onResume();
            // mIsRefreshHistory makes the live page's next onPageFinished clear its back history
            // instead of jumping to the top.
            if (!mIsFirstIn) {
                mIsRefreshHistory = true;
                if (curPosition == 0) {
                    mLiveView.setMeasure(false);
                    mLiveView.reload();
                } else {
                    // Only one page can be off screen, so one pending slot is enough.
                    mReloadPos = 0;
                }
            }
        }
        if (null != mLiveCommentView) {
            mLiveCommentView.onResume();
            if (!mIsFirstIn) {
                if (curPosition == 1) {
                    mLiveCommentView.setMeasure(false);
                    mLiveCommentView.reload();
                } else {
                    mReloadPos = 1;
                }
            }
        }
    }

    /**
     * Pauses both web views and stops every video player when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != mLiveView) {
            mLiveView.onPause();
        }
        if (null != mLiveCommentView) {
            mLiveCommentView.onPause();
        }
        // Static call on the player library, so videos started elsewhere in the app stop too.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Shared setup for both pages. It covers settings, the app_call JavaScript bridge, a chrome
     * client chosen by pageType, and a client that handles custom link schemes, overlays, load
     * errors and local asset serving.
     */
    private void setupWebView(final WebView view, final int pageType) {
        view.setBackgroundColor(getResources().getColor(R.color.white));
        WebSettings webSettings = view.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);

        // Exposes Js2JavaInterface to page script as window.app_call. The script from
        // addImageClickListener calls its setImgSrc.
        view.addJavascriptInterface(new Js2JavaInterface(), "app_call");

        // Only the live page gets the client that can show web video full screen, and it is kept
        // in mWebChromeClient for onBackPressed.
        if (pageType == 1) {
            mWebChromeClient = new MyWebChromeClient(view);
            view.setWebChromeClient(mWebChromeClient);
        } else {
            view.setWebChromeClient(new WebChromeClient());
        }
        // Custom schemes are matched case-insensitively and consumed by returning true. Any other
        // URL falls through to default WebView loading.
        view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // voteid: links load the story's vote page in the same web view. The path carries
                // the vote id, mUid, and the account name or a fixed anonymous label.
                if (url.toLowerCase().startsWith("voteid:")) {
                    if (UserLogic.isLogin(aty)) {
                        User user = UserLogic.getLoginUserInfo(aty);
                        view.loadUrl("https://portal.example:8403/voting/voteVoteH/"
                                + mNewsEntity.getVoteId()
                                + "/" + mUid
                                + "/" + user.getAccount());
                    } else {
                        view.loadUrl("https://portal.example:8403/voting/voteVoteH/"
                                + mNewsEntity.getVoteId()
                                + "/" + mUid
                                + "/匿名用户");
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("relationid:")) {
                    // relationid:CHANNEL:STORY needs exactly three parts. The fetched story comes
                    // back as StatusLoadDetail and opens in a new screen, for example
                    // relationid:c1:s2 fetches story s2 from channel c1.
                    String[] strs = url.split(":");
                    if (strs != null && strs.length == 3) {
                        mNewsLogic.getNewsDetail(strs[1], strs[2]);
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("ad:")) {
                    // ad: links are produced by the injected image script, which prefixes an ad
                    // image's parent href. Dropping the first 3 characters restores the original
                    // target for AdDetailActivity.
                    AdEntity mAdEntity = new AdEntity();
                    mAdEntity.setNewsUrl(url.substring(3));
                    mAdEntity.setTitle("");

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ServiceEntity", mAdEntity);
                    Intent intent = new Intent(aty, AdDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    aty.overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                    return true;
                } else if (url.toLowerCase().startsWith("comment:")) {
                    // Format is comment:ID:PARENTS:FLAG:TEXT, requiring at least five parts, and
                    // TEXT may itself contain colons. For example, comment:c9:c1:1:a%3Ab gives id
                    // c9, parents c1, flag 1, text a:b. A link with empty text splits into fewer
                    // parts and is ignored.
                    String[] strs = url.split(":");
                    if (strs != null && strs.length >= 5) {
                        mCommentId = strs[1];
                        if(strs[2] == null){
                            mParentIds = "";
                        }else{
                            mParentIds = strs[2];
                        }
                        mAuditFlag = strs[3];
                        // 评论内容从第4个冒号之后开始
                        Pattern p = Pattern.compile(":");
                        // Finds the fourth colon so that colons inside the comment text are kept.
                        // The length check above guarantees that colon exists, so m.start() is
                        // valid.
                        Matcher m = p.matcher(url);
                        int i = 0;
                        while (m.find()) {
                            i++;
                            if (i == 4) {
                                break;
                            }
                        }
                        // The text is URL-decoded as UTF-8; if decoding fails, mComment keeps its
                        // previous value.
                        try {
                            mComment = URLDecoder.decode(url.substring(m.start() + 1, url.length()), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Opens the reply/copy menu for the comment just parsed, with the fields
                        // above already set.
                        showCommentMenu();
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("dtlive:")) {
                    // dtlive: links are consumed without doing anything.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load pushes the body down 10px. It then re-injects the image and
                // font script, because a reload drops the earlier injection.
                String js = "javascript:document.body.style.marginTop=\"10px\"; void 0";
                view.loadUrl(js);
                // The live page drives the overlays. If an error callback hid the web view during
                // this load, the failure overlay is shown instead of the page.
                if (pageType == 1) {
                    loadingLayout.setVisibility(View.GONE);
                    loadFail.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    mLiveView.setMeasure(true);
                    // A reload or re-sort clears back history so back leaves the screen instead of
                    // stepping to the old page. A fresh load scrolls the outer view to the top.
                    if (mIsRefreshHistory) {
                        mIsRefreshHistory = false;
                        mLiveView.clearHistory();
                    } else {
                        story_scrollview.scrollTo(0, 0);
                    }
                } else {
                    mLiveCommentView.setMeasure(true);
                }
                addImageClickListener(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each error callback hides the view. onPageFinished reads that to show the
                // failure overlay, and the load_fail tap makes it visible again.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only main-document HTTP errors hide the page. Failed sub-resources and a missing
                // favicon do not.
                if (request.isForMainFrame() && !request.getUrl().getPath().endsWith("/favicon.ico")) {
                    view.setVisibility(View.GONE);
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The super call runs the default WebView handling of the SSL error; the view is
                // then hidden like any other failed load.
                view.setVisibility(View.GONE);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests are matched by file name only, whatever host they come from. Two
                // library files are served from the app's assets root, with the MIME type picked
                // by extension.
                String fileName = FilenameUtils.getName(url);
                if (fileName.equals("jquery.min.js") || fileName.equals("bootstrap.min.css")) {
                    try {
                        String mime_type = "text/javascript";
                        if (fileName.endsWith("css")) {
                            mime_type = "text/css";
                        }
                        InputStream in = getResources().getAssets().open(fileName);

                        return new WebResourceResponse(mime_type, "UTF-8", in);
                    } catch (IOException e) {
                        return null;
                    }
                } else if (fileName.equals("SweiB2SugarCJKscR.ttf")) {
                    try {
                        // The font file is read from the assets' fonts folder. A missing asset
                        // returns null, which lets the WebView fetch the request from the network
                        // as usual.
                        String path = "fonts/" + fileName;
                        InputStream in = getResources().getAssets().open(path);

                        return new WebResourceResponse("text/javascript", "UTF-8", in);
                    } catch (IOException e) {
                        return null;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Small centred menu for a tapped comment, 150 dp narrower than the screen. It offers Reply
     * (only for audit flag "1"), Copy and Cancel, and the share entry is always hidden.
     */
    private void showCommentMenu() {
        final Dialog dialog = new Dialog(this, R.style.CommentDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.comment_menu, null);
        dialog.setContentView(view);

        //获取view的布局参数对象
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080 px screen at 3x density gives 1080 - 450 = 630 px.
        layoutParams.width = dm.widthPixels - CommonUtil.Dp2Px(this, 150);
        view.setLayoutParams(layoutParams);

        // 获取dialog窗口
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        LinearLayout reply_ly = (LinearLayout) dialog.findViewById(R.id.comment_reply_ly);
        // Opening the input keeps mCommentId and mParentIds from the tapped link, so the next send
        // is threaded as a reply.
        reply_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocusChange(true);
                dialog.dismiss();
            }
        });

        LinearLayout copy_ly = (LinearLayout) dialog.findViewById(R.id.comment_copy_ly);
        // Copies the decoded comment text parsed from the link.
        copy_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", mComment));
                dialog.dismiss();
            }
        });

        LinearLayout share_ly = (LinearLayout) dialog.findViewById(R.id.comment_share_ly);
        LinearLayout cancel_ly = (LinearLayout) dialog.findViewById(R.id.comment_cancel_ly);
        cancel_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if ("1".equals(mAuditFlag)) {
            reply_ly.setVisibility(View.VISIBLE);
        } else {
            reply_ly.setVisibility(View.GONE);
        }
        share_ly.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Injects a script that waits for a click on the page's showPush element, using capture. It
     * then gathers the page images, excluding those flagged head-img. Ad images get an ad: prefix
     * on their parent link. Ordinary images get a handler passing the data-src list and their
     * index to app_call.setImgSrc. Finally it calls the page's change_font_size and changeIframe
     * functions.
     */
    private void addImageClickListener(WebView webView) {
        // 遍历所有的img标签并添加onClick函数，click的时候调用本地JS接口
        String str = "javascript:(function(){     var showPush = document.getElementById(\"showPush\");     showPush.addEventListener(\"click\", function() {     var objs = document.getElementsByTagName(\"img\");     objs = filterImg();    \t  function filterImg() { \t   \tvar newObjs = []; \t   \tvar j = 0; \t   \tfor(var i=0;i<objs.length;i++) { \t\t   if(objs[i].getAttribute(\"data-flag\") != \"head-img\") { \t\t\t   newObjs[j] = objs[i]; \t\t\t   j++;    \t\t   }   \t    }   \t    return newObjs;       }       var img = getImgUrlArray();     function getImgUrlArray()     {           var img = new Array();           for(var i=0;i<objs.length;i++)           {               if(objs[i].getAttribute(\"data-flag\") == \"ad\") {                   objs[i].parentNode.setAttribute(\"href\", \"ad:\" + objs[i].parentNode.getAttribute(\"href\"));               } else if(objs[i].getAttribute(\"data-flag\") != \"comment\" && objs[i].getAttribute(\"data-flag\") != \"head-img\"){                   img[i] = objs[i].getAttribute(\"data-src\");               }           }           return img;     }     for(var i=0;i<objs.length;i++)     {           objs[i].index = i;         if(objs[i].getAttribute(\"data-flag\") != \"ad\" && objs[i].getAttribute(\"data-flag\") != \"link\" && objs[i].getAttribute(\"data-flag\") != \"comment\" && objs[i].getAttribute(\"data-flag\") != \"head-img\") {           objs[i].onclick = function()             {                    window.app_call.setImgSrc(img,this.index);           }         }     }     change_font_size(";
        // The stored choice is converted to the page's scale (0→3, 1→2, 2→1) and spliced into the
        // script as the change_font_size argument.
        int wordSize = changeFontSize(SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1));
        str = str + wordSize;
        str = str + ");      changeIframe();     }, true);})()";
        webView.loadUrl(str);
    }

    private String getUrl() {
        String Url = mNewsEntity.getStoryUrl();
        return Url;
    }

    /**
     * Single click handler for bound header views, bottom-bar views and overlay buttons, switched
     * on view id.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_cancle:
                onFocusChange(false);
                edit_comment.setText("");
                break;
            // Empty text shows a prompt and keeps the input open. Otherwise the comment is sent
            // first, because sendComment reads the text and reply ids, and then the input is
            // closed and cleared.
            case R.id.btn_sent:
                if (edit_comment.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    sendComment();
                    onFocusChange(false);
                    edit_comment.setText("");
                }
                break;
            // Items are listed large, medium, small, matching the codes 0, 1 and 2, and the
            // current wordSize is preselected.
            case R.id.detail_font_size: {
                String[] items = {"大号字", "中号字", "小号字"};
                new AlertDialog.Builder(aty).setTitle("字体大小")
                        .setSingleChoiceItems(items, wordSize, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Applies the choice live to both pages through their
                                // change_font_size function; only the field is updated here.
                                wordSize = which;
                                int fontSize = changeFontSize(which);
                                mLiveView.loadUrl("javascript:change_font_size(" + fontSize + ")");
                                mLiveCommentView.loadUrl("javascript:change_font_size(" + fontSize + ")");
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            }

            case R.id.layout_btn_share: {
                btnShareClick();
                break;
            }
            case R.id.layout_btn_store: {
                btnStoreClick();
                break;
            }

            case R.id.image_back:
                onBackPressed();
                break;

            // The header tabs and the sticky copies share handlers, and selecting a page that is
            // already current is skipped.
            case R.id.live_comment:
            case R.id.live_comment2:
                if (curPosition != 1) {
                    live_pager.setCurrentItem(1);
                }
                break;
            case R.id.live:
            case R.id.live2:
                if (curPosition != 0) {
                    live_pager.setCurrentItem(0);
                }
                break;
            // Retry from the failure overlay: show loading, make both views visible again (error
            // callbacks hid them) and reload both URLs.
            case R.id.load_fail:
                loadingLayout.setVisibility(View.VISIBLE);
                mLiveView.setVisibility(View.VISIBLE);
                mLiveCommentView.setVisibility(View.VISIBLE);
                loadFail.setVisibility(View.GONE);
                if (mNewsEntity.getMapProperties() != null) {
                    mLiveView.loadUrl(mNewsEntity.getMapProperties().get("dtlive_url") + "&sort=ASC&userId=" + mUid);
                    mLiveCommentView.loadUrl("http://203.0.113.10/app/dtliveCommentApp1/" + mNewsEntity.getMapProperties().get("originId") + "/" + mUid);
                }
                break;
            // Toggles the live feed between ASC and DESC. The icon is swapped and
            // mIsRefreshHistory is set, so the new load clears back history.
            case R.id.sort_image:
            case R.id.sort_image2:
                mLiveView.setMeasure(false);
                if (mSort == 0) {
                    mSort = 1;
                    sort_image.setImageResource(R.drawable.icon_live_asc);
                    sort_image2.setImageResource(R.drawable.icon_live_asc);
                    if (mNewsEntity.getMapProperties() != null) {
                        mIsRefreshHistory = true;
                        mLiveView.loadUrl(mNewsEntity.getMapProperties().get("dtlive_url") + "&sort=DESC&userId=" + mUid);
                    }
                } else {
                    mSort = 0;
                    sort_image.setImageResource(R.drawable.icon_live_desc);
                    sort_image2.setImageResource(R.drawable.icon_live_desc);
                    if (mNewsEntity.getMapProperties() != null) {
                        mIsRefreshHistory = true;
                        mLiveView.loadUrl(mNewsEntity.getMapProperties().get("dtlive_url") + "&sort=ASC&userId=" + mUid);
                    }
                }
                break;
            case R.id.qq_image:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.QQ);
                break;
            case R.id.weibo_image:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.SINA);
                break;
            case R.id.weixin_image:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.weixin_circle_image:
                CommonUtil.shareSingle(this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            // Expands or collapses the story description and flips the arrow icon.
            case R.id.down_image:
                if (story_desc.getVisibility() == View.GONE){
                    story_desc.setVisibility(View.VISIBLE);
                    down_image.setImageResource(R.drawable.up);
                }else{
                    story_desc.setVisibility(View.GONE);
                    down_image.setImageResource(R.drawable.down);
                }
                break;
            case R.id.tv_writeinput:
                onFocusChange(true);
                break;
//------------详情页底部集成------------
            case R.id.img_share:
                btnShareClick();//分享点击事件（整个分享页面弹框监听）
                break;
            // A tap counts at once on screen (mShowCnt) and is queued for the server (mClickCnt).
            // The next poll sends the queued amount.
            case R.id.img_zan:
                ++mClickCnt;
                ++mShowCnt;
                showZanNum();
                showZanAnimation(true);
                break;
            case R.id.imageView2:
                btnStoreClick();//收藏点击事件
                break;
        }
    }

    /**
     * With anim set, the like icon shows its enlarged image for 200 ms and then reverts. Each call
     * releases one floating like, including calls from polls when others liked.
     */
    private void showZanAnimation(final boolean anim) {
        if (anim) {
            img_zan.setImageResource(mZanBigImageResId);
            img_zan.postDelayed(new Runnable() {
                @Override
                public void run() {
                    img_zan.setImageResource(mZanImageResId);
                }
            }, 200);
        }
        // Runs with or without the icon pulse, so remote likes still float a heart.
        flowLikeView.addLikeView();
    }

    /**
     * A count of 0 leaves the text untouched. Counts above 9999 are shown in units of ten thousand
     * with two decimals, for example 12345 shows as 1.23万.
     */
    private void showZanNum() {
        if (mShowCnt == 0) {
            return;
        }

        if (mShowCnt > 9999) {
            double temp = mShowCnt / 10000.0;
            txt_zan.setText(String.format("%.2f万", temp));
        } else {
            txt_zan.setText(String.valueOf(mShowCnt));
        }
    }

    /**
     * Shares use this listener: a result shows success and an error shows failure, while start and
     * cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            toast.toastShow("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            toast.toastShow("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Builds the reply chain: no target gives "", a top-level target c9 gives "c9", and parents
     * "c1,c5" with target c9 give "c1,c5,c9". The result comes back as StatusCommitComment.
     */
    private void sendComment() {
        // 有回复单条的回复
        String parentIds = "";
        if (!TextUtils.isEmpty(mCommentId)) {
            if(TextUtils.isEmpty(mParentIds)){
                parentIds = mCommentId;
            }else{
                parentIds = mParentIds + "," + mCommentId;
            }
        }
        mCommentLogicNew.commitCommentInfo(mUid, mNewsEntity.getStoryId(),edit_comment.getText().toString(), mVersion, parentIds);
    }

    /**
     * The share button and the bottom-bar share icon both open the same bottom share sheet.
     */
    private void btnShareClick() {
        show2();
    }

    /**
     * Bottom share sheet, full screen width, lifted 5 px and drawn at 80 % opacity. Its favourite
     * icon and the bottom bar's icon are synced to mStoredFlag each time it opens.
     */
    private void show2() {
        if (mNewsEntity == null) {
            return;
        }

        // The dialog is rebuilt on every open, so the layout fields below always point at the
        // sheet most recently shown.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        //导入要展示的布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.share_list_item, null);
        dialog.setContentView(view);

        //获取view的布局参数对象
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //设置这个view的宽度和屏幕宽度一样
        layoutParams.width = dm.widthPixels;
        //把要展示的参数对象修改到该view上
        view.setLayoutParams(layoutParams);

        // 获取dialog窗口
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 获取布局参数
        WindowManager.LayoutParams layoutParams1 = window.getAttributes();
        //更改dialog的位置 y为正则向下，负则向上
        layoutParams1.y = 5;
        //设置dialog的背景透明度
        layoutParams1.alpha = 0.80f;
        //最后一定要把布局参数修改到对话框上
        window.setAttributes(layoutParams1);

        linearLayoutQQ = (LinearLayout) dialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailLiveActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });

        linearLayoutWeixin = (LinearLayout) dialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailLiveActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) dialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailLiveActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        linearLayoutWeibo = (LinearLayout) dialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareSingle(NewsDetailLiveActivity.this, mNewsEntity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });

        linearLayoutShoucang = (LinearLayout) dialog.findViewById(R.id.shoucang_LinearLayout);
        mBtnStore = (ImageView) dialog.findViewById(R.id.shoucang_image);
        // mBtnStore is kept so favourite results arriving while the sheet is open can update its
        // icon.
        if (mStoredFlag) {
            mBtnStore.setImageResource(R.drawable.icon_collection_selected);
            imageView2.setImageResource(R.drawable.news_store_icon);
        } else {
            mBtnStore.setImageResource(R.drawable.icon_collection);
            imageView2.setImageResource(R.drawable.news_unstore_icon);
        }
        linearLayoutShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnStoreClick();
            }
        });

        // Copies the story's share URL, closes the sheet and confirms with a toast.
        linearLatoutcopyUrl = (LinearLayout) dialog.findViewById(R.id.copy_url_LinearLayout);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", mNewsEntity.getShareUrl()));
                dialog.dismiss();
                toast.toastShow("已复制链接到剪贴板");
            }
        });
        dialog.show();
    }

    /**
     * Logged in and stored: request removal, and the reply arrives in launchData or
     * launchDataError. Logged in and not stored: commit the favourite, answered as
     * StatusCommitStore. Logged out: remember the intent and open login, and the login broadcast
     * finishes the favourite.
     */
    private void btnStoreClick() {
        if (UserLogic.isLogin(aty)) {
            User user = UserLogic.getLoginUserInfo(aty);
            // Removal sends the device id and story id to a URL built from the user's uuid and the
            // channel id.
            if (mStoredFlag) {
                Map<String, String> params = new HashMap<>();
                params.put(Constant.KEY_UDID, CommonUtil.getMachineId(this));
                params.put("storyId", mNewsEntity.getStoryId());
                String tempChannelId = mNewsEntity.getChannelId();
                // This one channel id is swapped for another before the removal URL is built.
                if ("5b165687a010550e5ddc0e6b".equals(tempChannelId)) {
                    tempChannelId = "5b165687a010550e5ddc0e6a";
                }
                String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete".replace(
                        "{userId}", user.getUuid()).replace("{channelId}",
                        tempChannelId);
                userLogic.cancelUserStore(params, url);
            } else {
                mServiceLogic.commitStoreInfo(mNewsEntity, user);
            }
        } else {
            // registerBroadcast's receiver reads mStorePending after login and commits the
            // favourite.
            mStorePending = true;
            ActivityUtils.skipActivity(aty, MyLoginActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Favourite results. A successful commit marks the story stored in both icons. The check sets
     * mStoredFlag from error_code: 0 means not stored and any other code means stored.
     */
    @Override
    public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status, Object data,
                                     int error_code, String msg, Map<String, Object> params) {
        switch (status) {
            case StatusCommitStore:
                imageView2.setImageResource(R.drawable.news_store_icon);
                if (mBtnStore != null)
                    mBtnStore.setImageResource(R.drawable.icon_collection_selected);
                toast.toastShow(getResources().getString(R.string.store_success));
                mStoredFlag = true;
                break;
            case StatusCheckStore:
                if (error_code == 0) {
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

    /**
     * A failed commit shows the server message, and a failed check assumes the story is not
     * stored.
     */
    @Override
    public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int error_code,
                                String msg) {
        switch (status) {
            case StatusCommitStore:
                toast.toastShow(msg);
                break;
            case StatusCheckStore:
                mStoredFlag = false;
                break;
            default:
                break;
        }
    }

    /**
     * Listens for successful login for as long as the framework keeps the receiver registered.
     * unRegisterBroadcast removes it.
     */
    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        IntentFilter loginSuccess = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only once, and only when a favourite tap sent the user to log in. The flag
                // is cleared before committing so repeated broadcasts do not favourite twice.
                if (!mStorePending) {
                    return;
                }
                mStorePending = false;
                User user = UserLogic.getLoginUserInfo(aty);
                mServiceLogic.commitStoreInfo(mNewsEntity, user);
            }
        };

        registerReceiver(mLoginReceiver, loginSuccess);
    }

    /**
     * Unregisters only if registerBroadcast created a receiver.
     */
    @Override
    public void unRegisterBroadcast() {
        if (mLoginReceiver != null)
            unregisterReceiver(mLoginReceiver);
        super.unRegisterBroadcast();
    }

    /**
     * Story replies. StatusLoadDetail covers the story's own detail and stories opened from
     * relationid links. StatusNewsSupport drives the like polling loop.
     * StatusNewsSupportCommentSearch updates counts, and StatusNewsExist finishes the first-visit
     * check.
     */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object data,
                                     int error_code, String msg, String type) {
        switch (status) {
            case StatusLoadDetail:
                // Code 1001 means the detail is a plain web address in data, shown in
                // NewWebActivity. If this screen was still waiting for its own story, it closes
                // itself.
                if (error_code == 1001) {
                    Intent intent = new Intent(this, NewWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("storyUrl", (String) data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    if (mIsFirstIn) {
                        onBackPressed();
                    }
                    return;
                }

                // Own story fetched by id: clear the first-visit state and run the full initData
                // pass with the fetched entity. A null entity leaves the screen as it is.
                if(mTuisongFlag){
                    mIsFirstIn = false;
                    mNewsEntity = (NewsEntity) data;
                    if(mNewsEntity != null){
                        initData();
                    }
                    break;
                }
                // Drops a second link response within one second of the last one that opened a
                // screen.
                if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                    return;
                }

                mDoubleClickTime = System.currentTimeMillis();

                NewsEntity news = (NewsEntity) data;
                if (news == null) {
                    return;
                }

                int interactType = news.getContentType();
                // Content type 99 is ignored. Types 1, 2 and 4 open their own screens, and 11 or
                // any other type opens another live screen.
                if (interactType == 99) {
                    return;
                }
                Intent intent = null;
                switch (interactType) {
                    case 1:
                        intent = new Intent(aty, TopicActivity.class);
                        break;
                    case 2:
                        intent = new Intent(aty, ImagePagerActivity.class);
                        break;
                    case 4:
                        // 判断是否为“我要提问”页面
                        if ("https://portal.example:8400/wenzheng/question/guodu".equals(news.getStoryUrl())) {
                            // One fixed question address opens the question flow when logged in,
                            // or login otherwise, instead of a detail screen.
                            if (UserLogic.isLogin(aty)) {
                                Intent i = new Intent(aty, QuestionOneActivity.class);
                                startActivity(i);
                            } else {
                                ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                            }
                            return;
                        }
                        intent = new Intent(aty, NewsDetailH5Activity.class);
                        break;
                    case 11:
                        intent = new Intent(aty, NewsDetailLiveActivity.class);
                        break;
                    default:
                        intent = new Intent(aty, NewsDetailLiveActivity.class);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("ServiceEntity", news);
                intent.putExtras(bundle);
                startActivity(intent);
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            // Like poll reply. Example: three taps give mClickCnt 3, the poll sends mSendCnt 3,
            // and the server returns a total of 120. mClickCnt becomes 0 and mShowCnt 120. Two
            // taps made while waiting leave mClickCnt 2 and show 122.
            case StatusNewsSupport:
                if (error_code == 0) {
                    mClickCnt = mClickCnt - mSendCnt;
                    SupportDto supportDto = (SupportDto) data;
                    if (supportDto != null) {
                        mRefreshTime = supportDto.getRefreshTime();
                        // When nothing was sent, a heart floats only if the server total grew past
                        // a non-zero displayed count, meaning others liked. When taps were sent,
                        // one always floats.
                        if (mSendCnt <= 0) {
                            if (supportDto.getLikecntsum() > mShowCnt && mShowCnt > 0) {
                                showZanAnimation(false);
                            }
                        } else {
                            showZanAnimation(false);
                        }
                        // mShowCnt is the server total plus taps made after this request left.
                        mShowCnt = supportDto.getLikecntsum() + mClickCnt;
                        showZanNum();
                    }
                    CommonUtil.setMaidian(NewsDetailLiveActivity.
                                    this,
                            "praise",
                            mNewsEntity.getStoryId(),
                            mNewsEntity.getStoryUrl(), "");
                } else {
                    Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                }
                // Schedules the next poll after mRefreshTime with every unconfirmed tap, on
                // success or server-side failure. It stops once onDestroy nulls mNewsLogic.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSendCnt = mClickCnt;
                        if (mNewsLogic != null) {
                            mNewsLogic.commitNewsSupportLive(mUid, mNewsEntity.getStoryId(), mVersion,
                                    mSendCnt);
                        }
                    }
                }, mRefreshTime);
                break;
            // Counts above 999 show as "999+", and a zero count hides its text while keeping its
            // space.
            case StatusNewsSupportCommentSearch:
                if (error_code == 0) {
                    SupportCommentSearchDto search = (SupportCommentSearchDto) data;
                    if (search != null) {
                        if (search.getLikesCnt() > 999) {
                            txt_zan.setText("999+");
                        } else {
                            txt_zan.setText(String.valueOf(search.getLikesCnt()));
                            if(search.getLikesCnt() == 0){
                                txt_zan.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (search.getCommentsCnt() > 999) {
                            txt_comment.setText("999+");
                        } else {
                            txt_comment.setText(String.valueOf(search.getCommentsCnt()));
                            if(search.getCommentsCnt() == 0){
                                txt_comment.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                break;
            // Existence check finished. Code 1001 opens the web address in data and closes this
            // screen. Anything else re-runs initData, which reads the entity from the intent and
            // does the full setup.
            case StatusNewsExist:
                mIsFirstIn = false;
                if (error_code == 1001) {
                    Intent it = new Intent(this, NewWebActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("title", "");
                    bun.putString("storyUrl", (String) data);
                    it.putExtras(bun);
                    startActivity(it);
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
     * Errors keep the loops going. A failed like poll is retried after mRefreshTime with
     * unconfirmed taps still counted. A failed existence check proceeds to the full setup as if
     * the story existed.
     */
    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus status, int error_code, String msg) {
        switch (status) {
            case StatusNewsSupport:
                // mClickCnt was not reduced here, so the retry resends the taps that failed
                // together with any new ones.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSendCnt = mClickCnt;
                        if (mNewsLogic != null) {
                            mNewsLogic.commitNewsSupportLive(mUid, mNewsEntity.getStoryId(), mVersion,
                                    mSendCnt);
                        }
                    }
                }, mRefreshTime);
                break;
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
     * Horizontal fling detection fed from dispatchTouchEvent. A fling counts only when it travels
     * more than 60 dp along x, more along x than y, and faster than 200 px per second.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel, 60 dp converted to pixels once when the listener is created.
         */
        int MIN = CommonUtil.Dp2Px(aty, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Left flings are consumed without action.
            if (e1.getX() - e2.getX() > MIN
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2
                    .getY()) && Math.abs(velocityX) > 200) {

                return true;
            }
            if (e2.getX() - e1.getX() > MIN
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2
                    .getY()) && Math.abs(velocityX) > 200) {
                // Right flings go back only when misBack is still set. Otherwise they just re-arm
                // it, because the pager was moving.
                if (misBack)
                    onBackPressed();
                else
                    misBack = true;
                return true;
            }
            return false;
        }
    }

    /**
     * Called by the video player's back handling; it runs the same back sequence as the hardware
     * key.
     */
    @Override
    public void backPress() {
        onBackPressed();
    }

    /**
     * Comment submission result: only a non-zero code is reported, with the server message.
     */
    @Override
    public <T> void onLoadDataFinish(CommentLogicNew.CommentLogicStatus status, Object data, int error_code, String msg, int flag) {
        switch (status) {
            case StatusCommitComment:
                if (error_code != 0) {
                    Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Comment submission failure is shown with the server message.
     */
    @Override
    public void onLoadDataError(CommentLogicNew.CommentLogicStatus status, int error_code, String msg) {
        switch (status) {
            case StatusCommitComment:
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Wraps one Toast: the first message creates it and later messages change its text and show it
     * again, so rapid messages replace each other.
     */
    class ToastShow {
        private Toast toast = null;
        private Context context;

        public ToastShow(Context context) {
            this.context = context;
        }

        public void toastShow(String msg) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    /**
     * 新闻与评论焦点转换
     */
    private void onFocusChange(final boolean hasFocus) {
        // The 100 ms delay lets the window settle, for example after a dialog closes or a resize,
        // before the keyboard and fullscreen flag change. Opening leaves fullscreen, focuses the
        // box, toggles the keyboard and shows the input bar. Closing reverses that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final boolean isFocus = hasFocus;
                InputMethodManager imm = (InputMethodManager) edit_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    edit_comment.requestFocus();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edit_vg_lyt.setVisibility(View.VISIBLE);
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
                    // Closing forgets the reply target, so the next comment is top-level unless a
                    // comment link is tapped again.
                    mCommentId = "";
                    mParentIds = "";
                    edit_vg_lyt.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * Every event first feeds the fling detector. A touch-down outside the focused input's
     * extended box closes the comment input before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击输入框区域以外时隐藏输入框
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                onFocusChange(false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events the window's views do not consume go to the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在当前输入框的扩展区域之外
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The tap area is the focused EditText's window box, widened 50 px to the left and top,
        // 120 px to the right and 300 px downward. For example, a 400×80 box at (100, 800) keeps
        // taps with x from 50 to 570 and y from 750 to 1130. Any other focused view never hides
        // the input.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            final int edit_fix_len = 50;
            int left = leftTop[0] - edit_fix_len, top = leftTop[1] - edit_fix_len, bottom = top
                    + v.getHeight() + 300, right = left
                    + v.getWidth() + 120;
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }


    /**
     * Favourite removal succeeded: confirm, and reset both icons and mStoredFlag.
     */
    @Override
    public void launchData(Object data, Object action, Object extra) {
        toast.toastShow(getResources().getString(R.string.store_cancel));
        if (mBtnStore != null)
            mBtnStore.setImageResource(R.drawable.icon_collection);
        imageView2.setImageResource(R.drawable.news_unstore_icon);
        mStoredFlag = false;
    }

    /**
     * Favourite removal failed; the server's error text is shown and the state is left unchanged.
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        toast.toastShow(errorInfo.getErrorMsg());
    }

    /**
     * Destroys both web views and nulls them so the null checks in onResume, onPause and
     * onBackPressed skip them. Nulling mNewsLogic stops the like polling runnable from sending
     * again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mLiveView) {
            mLiveView.destroy();
        }
        mLiveView = null;

        if (null != mLiveCommentView) {
            mLiveCommentView.destroy();
        }
        mLiveCommentView = null;

        // Both poll runnables check this field before sending, so the loop ends here.
        mNewsLogic = null;
        if (mNewsEntity != null) {
            CommonUtil.setMaidian(this,
                    "leave",
                    mNewsEntity.getStoryId(),
                    mNewsEntity.getStoryUrl(), "");
        }
    }

    /**
     * Back steps in order: leave full-screen web video, let the video player leave its full
     * screen, step back in the live page's history, and otherwise finish.
     */
    @Override
    public void onBackPressed() {
        // While full screen, back only hides the custom view and requests portrait, and the screen
        // stays open.
        if (misFullScreen) {
            if (mWebChromeClient != null)
                mWebChromeClient.onHideCustomView();
            return;
        } else if (JCVideoPlayer.backPress()) {
            return;
        }

        // Only the live page's history is walked. A reload or re-sort clears it, so back then
        // leaves directly.
        if (mLiveView != null && mLiveView.canGoBack()) {
            mLiveView.goBack();
            return;
        }

        // Tells the opening screen whether the story is a favourite: RESULT_CANCELED when stored,
        // RESULT_FIRST_USER when not.
        if (mStoredFlag) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_FIRST_USER);
        }
        super.onBackPressed();
    }

    /**
     * Maps the stored choice, where 0 is the largest, to the page's scale where 3 is the largest:
     * 0→3, 1→2, 2→1, and any other code gives 1.
     */
    private int changeFontSize(int code) {
        int ret = 2;
        // 0为大号字体、1为中号字体、2为小号字体
        switch (code) {
            case 0:
                ret = 3;
                break;
            case 1:
                ret = 2;
                break;
            case 2:
                ret = 1;
                break;
            default:
                ret = 1;
                break;
        }
        return ret;
    }

    /**
     * Object exposed to page script as app_call. Only methods marked with the JavascriptInterface
     * annotation can be called from script.
     */
    class Js2JavaInterface {
        private String TAG = "JsUseJaveInterface";
        private Context context;

        /**
         * Called from the injected image script with the image URL array and the tapped image's
         * index. It opens ImageShowActivity with the list and that position.
         */
        @JavascriptInterface
        public void setImgSrc(String[] params, int index) {
            List<ImageEntity> dataSource = new ArrayList<ImageEntity>();
            // Holes in the script's array, left by ad and comment images, arrive as empty entries
            // and are skipped.
            for (String url : params) {
                if (!TextUtils.isEmpty(url)) {
                    ImageEntity image = new ImageEntity();
                    image.setImageUrl(url);
                    dataSource.add(image);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgUrls", (Serializable) dataSource);
            bundle.putInt("imgPosition", index);
            Intent intent = new Intent(NewsDetailLiveActivity.this, ImageShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            Log.i(TAG, "setImgSrc : " + params);
        }
    }

    /**
     * Chrome client for the live page that lets web video go full screen. It moves the video's
     * view into a black holder on the window's decor view, empties the pager, and forces landscape
     * until the video is closed.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private FrameLayout mFullscreenContainer;
        private View mCustomView;
        private FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        private WebView mWebView;
        private CustomViewCallback mCustomViewCallback;

        public MyWebChromeClient(WebView webView) {
            mWebView = webView;
        }

        // 视频全屏显示相关
        @Override
        public View getVideoLoadingProgressView() {
            // Supplies an empty full-size frame as the loading view for web video.
            FrameLayout frameLayout = new FrameLayout(NewsDetailLiveActivity
                    .this);
            frameLayout.setLayoutParams(new
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        /**
         * The pager is emptied before landscape is requested. misFullScreen is set first, so the
         * resulting configuration change does not repeat the teardown.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            misFullScreen = true;
            mViews.clear();
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
            live_pager.removeAllViews();
            showCustomView(view, callback);
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * Also called from onBackPressed. Requesting portrait triggers onConfigurationChanged,
         * which rebuilds the pager.
         */
        @Override
        public void onHideCustomView() {
            misFullScreen = false;
            hideCustomView();
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * Only one custom view at a time: a second request is refused by reporting it hidden at
         * once. The video view is covered edge to edge, and the status bar is hidden.
         */
        private void showCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // The new view's callback is told it is hidden, which ends that full-screen
                // request while the first view stays shown.
                callback.onCustomViewHidden();
                return;
            }
            View decorView = NewsDetailLiveActivity.this.getWindow()
                    .getDecorView();
            FrameLayout decor = (FrameLayout) decorView;
            mFullscreenContainer = new FullscreenHolder(NewsDetailLiveActivity
                    .this);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            setStatusBarVisibility(false);
            mCustomViewCallback = callback;
        }

        /**
         * Does nothing when no custom view is shown. Otherwise it restores the status bar, removes
         * the holder and tells the page the view is hidden.
         */
        private void hideCustomView() {
            if (mCustomView == null) {
                return;
            }
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) NewsDetailLiveActivity.this
                    .getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
        }

        /**
         * Sets or clears only the FLAG_FULLSCREEN bit, passed as the mask, leaving other window
         * flags alone.
         */
        private void setStatusBarVisibility(boolean visible) {
            int flag = visible ? 0 : WindowManager.LayoutParams
                    .FLAG_FULLSCREEN;
            NewsDetailLiveActivity.this.getWindow().setFlags(flag, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        }

        /**
         * Black container for the full-screen video.
         */
        class FullscreenHolder extends FrameLayout {
            public FullscreenHolder(Context ctx) {
                super(ctx);
                setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
            }

            /**
             * Consumes every touch that reaches the holder so it does not pass through to the
             * views underneath.
             */
            @Override
            public boolean onTouchEvent(MotionEvent evt) {
                return true;
            }
        }
    }
}
