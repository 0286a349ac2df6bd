/*
 * Shows one live-stream article: a video player or a still picture at the top, and three tabbed
 * pages below it for the intro, the broadcast room and the chat. setContent builds the views in a
 * fixed order and then starts two independent loads. initData1 fetches the article's attachments
 * and live status and uses them to choose between player and picture. requestData goes through
 * NewsXjsLogic, whose callbacks in onLoadDataFinish fill mData, the history entry, the like and
 * collect state and the counts. The share, like, collect and comment clicks do nothing until mData
 * has arrived, and a static Handler handed to the intro page pushes data into the broadcast room
 * page and the viewer count through static fields set in init.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingVideoBean;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentListXjsActivity;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.XjsIsDocomentsAndZanModel;
import com.neusoft.app.xjsdaily.phone.fragments.Streming_fragment.ChatFragment;
import com.neusoft.app.xjsdaily.phone.fragments.Streming_fragment.DirectBroadcastingRoomFragment;
import com.neusoft.app.xjsdaily.phone.fragments.Streming_fragment.IntroFragment;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SSLSocketFactory1;
import com.neusoft.app.xjsdaily.phone.utils.TabLayoutUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.kymjs.aframe.ui.activity.BaseActivity;

import retrofit2.Retrofit;

/**
 * 直播详情界面
 */

