/*
 * Plays an audio article and its child tracks through a MediaPlayer, and fills four pager tabs
 * with a description, the track list, hot comments and recommendations. setContent builds the
 * fragments before init wires the views and initData1 fires the requests, because the network
 * callbacks write straight into those fragments. Whenever the current track changes, http, http1
 * and http2 are fired together, and http's response is what starts playback through changeMusic.
 * musicPosition, childrenBeans and the isOK/isPrepare flags are shared by click handlers, network
 * callbacks, a worker thread and the progress Handler. Praise, collect, comment and share state
 * arrives separately through NewsXjsLogic callbacks into onLoadDataFinish.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.MeldiousDetailsFragmentAdapter;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetails2Model;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetailsModel;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.fragments.music.MeldiousDetailsAboutFragment;
import com.neusoft.app.xjsdaily.phone.fragments.music.MeldiousDetailsProgramFragment;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.IndicatorSeekBar;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * The activity is itself the pager, seek bar, logic and click listener, so all of those callbacks
 * arrive in the methods below rather than in separate listener objects.
 */
public class MelodiousDetailsNewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener, NewsXjsLogic.NewsHandler, View.OnClickListener {

    /**
     * Delay in milliseconds between progress refreshes; updateProgress posts each Handler tick
     * this far ahead.
     */
    private static final int INTERNAL_TIME = 1000;

    /**
     * Area below the header and the tab strip; init resizes its height to fill the rest of the
     * screen.
     */
    private ConstraintLayout melodious_details_cl;
    private ConstraintLayout linearLayout2;
    private ConstraintLayout cl;

    //标题
    private TextView title;
    //返回
    private ImageView back;
    //cd图
    private ImageView cd;

    //底部viewPager
    private ViewPager vp;
    //进度条
    private IndicatorSeekBar seekbar;
    //圆形图片
    private RCImageView img;
    //上下首，暂停播放等
    private ImageView last, start, next;

    //点赞、分享、收藏、评论图标
    private ImageView img_read, img_share, img_zan, img_comment;
    private LinearLayout ll_input; //评论框点击区域
    private TextView txt_read, tv_comment_count; //点赞数、评论数

    //标签指示图片和文字
    private RCImageView[] rcimg;
    /**
     * Tab labels, paired by index with the rcimg indicators and with pager pages 0 to 3.
     */
    private TextView[] tv;

    /**
     * Page order: index 0 is the about fragment and 1 to 3 are fragments[0..2], so a tab's index
     * equals its page index.
     */
    private List<Fragment> list;
    /**
     * fragments[0] receives the track list, fragments[1] the hot comments and fragments[2] the
     * recommendations.
     */
    private MeldiousDetailsProgramFragment[] fragments;
    private MeldiousDetailsAboutFragment meldiousDetailsAboutFragment;
    private MeldiousDetailsFragmentAdapter adapter;

    /**
     * Index into childrenBeans of the track being played; http resyncs it to the requested id, and
     * last, next and completion wrap it around the list.
     */
    private int musicPosition = 0;

    /**
     * Child tracks of the current article as returned by http; null until the first response,
     * which makes last, next and changeMusic return early.
     */
    private List<MelodiousDetailsModel.DataBean.ArticleChildrenBean> childrenBeans;
    private MelodiousDetailsModel.DataBean.ArticleBean data;

