/*
 * Plays one video story and surrounds it with author, follow, like, comment, favorite and share
 * controls. onCreate inflates the layout and builds the volume observer, initview binds views and
 * attaches listeners, and initdate resolves the story and the current user identity before
 * chcekisExit asks the server how the story should be shown. Only when that check does not answer
 * code 1001 is the player set up and the author, favorite state and like/comment counts fetched,
 * each by its own asynchronous OkHttp call. Those callbacks update fields the click handlers read
 * later, such as hasStore, likeflag and likeCount. Every touch also reaches a gesture detector, so
 * a rightward fling goes back and a tap far from the comment box closes it.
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
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhChannelRequest;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhEventmsg;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhRequestDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;
import com.neusoft.app.xjsdaily.phone.bjh.Wiget.BjhShareUtils;
import com.neusoft.app.xjsdaily.phone.bjh.Wiget.VolumeChangeObserver;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.CommentNewDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.wenzheng.View.NoTouchLinearLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 北京号视频播放
 */
public class BJHVideoPlayActivity extends Activity implements VolumeChangeObserver.VolumeChangeListener{

    /**
     * Player view; it gets its source only after the content check passes, and onStop releases it.
     */
    private JCVideoPlayerStandard videoplay;
    private Activity aty;
    private String url;
    /**
     * Story being shown, resolved once in initdate from the launching Intent; the URL builders and
     * request parameters below read its ids.
     */
    private BJHNewsEntity newsEntity;
    private ImageView img_more;
    private RelativeLayout rl_more;
    private RelativeLayout rl_support;
    private RelativeLayout video_bottom_layout;
    private String title,duration;
    private TextView tv_title;
    private TextView tv_duration;
    private TextView tv_likecnt;
    private String storyId;
    /**
     * Author record, first taken from the story's map properties and then replaced by the server
     * copy in getBjhUserData; its followed flag ("1" or "0") decides which way attention()
     * toggles.
     */
    private BjhUserDtosBean bjhUserDtosBean;
    private LinearLayout linearLayout_like;
    private RelativeLayout rl_comment;
    private RelativeLayout rl_auth;
    private RelativeLayout rl_share;
    private LinearLayout ll_input;
    private LinearLayout ll_input2;
    private CircleImageView civ_head;
    private ImageView img_store,img_comment;
    private TextView tv_comment_cnt,tv_comment;
    private Button btn_cancle;
    private Button btn_sent;
    private NoTouchLinearLayout edit_vg_lyt;
    private EditText edit_comment;
    /**
     * uid is the user id sent with like, count and comment requests; userid and username go into
     * the follow URL. Logged in, uid and userid are both the account uuid; anonymous, userid is
     * the ANDROID_ID and uid the machine id.
     */
    private String uid;
    private String userid;
    private String username;
    private String shareurl;
    /**
     * App version name sent with the like, count and comment requests.
     */
    private String mVersion;
    private ImageView iv_great;
    /**
     * 0 means the current uid has not liked the story, any other value means liked;
     * checkSupportComment sets it from the server and a like response sets it to 1.
     */
    private int likeflag;
    private String imgurl;
    private String auth_name;
    private String time;
    private String indroduce;
    private String headimgurl;
    private String fromtype;
    private RelativeLayout rl_attention;
    private TextView tv_attention;
    private ProgressBar pb_attention;
    ImageView img_like;
    /**
     * Like total shown in tv_likecnt; set from the count response and raised by one after each
     * like response.
     */
    int likeCount;
    private RelativeLayout comment_layout;
    private String tv_playcount;
    private TextView tv_auth_name,tv_time,tv_indroduce;
    private String content;
    /**
     * Whether the comment editor should be open; the input rows set it to true before calling
     * onFocusChange.
     */
    private boolean showeditinput=false;
    /**
     * Set once in initdate; the favorite actions and the favorite check run only when it is true,
     * and the store buttons otherwise open the login screen.
     */
    private boolean hasLogin;
    /**
     * Whether the story is in the user's favorites; it decides whether the store buttons delete or
     * register and which result code onBackPressed returns.
     */
    private boolean hasStore;
    private User user;
    /**
     * Local store of followed authors; getBjhUserData reads it to derive the follow state and
     * attention() adds or removes the author after the server answers.
     */
    private UserDaoUtil userDaoUtil;
    private ImageView mBtnShare;
    private ImageView mBtnStore;
    private ImageView btn_return;
    /**
     * Channel uuid of the loaded author, matched against the locally stored uuids to decide the
     * follow state.
     */
    private String channeluuid;