public class StremingDetailsActivity extends BaseActivity implements View.OnClickListener,NewsXjsLogic.NewsHandler{
    //测试视频资源
    private static final String LIVE_URL ="http://ivi.bupt.edu.cn/hls/cctv6.m3u8";
    /**
     * Static so the static handler can set its text; init reassigns it each time the activity is
     * built, so it points at the newest instance's view.
     */
    private static TextView peopleCount;
    private Retrofit retrofit;
    private ConstraintLayout streming_people_num;
    /**
     * Attachments of the article from the initData1 response; the first entry decides between
     * player and picture, and initUrl reads it too. It is null until that response parses.
     */
    private List<StremingVideoBean.DataBean.ArticleBean.AttachmentBean> attachment;
    /**
     * Stream id from the intent's "id" extra. It is static so the handler can pass it to the
     * broadcast room page, and init, initData1, requestData and the fragments all read it.
     */
    private static String stremingId;
    private JZVideoPlayerStandard jv_streming;
    private ImageView img_share, // 分享
            img_zan, // 点赞
            img_comment, // 评论
            iv_back, // 回退
            img_read,// 阅读
            iv_type;// 右侧标识
    ImageView shareBtn;// 分享
    private LinearLayout  ll_input;
    private TextView tv_type;
    private ConstraintLayout baseCl;
    private ViewPager vp;
    private TabLayout tab;
    private IntroFragment introFragment;
    /**
     * Static because the static handler calls it on message 1; it is null until init runs, so such
     * a message must not arrive before that.
     */
    private static DirectBroadcastingRoomFragment directBroadcastingRoomFragment;
    private ChatFragment charFragment;
    private ImageView streming_detail_pic_im;
    /**
     * Titles and fragments are added in matching order, so tab index 1 is always the broadcast
     * room, which onPageSelected relies on.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;

    private String imgUrl;
    private String token;
    private NewsXjsLogic mLogic;
    /**
     * Article detail from the StatusNews callback; it stays null until then, and every click
     * action except back and keyboard hiding checks it first.
     */
    StoryXjsNetEntity mData;
    private TextView txt_read, tv_comment_count;
    boolean isCollect = false;// 是否收藏
    /**
     * Set from the server's like status or after a successful like; onClick sends no like request
     * while it is true.
     */
    boolean isParise = false;// 是否点赞
    // 微信分享
    private LinearLayout linearLayoutWeixin;
    // 微信朋友圈
    private LinearLayout linearLayoutWeixinCircle;
    // QQ分享
    private LinearLayout linearLayoutQQ;
    // 微博分享
    private LinearLayout linearLayoutWeibo;
    // 复制链接
    private LinearLayout linearLatoutcopyUrl;
    // 浏览器打开
    private LinearLayout linearLatoutwebUrl;
    private SensorManager sensorManager;
    private JZVideoPlayer.JZAutoFullscreenListener jzAutoFullscreenListener;
    private DisplayImageOptions options2;
    private String videoUrl;//视频地址
    /**
     * Built in init with a custom SSL socket factory; it stays null if getting the factory throws.
     */
    private OkHttpClient.Builder builder=null;
    private boolean isSecond=false;
    /**
     * Message 1 carries a string for the broadcast room page and message 2 the viewer count text;
     * other codes are ignored. Both cases reach static fields, so the handler only works after
     * init has filled them.
     */
    public static Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    String stremingId= (String) msg.obj;
                    // The local variable shadows the static stremingId, so the field is named
                    // through the class: the stream id goes first and the message string second.
                    directBroadcastingRoomFragment.setStreminData(StremingDetailsActivity.stremingId,stremingId);
                      break;
                case 2:
                    String peopleNum= (String) msg.obj;
                    peopleCount.setText(peopleNum);
                    break;
            }
        }
    };
    // 分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(StremingDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Content fields are added only when mData is loaded and user fields only when logged
            // in, so the event may carry just the name and object type.
            Map<String, Object> events = new HashMap<String, Object>();
            events.put("se_name", "直播分享");//点击事件名称
            events.put("se_objectType", "C01");
            if (mData != null) {
                events.put("se_classID", mData.getaColumnID());
                events.put("se_classShortName", mData.getColumn_name());

                events.put("se_objectID", mData.getId());
                events.put("se_objectShortName", mData.getTitle());
            }
            UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(StremingDetailsActivity.this);
            if (userInfo != null) {
                events.put("x_userid", userInfo.getUserId());
                events.put("x_username", userInfo.getNickName());
            }
            TAController.getRecorder().onEvent("A0022", events);
            //分享数加1
            CommonUtil.shareCount(mData.getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(StremingDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_streming_details1);
        // Static flag of the player library, so it affects every player in the app; it is set
        // before this page sets up any player.
        JZVideoPlayer.SAVE_PROGRESS=false;
        // NewsXjsLogic reports back through onLoadDataFinish and onLoadDataError on this activity,
        // so the handler must be set before requestData sends anything.
        mLogic = new NewsXjsLogic(this);
        mLogic.setmHandler(this);
        // Order matters: init finds views and reads the intent extras, initView wires up the pager
        // adapter that init built, and initData1 and requestData both need stremingId.
        init();
        initView();
        initData1();
        requestData();

    }

    private void init() {
        baseCl =  findViewById(R.id.streming_base_cl);
        introFragment = IntroFragment.newInstance();
        directBroadcastingRoomFragment = DirectBroadcastingRoomFragment.newInstance();
        charFragment = ChatFragment.newInstance();
        jv_streming = (JZVideoPlayerStandard) findViewById(R.id.jv_streming);
        streming_people_num= (ConstraintLayout) findViewById(R.id.streming_people_num);
        peopleCount=findViewById(R.id.textView48);
        vp = (ViewPager) findViewById(R.id.vp);
        tab = (TabLayout) findViewById(R.id.tab);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        shareBtn = (ImageView) findViewById(R.id.iv_cd);// 分享
        img_read = (ImageView) findViewById(R.id.img_read);// 点赞
        img_share = (ImageView) findViewById(R.id.img_share);// 分享
        img_zan = (ImageView) findViewById(R.id.img_zan);// 收藏
        img_comment = (ImageView) findViewById(R.id.img_comment);// 评论按钮
        ll_input = (LinearLayout) findViewById(R.id.ll_input);// 评论输入框
        txt_read = (TextView) findViewById(R.id.txt_read);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        streming_detail_pic_im= (ImageView) findViewById(R.id.streming_detail_pic_im);
        // Both extras are read once; whether imgUrl is empty later decides if the detail response
        // may replace the background picture.
        imgUrl = getIntent().getStringExtra("imgUrl");
        stremingId=getIntent().getStringExtra("id");
        // The id is written straight into the broadcast room page before the pager attaches that
        // fragment.
        directBroadcastingRoomFragment.id=stremingId;
        mTitleList.add("简介");
        mTitleList.add("直播间");
        mTitleList.add("聊天室");
        mFragmentList.add(introFragment);
        mFragmentList.add(directBroadcastingRoomFragment);
        mFragmentList.add(charFragment);
        // The adapter keeps references to these same two lists rather than copies.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        // If the SSL factory throws, the trace is printed and setup goes on with builder left
        // null.
        try {
            builder = new OkHttpClient.Builder()
                    .sslSocketFactory(SSLSocketFactory1.getSSLSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取登录信息
        if(UserLogic.isXjsLogin(this)){
            token = UserLogic.getXjsLoginUserInfo(StremingDetailsActivity.this).getToken();
            ChatFragment.token=token;
        }
    }

    private void initView() {

        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutUtil.reflex(tab);
        vp.setAdapter(myPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate the room or chat fragments.
        vp.setOffscreenPageLimit(2);
        tab.setupWithViewPager(vp);
        iv_back.setOnClickListener(this);
        baseCl.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        img_read.setOnClickListener(this);
        ll_input.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        img_share.setOnClickListener(this);
        // Both start hidden until the detail response picks one; if that response fails or cannot
        // be parsed, both stay hidden.
        jv_streming.setVisibility(View.GONE);
        streming_detail_pic_im.setVisibility(View.GONE);
        // Uses the intent picture when one was passed and the default drawable otherwise;
        // initData1 only replaces it when the extra was empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("imgUrl"))) {
            ImageLoaderManager.loadDrawableImage(StremingDetailsActivity.this,
                    R.drawable.default_pic_item_big,jv_streming.thumbImageView );
            ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                    R.drawable.default_pic_item_big,streming_detail_pic_im);

        } else {
            ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                    getIntent().getStringExtra("imgUrl"),jv_streming.thumbImageView);
            ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                    getIntent().getStringExtra("imgUrl"),streming_detail_pic_im);
        }

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is the broadcast room because of the list order built in init; the type
                // label and icon show only on that tab.
                if (position == 1) {
                    tv_type.setVisibility(View.VISIBLE);
                    iv_type.setVisibility(View.VISIBLE);
                } else {
                    tv_type.setVisibility(View.GONE);
                    iv_type.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 获取系统的SensorManager对象实例
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 横竖屏自适应
        jzAutoFullscreenListener = new JZVideoPlayer.JZAutoFullscreenListener();
        //背景图加载精度
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .build();
        //加载背景图
        if (!TextUtils.isEmpty(imgUrl)) {
            // Loads the same intent picture into the player thumbnail a second time, this time
            // with the options above.
            ImageLoader.getInstance().displayImage(imgUrl, jv_streming.thumbImageView, options2);
        }

    }

    private void initData1() {
        // GET request with the stream id appended to the path. A network error goes to mResponse
        // with type 0 and is dropped there without any message, so the page shows neither player
        // nor picture.
        OkHttpUtils.get().url("https://api.newsapp.example/v3/api/articlesByRedis/" + stremingId).build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mResponse(e.getMessage(), 0);
            }

            @Override
            public void onResponse(String response, int id) {
                mResponse(response, 1);
            }

            private void mResponse(String response, int type) {
                if (type == 0) {
                    return;
                }
                try {
                    StremingVideoBean bean = JsonTools.gsonToObject(response, StremingVideoBean.class);
                    // Any body code other than 200 stops here, before the choice between player
                    // and picture is made.
                    if (bean.getCode() != 200) {
                        return;
                    }
                    final StremingVideoBean.DataBean.ArticleBean articleBean=bean.getData().getArticle();
                    attachment = articleBean.getAttachment();
                    // Visibility for each live status: 0 and 2 hide the progress bar and times and
                    // show the viewer count, 1 hides all of them, 3 hides only the count, and any
                    // other value changes nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (articleBean.getLivestatus() == 0||articleBean.getLivestatus() == 2) {//预告、回顾
                                //直播人数
                                jv_streming.progressBar.setVisibility(View.INVISIBLE);
                                jv_streming.totalTimeTextView.setVisibility(View.INVISIBLE);
                                jv_streming.currentTimeTextView.setVisibility(View.INVISIBLE);
                                streming_people_num.setVisibility(View.VISIBLE);
                            }else if (articleBean.getLivestatus() == 3) {
                                streming_people_num.setVisibility(View.GONE);
                            } else if (articleBean.getLivestatus() == 1) {//直播
                                streming_people_num.setVisibility(View.GONE);
                                jv_streming.progressBar.setVisibility(View.INVISIBLE);
                                jv_streming.totalTimeTextView.setVisibility(View.INVISIBLE);
                                jv_streming.currentTimeTextView.setVisibility(View.INVISIBLE);
                            }
                            // The background is only chosen here when the intent had no picture.
                            // The order is attachment picture URL, then pic2, then default; for
                            // example, an attachment picture with an empty URL and an empty pic2
                            // falls through to the final else and shows the default.
                            if (TextUtils.isEmpty(getIntent().getStringExtra("imgUrl"))) {
                                // 获取背景图，若为空显示默认图片
                                if (articleBean.getAttachment_pic() == null && TextUtils.isEmpty(articleBean.getPic2())) {
                                    ImageLoaderManager.loadDrawableImage(StremingDetailsActivity.this,
                                            R.drawable.default_pic_item_big,jv_streming.thumbImageView );
                                    ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                                            R.drawable.default_pic_item_big,streming_detail_pic_im);
                                } else if (articleBean.getAttachment_pic() != null
                                        && !TextUtils.isEmpty(articleBean.getAttachment_pic().getAttPathUrl())) {
                                    ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                                            articleBean.getAttachment_pic().getAttPathUrl(),jv_streming.thumbImageView);
                                    ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                                            articleBean.getAttachment_pic().getAttPathUrl(),streming_detail_pic_im);
                                } else if (!TextUtils.isEmpty(articleBean.getPic2())) {
                                    ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                                            articleBean.getPic2(), jv_streming.thumbImageView);
                                    ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                                            articleBean.getPic2(), streming_detail_pic_im);
                                }else{
                                    ImageLoaderManager.loadDrawableImage(StremingDetailsActivity.this,
                                            R.drawable.default_pic_item_big,jv_streming.thumbImageView );
                                    ImageLoaderManager.loadImage(StremingDetailsActivity.this,
                                            R.drawable.default_pic_item_big,streming_detail_pic_im);
                                }
                            }
                        }
                    });
                    // Trace: an empty list shows the picture; a first attType of "6" shows the
                    // picture; any other first type, for example "1", sets up the player with that
                    // attachment's URL and starts playback at once.
                    if (attachment.size() == 0) {//Web类型
                        streming_detail_pic_im.setVisibility(View.VISIBLE);
                        jv_streming.setVisibility(View.GONE);
                    } else if (attachment.get(0).getAttType().equals("6")){//zip类型
                        streming_detail_pic_im.setVisibility(View.VISIBLE);
                        jv_streming.setVisibility(View.GONE);
                    }else{
                        streming_detail_pic_im.setVisibility(View.GONE);
                        jv_streming.setVisibility(View.VISIBLE);
                        jv_streming.setUp(attachment.get(0).getAttPathUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL);
                        jv_streming.startVideo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // These run right after the request is queued, not after its response, so the fragments
        // receive only the id and the handler.
        introFragment.setStreminData(stremingId, handler);
        charFragment.setLTData(stremingId);
    }


    @Override
    public void onClick(View view) {
        // img_read sends the like and img_zan the collect; both share icons open the same sheet.
        switch (view.getId()) {
            case R.id.iv_back:
                // 返回按钮
                finish();
                break;
            case R.id.iv_cd:
                // 分享
                if (mData != null) {
                    show(mData);
                }

                break;
            case R.id.img_read:
                // 点赞
                if (mData != null && !isParise) {
                    mLogic.postXjsDoZan(mData.getId());
                }
                break;
            case R.id.img_zan:
                // 收藏
                if (mData != null) {
                    mLogic.postXjsDoCollect(mData.getId());
                }
                break;
            case R.id.img_comment:
                // 查看评论
                if (mData != null) {
                    Intent intent = new Intent(StremingDetailsActivity.this, NewsCommentListXjsActivity.class);
                    Bundle bundle = new Bundle();
                    // The comment list screen gets the article id in a Bundle under the key "Id".
                    bundle.putString("Id", mData.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_input:
                // 发表评论
                if (mData != null) {
                    showInput();
                }
                break;
            case R.id.img_share:
                if (mData != null) {
                    show(mData);
                }
                break;
            case R.id.streming_base_cl:
                // Tapping the base layout hides the keyboard using the tapped view's window token.
                hideSoftInput(view.getWindowToken());
                break;
        }
    }

    private void requestData() {
        // Copies the static id; with no id in the intent no request is sent, so mData never loads
        // and the guarded actions stay inactive.
        String stremingId = StremingDetailsActivity.stremingId;
        if (stremingId != null) {
            mLogic.getXjsNewsDetail(stremingId);
        }
    }

    @Override
    public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus status,
                                     Object data, int code,String message) {
        try{
            // Each branch handles one request type from NewsXjsLogic, chosen by status.
            if (status == NewsXjsLogic.NewsLoadStatus.StatusNews) {
                // A non-200 code shows the server message and leaves mData as it was, so the
                // follow-up loads below do not start.
                if(code!=200){
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                mData = (StoryXjsNetEntity) data;
                // 保存历史记录
                MyHistoryXjsDao historyDao=new MyHistoryXjsDao(this);
                // Deleting before saving keeps one history entry per article, stamped with the
                // newest view time.
                historyDao.deleteHistoryByNewsId(mData.getId());
                MyHistoryDataEntity hInfo=new MyHistoryDataEntity();
                 hInfo.setFromPage("6");
                hInfo.setNewId(mData.getId());
                hInfo.setTitle(mData.getTitle());
                hInfo.setSource(mData.getSource());
                hInfo.setStoreDateTime(CommonUtil.getNowDateString());
                hInfo.setCreatedAt(mData.getCreated_at());
                historyDao.saveOneHistory(hInfo);
                // Three follow-up requests for this article; each result comes back through this
                // method under its own status.
                mLogic.getXjsIsDocomentsAndZan(((StoryXjsNetEntity) data).getId());
                mLogic.getXjsZanCount(((StoryXjsNetEntity) data).getId());
                mLogic.getXjsComments(((StoryXjsNetEntity) data).getId());

            }else if (status == NewsXjsLogic.NewsLoadStatus.StatusDocommentOrZan) {
                XjsIsDocomentsAndZanModel.DataBean zanInfo=(XjsIsDocomentsAndZanModel.DataBean)data;
                // 0 means not liked or not collected; any other value counts as set.
                if(zanInfo.getIs_praise()==0){
                    isParise = false;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_unsel);
                }else{
                    isParise = true;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                }
                if (zanInfo.getIs_collect()==0){
                    isCollect=false;
                    img_zan.setBackgroundResource(R.drawable.support_before);
                }else{
                    isCollect=true;
                    img_zan.setBackgroundResource(R.drawable.support_after);
                }
            }else if (status == NewsXjsLogic.NewsLoadStatus.StatusCommentCount) {
                CommentsXjsCountDto  dto =  (CommentsXjsCountDto)data;
                // The badge shows only for totals above zero; a zero total leaves its visibility
                // as it was.
                if(dto.getData().getTotal()>0){
                    tv_comment_count.setVisibility(View.VISIBLE);
                    tv_comment_count.setText(dto.getData().getTotal()+"");
                }
            }else if (status == NewsXjsLogic.NewsLoadStatus.StatusZanCount) {
                ZanXjsDto dto =  (ZanXjsDto)data;
                txt_read.setText(dto.getData().getParise_num()+"");
            } else if (status==NewsXjsLogic.NewsLoadStatus.StatusDoZan) {
                // After a like succeeds, the count is fetched again from the server rather than
                // raised locally.
                isParise = true;
                img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                mLogic.getXjsZanCount(mData.getId());
            } else if (status==NewsXjsLogic.NewsLoadStatus.StatusDoCollect) {
                // Flips the local flag instead of reading a server value, so the icon alternates
                // with each successful collect response, starting from the state set by
                // StatusDocommentOrZan.
                isCollect = !isCollect;
                if (isCollect) {
                    img_zan.setBackgroundResource(R.drawable.support_after);
                } else {
                    img_zan.setBackgroundResource(R.drawable.support_before);
                }
            }else if (status==NewsXjsLogic.NewsLoadStatus.StatusDoComment) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // A failed cast or a null field in any branch ends here and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadDataError(NewsXjsLogic.NewsLoadStatus status,
                                int code,String message) {
        // Every status shares this one toast of the server message.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    // 分享
    private void show(StoryXjsNetEntity entity) {
        // Builds a bottom sheet whose buttons share the article, open it in a browser, copy its
        // link or move on to the poster sheet; each action dismisses the sheet.
        if (entity == null)
            return;
        final StoryXjsNetEntity newsInfo = entity;
        final Dialog bottomDialog = new Dialog(StremingDetailsActivity.this, R.style.BottomDialog);

        View contentView = LayoutInflater.from(StremingDetailsActivity.this).inflate(R.layout.xjs_share_item_bottem, null);
        bottomDialog.setContentView(contentView);
        // Width is set to the screen width after setContentView so the sheet spans the screen;
        // lp.y then lifts it 14dp off the bottom edge.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = CommonUtil.Dp2Px(StremingDetailsActivity.this, 14);
        lp.alpha = 1f;
        window.setAttributes(lp);
        // QQ点击监听
        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.QQ QQ
                CommonUtil.shareXjsSingle(StremingDetailsActivity.this, newsInfo, "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });
        // 微信点击监听
        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.WEIXIN 微信好友
                CommonUtil.shareXjsSingle(StremingDetailsActivity.this, newsInfo, "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();
            }
        });
        // 微信朋友圈点击监听
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.WEIXIN_CIRCLE 微信朋友圈
                CommonUtil.shareXjsSingle(StremingDetailsActivity.this, newsInfo, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });
        // 微博点击监听
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.SINA 微博
                CommonUtil.shareXjsSingle(StremingDetailsActivity.this, newsInfo, "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });
        // 浏览器打开连接
        linearLatoutwebUrl = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_web);
        linearLatoutwebUrl.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends ACTION_VIEW with the share URL, so any app that handles the link can open
                // it.
                intent.setData(Uri.parse(newsInfo.getShareUrl()));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });
        // 复制到剪贴板
        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the share URL as plain text under the label "text".
                ClipData clipData = ClipData.newPlainText("text", newsInfo.getShareUrl());
                clip.setPrimaryClip(clipData);
                bottomDialog.dismiss();
                Toast.makeText(StremingDetailsActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        RelativeLayout btn_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        // 图片分享
        LinearLayout linearLayoutStore = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        linearLayoutStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The poster URL is checked again at click time; if it is empty, a toast shows and
                // the sheet only closes.
                if (TextUtils.isEmpty(newsInfo.getApicshare())) {
                    Toast.makeText(StremingDetailsActivity.this, R.string.share_haibao_no_data_hint, Toast.LENGTH_SHORT)
                            .show();
                    bottomDialog.dismiss();
                } else {
                    bottomDialog.dismiss();
                    showPaperShare(newsInfo);
                }

            }
        });
        // INVISIBLE rather than GONE keeps the button's space, so the other buttons do not shift.
        if (TextUtils.isEmpty(newsInfo.getApicshare())) {
            linearLayoutStore.setVisibility(View.INVISIBLE);
        }
        bottomDialog.show();
}

    // 图片分享
    private void showPaperShare(StoryXjsNetEntity newsInfo) {
        final StoryXjsNetEntity newsInfo1 = newsInfo;
        // Second bottom sheet that previews the poster image and shares the poster URL, not the
        // article, to four platforms.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);

        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_paper_item_bottem,
                null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width;

        contentView.setLayoutParams(layoutParams);

        int height = getResources().getDisplayMetrics().heightPixels;
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = CommonUtil.Dp2Px(this, 14);
        lp.alpha = 1f;
        window.setAttributes(lp);
        // 显示图片
        ImageView imagePaper = (ImageView) bottomDialog.findViewById(R.id.image_paper);
        // 图片可用高度
        int destHeight = height - CommonUtil.Dp2Px(this, 145);
        // 设置图片宽度
        ViewGroup.LayoutParams para = imagePaper.getLayoutParams();
        para.width = (int) (destHeight * 0.5625);
        imagePaper.setLayoutParams(para);
        // Caches in memory and on disk, shows the poster placeholder while loading, on failure and
        // for an empty URI, and rounds the corners with a 1px radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default).showImageOnLoading(R.drawable.share_paper_default)
                .showImageForEmptyUri(R.drawable.share_paper_default).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1)).resetViewBeforeLoading(true)
                .build();
        if (newsInfo != null) {
            if (!TextUtils.isEmpty(newsInfo.getApicshare())) {
                ImageLoader.getInstance().displayImage(newsInfo.getApicshare(), imagePaper, options);
            }
        }

        // 微信点击监听
        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.WEIXIN 微信好友
                CommonUtil.shareXjsPaper(StremingDetailsActivity.this, newsInfo1.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();
            }
        });
        // 微信朋友圈点击监听
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.WEIXIN_CIRCLE 微信朋友圈
                CommonUtil.shareXjsPaper(StremingDetailsActivity.this, newsInfo1.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });
        // QQ点击监听
        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.QQ QQ
                CommonUtil.shareXjsPaper(StremingDetailsActivity.this, newsInfo1.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });
        // 微博点击监听
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 调用友盟分享,SHARE_MEDIA.SINA 微博
                CommonUtil.shareXjsPaper(StremingDetailsActivity.this, newsInfo1.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });
        RelativeLayout btn_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    // 评论部分
    private void showInput() {
        // Bottom sheet with a focused text field; the send button posts the comment through
        // NewsXjsLogic.
        final Dialog bottomDialog = new Dialog(StremingDetailsActivity.this, R.style.BottomDialog);

        View contentView = LayoutInflater.from(StremingDetailsActivity.this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
        final TextView sendBtn = (TextView) bottomDialog.findViewById(R.id.comment_commit);
        final EditText editText = (EditText) bottomDialog.findViewById(R.id.comment_editText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets one background colour while the field has text and the other when it is
                // empty, and switches back as the text is deleted.
                if (editText.length() > 0) {
                    sendBtn.setBackgroundColor(Color.parseColor("#BF311F"));
                } else {
                    sendBtn.setBackgroundColor(Color.parseColor("#FA8072"));
                }
            }
        });
        // 调用系统输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发表评论
                if (mData != null) {
                    mLogic.postXjsDoComments(mData.getId(), editText.getText().toString());
                }
                // The sheet closes whether or not a request was sent; the server reply comes back
                // as a StatusDoComment toast.
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();

    }

    /**
     *加载URL
     */
    private void initUrl() {
        // Requires attachment to be non-null and non-empty; it only sets up the player in
        // list-window mode and does not start playback.
        jv_streming.setUp(attachment.get(0).getAttPathUrl(), JZVideoPlayer.SCREEN_WINDOW_LIST);

    }


    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key itself, for example by leaving
        // full screen; the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end both use the class's simple name, so the analytics recorder can
        // pair them.
        TAController.getRecorder().onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the page is left; nothing in onResume starts
        // playback again.
        JZVideoPlayer.releaseAllVideos();
        Map<String, Object> events = new HashMap<String, Object>();
        events.put("se_name", "查看直播详情");//详情返回事件名称
        events.put("se_objectType", "C01");
        if (mData != null) {
            events.put("se_classID", mData.getaColumnID());
            events.put("se_classShortName", mData.getColumn_name());

            events.put("se_objectID", mData.getId());
            events.put("se_objectShortName", mData.getTitle());
        }
        UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(StremingDetailsActivity.this);
        if (userInfo != null) {
            events.put("x_userid", userInfo.getUserId());
            events.put("x_username", userInfo.getNickName());
        }
        TAController.getRecorder().onPageEnd(getClass().getSimpleName(), events);//直播详情页返回事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }



    /**
     * 点击ＥｄｉｔＴｅｘｔ其他地方隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and always passes the event on, so the touch still reaches its
        // target view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断输入框的位置
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // Trace: an EditText at (40,1000) sized 600x120 spans x 40 to 640 and y 1000 to 1120; a
        // touch at (100,1050) returns false, a touch at (100,900) returns true. A null or
        // non-EditText focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {
                    0,
                    0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the border counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token is ignored; HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it
        // explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Serves the prebuilt fragments and titles from the lists passed in and remembers the page the
     * pager currently shows.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;
        private List<String> mTilteLis;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> mTilteLis) {
            super(fm);
            this.mFragmentList = fragmentList;
            this.mTilteLis = mTilteLis;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
            // that position yet, so each prebuilt instance is handed over once per manager.
            Fragment fragment = mFragmentList.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTilteLis.get(position);
        }

        private Fragment fragment;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Caches the shown page; getCurrentFragment returns null until the pager first calls
            // this method.
            fragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        /**
         * 获取当前Fragment
         *
         * @return fragment
         */
        public Fragment getCurrentFragment() {
            return fragment;
        }
    }
}
