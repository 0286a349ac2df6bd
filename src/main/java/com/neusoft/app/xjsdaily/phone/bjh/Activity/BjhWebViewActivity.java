/*
 * Displays one article in a WebView, with a native bar for commenting, favoriting, liking, sharing
 * and following the article's author channel. onCreate runs initdata, which reads the article from
 * the launching Intent, works out who the reader is (logged-in account or device id) and starts
 * the favorite and comment-count queries. It then runs initview, which binds the views and calls
 * setupWebView to load the page with the reader id and login flag appended. The page calls back
 * through two JavaScript bridges ("app_call" and "Confirm") and through "comment:" and "ad:" links
 * caught by the WebViewClient. Asynchronous HTTP callbacks write shared fields such as hasStore,
 * likeflag and the author bean's followed flag, and the menus opened later read those fields.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImageShowActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.adapter.NewsCommentShotAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhChannelRequest;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhEventmsg;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhRequestDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;
import com.neusoft.app.xjsdaily.phone.bjh.Wiget.BjhShareUtils;
import com.neusoft.app.xjsdaily.phone.bjh.Wiget.RaeSeekBar;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.CommentNewDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogicNew;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.wenzheng.View.NoTouchLinearLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.utils.StringUtils;

/**
 * The Activity is its own click listener for the bottom bar, author avatar and "more" button. It
 * is also the CommentLogicNew handler, which receives the parent-comment chain used to build a
 * shareable comment snapshot image.
 */
public class BjhWebViewActivity extends Activity implements View.OnClickListener, CommentLogicNew.CommentLogicHandler {


    private ImageView btn_return;
    private ImageView img_comment;
    private ImageView img_store;
    private ImageView img_share;
    private TextView tv_comment;
    private ImageView img_more;
    private LinearLayout ll_input;
    /**
     * Set from the article entity in initdata. The requests read the id from newsEntity directly
     * rather than from this field.
     */
    private String storyId;
    private WebView webView;
    private RelativeLayout comment_layout;
    private RelativeLayout loading_Layout, load_fail;
    private BjhUserDtosBean bjhUserDtosBean;//评论页面用户信息
    private LinearLayout ll_content;
    private String imgurl;
    /**
     * Account uuid when logged in, otherwise the device ANDROID_ID. Only the follow request path
     * in attention uses it.
     */
    private String userid;
    /**
     * Account name when logged in, otherwise the fixed anonymous label. It fills the username slot
     * of the follow URL.
     */
    private String username;
    private TextView tv_name;
    private CircleImageView civ_head;
    private RelativeLayout rl_attention;
    private TextView tv_attention;
    private ProgressBar pb_attention;
    private UserDaoUtil userDaoUtil;
    private Button btn_cancle;
    private Button btn_sent;
    /**
     * Channel uuid from the latest author-channel response. getBjhUserData compares it with the
     * locally stored followed uuids.
     */
    private String channeluuid;
    private Activity aty;
    @BindView(id = R.id.rl_input)
    private RelativeLayout rl_input;
    @BindView(click = true, id = R.id.tv_write)
    private TextView tv_write;
    private TextView txt_comment;
    private ImageView iv_fontsetting;
    private View view1;

    /**
     * Text taken from the input box when Send is tapped; sentNewsContent posts it.
     */
    private String content;
    private NoTouchLinearLayout edit_vg_lyt;
    @BindView(id = R.id.edit_comment)
    private EditText edit_comment;
    private WebSettings settings;
    private RaeSeekBar seekbar;

    private boolean showeditinput = false;
    private boolean showinput = false;
    private boolean showtextsize = false;
    /**
     * Text-zoom step from 0 to 4, mapped to 80–120 percent in 10-point steps. Its initial value 2
     * gives 100 percent in setupWebView; showTextset later replaces it with the stored preference.
     */
    private int size = 2;
    private LinearLayout Linearlayout_textsize;

    //评论快照
    private ScrollView comment_shot_ly;
    private TextView content_shot;
    private TextView title_shot;
    private TextView author_name;
    private TextView author_address;
    private ListView lv_comment_shot;
    private CommentLogicNew mCommentLogic;
    /**
     * NewsEntity copy of the article, made in initdata for the comment screens and the snapshot
     * title and share URL.
     */
    private NewsEntity mNewsEntity;
    private String mCommentId;//评论Id
    private String mParentIds;//父评论Id
    private String mAuditFlag;//是否显示回复和分享
    private String mComment;//评论内容
    private NewsCommentShotAdapter mCommentShotAdapter;
    private String mCommentShotPath;//评论快照存储地址
    private ImageView img_qrcode;//二维码

    private String mVersion;//客户端版本号

    /**
     * The article as passed in by the caller. The favorite callbacks update its hasStore string,
     * and the share helpers receive it.
     */
    private BJHNewsEntity newsEntity;
    /**
     * Reader id sent as "uid" to the comment, like and count services and appended to the article
     * URL. It is the account uuid when logged in, otherwise CommonUtil.getMachineId.
     */
    private String uid;