    /**
     * Reports system music volume changes to onVolumeChanged; registered in onResume and
     * unregistered in onPause.
     */
    private VolumeChangeObserver mVolumeChangeObserver;
    private ImageView layout_btn_voice;
    /**
     * Music volume read once in initview to choose the first voice icon.
     */
    private int initVolume;
    private AudioManager myAudioManager = null;
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLayoutShoucang;
    private LinearLayout linearLatoutcopyUrl;
    /**
     * Gesture detector fed from dispatchTouchEvent; GestureListener turns a rightward fling into a
     * back press.
     */
    private GestureDetector mGesture = null;

    /**
     * The order matters: the volume observer must exist before initview reads its volume, and
     * initview must bind the views before initdate writes text into them and starts the network
     * chain.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjhvideo_play);
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        initview();
        initdate();
    }

    /**
     * Fills the story, author text and user identity, then starts the content check, which goes on
     * to load the rest of the page.
     */
    private void initdate() {
        aty=this;
        userDaoUtil=new UserDaoUtil(aty);
        // Created after aty is assigned, because GestureListener's min field reads aty when the
        // listener is constructed.
        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }
        Intent intent=getIntent();
        // The story is resolved only when not already set. The Serializable extra "ServiceEntity"
        // is used when present, otherwise the "ServiceEntityjson" string is parsed with Gson. Both
        // branches take storyId and the author from that entity.
        if (newsEntity==null){
            newsEntity= (BJHNewsEntity) intent.getSerializableExtra("ServiceEntity");
            if(newsEntity!=null){
                storyId=newsEntity.getStoryId();
               bjhUserDtosBean  = newsEntity.getMapProperties().getBjhUser();

            }else {
                String  json=intent.getStringExtra("ServiceEntityjson");
                newsEntity=new Gson().fromJson(json,BJHNewsEntity.class);
                storyId=newsEntity.getStoryId();
                bjhUserDtosBean  = newsEntity.getMapProperties().getBjhUser();
            }
        }
        title=newsEntity.getTitle();
        tv_title.setText(title);
        // Video address passed to the player in chcekisExit; the displayed duration string also
        // comes from the story resource.
        url = newsEntity.getStoryResource().getInfo();
        duration=newsEntity.getStoryResource().getDisDuration();
        tv_duration.setText(duration);
        // Author name and time come from separate Intent extras, not from the entity; the intro
        // text view is filled only later from the server response in getBjhUserData.
        auth_name=intent.getStringExtra("auth_name");
        tv_auth_name.setText(auth_name);
        time=intent.getStringExtra("tv_time");
        tv_time.setText(time);
        indroduce=intent.getStringExtra("tv_indroduce");
        imgurl=intent.getStringExtra("imgurl");

        // A logged-in user is identified by the account uuid for both uid and userid, with the
        // account name as username.
        if (UserLogic.isLogin(this)){
            user=UserLogic.getLoginUserInfo(this);
            userid = user.getUuid();
            uid=userid;
            username=user.getAccount();
            hasLogin=true;
        }