    //音频播放
    private MediaPlayer mMediaPlayer = null;
    /**
     * Gate for changeMusic: it is false while a worker thread sets the data source, so overlapping
     * calls are dropped until the finally block restores it.
     */
    private boolean isOK = true;
    /**
     * When true, a finished track advances to the next one; it starts true and the next button
     * sets it again.
     */
    private boolean isNext = true;
    private boolean isLast = false;
    /**
     * True only between onPrepared and the next track switch; the progress Handler reads the
     * player only while this holds, and clearing it ends the refresh loop.
     */
    private boolean isPrepare = false;
    /**
     * Each message copies the playback position in milliseconds into the seek bar and its start
     * label, then calls updateProgress to queue the next tick. This gives a one-second polling
     * loop that stops once isPrepare is false or the player is null.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mMediaPlayer != null) {
                if (isPrepare) {
                    int mCurrentPosition = mMediaPlayer.getCurrentPosition();
                    seekbar.setProgress(mCurrentPosition);
                    seekbar.setStartProgress(parseTime(mCurrentPosition));
                    updateProgress();
                }
            }
            return true;
        }
    });

    //Model
    private NewsXjsLogic mLogic;
    /**
     * Article detail from NewsXjsLogic, set only by the StatusNews callback; the share, comment,
     * praise and collect actions do nothing while it is null.
     */
    private StoryXjsNetEntity mData;
    /**
     * Local copies of the server's collect and praise flags; isParise blocks repeat praise
     * requests, and isCollect is flipped on each collect callback.
     */
    boolean isCollect = false;
    boolean isParise = false;//判断是否已赞

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty holds this activity for the double-click guard and for the share listener's toasts
        // and user lookups.
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_melodious_details_second);
        mLogic = new NewsXjsLogic(this);
        mLogic.setmHandler(this);
        // The three program fragments and the about fragment must exist before init puts them into
        // the pager adapter, and before initData1, whose callbacks write into them.
        fragments = new MeldiousDetailsProgramFragment[3];
        fragments[0] = MeldiousDetailsProgramFragment.newFragment(0);
        fragments[1] = MeldiousDetailsProgramFragment.newFragment(1);
        fragments[2] = MeldiousDetailsProgramFragment.newFragment(2);
        meldiousDetailsAboutFragment = MeldiousDetailsAboutFragment.newFragment();
        init();
        initData1();
    }

    private void init() {
        melodious_details_cl = findViewById(R.id.melodious_details_cl);
        linearLayout2 = findViewById(R.id.linearLayout2);
        cl = findViewById(R.id.tab_cl);
        title = findViewById(R.id.tv_title);
        back = findViewById(R.id.iv_back);
        cd = findViewById(R.id.iv_cd);
        vp = findViewById(R.id.melodious_details_vp);

        seekbar = findViewById(R.id.seekbar);

        img = findViewById(R.id.iv_icon);
        last = findViewById(R.id.imageView24);
        start = findViewById(R.id.imageView25);
        next = findViewById(R.id.imageView26);

        img_read = findViewById(R.id.img_read);
        img_share = findViewById(R.id.img_share);
        img_zan = findViewById(R.id.img_zan);
        img_comment = findViewById(R.id.img_comment);
        ll_input = findViewById(R.id.ll_input);
        txt_read = findViewById(R.id.txt_read);
        tv_comment_count = findViewById(R.id.tv_comment_count);

        rcimg = new RCImageView[4];
        tv = new TextView[4];

        rcimg[0] = findViewById(R.id.rcimage);
        rcimg[1] = findViewById(R.id.rcimage2);
        rcimg[2] = findViewById(R.id.rcimage3);
        rcimg[3] = findViewById(R.id.rcimage4);

        tv[0] = findViewById(R.id.textView40);
        tv[1] = findViewById(R.id.textView41);
        tv[2] = findViewById(R.id.textView42);
        tv[3] = findViewById(R.id.textView43);

        // Highlights tab 0 to match setCurrentItem(0); this styling repeats onPageSelected, so a
        // change to one must be made in both.
        for (int i = 0; i < rcimg.length; i++) {
            if (i == 0) {
                rcimg[i].setVisibility(View.VISIBLE);
                tv[i].setTextColor(Color.parseColor("#333333"));
                tv[i].setTextSize(19);
            } else {
                rcimg[i].setVisibility(View.INVISIBLE);
                tv[i].setTextColor(Color.parseColor("#666666"));
                tv[i].setTextSize(15);
            }
        }

        // Placeholder image until http's response loads the article picture with Glide.
        ImageLoaderManager.loadImage(this, R.drawable.default_pic_item_big, img);
        ImageLoaderManager.loadImage(this, R.mipmap.start_music, start);
        ImageLoaderManager.loadImage(this, R.mipmap.last_music, last);
        ImageLoaderManager.loadImage(this, R.mipmap.next_music, next);

        list = new ArrayList<>();
        list.add(meldiousDetailsAboutFragment);
        list.add(fragments[0]);
        list.add(fragments[1]);
        list.add(fragments[2]);
        adapter = new MeldiousDetailsFragmentAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every page attached whichever one is showing, so
        // each fragment stays alive while the network callbacks push data into it.
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(this);

        for (int i = 0; i < tv.length; i++) {
            tv[i].setOnClickListener(this);
        }
        back.setOnClickListener(this);
        cd.setOnClickListener(this);
        start.setOnClickListener(this);
        last.setOnClickListener(this);
        next.setOnClickListener(this);

        img_read.setOnClickListener(this);
        ll_input.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        img_share.setOnClickListener(this);

        seekbar.setOnSeekBarChangeListener(this);

        //自适应屏幕
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Log.i("okay", "widthPixels = " + screenWidth + ",heightPixels = " + screenHeight);
        ViewGroup.LayoutParams params = melodious_details_cl.getLayoutParams();
        ViewGroup.LayoutParams params1 = linearLayout2.getLayoutParams();
        ViewGroup.LayoutParams params2 = cl.getLayoutParams();
        // Content height is the screen height minus the header and tab heights read from their
        // layout params, e.g. 1920 - 300 - 150 = 1470 px; this holds only when those params carry
        // fixed pixel heights rather than wrap or match constants.
        params.height = screenHeight - params1.height - params2.height;
        melodious_details_cl.setLayoutParams(params);

        //设置字体
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
        if (mTypeface != null) {
            title.setTypeface(mTypeface);
        }
    }

    private void initData1() {
        // The intent's "id" is the starting article; onLoadDataFinish reuses it to reload hot
        // comments after a comment is posted.
        String articleId = getIntent().getStringExtra("id");
        musicPosition = 0;
        http(articleId);
        http1(articleId);
        http2(articleId);
        // Only this call loads mData, so later track switches leave praise, collect, comments and
        // sharing aimed at the intent's article.
        mLogic.getXjsNewsDetail(articleId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // isShow stays false for every view handled above, so only the remaining views, the tab
        // labels, reach the page-switch loop at the end.
        boolean isShow = false;
        if (v == img_share) {
            show(mData);
        } else if (v == img_comment) {
            if (mData == null) {
                return;
            }
            Intent intent = new Intent(this, NewsCommentListXjsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Id", mData.getId());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == img_zan) {
            if (mData != null) {
                mLogic.postXjsDoCollect(mData.getId());
            }
        } else if (v == ll_input) {
            showInput();
        } else if (v == img_read) {
            // Praise is one-way: once isParise is set, further taps send nothing.
            if (!isParise && mData != null) {
                mLogic.postXjsDoZan(mData.getId());
            }
        } else if (v == back) {
            finish();
        } else if (v == cd) {
            show(mData);
        } else if (v == start) {
            if (CommonUtil.isDoubleClick(aty)) {
                return;
            }
            // With no player yet, play starts track 0 through changeMusic; otherwise the button
            // toggles the existing player.
            if (mMediaPlayer == null) {
                changeMusic(0);
            } else {
                playOrPause();
            }
        } else if (v == last) {
            if (CommonUtil.isDoubleClick(this, 3) || childrenBeans == null) {
                return;
            }
            // lastClickCount feeds only this log line.
            lastClickCount += 1;
            Log.e("okay", "last" + lastClickCount);
            // Clearing isPrepare before stopping ends the progress loop, so the Handler does not
            // read the stopped player; onPrepared restarts the loop for the new track.
            isPrepare = false;
            start.setImageResource(R.mipmap.start_music);
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            // Wraps to the end: with 5 tracks, previous from index 0 becomes 4.
            if (musicPosition - 1 < 0) {
                musicPosition = childrenBeans.size() - 1;
            } else {
                musicPosition = musicPosition - 1;
            }
            // The three requests reload the description, comments and recommendations for the new
            // track; http's response then calls changeMusic to play it.
            http(childrenBeans.get(musicPosition).getId());
            http1(childrenBeans.get(musicPosition).getId());
            http2(childrenBeans.get(musicPosition).getId());
        } else if (v == next) {
            if (CommonUtil.isDoubleClick(this, 3) || childrenBeans == null) {
                return;
            }
            isPrepare = false;
            start.setImageResource(R.mipmap.start_music);
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            // Wraps to the start: with 5 tracks, next from index 4 becomes 0.
            if (musicPosition + 1 > childrenBeans.size() - 1) {
                musicPosition = 0;
            } else {
                musicPosition = musicPosition + 1;
            }
            isLast = false;
            isNext = true;
            http(childrenBeans.get(musicPosition).getId());
            http1(childrenBeans.get(musicPosition).getId());
            http2(childrenBeans.get(musicPosition).getId());
        } else {
            isShow = true;
        }
        // tv indices match pager pages, so tapping label i shows page i.
        if (isShow) {
            for (int i = 0; i < tv.length; i++) {
                if (v == tv[i]) {
                    vp.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Shows the indicator only for the selected index and sets its label to size 19 in the darker
     * color, while every other label drops to 15 in the lighter one.
     */
    @Override
    public void onPageSelected(int position) {
        Log.e("okay", "position:" + position);
        for (int i = 0; i < rcimg.length; i++) {
            if (i == position) {
                rcimg[i].setVisibility(View.VISIBLE);
                tv[i].setTextColor(Color.parseColor("#333333"));
                tv[i].setTextSize(19);
            } else {
                rcimg[i].setVisibility(View.INVISIBLE);
                tv[i].setTextColor(Color.parseColor("#666666"));
                tv[i].setTextSize(15);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Loads the article and its children for wzid, updates the title and cover, finds wzid among
     * the children to set musicPosition, hands the list to the program fragment, builds the about
     * text, then starts playback. Any parse error or null field is caught and printed, leaving the
     * screen as it was.
     */
    private void http(String wzid) {
        //内容详情
        OkHttpUtils.get().url("https://api.news.example/v3/api/articles/" + wzid)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MelodiousDetailsModel model = JsonTools.gsonToObject(response, MelodiousDetailsModel.class);
                            // Responses with a code other than 200 are ignored without updating
                            // anything.
                            if (model.getCode() != 200) {
                                return;
                            }
                            data = model.getData().getArticle();
                            childrenBeans = model.getData().getArticle_children();
                            title.setText(data.getTitle());
                            Glide.with(MelodiousDetailsNewActivity.this)
                                    .load(data.getPic3())
                                    .into(img);
                            if (childrenBeans != null) {
                                // If wzid is not among the children, musicPosition keeps its
                                // earlier value; if several children match, the last one wins.
                                for (int i = 0; i < childrenBeans.size(); i++) {
                                    if (wzid.equals(childrenBeans.get(i).getId())) {
                                        musicPosition = i;
                                    }
                                }
                                fragments[0].player(childrenBeans, musicPosition);
                            } else {
                                musicPosition = 0;
                            }
                            // About text is the child's column text, the article's HTML content
                            // converted to plain text, or both joined by a blank line; when both
                            // are empty it falls back to the title.
                            if (TextUtils.isEmpty(data.getContent())) {
                                if (TextUtils.isEmpty(childrenBeans.get(musicPosition).getColumn_content())) {
                                    meldiousDetailsAboutFragment.setMText(data.getTitle());
                                } else {
                                    meldiousDetailsAboutFragment.setMText(childrenBeans.get(musicPosition).getColumn_content());
                                }
                            } else {
                                if (TextUtils.isEmpty(childrenBeans.get(musicPosition).getColumn_content())) {
                                    meldiousDetailsAboutFragment.setMText(Html.fromHtml(data.getContent()).toString());
                                } else {
                                    meldiousDetailsAboutFragment.setMText(childrenBeans.get(musicPosition).getColumn_content() + "\n\n" + Html.fromHtml(data.getContent()));
                                }
                            }
                            // Loading a track always leads into playback, so every track switch
                            // passes through here.
                            changeMusic(musicPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //相关推荐
    private void http1(String wzId) {
        // Parses the recommendations for wzId element by element into NewsXjsBaseEntity and pushes
        // them into fragments[2], the fourth pager page.
        OkHttpUtils.get().url("https://api.news.example/v3/api/recommend_articles/" + wzId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing "data" array throws before the code check and ends in the
                            // catch.
                            JSONArray jsonArray = object.getJSONArray("data");
                            int code = object.getInt("code");
                            if (code  != 200) {
                                return;
                            }
                            List<NewsXjsBaseEntity> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(JsonTools.gsonToObject(jsonArray.getJSONObject(i).toString(), NewsXjsBaseEntity.class));
                            }
                            fragments[2].recommend(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("okaya", "相关推荐" + response);
                    }
                });
    }

    //用户评论
    private void http2(String wzId) {
        Map<String, String> params = new HashMap<>();
        // The token is added only when a user is logged in; otherwise the request goes out without
        // parameters.
        if (UserLogic.isXjsLogin(this)) {
            params.put("token", UserLogic.getXjsLoginUserInfo(this).getToken());
        }
        OkHttpUtils.get().url("https://api.news.example/v3/api/article/" + wzId + "/hot_comments")
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MelodiousDetails2Model model = JsonTools.gsonToObject(response, MelodiousDetails2Model.class);
                            if(model.getCode() != 200){
                                return;
                            }
                            // Hot comments go to fragments[1], the third pager page.
                            fragments[1].hot(model.getData().getDiscuss().getData());
                            Log.e("okaya", "用户评论:" + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    int lastClickCount = 0;

    /**
     * Model回调数据
     */
    @Override
    public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus status, Object data, int status_code, String message) {
        // The StatusNews branch starts the chain: it stores mData, records history and sets the
        // icons, then requests the praise count and comments, whose results come back here under
        // the other statuses.
        if (status == NewsXjsLogic.NewsLoadStatus.StatusNews) {
            //加载文章详情
            mData = (StoryXjsNetEntity) data;

            MyHistoryXjsDao dao = new MyHistoryXjsDao(this);
            MyHistoryDataEntity temp = new MyHistoryDataEntity();
            //先删除之前的历史，以保证看的历史是最新的
            dao.deleteHistoryByNewsId(mData.getId());
            temp.setFromPage("8");
            temp.setNewId(mData.getId());
            temp.setTitle(mData.getTitle());
            temp.setSource(mData.getSource());
            temp.setStoreDateTime(CommonUtil.getNowDateString());
            temp.setCreatedAt(mData.getCreated_at());
            dao.saveOneHistory(temp);

            // A praise flag of 0 means not praised and any other value counts as praised; the
            // collect flag below is read the same way.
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

            mLogic.getXjsZanCount(mData.getId());
            mLogic.getXjsComments(mData.getId());

        } else if (status == NewsXjsLogic.NewsLoadStatus.StatusCommentCount) {
            //加载评论数量
            CommentsXjsCountDto count = (CommentsXjsCountDto) data;
            int total = count.getData().getTotal();
            // A total of 0 leaves the count label with whatever visibility the layout gave it.
            if (total > 0) {
                tv_comment_count.setVisibility(View.VISIBLE);
                tv_comment_count.setText("" + total);
            }
        } else if (status == NewsXjsLogic.NewsLoadStatus.StatusZanCount) {
            //加载赞的数量
            ZanXjsDto zanXjsDto = (ZanXjsDto) data;
            int praiseCount = zanXjsDto.getData().getParise_num();
            txt_read.setText("" + praiseCount);
        } else if (status == NewsXjsLogic.NewsLoadStatus.StatusDoZan) {
            //点赞回调
            isParise = true;
            img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
            mLogic.getXjsZanCount(mData.getId());
        } else if (status == NewsXjsLogic.NewsLoadStatus.StatusDoCollect) {
            //收藏回调
            isCollect = !isCollect;
            if (isCollect) {
                img_zan.setBackgroundResource(R.drawable.support_after);
            } else {
                img_zan.setBackgroundResource(R.drawable.support_before);
            }
        } else if (status == NewsXjsLogic.NewsLoadStatus.StatusDoComment) {
            //评论回调
            BaseDto baseDto = (BaseDto) data;
            int code = baseDto.getCode();
            // A code of 400 reloads hot comments for the intent's article; the returned message is
            // shown in every case.
            if (code == 400) {
                http2(getIntent().getStringExtra("id"));
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Errors from NewsXjsLogic are ignored, so a failed load leaves the UI as it was.
     */
    @Override
    public void onLoadDataError(NewsXjsLogic.NewsLoadStatus status, int status_code, String message) {

    }

    /**
     * 分享
     */
    private LinearLayout linearLayoutWeixin;
    /**
     * These fields are reassigned each time show or showPaperShare opens, so they refer only to
     * the most recent dialog's views.
     */
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLayoutcopyUrl;
    private LinearLayout linearLayoutwebUrl;

    /**
     * Builds the bottom share sheet for entity; each platform entry passes entity to
     * CommonUtil.shareXjsSingle with umShareListener. Nothing opens while entity is null, i.e.
     * before the detail loads.
     */
    private void show(final StoryXjsNetEntity entity) {
        if (entity == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_item_bottem, null);
        bottomDialog.setContentView(contentView);

        // Setting the content to the screen width and the window gravity to bottom makes a
        // full-width sheet; lp.y lifts it 14 dp off the bottom edge.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = CommonUtil.Dp2Px(this, 14);
        lp.alpha = 1f;
        window.setAttributes(lp);

        // QQ
        linearLayoutQQ = bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsNewActivity.this, entity, "",
                        umShareListener, SHARE_MEDIA.QQ);
            }
        });


        // 微信
        linearLayoutWeixin = bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsNewActivity.this, entity, "",
                        umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });

        // 微信圈
        linearLayoutWeixinCircle = bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsNewActivity.this, entity, "",
                        umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        // 微博
        linearLayoutWeibo = bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsNewActivity.this, entity, "",
                        umShareListener, SHARE_MEDIA.SINA);
            }
        });

        // 网页
        linearLayoutwebUrl = bottomDialog.findViewById(R.id.linearLayout_web);
        linearLayoutwebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the share URL in whatever app handles ACTION_VIEW.
                intent.setData(Uri.parse(entity.getShareUrl()));//Url 就是你要打开的网址
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent); //启动浏览器
            }
        });

        // 复制链接
        linearLayoutcopyUrl = bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLayoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("text", entity.getShareUrl()));
                // The sheet closes once the link is on the clipboard.
                bottomDialog.dismiss();
                Toast.makeText(MelodiousDetailsNewActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        // 返回
        RelativeLayout btn_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        LinearLayout Linearlayout_store = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        Linearlayout_store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a poster URL this shows a hint and closes; otherwise it closes this
                // sheet and opens the poster sheet.
                if (TextUtils.isEmpty(entity.getApicshare())) {
                    Toast.makeText(MelodiousDetailsNewActivity.this, R.string.share_haibao_no_data_hint, Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                } else {
                    bottomDialog.dismiss();
                    showPaperShare(entity);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the other options in their places.
        if (TextUtils.isEmpty(entity.getApicshare())) {
            Linearlayout_store.setVisibility(View.INVISIBLE);
        }

        bottomDialog.show();
    }

    /**
     * Shows a poster preview plus four platform entries that pass getApicshare to
     * CommonUtil.shareXjsPaper and then close the sheet.
     */
    private void showPaperShare(final StoryXjsNetEntity entity) {
        final Dialog bottomDialogPaper = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialogPaper.setContentView(contentView);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);

        int currentHeight = getResources().getDisplayMetrics().heightPixels;

        Window window = bottomDialogPaper.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = CommonUtil.Dp2Px(this, 14);
        lp.alpha = 1f;
        window.setAttributes(lp);

        ImageView imgPaper = (ImageView) bottomDialogPaper.findViewById(R.id.image_paper);
        // Only the width is set: 0.5625 of the screen height minus 145 dp, a 9:16 ratio against
        // that height. For example, 1920 px at density 3 gives 1920 - 435 = 1485, so the width is
        // 835.
        int imgHeight = (currentHeight - CommonUtil.Dp2Px(this, 145));
        ViewGroup.LayoutParams layoutParamsImg = imgPaper.getLayoutParams();
        layoutParamsImg.width = (int) ((imgHeight) * 0.5625);
        imgPaper.setLayoutParams(layoutParamsImg);

        DisplayImageOptions options;
        // Caches the poster in memory and on disk, decodes it as RGB_565 at 2 bytes per pixel, and
        // shows the default poster while loading, on failure and for an empty URI.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default).showImageOnLoading(R.drawable.share_paper_default)
                .showImageForEmptyUri(R.drawable.share_paper_default).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1)).resetViewBeforeLoading(true).build();

        if (entity != null && !TextUtils.isEmpty(entity.getApicshare())) {
            ImageLoader.getInstance().displayImage(entity.getApicshare(), imgPaper, options);
        }

        // 微信
        linearLayoutWeixin = bottomDialogPaper.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(MelodiousDetailsNewActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialogPaper.dismiss();
            }
        });

        // 微信圈
        linearLayoutWeixinCircle = bottomDialogPaper.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(MelodiousDetailsNewActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialogPaper.dismiss();
            }
        });

        // QQ
        linearLayoutQQ = bottomDialogPaper.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(MelodiousDetailsNewActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.QQ);
                bottomDialogPaper.dismiss();
            }
        });

        // 微博
        linearLayoutWeibo = bottomDialogPaper.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(MelodiousDetailsNewActivity.this, entity.getApicshare(), "",
                        umShareListener, SHARE_MEDIA.SINA);
                bottomDialogPaper.dismiss();
            }
        });

        // 返回
        RelativeLayout btn_back = (RelativeLayout) bottomDialogPaper.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialogPaper.dismiss();
            }
        });

        bottomDialogPaper.show();

    }

    /**
     * On success it shows a toast, records a share event carrying article and user fields when
     * they are available, and reports the share count for mData; errors show a toast, and start
     * and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(aty, "分享成功", Toast.LENGTH_SHORT).show();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("se_name", "悦听新闻分享");
            params.put("se_objectType", "C01");
            if (mData != null) {
                params.put("se_classID", mData.getaColumnID()); // 新闻栏目编号
                params.put("se_classShortName", mData.getColumn_name());// 新闻栏目名称
                params.put("se_objectID", mData.getId()); // 信息编号
                params.put("se_objectShortName", mData.getTitle()); // 标题
            }
            UserInfoXjsEntity infoEntity = UserLogic.getXjsLoginUserInfo(aty);
            if (infoEntity != null) {
                params.put("x_userid", infoEntity.getUserId());
                params.put("x_username", infoEntity.getNickName());
            }
            TAController.getRecorder().onEvent("A0022", params);
            CommonUtil.shareCount(mData.getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(aty, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示输入评论
     */
    private void showInput() {
        // Comment sheet pinned to the bottom at full width; unlike the share sheets it has no
        // vertical offset.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);

        final TextView sendBtn = bottomDialog.findViewById(R.id.comment_commit);
        final EditText editText = bottomDialog.findViewById(R.id.comment_editText);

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
                // The send button's background reflects whether the field holds text, switching on
                // each edit.
                if (editText.length() > 0) {
                    sendBtn.setBackgroundColor(Color.parseColor("#BF311F"));
                } else {
                    sendBtn.setBackgroundColor(Color.parseColor("#FA8072"));
                }
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isDoubleClick(aty)) { // 判断用户是否重复点击
                    return;
                }
                UserInfoXjsEntity userInfoEntity = UserLogic.getXjsLoginUserInfo(aty);
                // Without a logged-in user the login screen opens and this dialog stays open,
                // because the return comes before dismiss.
                if (userInfoEntity == null) {
                    startActivity(new Intent(MelodiousDetailsNewActivity.this, MyLoginActivity.class));
                    return;
                }
                if (mData != null) {
                    // The result returns through onLoadDataFinish as StatusDoComment.
                    mLogic.postXjsDoComments(mData.getId(), editText.getText().toString());
                }
                bottomDialog.dismiss();

            }
        });

        bottomDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing under the class name; onPause ends it with article and user details.
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Attaches column, id and title once mData has loaded, and user id and nickname when a
        // user is logged in.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("se_name", "查看悦听详情");
        params.put("se_objectType", "C01");
        if (mData != null) {
            params.put("se_classID", mData.getaColumnID());
            params.put("se_classShortName", mData.getColumn_name());
            params.put("se_objectID", mData.getId());
            params.put("se_objectShortName", mData.getTitle());
        }
        UserInfoXjsEntity infoEntity = UserLogic.getXjsLoginUserInfo(this);
        if (infoEntity != null) {
            params.put("x_userid", infoEntity.getUserId());
            params.put("x_username", infoEntity.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), params);
    }

    /**
     * Any exception the player throws here is printed, and the button icon keeps its current
     * state.
     */
    private void playOrPause() {
        try {
            if (mMediaPlayer.isPlaying()) {
                musicPause();
            } else {
                musicStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * musicStart and musicPause keep the button icon in step with the player: the pause icon while
     * playing, the start icon while paused.
     */
    private void musicStart() {
        mMediaPlayer.start();
        start.setImageResource(R.mipmap.pause_music);
        Log.e("okay", "音频播放");
    }

    private void musicPause() {
        mMediaPlayer.pause();
        start.setImageResource(R.mipmap.start_music);
    }

    /**
     * Prepares track position for playback; it returns at once while childrenBeans is null or
     * while isOK shows an earlier call still running.
     */
    private void changeMusic(final int position) {
        if (childrenBeans == null) {
            return;
        }
        if (isOK) {
            isOK = false;
            // The player is created once and reset on later calls, which returns it to the idle
            // state so setDataSource is allowed again.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                mMediaPlayer.reset();
            }
            // The data source is set on a worker thread; prepareAsync returns immediately and
            // playback continues in onPrepared.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // View changes go through runOnUiThread because this code runs off the
                        // main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                start.setImageResource(R.mipmap.pause_music);
                            }
                        });
                        // A track without a URL shows the error and releases the player, nulling
                        // it so the next play tap builds a new one through changeMusic(0).
                        if (childrenBeans.get(position).getVideo_url() == null) {
                            showPlayError();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMediaPlayer != null) {
                                        mMediaPlayer.stop();
                                        mMediaPlayer.release();
                                        mMediaPlayer = null;
                                        start.setImageResource(R.mipmap.start_music);
                                        // Dropping pending messages stops the progress loop for
                                        // the released player.
                                        mHandler.removeCallbacksAndMessages(null);
                                    }
                                }
                            });
                        } else {
                            mMediaPlayer.setDataSource(childrenBeans.get(position).getVideo_url());
                            mMediaPlayer.prepareAsync();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showPlayError();
                    } finally {
                        // Restored whatever the outcome, so later track changes are accepted.
                        isOK = true;
                    }
                }
            }).start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("okay", "isLast:" + isLast);
                    // When a track ends, the position advances with wraparound and the three
                    // requests reload; playback follows from http's response.
                    if (isNext) {
                        if (musicPosition + 1 > childrenBeans.size() - 1) {
                            musicPosition = 0;
                        } else {
                            musicPosition = musicPosition + 1;
                        }
                        isLast = false;
                        isNext = true;
                        http(childrenBeans.get(musicPosition).getId());
                        http1(childrenBeans.get(musicPosition).getId());
                        http2(childrenBeans.get(musicPosition).getId());
                    }
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts playback and sets the seek bar range to the duration in milliseconds,
                    // then starts the progress loop; for example, a duration of 215000 gives max
                    // 215000 and an end label of "03:35".
                    musicStart();
                    seekbar.setProgress(0);
                    seekbar.setMax(mMediaPlayer.getDuration());
                    seekbar.setEndProgress(parseTime(mMediaPlayer.getDuration()));
                    isPrepare = true;
                    updateProgress();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener and a failed track does not auto-advance.
                    return true;
                }
            });
        }
    }

    // Toast 只能在主线程显示
    private void showPlayError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MelodiousDetailsNewActivity.this, "播放错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queues one delayed message on mHandler; the Handler was built on the main thread, so
     * handleMessage runs there a second later even though a new thread does the posting.
     */
    private void updateProgress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                mHandler.sendMessageDelayed(message, INTERNAL_TIME);
            }
        }).start();
    }

    //将毫秒数转化为 mm:ss 格式
    private String parseTime(int time) {
        // Formats milliseconds as minutes and seconds, e.g. 125000 gives "02:05"; hours are not
        // shown, so 3725000 also prints "02:05".
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        String time1 = format.format(new Date(time));
        return time1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the Handler's own setProgress calls arrive with fromUser false and
        // so never feed back into seekTo. Progress and seekTo share milliseconds because the max
        // is the duration.
        if (fromUser) {
            seekbar.setProgress(progress);
            seekbar.setStartProgress(parseTime(progress));
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Jumps to the track at position and reloads the three requests; childrenBeans must be loaded
     * and position must lie within it.
     */
    public void itemClick(int position) {
        musicPosition = position;
        http(childrenBeans.get(musicPosition).getId());
        http1(childrenBeans.get(musicPosition).getId());
        http2(childrenBeans.get(musicPosition).getId());
    }

    @Override
    protected void onDestroy() {
        // Releases the player and clears pending Handler messages, so the progress loop cannot
        // touch the player or views after destruction.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // All three requests are tagged with this activity, so one cancelTag drops any still in
        // flight.
        OkHttpUtils.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