    private LinearLayout linearLayoutQQ, linearLayoutWeixin, linearLayoutWeixinCircle, linearLayoutWeibo, linearLayoutShoucang, linearLatoutcopyUrl, linearLayout_like;
    /**
     * Favorite state. The favorite check, add and delete callbacks set it; the bottom-bar toggle,
     * the "more" menu icon and onBackPressed read it.
     */
    private boolean hasStore;
    /**
     * Like state from the count query: 0 means not liked and any other value means liked.
     * supportArtical sets it to 1 after a like request returns.
     */
    private int likeflag;
    ImageView img_like;
    private ImageView mBtnStore;
    /**
     * Login flag appended to the article URL: "1" for a logged-in reader, "0" otherwise.
     */
    private String mLogin;
    private String fromtype;//识别用户点击帖子来自于哪里

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initdata must run before initview. setupWebView reads newsEntity, uid, mLogin and
        // fromtype, and the gesture listener needs aty already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjh_web_view);
        initdata();
        initview();
    }

    /**
     * Can run more than once, because the load-failure overlay calls it again. The newsEntity null
     * check keeps the first article, while the user, version and server queries are repeated. It
     * ends by starting two asynchronous requests whose callbacks touch views bound in initview.
     */
    private void initdata() {
        aty = this;
        userDaoUtil = new UserDaoUtil(aty);
        if (mGesture == null) {
            // Created only once. The GestureListener constructor computes its 60 dp threshold from
            // aty, which is assigned just above.
            mGesture = new GestureDetector(this, new GestureListener());
        }
        mCommentLogic = new CommentLogicNew(this);
        mCommentLogic.setmLogicHandler(this);
        // One fixed file in the app's external cache; each snapshot share overwrites it.
        mCommentShotPath = getExternalCacheDir() + "/comment_shot" + ".jpg";
        Intent intent = getIntent();
        if (newsEntity == null) {
            // The caller passes either a serialized BJHNewsEntity under "ServiceEntity" or its
            // JSON under "ServiceEntityjson". One of the two must be present, because the else
            // branch reads the parsed entity without a null check.
            newsEntity = (BJHNewsEntity) intent.getSerializableExtra("ServiceEntity");
            if (newsEntity != null) {
                storyId = newsEntity.getStoryId();
                bjhUserDtosBean = newsEntity.getMapProperties().getBjhUser();
            } else {
                String json = intent.getStringExtra("ServiceEntityjson");
                Gson gson = new Gson();
                newsEntity = gson.fromJson(json, BJHNewsEntity.class);
                storyId = newsEntity.getStoryId();
                bjhUserDtosBean = newsEntity.getMapProperties().getBjhUser();
            }
        }
        mNewsEntity = new NewsEntity();
        if (newsEntity != null) {
            Gson gson = new Gson();
            // A Gson round trip copies every field whose JSON name matches between BJHNewsEntity
            // and NewsEntity. Fields with no counterpart keep NewsEntity defaults.
            mNewsEntity = gson.fromJson(gson.toJson(newsEntity), NewsEntity.class);
        }
        fromtype = intent.getStringExtra("fromtype");
        // Chooses the identity used by every later request. A logged-in reader is identified by
        // account uuid; an anonymous one uses two different device ids, ANDROID_ID for follow and
        // the machine id for comments and likes.
        if (UserLogic.isLogin(this)) {
            user = UserLogic.getLoginUserInfo(this);
            userid = user.getUuid();
            uid = user.getUuid();
            username = user.getAccount();
            hasLogin = true;
            //是否是登陆用户，0：否，1：是
            mLogin = "1";
        } else {
            userid = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            username = "匿名用户";
            hasLogin = false;
            uid = CommonUtil.getMachineId(this);
            //是否是登陆用户，0：否，1：是
            mLogin = "0";
        }
        //客户端版本号
        PackageManager packageManager = getPackageManager();
        try {
            // The versionName is sent as "version" with the comment, like and count requests. If
            // the package lookup fails, "1.0" is used instead.
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.0";
        }
        // Needs hasLogin and user, set above. The result arrives later, so hasStore stays false
        // until the callback runs.
        checkHasStore(this, newsEntity);
        //帖子是否支持评论
        checkSupportComment();
    }

    /**
     * 获取用户关注数据
     */
    private void getBjhUserData() {
        //查询关注状态用户
        String url = "https://api.portal.example/api/vendor/channelUUID/{channelUUID}";
        String purl = url.replace("{channelUUID}", newsEntity.getColumnId());
        OkHttpUtils.get().url(purl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(BjhWebViewActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Replaces whatever author bean came with the Intent, so later follow calls and
                // author-page launches use the server's copy.
                BjhChannelRequest request = new Gson().fromJson(response, BjhChannelRequest.class);
                bjhUserDtosBean = request.getData();
                //查询关注的用户uuid
                List<String> ListbjhUserUuid = new ArrayList<String>();
                userDaoUtil = new UserDaoUtil(BjhWebViewActivity.this);
                ListbjhUserUuid = userDaoUtil.selectBjhUserUuid();
                //设置初始关注状态为未关注
                bjhUserDtosBean.setFollowed("0");
                //设置关注标志位
                channeluuid = bjhUserDtosBean.getChannelUUID();
                // Linear scan of the stored uuids. For example, stored [a, b] and channel b sets
                // "1" on the second pass and stops; an empty table leaves "0".
                for (int i = 0; i < ListbjhUserUuid.size(); i++) {
                    if (channeluuid.equals(ListbjhUserUuid.get(i))) {
                        bjhUserDtosBean.setFollowed("1");
                        break;
                    }
                }
                Glide.with(BjhWebViewActivity.this).load(bjhUserDtosBean.getHeadUrl()).into(civ_head);
                tv_name.setText(bjhUserDtosBean.getName());
                if (bjhUserDtosBean.getFollowed().equals("1")) {
                    // Uses jQuery inside the page. shouldInterceptRequest serves jquery.min.js
                    // from the app's assets, so the page's $ comes from that copy.
                    webView.loadUrl("javascript:$(\"#focusStatus\").text(\"已关注\")");
                    tv_attention.setText("已关注");
                } else {
                    webView.loadUrl("javascript:$(\"#focusStatus\").text(\"关注\")");
                    tv_attention.setText("关注");
                }
                // The follow button stays hidden until author data has arrived, so it cannot be
                // tapped before bjhUserDtosBean is refreshed.
                rl_attention.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initview() {

        btn_return = (ImageView) findViewById(R.id.btn_return);
        webView = (WebView) findViewById(R.id.webView);
        comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
        ll_input = (LinearLayout) comment_layout.findViewById(R.id.ll_input);
        img_comment = (ImageView) comment_layout.findViewById(R.id.img_comment);
        img_store = (ImageView) comment_layout.findViewById(R.id.img_store);
        img_share = (ImageView) comment_layout.findViewById(R.id.img_share);
        tv_comment = (TextView) comment_layout.findViewById(R.id.tv_comment);
        comment_shot_ly = (ScrollView) findViewById(R.id.comment_shot_ly);
        title_shot = (TextView) findViewById(R.id.title_shot);
        author_name = (TextView) findViewById(R.id.author_name);
        author_address = (TextView) findViewById(R.id.author_address);
        lv_comment_shot = (ListView) findViewById(R.id.lv_comment_shot);
        content_shot = (TextView) findViewById(R.id.content_shot);
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        rl_attention = (RelativeLayout) findViewById(R.id.rl_attention);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        pb_attention = (ProgressBar) findViewById(R.id.pb_attention);
        // attention disables this layout while its request is in flight, so repeated taps do
        // nothing until the response or error.
        rl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attention();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        civ_head.setOnClickListener(this);
        img_more = (ImageView) findViewById(R.id.img_more);
        img_more.setOnClickListener(this);
        ll_input.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        img_store.setOnClickListener(this);
        img_share.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFocusChange(false);
            }
        });
        btn_sent = (Button) findViewById(R.id.btn_sent);
        edit_vg_lyt = (NoTouchLinearLayout) findViewById(R.id.edit_vg_lyt);
        // Any size change reported by the input container hides the input bar, for example when
        // the keyboard is dismissed.
        edit_vg_lyt.setOnResizeListener(new NoTouchLinearLayout.OnResizeListener() {
            @Override
            public void OnResize() {
                onFocusChange(false);
            }
        });
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected; whitespace-only text is still posted.
                content = edit_comment.getText().toString();
                if (content.isEmpty()) {
                    Toast.makeText(BjhWebViewActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    sentNewsContent();
                }
            }
        });
        loading_Layout = (RelativeLayout) findViewById(R.id.loading_Layout);
        load_fail = (RelativeLayout) findViewById(R.id.load_fail);
        // Shows the loading overlay again and repeats initdata's queries. The WebView itself is
        // loaded only in setupWebView.
        load_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_Layout.setVisibility(View.VISIBLE);
                load_fail.setVisibility(View.GONE);
                initdata();
            }
        });
        setupWebView();
        // A long press on an image, or an image inside a link, starts a background QR decode of
        // the image URL. Returning true consumes the press, so the WebView's own long-press
        // handling does not run; other targets return false and keep it.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        new GetQRCodeResult().execute(result.getExtra());
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Centred dialog that is 150 dp narrower than the screen. Its single action opens the decoded
     * QR text as a browsable VIEW Intent typed text/html, then closes the dialog.
     */
    private void showQRCodeMenu(final String result) {
        final Dialog bottomDialog = new Dialog(this, R.style.CommentDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.qrcode_menu, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonUtil.Dp2Px(this, 150);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.CENTER);
        LinearLayout llCommentReply = (LinearLayout) bottomDialog.findViewById(R.id.qr_code_ly);
        llCommentReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(result);
                intent.setDataAndType(content_url, "text/html");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });
        LinearLayout llCommentCancel = (LinearLayout) bottomDialog.findViewById(R.id.comment_cancel_ly);
        llCommentCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();

    }


    /**
     * Hides the input bar, then posts a top-level comment with empty parentIds and token. The body
     * is passed through CommonUtil.stringToUnicode and stamped with the current time in
     * milliseconds. On code 0 it shows the pending-review message and clears the box; on any other
     * code it shows the server's description and keeps the text for another try.
     */
    private void sentNewsContent() {
        onFocusChange(false);
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("uid", uid);
        parmas.put("articleid", newsEntity.getStoryId());
        parmas.put("comment", CommonUtil.stringToUnicode(content));
        parmas.put("platform", "android");
        parmas.put("version", mVersion);
        parmas.put("time", String.valueOf(System.currentTimeMillis()));
        parmas.put("token", "");
        parmas.put("parentIds", "");
        String url = "http://203.0.113.10/comment/rest/articlecomment/add";
        OkHttpUtils.post().url(url).params(parmas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(aty, getResources().getString(R.string.common_msg_network_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                CommentNewDto dto = new Gson().fromJson(response, CommentNewDto.class);
                if (dto.getMsg__().getCode() == 0) {
                    Toast.makeText(BjhWebViewActivity.this, getString(R.string.comment_shenhe), Toast.LENGTH_SHORT).show();
                    edit_comment.setText("");
                } else {
                    Toast.makeText(BjhWebViewActivity.this, dto.getMsg__().getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_input:
                showeditinput = true;
                onFocusChange(showeditinput);
                break;
            // NewsCommentActivity expects a NewsEntity under "ServiceEntity". Only the id, title
            // and story URL (passed as share URL) are copied into it, and showIME false opens the
            // list without the keyboard.
            case R.id.img_comment: {
                Bundle bundle = new Bundle();
                // 跳转至评论页面时，先将资讯实体转换为评论所需要的ServiceEntity的实体
                NewsEntity mNewsDetailEntity = new NewsEntity();
                mNewsDetailEntity.setStoryId(newsEntity.getStoryId());
                mNewsDetailEntity.setTitle(newsEntity.getTitle());
                mNewsDetailEntity.setShareUrl(newsEntity.getStoryUrl());
                bundle.putSerializable("ServiceEntity", mNewsDetailEntity);
                bundle.putBoolean("showIME", false);
                Intent intent = new Intent(this, NewsCommentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }
            // Logged-in readers toggle the favorite according to the current hasStore value.
            // Anonymous readers are sent to the login screen instead.
            case R.id.img_store:
                if (hasLogin) {
                    if (hasStore) {
                        deleteStore(this, newsEntity);
                    } else {
                        registStore(this, newsEntity);

                    }
                } else {
                    ActivityUtils.skipActivity(this, MyLoginActivity.class);
                }
                break;
            case R.id.img_more:
                show2(newsEntity);
                break;
            case R.id.img_share:
                new BjhShareUtils().btnShareClick(BjhWebViewActivity.this, newsEntity);
                break;
            case R.id.btn_return:
                onBackPressed();
                break;
            // Passes whichever author bean is current: the one from the Intent, or the server copy
            // once getBjhUserData has answered.
            case R.id.civ_head: {
                Intent intent = new Intent();
                intent.setClass(BjhWebViewActivity.this, AttentionUserDetaileActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("BjhUserDtosBean", bjhUserDtosBean);
                intent.putExtras(bundle2);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's own pause and resume in step with the Activity lifecycle.
        webView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Configures the WebView, registers both JavaScript bridges, starts loading the article and
     * installs the WebViewClient. These settings must be in place before loadUrl so the first page
     * load uses them.
     */
    private void setupWebView() {
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 启用支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on; compatibility mode lets an HTTPS
            // page load some HTTP sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowContentAccess(true);
        //启用本地DOM storage API功能
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);

        // 是否阻塞加载网络图片  协议http or https
        settings.setBlockNetworkImage(false);

        final String url = newsEntity.getStoryUrl();
        // Step-to-percent table, shared with showTextset. For example, the initial size 2 gives
        // 100 percent; a value outside 0–4 leaves the WebView's current zoom unchanged.
        if (size == 0) {
            settings.setTextZoom(80);
        } else if (size == 1) {
            settings.setTextZoom(90);
        } else if (size == 2) {
            settings.setTextZoom(100);
        } else if (size == 3) {
            settings.setTextZoom(110);
        } else if (size == 4) {
            settings.setTextZoom(120);
        }

        // 添加一个对象, 让JS可以访问该对象的方法
        webView.addJavascriptInterface(new Js2JavaInterface(), "app_call");
        // Exposes the author follow and profile actions as window.Confirm to the page's scripts.
        webView.addJavascriptInterface(new BjhAuthorController(), "Confirm");

        // Appends the reader id and login flag as one query parameter. For uid "abc" logged in,
        // the URL ends "?app=abc,1". A leading '?' is always added, so the story URL is expected
        // to have no query of its own.
        webView.loadUrl(url + "?app=" + uid + "," + mLogin);
        // Author data is fetched up front only when the caller gave no fromtype; otherwise the
        // page can still ask for it through getFocusStatus.
        if (StringUtils.isEmpty(fromtype)) {
            getBjhUserData();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Comment links have the form comment:<id>:<parentIds>:<auditFlag>:<text>.
                // Anything with fewer than five colon-separated parts is swallowed without action.
                // For example, "comment:12:3,4:1:hi%20there" gives id 12, parents "3,4", flag "1"
                // and comment "hi there".
                if (url.toLowerCase().startsWith("comment:")) {
                    String[] commentInfo = url.split(":");
                    if (commentInfo == null || commentInfo.length < 5) {
                        return true;
                    }
                    mCommentId = commentInfo[1];
                    if (commentInfo[2] == null) {
                        mParentIds = "";
                    } else {
                        mParentIds = commentInfo[2];
                    }
                    mAuditFlag = commentInfo[3];
                    // 评论内容从第四个冒号之后开始
                    Pattern p = Pattern.compile(":");
                    // The comment text may itself contain colons, so it is not taken from the
                    // split array. After four find() calls, m.start() is the index of the fourth
                    // colon, and everything after it is URL-decoded as UTF-8.
                    Matcher m = p.matcher(url);
                    int i = 0;
                    while (m.find()) {
                        i++;
                        if (i == 4) {
                            break;
                        }
                    }
                    try {
                        mComment = URLDecoder.decode(url.substring(m.start() + 1, url.length()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    showCommentMenu();
                    return true;
                } else {
                    view.loadUrl(url.startsWith("ad:") ? url.substring(3) : url);
                }
                return true;
            }

            // 页面加载结束后的调用方法
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load this re-enables network images, injects the image and
                // font-size script, syncs the follow label if author data is known, and hides both
                // overlays.
                view.getSettings().setBlockNetworkImage(false);
                addImageClickListener(view);
                if (bjhUserDtosBean != null) {
                    if ("1".equals(bjhUserDtosBean.getFollowed())) {
                        webView.loadUrl("javascript:$(\"#focusStatus\").text(\"已关注\")");
                    } else {
                        webView.loadUrl("javascript:$(\"#focusStatus\").text(\"关注\")");
                    }
                }

                loading_Layout.setVisibility(View.GONE);
                load_fail.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String filename = FilenameUtils.getName(request.getUrl().toString());
                if (filename.equals("jquery.min.js") || filename.equals("bootstrap.min.css")) {
                    try {
                        String contentType = "text/javascript";
                        // The MIME type is picked by extension: names ending in "css" get
                        // text/css, and the other library file gets text/javascript.
                        if (filename.endsWith("css")) {
                            contentType = "text/css";
                        }
                        InputStream mInputStream = getResources().getAssets().open(filename);
                        return new WebResourceResponse(contentType, "UTF-8", mInputStream);
                    } catch (IOException e) {
                        return null;
                    }
                } else if (filename.equals("SweiB2SugarCJKscR.ttf")) {
                    try {
                        String ttfPath = "fonts/" + filename;
                        InputStream mInputStream = getResources().getAssets().open(ttfPath);
                        return new WebResourceResponse("text/javascript", "UTF-8", mInputStream);
                    } catch (IOException e) {
                        return null;
                    }
                }
                return null;
            }

        });
    }

    /**
     * The snapshot ListView sits inside a ScrollView, so it is given a fixed height equal to the
     * sum of its rows. That way every row is drawn when the ScrollView is captured as a bitmap. It
     * needs mCommentShotAdapter to be set, and divider heights are not added.
     */
    private void setListViewHeightByItem() {
        if (lv_comment_shot == null) {
            return;
        }
        int totalHeight = 0;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        // Each row is measured at most screen-width wide. A height spec of 0 is UNSPECIFIED, so a
        // row takes its natural height; rows of 120, 80 and 100 px give a total of 300.
        for (int i = 0; i < mCommentShotAdapter.getCount(); i++) {
            View listItems = mCommentShotAdapter.getView(i, null, lv_comment_shot);
            listItems.measure(widthMeasureSpec, 0);
            int ih = listItems.getMeasuredHeight();
            totalHeight += ih;
        }
        // 获取ListView的完整大小
        ViewGroup.LayoutParams params = lv_comment_shot.getLayoutParams();
        params.height = totalHeight;
        lv_comment_shot.setLayoutParams(params);
    }

    /**
     * 快照菜单按钮
     */
    private void showCommentMenu() {
        final Dialog bottomDialog = new Dialog(this, R.style.CommentDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_menu, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - CommonUtil.Dp2Px(this, 150);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.CENTER);
        LinearLayout llCommentReply = (LinearLayout) bottomDialog.findViewById(R.id.comment_reply_ly);
        llCommentReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, NewsCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ServiceEntity", mNewsEntity);
                bundle.putBoolean("showIME", true);
                bundle.putString("commentid", mCommentId);
                bundle.putString("parentids", mParentIds);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                bottomDialog.dismiss();
            }
        });
        LinearLayout llCommentCopy = (LinearLayout) bottomDialog.findViewById(R.id.comment_copy_ly);
        llCommentCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", mComment));
                bottomDialog.dismiss();
            }
        });
        final LinearLayout llCommentShare = (LinearLayout) bottomDialog.findViewById(R.id.comment_share_ly);
        llCommentShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCommentLogic.getParentCommentList(uid, mNewsEntity.getStoryId(), mCommentId, mVersion);
                bottomDialog.dismiss();
            }
        });
        LinearLayout llCommentCancel = (LinearLayout) bottomDialog.findViewById(R.id.comment_cancel_ly);
        llCommentCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // Reply and Share appear only when the link's audit flag is exactly "1"; Copy and Cancel
        // are always shown.
        if ("1".equals(mAuditFlag)) {
            llCommentReply.setVisibility(View.VISIBLE);
            llCommentShare.setVisibility(View.VISIBLE);
        } else {
            llCommentReply.setVisibility(View.GONE);
            llCommentShare.setVisibility(View.GONE);
        }
        bottomDialog.show();
    }

    /**
     * 分享菜单
     */
    private void showShareDialog() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_list_item2, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 5;
        lp.alpha = 0.8f; // 设置透明度
        window.setAttributes(lp);
        LinearLayout linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl() + "&app=" + uid, 240, 240));
                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.QQ);
            }
        });
        LinearLayout linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl() + "&app=" + uid, 240, 240));
                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });
        LinearLayout linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl() + "&app=" + uid, 240, 240));
                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        LinearLayout linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_qrcode.setImageBitmap(CommonUtil.createQRImage(mNewsEntity.getShareUrl() + "&app=" + uid, 240, 240));
                CommonUtil.saveBitmap(mCommentShotPath, CommonUtil.getScrollViewBitmap(comment_shot_ly));
                CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.SINA);
            }
        });
        bottomDialog.show();
    }

    /**
     * Only the parent-comment result is handled; every other status is ignored. With code 0 and a
     * comment, it fills the snapshot title, author and text. The parent list is shown only when
     * parentids is non-empty and a parents list came back, and the share dialog opens after the
     * snapshot is ready. A nonzero code shows the returned message instead.
     */
    @Override
    public <T> void onLoadDataFinish(CommentLogicNew.CommentLogicStatus status, Object data, int code, String message, int pageNumber) {
        switch (status) {
            case StatusLoadParentComment:
                if (code == 0) {
                    CommentNewDto dto = (CommentNewDto) data;
                    if (dto != null) {
                        if (dto.getComment() != null) {
                            CommentEntity entity = dto.getComment();
                            title_shot.setText(mNewsEntity.getTitle());
                            author_name.setText(entity.getUser().getNickname());
                            content_shot.setText(entity.getComment());
                            if (!TextUtils.isEmpty(entity.getParentids())) {
                                lv_comment_shot.setVisibility(View.VISIBLE);
                                if (entity.getParents() != null) {
                                    mCommentShotAdapter = new NewsCommentShotAdapter(aty, entity.getParents());
                                    lv_comment_shot.setAdapter(mCommentShotAdapter);
                                    // Must follow setAdapter, because the height is measured
                                    // through mCommentShotAdapter.
                                    setListViewHeightByItem();
                                } else {
                                    lv_comment_shot.setVisibility(View.GONE);
                                }
                            } else {
                                lv_comment_shot.setVisibility(View.GONE);
                            }
                            showShareDialog();
                        }
                    }
                } else {
                    Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataError(CommentLogicNew.CommentLogicStatus status, int error, String message) {
        // Any failed logic request, whatever its status, only shows the message.
        Toast.makeText(BjhWebViewActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles the follow state with one request used for both follow and unfollow. On code "0",
     * the flip is chosen from the local followed flag: "1" becomes "0" and the local record is
     * deleted, otherwise it becomes "1" and is stored. The page label and button text change with
     * it. The button is disabled while the request runs and re-enabled on every outcome. It needs
     * bjhUserDtosBean with a followed value.
     */
    public void attention() {
        rl_attention.setClickable(false);
        String purl = "https://api.portal.example/api/bjhFollow/follow/{userId}/{username}/{bjhUserId}";
        // userid, username and the author uuid are inserted into the path as they are.
        String finalpurl = purl.replace("{userId}", userid).replace("{username}", username).replace("{bjhUserId}", bjhUserDtosBean.getUuid());
        OkHttpUtils.get().url(finalpurl).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                BjhDate date = new Gson().fromJson(response, BjhDate.class);
                if (date.getCode().equals("0")) {
                    rl_attention.setClickable(true);
                    tv_attention.setVisibility(View.VISIBLE);
                    if (bjhUserDtosBean.getFollowed().equals("1")) {
                        bjhUserDtosBean.setFollowed("0");
                        webView.loadUrl("javascript:$(\"#focusStatus\").text(\"关注\")");
                        userDaoUtil.deletebjhUser(bjhUserDtosBean);
                        tv_attention.setText("关注");
                    } else {
                        bjhUserDtosBean.setFollowed("1");
                        webView.loadUrl("javascript:$(\"#focusStatus\").text(\"已关注\")");
                        userDaoUtil.addbjhUser(bjhUserDtosBean);
                        tv_attention.setText("已关注");
                    }

                } else {
                    rl_attention.setClickable(true);
                }
                final BjhEventmsg bjhEventmsg = new BjhEventmsg();
                // Posted after every server response, successful or not, so other screens
                // subscribed to BjhEventmsg can refresh their follow lists. A network error posts
                // nothing.
                EventBus.getDefault().post(bjhEventmsg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                rl_attention.setClickable(true);
            }
        });
    }


    /**
     * 为webview中的图片添加点击事件
     */
    private void addImageClickListener(WebView webView) {
        // The injected script prefixes ad images' parent link hrefs with "ad:" for
        // shouldOverrideUrlLoading. It also collects data-src of non-ad images into an array with
        // one slot per image, leaving ad slots unset. Images not flagged ad, link, comment or
        // bjh-author get a click handler that calls app_call.setImgSrc with that array and their
        // own index. Finally it calls the page's change_font_size with the stored BJHwordSize
        // (default 1) and changeIframe, so the page must define both.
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
                + "               } else {"
                + "                   img[i] = objs[i].getAttribute(\"data-src\");"
                + "               }"
                + "           }"
                + "           return img;"
                + "     }"

                + "     for(var i=0;i<objs.length;i++)"
                + "     {"
                + "           objs[i].index = i;"
                + "         if(objs[i].getAttribute(\"data-flag\") != \"ad\" && objs[i].getAttribute(\"data-flag\") != \"link\" && objs[i].getAttribute(\"data-flag\") != \"comment\"&& objs[i].getAttribute(\"data-flag\") != \"bjh-author\") {"
                + "           objs[i].onclick = function()"
                + "             {"
                + "                    window.app_call.setImgSrc(img,this.index);"
                + "           }"
                + "         }"
                + "     }"

                + "     change_font_size(" + SettingsState.getIntValueByKeyDefault(this, "BJHwordSize", 1) + ");  "
                + "    changeIframe();"
                + "})()");

    }

    /**
     * 键盘点击隐藏
     */
    private void onFocusChange(boolean hasfocus) {
        // The show or hide runs on the main looper 100 ms after the call. Several quick calls
        // therefore all run, in the order they were made.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasfocus) {
                    edit_comment.requestFocus();
                    // toggleSoftInput flips the keyboard's state, so it opens the keyboard only
                    // when it is currently hidden.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edit_vg_lyt.setVisibility(View.VISIBLE);
                } else {
                    inputManager.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
                    edit_vg_lyt.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * 点击输入框以外区域时隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector first, so a right fling anywhere can close the
        // page.
        mGesture.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the initial touch of a gesture is checked: touching outside the enlarged input
            // area hides the keyboard and input bar.
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                onFocusChange(false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // For later events this repeats the default Activity dispatch: the window's view tree
        // first, then onTouchEvent when nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 获取屏幕限定的手势
     */
    private GestureDetector mGesture = null;

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The 60 dp fling threshold is converted to pixels once, when initdata creates the
         * listener; on a 2× density screen it is 120 px.
         */
        int min = CommonUtil.Dp2Px(aty, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A left fling that passes the same tests is consumed and does nothing else.
            if ((e1.getX() - e2.getX() > min) && ((Math.abs(e1.getX() - e2.getX())) > (Math.abs(e1.getY() - e2.getY()))) && (Math.abs(velocityX) > 200)) {// 向左滑
                return true;
            }
            // A right fling closes the page when it moves more than min pixels, is more horizontal
            // than vertical, and is faster than 200 px/s. For example, 150 px right with 30 px
            // vertical at 800 px/s at 2× density triggers onBackPressed.
            if ((e2.getX() - e1.getX() > min) && ((Math.abs(e1.getX() - e2.getX())) > (Math.abs(e1.getY() - e2.getY()))) && (Math.abs(velocityX) > 200)) {
                onBackPressed();
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true, meaning hide the input, only when the focused view is an EditText and the
     * touch falls outside an enlarged box around it. The box reaches 50 px to the left and above,
     * 70 px past the right edge and 250 px below the bottom. For a 400×60 field at (100, 800), the
     * box spans x 50–570 and y 750–1110, so a touch at (300, 1000) keeps the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            int leftOffset = 50;
            int topOffset = leftOffset;
            int bottomOffset = leftOffset * 6;
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0] - leftOffset;
            int top = leftTop[1] - topOffset;
            int bottom = top + v.getHeight() + bottomOffset;
            int right = left + v.getWidth() + 120;

            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 查询是否支持评论
     */
    public void checkSupportComment() {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("uid", uid);
        parmas.put("articleid", newsEntity.getStoryId());
        parmas.put("version", mVersion);
        // This request sends the Date's default text form, whereas the comment and like requests
        // send milliseconds.
        parmas.put("time", new Date().toString());
        parmas.put("token", "");
        OkHttpUtils.post().addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .url("http://203.0.113.10/comment/rest/articlelike/likes/count")
                .params(parmas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                SupportCommentSearchDto dto = new Gson().fromJson(response, SupportCommentSearchDto.class);
                String likeNum = String.valueOf(dto.getLikesCnt());
                String comNum = String.valueOf(dto.getCommentsCnt());
                if (Integer.parseInt(comNum) > 0) {
                    tv_comment.setText(comNum);
                    tv_comment.setVisibility(View.VISIBLE);
                } else {
                    tv_comment.setVisibility(View.GONE);
                }
                likeflag = dto.getLikeFlag();
            }
        });

    }

    /**
     * 查询文章是否被收藏
     *
     * @param entity
     * @return
     */
    public BJHNewsEntity checkHasStore(Context context, final BJHNewsEntity entity) {
        if (StringUtils.isEmpty(entity.getHasStore()) && hasLogin) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(Constant.KEY_UDID,
                    CommonUtil.getMachineId(context));
            String url = "http://203.0.113.10"
                    + ":9180/rest/site/api/{userId}/{channelId}/favorite/check?storyId={storyId}";
            url = url.replace("{userId}", user.getUuid()).replace("{storyId}", entity.getStoryId()).replace("{channelId}", entity.getChannelId());
            OkHttpUtils.get().addHeader("app_key", "YOUR_APP_KEY")
                    .addHeader("app_secret", "YOUR_APP_SECRET")
                    .url(url).params(headers).build().execute(new StringCallback() {

                @Override
                public void onResponse(String response, int id) {
                    NewsDto dto = new Gson().fromJson(response, NewsDto.class);
                    if (dto.getCode() == 0) {
                        if (dto.getData()) {
                            hasStore = true;
                            img_store.setBackgroundResource(R.drawable.news_store_icon);
                            newsEntity.setHasStore("1");
                        } else {
                            hasStore = false;
                            newsEntity.setHasStore("0");
                            img_store.setBackgroundResource(R.drawable.news_unstore_icon);
                        }
                    } else {
                        Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        }
        return entity;
    }

    private boolean hasLogin;
    /**
     * Logged-in account from UserLogic, otherwise null. The favorite methods use it only under
     * their hasLogin checks.
     */
    private User user;
    /**
     * Shared by the comment-snapshot and article share dialogs. It toasts on success and failure,
     * and does nothing on start or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(BjhWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(BjhWebViewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * 移除收藏
     *
     * @param context
     * @param entity
     * @return
     */
    public BJHNewsEntity deleteStore(Context context, BJHNewsEntity entity) {
        if (hasLogin) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(Constant.KEY_UDID,
                    CommonUtil.getMachineId(context));
            headers.put("storyId", entity.getStoryId());
            String url = "http://203.0.113.10"
                    + ":9180/rest/site/api/{userId}/{channelId}/favorite/delete";
            url = url.replace("{userId}", user.getUuid()).replace("{channelId}", entity.getChannelId());
            OkHttpUtils.post().addHeader("app_key", "YOUR_APP_KEY")
                    .addHeader("app_secret", "YOUR_APP_SECRET")
                    .url(url).params(headers).build().execute(new StringCallback() {

                @Override
                public void onResponse(String response, int id) {
                    SupportCommentSearchDto dto = new Gson().fromJson(response, SupportCommentSearchDto.class);
                    img_store.setBackgroundResource(R.drawable.news_unstore_icon);
                    hasStore = false;
                    newsEntity.setHasStore("0");
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        }
        return entity;
    }

    /**
     * 收藏
     *
     * @param context
     * @param entity
     */
    public void registStore(Context context, BJHNewsEntity entity) {
        if (hasLogin) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(Constant.KEY_UDID,
                    CommonUtil.getMachineId(context));
            headers.put("storyId", entity.getStoryId());
            String url = "http://203.0.113.10"
                    + ":9180/rest/site/api/{userId}/{channelId}/favorite/regist";
            url = url.replace("{userId}", user.getUuid()).replace("{channelId}", entity.getChannelId());
            OkHttpUtils.post().url(url).params(headers).
                    build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    BjhRequestDate dto = new Gson().fromJson(response, BjhRequestDate.class);
                    if (dto.getCode().equals("0")) {
                        newsEntity.setHasStore("1");
                        img_store.setBackgroundResource(R.drawable.news_store_icon);
                        hasStore = true;
                    } else {
                        Toast.makeText(context, dto.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            });
        } else {
            ActivityUtils.skipActivity(this, MyLoginActivity.class);
        }
    }

    /**
     * 文章内容交互方法
     */
    class Js2JavaInterface {

        private String TAG = "JsUseJaveInterface";

        private Context context;

        /**
         * 查看大图
         *
         * @param imgUrls
         * @param imgPosition
         */
        @JavascriptInterface
        public void setImgSrc(String[] imgUrls, int imgPosition) {
            List<ImageEntity> imageEntityList = new ArrayList<ImageEntity>();
            //跳过空的图片地址
            for (String imgUrl : imgUrls) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImageUrl(imgUrl);
                    imageEntityList.add(imageEntity);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgUrls", (Serializable) imageEntityList);
            bundle.putInt("imgPosition", imgPosition);
            Intent intent = new Intent(BjhWebViewActivity.this, ImageShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            Log.i(TAG, "setImgSrc : " + imgUrls);

        }
    }

    /**
     * 更多操作菜单
     */
    private void show2(final BJHNewsEntity entity) {
        if (newsEntity == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView2 = LayoutInflater.from(this).inflate(R.layout.bjh_share_item_bottem_2, null);
        bottomDialog.setContentView(contentView2);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView2.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView2.setLayoutParams(layoutParams);
        Window window2 = bottomDialog.getWindow();
        window2.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp2 = window2.getAttributes();
        lp2.y = 5;
        lp2.alpha = 0.8f; // 设置透明度
        window2.setAttributes(lp2);
        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BjhWebViewActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });
        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BjhWebViewActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BjhWebViewActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BjhWebViewActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });
        linearLayoutShoucang = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        mBtnStore = (ImageView) bottomDialog.findViewById(R.id.btn_store);
        if (hasStore) {
            mBtnStore.setImageResource(R.drawable.bjh_dialog_store_icon);
        } else {
            mBtnStore.setImageResource(R.drawable.bjh_dialog_unstore_icon);
        }
        linearLayoutShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLogin) {
                    if (hasStore) {
                        // The dialog icon changes right away, before the request. The request's
                        // callback updates only the bottom-bar icon and state.
                        mBtnStore.setImageResource(R.drawable.bjh_dialog_unstore_icon);
                        deleteStore(BjhWebViewActivity.this, newsEntity);

                    } else {
                        mBtnStore.setImageResource(R.drawable.bjh_dialog_store_icon);
                        registStore(BjhWebViewActivity.this, newsEntity);
                    }
                } else {
                    ActivityUtils.skipActivity(BjhWebViewActivity.this, MyLoginActivity.class);
                }

            }
        });
        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("text", newsEntity.getShareUrl());

                // 把数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clipData);
                bottomDialog.dismiss();
                Toast.makeText(BjhWebViewActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        Linearlayout_textsize = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_textsize);
        Linearlayout_textsize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTextset();
            }
        });

        //点赞
        linearLayout_like = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_like);
        img_like = (ImageView) bottomDialog.findViewById(R.id.img_like);
        // A likeflag of 0 shows the unliked icon, and any other value shows the liked one.
        if (likeflag == 0) {
            img_like.setBackgroundResource(R.drawable.bjh_dialog_unlike_icon);
        } else {
            img_like.setBackgroundResource(R.drawable.bjh_dialog_like_icon);
        }
        linearLayout_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                supportArtical();
            }
        });
        bottomDialog.show();
    }

    /**
     * 点赞
     */
    public void supportArtical() {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("uid", uid);
        parmas.put("articleid", newsEntity.getStoryId());
        parmas.put("version", mVersion);
        parmas.put("platform", "android");
        parmas.put("version", mVersion);
        parmas.put("time", String.valueOf(System.currentTimeMillis()));
        parmas.put("token", "");
        String url = "http://203.0.113.10/comment/rest/articlelike/add";
        OkHttpUtils.post().url(url).params(parmas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                likeflag = 1;
                img_like.setBackgroundResource(R.drawable.bjh_dialog_like_icon);
            }

        });
    }


    /**
     * 字号设置弹框
     */
    private void showTextset() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView3 = LayoutInflater.from(this).inflate(R.layout.bjh_textsize_layout, null);
        bottomDialog.setContentView(contentView3);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView3.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView3.setLayoutParams(layoutParams);
        Window window3 = bottomDialog.getWindow();
        window3.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp3 = window3.getAttributes();
        lp3.y = 5;
        lp3.alpha = 1f; // 设置透明度
        window3.setAttributes(lp3);

        seekbar = (RaeSeekBar) bottomDialog.findViewById(R.id.seekBar);
        seekbar.setTextSize(5);
        this.size = SettingsState.getIntValueByKeyDefault(this, "BJHwordSize", 1);

        seekbar.setProgress(this.size);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same table as setupWebView: progress 3, for example, sets 110 percent and stores
                // 3.
                size = progress;
                if (size == 0) {
                    settings.setTextZoom(80);
                } else if (size == 1) {
                    settings.setTextZoom(90);
                } else if (size == 2) {
                    settings.setTextZoom(100);
                } else if (size == 3) {
                    settings.setTextZoom(110);
                } else if (size == 4) {
                    settings.setTextZoom(120);
                }
                SettingsState.setValueByKey(BjhWebViewActivity.this, "BJHwordSize", size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bottomDialog.show();
    }

    /**
     * Registered on the page as window.Confirm. The page uses it to request author data, open the
     * author profile and follow or unfollow.
     */
    public class BjhAuthorController {

        /**
         * 获取关注
         */
        @JavascriptInterface
        public void getFocusStatus() {
            getBjhUserData();
        }

        /**
         * 查看作者
         */
        @JavascriptInterface
        public void showAuthorInfoForAndroid() {
            Intent intent = new Intent();
            intent.setClass(BjhWebViewActivity.this, AttentionUserDetaileActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("BjhUserDtosBean", bjhUserDtosBean);
            intent.putExtras(bundle2);
            startActivity(intent);
        }

        /**
         * 添加关注
         */
        @JavascriptInterface
        public void focusAuthorForAndroid() {
            // Both the follow and unfollow entry points call attention, which chooses the
            // direction from the local followed flag rather than from which method the page
            // called.
            attention();
        }

        /**
         * 取消关注
         */
        @JavascriptInterface
        public void focusOffAuthorForAndroid() {
            attention();
        }

    }

    /**
     * Decodes a QR code from an image URL on a background thread with CommonUtil.decodeImage. The
     * menu is shown on the main thread only when some text was found.
     */
    private class GetQRCodeResult extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return CommonUtil.decodeImage(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
                showQRCodeMenu(result);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Tells the caller whether the article ended up favorited: RESULT_CANCELED means it is,
        // RESULT_FIRST_USER means it is not. The result must be set before super.onBackPressed
        // finishes the Activity.
        if (hasStore) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_FIRST_USER);
        }
        super.onBackPressed();
    }
}