        else{
        // An anonymous user is identified by device: ANDROID_ID becomes userid for the follow URL
        // with a fixed anonymous display name, and the machine id from CommonUtil becomes uid.
        userid= Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        username="匿名用户";
            uid= CommonUtil.getMachineId(this);
            hasLogin=false;
        }
        // Version name for the request parameters; if the package cannot be looked up, "1.0" is
        // sent instead.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.0";
        }

       // Started last, so every field its callback chain reads is already set.
       chcekisExit();
    }

    /**
     * Checks the story's content on the server; the channel and story ids are put into the path by
     * plain string replacement, with no URL encoding.
     */
    private void chcekisExit() {
        String url= "http://203.0.113.10:9180/rest/site/api/{channelId}/story/{storyId}/content/check".replace("{channelId}",newsEntity.getChannelId())
                .replace("{storyId}",newsEntity.getStoryId());
        // On a network error the callback does nothing, so the player is never set up and the
        // author, favorite and count requests are never sent.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BjhRequestDate  bjhRequestDate = new Gson().fromJson(response, BjhRequestDate.class);
                if(!StringUtils.isEmpty(response)){
                    // Code 1001 means the response data, through its toString, is opened as
                    // storyUrl with an empty title in NewWebActivity, and this screen then leaves
                    // through onBackPressed, which also sets the favorite-based result code.
                    if("1001".equals(bjhRequestDate.getCode())){
                        Intent intent = new Intent(BJHVideoPlayActivity.this,NewWebActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("title", "");
                        bd.putString("storyUrl", bjhRequestDate.getData().toString());
                        intent.putExtras(bd);
                        startActivity(intent);
                        onBackPressed();
                    }else {
                        // Any other code sets up the player in list layout with the story title
                        // and goes on to load the rest of the page.
                        videoplay.setUp(BJHVideoPlayActivity.this.url, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, title);
                        // The action hook is set through a static setter; a tap on the start icon
                        // hides the bottom info layout so it does not cover the playing video.
                        JCVideoPlayerStandard.setJcUserAction(new JCUserAction() {
                            @Override
                            public void onEvent(int type, String url, int screen, Object... objects) {
                                if(type==JCUserAction.ON_CLICK_START_ICON){
                                    video_bottom_layout.setVisibility(View.GONE);
                                }
                            }
                        });
                        // With no fromtype extra (null or empty) the author is loaded from the
                        // server; with any value the author and follow sections are hidden and no
                        // author request is sent.
                        fromtype=getIntent().getStringExtra("fromtype");
                        if(StringUtils.isEmpty(fromtype)){
                            getBjhUserData();
                        }else {
                            rl_auth.setVisibility(View.GONE);
                            rl_attention.setVisibility(View.GONE);
                        }
                        // The favorite check and the like/comment count request run in parallel;
                        // neither waits for the author request.
                        checkHasStore(BJHVideoPlayActivity.this, newsEntity);
                        checkSupportComment();
                    }
                }
            }
        });
    }

    //初始化账户信息
    private void getBjhUserData() {
        // Loads the author for the story's column id, fills name, intro and avatar, and makes the
        // avatar open the author detail screen with the server copy of the record.
        String url = "https://portal.example/api/neusoft/channelUUID/{channelUUID}".replace("{channelUUID}",newsEntity.getColumnId());
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(BJHVideoPlayActivity.this,"网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                BjhChannelRequest bjhChannelRequest = new Gson().fromJson(response, BjhChannelRequest.class);
                bjhUserDtosBean = bjhChannelRequest.getData();
                tv_indroduce.setText(bjhUserDtosBean.getIntro());
                tv_auth_name.setText(bjhUserDtosBean.getName());
                civ_head.setVisibility(View.VISIBLE);
                civ_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(BJHVideoPlayActivity.this, AttentionUserDetaileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BjhUserDtosBean", bjhUserDtosBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                Glide.with(BJHVideoPlayActivity.this).load(bjhUserDtosBean.getHeadUrl()).into(civ_head);
                channeluuid = bjhUserDtosBean.getChannelUUID();
                //判断是否关注
                ArrayList<String> bjhUserUuid = new ArrayList<>();
                // The follow state is derived from the local store, not from the server: the
                // author counts as followed when its channel uuid appears among the stored uuids.
                userDaoUtil= new UserDaoUtil(BJHVideoPlayActivity.this);
                bjhUserUuid = (ArrayList<String>) userDaoUtil.selectBjhUserUuid();
                // Reset to "0" first, so a followed value carried by the server record cannot
                // survive when there is no local match. Example: stored list [a, b] with
                // channeluuid b sets "1" on the second pass and stops; [a] leaves it at "0".
                bjhUserDtosBean.setFollowed("0");
                for (int i = 0;i < bjhUserUuid.size();i++){
                    if(channeluuid.equals(bjhUserUuid.get(i))){
                        bjhUserDtosBean.setFollowed("1");
                        break;
                    }
                }
                // The label follows the derived flag: "已关注" when followed, "关注" when not.
                if(bjhUserDtosBean.getFollowed().equals("1")){
                    tv_attention.setText("已关注");
                }else {
                    tv_attention.setText("关注");
                }
            }
        });
    }

    //关注或取消关注
    public void attention(){
        // Shows a spinner in place of the label and makes the row unclickable until the request
        // finishes, so repeated taps cannot start overlapping requests.
        tv_attention.setVisibility(View.GONE);
        pb_attention.setVisibility(View.VISIBLE);
        rl_attention.setClickable(false);
        // The same endpoint serves both follow and unfollow; the direction is settled locally from
        // getFollowed after a successful reply. userid, username and the author uuid are inserted
        // unencoded, and the author record must already be set.
        String url = "https://portal.example/api/bjhFollow/follow/{userId}/{username}/{bjhUserId}".replace("{userId}",userid).replace("{username}",username)
                .replace("{bjhUserId}",bjhUserDtosBean.getUuid());
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the label and clickability come back with no change to the
                // follow state.
                pb_attention.setVisibility(View.INVISIBLE);
                tv_attention.setVisibility(View.VISIBLE);
                rl_attention.setClickable(true);
            }
            @Override
            public void onResponse(String response, int id) {
                BjhDate  bjhDate= new Gson().fromJson(response, BjhDate.class);
                // On code "0" the row becomes clickable at once, but the label flip and the local
                // store update wait 1000 ms on a Handler while the spinner stays visible. Example:
                // followed "1" turns into label "关注", flag "0", and the author removed from the
                // local store. A BjhEventmsg is posted right away so other EventBus subscribers
                // can refresh.
                if(bjhDate.getCode().equals("0")){
                    rl_attention.setClickable(true);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pb_attention.setVisibility(View.INVISIBLE);
                            tv_attention.setVisibility(View.VISIBLE);
                            if(bjhUserDtosBean.getFollowed().equals("1")){
                                tv_attention.setText("关注");
                                bjhUserDtosBean.setFollowed("0");
                                userDaoUtil.deletebjhUser(bjhUserDtosBean);
                            }else {
                                tv_attention.setText("已关注");
                                bjhUserDtosBean.setFollowed("1");
                                userDaoUtil.addbjhUser(bjhUserDtosBean);
                            }
                        }
                    }, 1000);
                    EventBus.getDefault().post(new BjhEventmsg());
                    } else {
                    // Any other code restores the label and clickability with no change to the
                    // follow state.
                    pb_attention.setVisibility(View.INVISIBLE);
                    tv_attention.setVisibility(View.VISIBLE);
                    rl_attention.setClickable(true);
                    }
            }
        });


    }

    /**
     * Binds views and attaches listeners only; no story data exists yet, so every handler reads
     * newsEntity and the other fields when it is clicked.
     */
    private void initview() {
        videoplay=(JCVideoPlayerStandard)findViewById(R.id.videoplayer);
        tv_duration=(TextView)findViewById(R.id.tv_duration);
        video_bottom_layout=(RelativeLayout)findViewById(R.id.video_bottom_layout);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_auth_name=(TextView)findViewById(R.id.tv_auth_name);
        tv_time=(TextView)findViewById(R.id.tv_time);
        civ_head=(CircleImageView)findViewById(R.id.civ_head);
        tv_indroduce=(TextView)findViewById(R.id.tv_indroduce);
        rl_attention=(RelativeLayout)findViewById(R.id.rl_attention);
        tv_attention=(TextView)findViewById(R.id.tv_attention);
        pb_attention=(ProgressBar) findViewById(R.id.pb_attention);

        rl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               attention();
            }
        });
        //    评论相关
        comment_layout=(RelativeLayout)findViewById(R.id.comment_layout);
        // The two input rows (ll_input here and ll_input2 below) both open the comment editor
        // through onFocusChange.
        ll_input=(LinearLayout)comment_layout.findViewById(R.id.ll_input);
        ll_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showeditinput=true;
                onFocusChange(showeditinput);
            }
        });

        img_comment=(ImageView)comment_layout.findViewById(R.id.img_comment);

        // Opens the comment list with a minimal NewsEntity holding only story id, title and the
        // story URL as share URL, with the keyboard not shown on arrival; rl_comment below does
        // the same without the slide animation.
        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BJHVideoPlayActivity.this, NewsCommentActivity.class);
                Bundle bd = new Bundle();
                NewsEntity newsEntity1 = new  NewsEntity();
                newsEntity1.setStoryId(newsEntity.getStoryId());
                newsEntity1.setTitle(newsEntity.getTitle());
                newsEntity1.setShareUrl(newsEntity.getStoryUrl());
                bd.putSerializable("ServiceEntity",newsEntity1);
                bd.putBoolean("showIME", false);
                intent.putExtras(bd);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        btn_cancle=(Button)findViewById(R.id.btn_cancle);

        // Closes the editor without sending; any typed text stays in the field.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocusChange(false);
            }
        });
        btn_sent=(Button)findViewById(R.id.btn_sent);

        edit_vg_lyt=(NoTouchLinearLayout)findViewById(R.id.edit_vg_lyt);
        // Any resize of the editor container, such as the keyboard going away, closes the editor
        // overlay as well.
        edit_vg_lyt.setOnResizeListener(new NoTouchLinearLayout.OnResizeListener() {
            @Override
            public void OnResize() {
                onFocusChange(false);
            }
        });

        edit_comment=(EditText)findViewById(R.id.edit_comment);

        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = edit_comment.getText().toString();
                // Only a fully empty string is rejected; text of spaces alone is still sent.
                if (content.isEmpty()) {
                    Toast.makeText(BJHVideoPlayActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                sentNewsContent();
            }
        });

        tv_comment=(TextView)comment_layout.findViewById(R.id.tv_comment);

        tv_comment_cnt=(TextView)findViewById(R.id.tv_comment_cnt);


        img_store = (ImageView) comment_layout.findViewById(R.id.img_store);

        // Logged-in users toggle the favorite according to hasStore; the icon changes only in the
        // request callbacks. Logged-out users go to the login screen.
        img_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLogin) {
                    if (hasStore) {
                        deleteStore(BJHVideoPlayActivity.this, newsEntity);
                    } else {
                        registStore(BJHVideoPlayActivity.this, newsEntity);
                    }
                } else {
                    ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                }
            }
        });

        //分享按钮
        mBtnShare = (ImageView) comment_layout.findViewById(R.id.img_share);
        // Both share controls (this icon and rl_share) hand the whole story to BjhShareUtils.
        mBtnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BjhShareUtils bjhShareUtils = new BjhShareUtils();
                bjhShareUtils.btnShareClick(BJHVideoPlayActivity.this, newsEntity);
            }
        });

        rl_more=(RelativeLayout)findViewById(R.id.rl_more);

        // Opens the bottom sheet with share targets, favorite, copy link and like.
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2(newsEntity);
            }
        });

        rl_support=(RelativeLayout)findViewById(R.id.rl_support);

        iv_great=(ImageView)findViewById(R.id.iv_great);

        // likeflag still holds its default 0 here, so the unliked icon shows until
        // checkSupportComment answers.
        if(likeflag==0){
            iv_great.setBackgroundResource(R.drawable.unlike);
        }else {
            iv_great.setBackgroundResource(R.drawable.like);
        }

        // Sends a like; checkSupportComment makes this row unclickable once the server reports the
        // story as liked.
        rl_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportArtical();
            }
        });

        rl_comment=(RelativeLayout)findViewById(R.id.rl_comment);

        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, NewsCommentActivity.class);
                Bundle bd = new Bundle();
                NewsEntity newsEntity1 = new  NewsEntity();
                newsEntity1.setStoryId(newsEntity.getStoryId());
                newsEntity1.setTitle(newsEntity.getTitle());
                newsEntity1.setShareUrl(newsEntity.getStoryUrl());
                bd.putSerializable("ServiceEntity",newsEntity1);
                bd.putBoolean("showIME", false);
                intent.putExtras(bd);
                aty.startActivity(intent);
            }
        });

        rl_share=(RelativeLayout)findViewById(R.id.rl_share);

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BjhShareUtils bjhShareUtils = new BjhShareUtils();
                bjhShareUtils.btnShareClick(BJHVideoPlayActivity.this, newsEntity);
            }
        });

        //声音切换
        layout_btn_voice = (ImageView) findViewById(R.id.layout_btn_voice);
        // The starting icon reflects the current music volume: any value above 0 shows the voice
        // icon, 0 shows the muted one.
        initVolume = mVolumeChangeObserver.getCurrentMusicVolume();
        if (initVolume > 0){
            layout_btn_voice.setBackgroundResource(R.drawable.bjh_voice_icon);
        }else {
            layout_btn_voice.setBackgroundResource(R.drawable.bjh_novoice_icon);
        }
        layout_btn_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mutes music when its volume is above 0, otherwise requests index 50. The icon is
                // not changed here; it follows through onVolumeChanged.
                myAudioManager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                if(mVolumeChangeObserver.getCurrentMusicVolume() > 0){
                    myAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0,AudioManager.FLAG_PLAY_SOUND);
                }else {
                    myAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,50,AudioManager.FLAG_PLAY_SOUND);
                }
            }
        });

        rl_auth=(RelativeLayout)findViewById(R.id.rl_auth);

        ll_input2=(LinearLayout) findViewById(R.id.ll_input2);

        // Second input row with the same behavior as ll_input.
        ll_input2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showeditinput=true;
                onFocusChange(showeditinput);
            }
        });

        btn_return = (ImageView) findViewById(R.id.btn_return);

        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Like count label; it stays at its layout text until a count above 0 or a like response
        // arrives.
        tv_likecnt = (TextView)findViewById(R.id.tv_likecnt);
    }



    /**
     * Called by the volume observer on any music volume change, including those made by the voice
     * toggle, and keeps the icon in step with the same above-0 rule as initview.
     */
    @Override
    public void onVolumeChanged(int volume) {
        if (volume > 0){
            layout_btn_voice.setBackgroundResource(R.drawable.bjh_voice_icon);
        }else {
            layout_btn_voice.setBackgroundResource(R.drawable.bjh_novoice_icon);
        }
    }
    /**
     * True for any ringer mode other than normal, such as silent or vibrate.
     */
    public boolean isSilentMode() {
        AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return aManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
    /**
     * Releases the player whenever the screen stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoplay.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave fullscreen; only when it
        // declines does the screen close.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        // The result code tells the caller the favorite state: RESULT_CANCELED when the story is
        // stored, RESULT_FIRST_USER when it is not.
        if(hasStore){
            setResult(RESULT_CANCELED);
        }else {
            setResult(RESULT_FIRST_USER);
        }
        super.onBackPressed();
    }
    /**
     * Stops all playback and unregisters the volume observer; onResume registers it again, so the
     * two calls stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayerStandard.releaseAllVideos();
        mVolumeChangeObserver.unregisterReceiver();
    }

    /**
     * The observer is registered before super.onResume, so volume changes are reported while the
     * screen is in front.
     */
    @Override
    protected void onResume() {
        mVolumeChangeObserver.registerReceiver();
        super.onResume();
    }

    /**
     * Fetches like total, comment total and the like flag for this uid and story. The time is sent
     * as Date.toString text, while the like and comment requests send epoch milliseconds.
     */
    public void checkSupportComment() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("articleid", newsEntity.getStoryId());
        params.put("version", mVersion);
        params.put("time", new Date().toString());
        params.put("token", "");

        // Form POST with the app key and secret headers; a network error leaves every count and
        // icon unchanged.
        PostFormBuilder builder = OkHttpUtils.post()
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .url("http://203.0.113.10/comment/rest/articlelike/likes/count");
        builder.params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                SupportCommentSearchDto supportCommentSearchDto = new Gson().fromJson(response, SupportCommentSearchDto.class);
                likeCount=supportCommentSearchDto.getLikesCnt();
                int count = Integer.parseInt(String.valueOf(supportCommentSearchDto.getCommentsCnt()));
                // Counts are written only when above 0, so with zero comments or likes the
                // layout's own text remains.
                if (supportCommentSearchDto.getCommentsCnt()>0 ) {
                    tv_comment.setText(String.valueOf(supportCommentSearchDto.getCommentsCnt()));
                    tv_comment_cnt.setText(String.valueOf(supportCommentSearchDto.getCommentsCnt()));
                }
                likeflag=supportCommentSearchDto.getLikeFlag();

                // A liked story shows the filled icon and makes rl_support unclickable, so the
                // main like row cannot send a second like.
                if(likeflag==0){
                    iv_great.setBackgroundResource(R.drawable.unlike);
                }else {
                    iv_great.setBackgroundResource(R.drawable.like);
                    rl_support.setClickable(false);
                }

                if(likeCount>0){
                    tv_likecnt.setText(String.valueOf(likeCount));
                }

            }
        });
    }

    /**
     * Queries the favorite state only when the entity has no hasStore value yet and the user is
     * logged in. It returns the entity passed in without waiting; the result lands later, in the
     * callback, on the activity's newsEntity.
     */
    public BJHNewsEntity checkHasStore(final Context context, final BJHNewsEntity newsEntity) {
        if (StringUtils.isEmpty(newsEntity.getHasStore()) && hasLogin) {
            Map<String, String> params = new HashMap<>();
            params.put(Constant.KEY_UDID, CommonUtil.getMachineId(context));
            // User uuid, channel id and story id are put in by string replacement, with the
            // machine id added as a query parameter.
            String searchUrl = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/check?storyId={storyId}".replace("{userId}", user.getUuid()).replace("{storyId}", newsEntity.getStoryId()).replace("{channelId}", newsEntity.getChannelId());
            GetBuilder builder = OkHttpUtils.get()
                    .addHeader("app_key", "YOUR_APP_KEY")
                    .addHeader("app_secret", "YOUR_APP_SECRET")
                    .url(searchUrl);
            builder.params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String response, int id) {
                    NewsDto newsDto = new Gson().fromJson(response, NewsDto.class);
                    // Code 0 with data true marks the story as stored ("1"), data false as not
                    // stored ("0"), and the store icon changes to match; any other code only shows
                    // a network-error toast.
                    if (newsDto.getCode() == 0) {
                        if (newsDto.getData()) {
                            hasStore = true;
                            img_store.setBackgroundResource(R.drawable.news_store_icon);
                            BJHVideoPlayActivity.this.newsEntity.setHasStore("1");
                        } else {
                            hasStore = false;
                            BJHVideoPlayActivity.this.newsEntity.setHasStore("0");
                            img_store.setBackgroundResource(R.drawable.news_unstore_icon);
                        }
                    } else {
                        Toast.makeText(context, "网络异常，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return newsEntity;
    }
    /**
     * Removes the favorite; it returns the item without waiting, and a logged-out call sends
     * nothing.
     */
    public BJHNewsEntity deleteStore(final Context context,final BJHNewsEntity item) {
        if (hasLogin) {
            Map<String, String> params = new HashMap<>();
            params.put(Constant.KEY_UDID, CommonUtil.getMachineId(context));
            params.put("storyId", item.getStoryId());
            String searchUrl = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete".replace("{userId}", user.getUuid()).replace("{channelId}", item.getChannelId());
            PostFormBuilder builder = OkHttpUtils.post()
                    .addHeader("app_key", "YOUR_APP_KEY")
                    .addHeader("app_secret", "YOUR_APP_SECRET")
                    .url(searchUrl);
            builder.params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String response, int id) {
                    SupportCommentSearchDto supportCommentSearchDto = new Gson().fromJson(response, SupportCommentSearchDto.class);
                    // Any response body marks the story as not stored, whatever its content; a
                    // network error changes nothing.
                    img_store.setBackgroundResource(R.drawable.news_unstore_icon);
                    hasStore = false;
                    newsEntity.setHasStore("0");
                }
            });
        }
        return item;
    }

    /**
     * Adds the favorite; a logged-out user is sent to the login screen instead.
     */
    public void registStore(final Context context,final BJHNewsEntity item) {
        if (hasLogin) {
            Map<String, String> params = new HashMap<>();
            params.put(Constant.KEY_UDID, CommonUtil.getMachineId(context));
            params.put("storyId", item.getStoryId());
            String searchUrl = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/regist".replace("{userId}", user.getUuid()).replace("{channelId}", item.getChannelId());
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(searchUrl);
            builder.params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String response, int id) {
                   BjhRequestDate  bjhRequestDate = new Gson().fromJson(response, BjhRequestDate.class);
                    // Only code "0" marks the story as stored; any other code shows the server's
                    // message and leaves the state alone.
                    if(bjhRequestDate.getCode().equals("0")){
                        newsEntity.setHasStore("1");
                        img_store.setBackgroundResource(R.drawable.news_store_icon);
                        hasStore = true;
                    }else {
                        Toast.makeText(context,bjhRequestDate.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            ActivityUtils.skipActivity(aty,MyLoginActivity.class);
        }
    }

    /**
     * Builds the bottom sheet afresh on each call and returns without one when no story is loaded.
     */
    private void show2(BJHNewsEntity newsItems) {
        if (newsEntity == null) {
            return;
        }
        final Dialog dlg = new Dialog(this, R.style.BottomDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.bjh_share_item_bottem_3, null);
        dlg.setContentView(layout);
        //获取对话框所在的窗体
        Window dialogWindow = dlg.getWindow();
        // The sheet is stretched to the full screen width and placed at the bottom, 5 px up from
        // the edge, fully opaque.
        ViewGroup.MarginLayoutParams cp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        //宽度占满屏幕
        cp.width = getResources().getDisplayMetrics().widthPixels;
        layout.setLayoutParams(cp);
        dialogWindow.setGravity(Gravity.BOTTOM);//显示在底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 5;
        lp.alpha = 1.0f;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // Each share row calls CommonUtil.sharebjhSingle with its own SHARE_MEDIA target and
        // reports the outcome through umShareListener.
        linearLayoutQQ = (LinearLayout) dlg.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BJHVideoPlayActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });
        linearLayoutWeixin = (LinearLayout) dlg.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BJHVideoPlayActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) dlg.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BJHVideoPlayActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        linearLayoutWeibo = (LinearLayout) dlg.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BJHVideoPlayActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });
        linearLayoutShoucang = (LinearLayout) dlg.findViewById(R.id.Linearlayout_store);
        mBtnStore = (ImageView) dlg.findViewById(R.id.btn_store);
        // The favorite icon shows hasStore as it was when the sheet opened.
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
                        // The sheet icon changes at once, before the server answers, while the
                        // page's store icon waits for the request callback.
                        mBtnStore.setImageResource(R.drawable.bjh_dialog_unstore_icon);
                        deleteStore(BJHVideoPlayActivity.this, newsEntity);
                    } else {
                        mBtnStore.setImageResource(R.drawable.bjh_dialog_store_icon);
                        registStore(BJHVideoPlayActivity.this, newsEntity);
                    }
                } else {
                    ActivityUtils.skipActivity(aty, MyLoginActivity.class);
                }
            }
        });
        linearLatoutcopyUrl = (LinearLayout) dlg.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the story's share URL as plain text, closes the sheet and confirms with a
                // toast.
                ClipData clip = ClipData.newPlainText("text", newsEntity.getShareUrl());
                cm.setPrimaryClip(clip);
                dlg.dismiss();
                Toast.makeText(BJHVideoPlayActivity.this,"已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        linearLayout_like = (LinearLayout) dlg.findViewById(R.id.linearLayout_like);
        img_like = (ImageView)dlg.findViewById(R.id.img_like);
        // The like icon uses likeflag as it was when the sheet opened; a like sent from the sheet
        // does not change this icon.
        if(likeflag==0){
            img_like.setBackgroundResource(R.drawable.bjh_dialog_unlike_icon);
        }else {
         img_like.setBackgroundResource(R.drawable.bjh_dialog_like_icon);
        }
        linearLayout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               supportArtical();
            }
        });
        //显示对话框
        dlg.show();
    }

    /**
     * Sends a like for this uid and story.
     */
    public void supportArtical() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("articleid", newsEntity.getStoryId());
        params.put("version", mVersion);
        params.put("platform", "android");
        params.put("version", mVersion);
        // The time is sent as epoch milliseconds, with an empty token and the fixed platform
        // "android".
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("token", "");


        PostFormBuilder builder = OkHttpUtils.post().url("http://203.0.113.10/comment/rest/articlelike/add");
        builder.params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response body counts as success: the flag becomes 1 and the count rises by
                // one, for example 12 to 13. A network error changes nothing.
                likeflag=1;
                iv_great.setBackgroundResource(R.drawable.like);
                likeCount++;
                tv_likecnt.setText(String.valueOf(likeCount));
            }
        });
    }

    private void sentNewsContent() {
        // The editor closes before the request is sent; the text is cleared only on success, so
        // after a failure it is still there when the editor is opened again.
        onFocusChange(false);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("articleid", newsEntity.getStoryId());
        // The comment text is converted by CommonUtil.stringToUnicode before it is sent.
        String contentstr = CommonUtil.stringToUnicode(content);
        params.put("comment", contentstr);
        params.put("platform", "android");
        params.put("version", mVersion);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("token", "");
        params.put("parentIds", "");

        PostFormBuilder builder = OkHttpUtils.post().url("http://203.0.113.10/comment/rest/articlecomment/add");
        builder.params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(BJHVideoPlayActivity.this, getResources().getString(R.string.common_msg_network_fail), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                CommentNewDto commentNewDto = new Gson().fromJson(response, CommentNewDto.class);
                // Code 0 shows the comment_shenhe string and clears the field; any other code
                // shows the server's description and keeps the text.
                if (commentNewDto.getMsg__().getCode() == 0) {
                    Toast.makeText(aty, getString(R.string.comment_shenhe), Toast.LENGTH_SHORT).show();
                    showeditinput=false;
                    onFocusChange(showeditinput);
                    edit_comment.setText("");
                } else {
                    Toast.makeText(aty, commentNewDto.getMsg__().getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onFocusChange(final boolean hasFocus) {
        // The change runs 100 ms later on a new Handler, so calls from clicks, resizes and touch
        // dispatch take effect after the current event finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager ime = (InputMethodManager) edit_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opening focuses the EditText, toggles the soft keyboard and shows the editor
                // overlay; closing hides the keyboard for the EditText's window and removes the
                // overlay.
                if (hasFocus) {
                    edit_comment.requestFocus();
                    //显示软键盘
                    ime.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edit_vg_lyt.setVisibility(View.VISIBLE);
                } else {
                    ime.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
                    edit_vg_lyt.setVisibility(View.GONE);
                }
            }
        }, 100);
    }
    /**
     * Share callback: a toast on success and on error, nothing on start or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(BJHVideoPlayActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(BJHVideoPlayActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector first, so a fling is noticed even when a child
        // view handles the touch.
        mGesture.onTouchEvent(ev);
        // On ACTION_DOWN, a touch away from the focused EditText closes the editor, and the event
        // then goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                onFocusChange(false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Decides whether a touch lies outside an enlarged hit box around the focused EditText; for a
     * null or non-EditText view it returns false, so nothing is closed.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // The box reaches 50 px left and up, 70 px right and 250 px below the view. Example:
            // an EditText at (100, 800) sized 600x80 gives left 50, top 750, right 770, bottom
            // 1130, so a touch at (400, 1000) keeps the editor and one at (400, 500) closes it.
            int left = leftTop[0] - 50;
            int top = leftTop[1] - 50;
            int bottom = top + v.getHeight() + 300;
            int right = left + v.getWidth()  + 120;
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 监听左右滑动
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        // 计算滑动适配
        int min = CommonUtil.Dp2Px(aty, 60);

        /**
         * A fling counts as horizontal when it covers more than min pixels (60 dp converted) along
         * x, moves more along x than along y and exceeds 200 px/s in x. Example: start x 100, end
         * x 400, y change 40, x velocity 1500 is a right swipe.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 向左侧滑
            if (e1.getX() - e2.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                // A left swipe is consumed with no action.
                return true;
            }
            // 右侧滑
            else if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                // A right swipe backs out through onBackPressed, so the player still gets the back
                // press first.
                onBackPressed();
                return true;
            }

            return false;
        }
    }
}
