/*
 * Plays the audio items attached to an article and shows the article's title, cover, introduction,
 * related recommendations and hot comments, with like, collect, comment and share controls. The
 * intent extra "id" starts four loads: three HTTP requests and a NewsXjsLogic detail fetch.
 * loadArticle fills childrenBeans (the playlist) and hands the chosen index to changeMusic.
 * changeMusic prepares a MediaPlayer on a worker thread and starts a 1000 ms progress loop through
 * mHandler. Prev/next buttons and playlist taps move musicPosition and reload the three HTTP
 * sections for that child's id, while NewsXjsLogic results land in onLoadDataFinish, which fills
 * mData for history, like/collect state, comments, sharing and analytics.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentListXjsActivity;
import com.neusoft.app.xjsdaily.phone.adapter.HotMelodiousDetailsAdapter;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetails1Model;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetails2Model;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetailsModel;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.PlaylistAdapter;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.RecommendListenimgAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * The activity registers itself as the listener for its buttons, the player's completion, the seek
 * bar, playlist rows and NewsXjsLogic results, so every one of those callbacks runs on this one
 * instance and shares its fields.
 */
public class MelodiousDetailsActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, PlaylistAdapter.OnItemClickListener, NewsXjsLogic.NewsHandler {
    private SeekBar seekBar;
    private ImageView iv_back;
    private ImageView iv_cd;
    private RCImageView iv_icon;
    private ImageView iv_list;
    private TextView tv_title, tv_end, tv_strat, tv_introduce;
    private RecyclerView rv_xq, melodous_details_user_talking_rv;
    /**
     * Holds the article from the latest successful loadArticle response; it is replaced on every
     * prev/next or playlist selection.
     */
    private MelodiousDetailsModel.DataBean.ArticleBean data;
    /**
     * The playlist returned with the article; it stays null until a response with children
     * arrives, and prev/next taps are ignored while it is null.
     */
    private List<MelodiousDetailsModel.DataBean.ArticleChildrenBean> childrenBeans;
    /**
     * Delay in milliseconds between progress refreshes, so the seek bar and elapsed-time label
     * move once per second.
     */
    private static final int INTERNAL_TIME = 1000;
    /**
     * Created lazily by changeMusic and set back to null when released, so callers check for null
     * before using it.
     */
    private MediaPlayer mMediaPlayer;
    private PopupWindow popupWindow;
    private View view_popupWindow;
    private PlaylistAdapter adapter;
    private TranslateAnimation animation;
    private RecyclerView rv_pw_list;
    private RecommendListenimgAdapter recommendListenimgAdapter;
    private HotMelodiousDetailsAdapter hotMelodiousDetailsAdapter;
    private ImageView iv_over, iv_start, iv_up;
    private List<MelodiousDetails1Model.DataBean> listemingBeans = new ArrayList<>();
    /**
     * Index into childrenBeans of the selected item; prev/next wrap it around both ends of the
     * list.
     */
    private int musicPosition = 0;
    private NewsXjsLogic mLogic;
    /**
     * Becomes true after a comment post returns code 400; from then on each hot-comment load also
     * scrolls the comment list.
     */
    private boolean isSecond = false;

    /**
     * 播放时间跟踪
     */

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Each message reads the playback position in milliseconds, moves the seek bar and
            // elapsed label, and updateProgress queues the next message. The loop therefore
            // repeats every INTERNAL_TIME until removeCallbacksAndMessages clears the queue. The
            // handler was built during activity construction, so this runs on the main thread's
            // looper.
            int i = mMediaPlayer.getCurrentPosition();
            seekBar.setProgress(i);
            Log.e("SJ", "DATA --- > " + i);
            tv_strat.setText(parseTime(i));
            updateProgress();
            return true;
        }
    });


    /**
     * Detail entity delivered by NewsXjsLogic; it is null until StatusNews arrives, and the like,
     * collect, comment, input and share actions do nothing while it is null.
     */
    StoryXjsNetEntity mData;
    private ImageView img_read;
    private TextView txt_read;
    private ImageView img_comment;
    private TextView tv_comment_count;
    private ImageView img_share;
    private ImageView img_zan;
    private LinearLayout ll_input;
    /**
     * Local mirrors of the server flags: isCollect flips on each successful collect call, and once
     * isParise is true the like button sends no more requests.
     */
    boolean isCollect = false;
    boolean isParise = false;
    private DisplayImageOptions options2;
    RelativeLayout shareBtn;

    /**
     * 更新播放进度
     */
    private void updateProgress() {
        // The message carries no data because the callback ignores its contents; only the delay
        // matters, and Message.obtain reuses a pooled instance.
        Message message = Message.obtain();
        mHandler.sendMessageDelayed(message, INTERNAL_TIME);
    }

    /**
     * 解析时间格式到指定格式
     */
    private String parseTime(int time) {
        // Formats milliseconds as minutes and seconds: 83000 ms becomes "01:23". Hours are not
        // shown.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        String data = format.format(new Date(time));
        return data;
    }

    @Override
    protected void setContent() {
        // Lets the system pick the orientation from sensor and user settings.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_melodious_details);
        // The popup content is inflated once with no parent and reused by every popup created
        // later; initView looks up rv_list inside it, so this must come first.
        view_popupWindow = LayoutInflater.from(this).inflate(R.layout.item_popupwindow_view, null, false);
        // Results of the logic calls come back through this activity's onLoadDataFinish and
        // onLoadDataError.
        mLogic = new NewsXjsLogic(this);
        mLogic.setmHandler(this);
        // initView must run before initData1 because the network callbacks refresh adapters that
        // initView creates.
        initView();
        initData1();
    }

    private void initData1() {
        // Article id passed by the caller; onLoadDataFinish reads the same extra again when
        // reloading comments.
        String id = getIntent().getStringExtra("id");
        // Reset so that loadArticle keeps index 0 unless the id matches one of the article's
        // children.
        musicPosition = 0;
        loadArticle(id);
        loadRecommendList(id);
        loadHotComments(id);
        // Only this entry id is fetched through NewsXjsLogic. Prev/next and playlist taps do not
        // call it, so mData keeps describing the article the screen was opened with.
        mLogic.getXjsNewsDetail(id);
    }

    /**
     * Playback reaching the end triggers nothing here, so there is no automatic advance to the
     * next child.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Dragging is not applied while it happens; the seek is done once in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    private void initView() {
        seekBar = findViewById(R.id.seek_bar);
        iv_back = findViewById(R.id.iv_back);
        iv_cd = findViewById(R.id.iv_cd);
        iv_icon = findViewById(R.id.iv_icon);
        iv_list = findViewById(R.id.iv_list);
        tv_title = findViewById(R.id.tv_title);
        tv_end = findViewById(R.id.tv_ent);
        tv_strat = findViewById(R.id.tv_strat);
        tv_introduce = findViewById(R.id.tv_introduce);
        rv_xq = findViewById(R.id.rv_xq);
        melodous_details_user_talking_rv = findViewById(R.id.melodous_details_user_talking_rv);
        iv_over = findViewById(R.id.iv_over);
        iv_start = findViewById(R.id.iv_start);
        iv_up = findViewById(R.id.iv_up);
        // rv_list belongs to the popup layout, not the activity layout, so it is looked up in
        // view_popupWindow.
        rv_pw_list = view_popupWindow.findViewById(R.id.rv_list);
        iv_list.setOnClickListener(this);
        iv_cd.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_over.setOnClickListener(this);
        iv_start.setOnClickListener(this);
        iv_up.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The three adapters are created here, before any network response can call refresh on
        // them.
        initPopupWindowList();
        initRecommendList();
        initHot();
        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        img_read = (ImageView) findViewById(R.id.img_read);
        img_share = (ImageView)findViewById(R.id.img_share);
        img_zan = (ImageView)findViewById(R.id.img_zan);
        img_comment = (ImageView)findViewById(R.id.img_comment);
        ll_input = (LinearLayout)findViewById(R.id.ll_input);
        txt_read = (TextView)findViewById(R.id.txt_read);
        tv_comment_count = (TextView)findViewById(R.id.tv_comment_count);
        // img_read works as the like button: a request goes out only when the article is not yet
        // liked and its details have loaded.
        img_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isParise && mData != null) {
                    mLogic.postXjsDoZan(mData.getId());
                }
            }
        });
        ll_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
            }
        });
        // img_zan sends the collect request; the icon and flag flip later, in the StatusDoCollect
        // branch.
        img_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    mLogic.postXjsDoCollect(mData.getId());
                }
            }
        });
        // Opens the comment list for mData's id, passed under the key "Id".
        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }
                Intent intent = new Intent(MelodiousDetailsActivity.this, NewsCommentListXjsActivity.class);
                Bundle bd = new Bundle();
                bd.putString("Id", mData.getId());
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show returns at once while mData is still null, so the share sheet appears only
                // after details load.
                show(mData);
            }
        });


    }

    private void loadArticle(String wzid) {
        // GETs the article by id and parses it with Gson into MelodiousDetailsModel; on code 200
        // it fills the header and playlist, then starts playback.
        OkHttpUtils.get().url("https://api.news.example/v3/api/articles/" + wzid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {  //请求失败
            }

            @Override
            public void onResponse(String response, int id) {
                MelodiousDetailsModel model = JsonTools.gsonToObject(response, MelodiousDetailsModel.class);
                // A code other than 200 returns before any field or view is touched.
                if (model.getCode() != 200) {
                    return;
                }
                data = model.getData().getArticle();
                childrenBeans = model.getData().getArticle_children();
                tv_title.setText(data.getTitle());
                Glide.with(MelodiousDetailsActivity.this).load(data.getPic3()).into(iv_icon);
                tv_end.setText(data.getVideo_time());
                // An empty or null introduction is replaced with a fixed placeholder text.
                if (TextUtils.isEmpty(data.getContent())){
                    tv_introduce.setText("暂无节目详情");
                }else {
                    tv_introduce.setText(data.getContent());
                }

                // The scan sets musicPosition to the index whose child id equals wzid. For ids [a,
                // b, c] and wzid b the index becomes 1. If several children match, the last one
                // wins. If none match, the previous value stays.
                if (childrenBeans != null) {
                    for (int i = 0; i < childrenBeans.size(); i++) {
                        if (wzid.equals(childrenBeans.get(i).getId())) {
                            musicPosition = i;
                        }
                    }
                    // The playlist adapter receives the list together with the index to mark as
                    // current.
                    adapter.refresh(childrenBeans, musicPosition);
                } else {
                    // Without children there is nothing to play, and changeMusic returns
                    // immediately because childrenBeans is null.
                    musicPosition = 0;
                }
                // Every successful article load restarts playback, so prev/next and playlist taps
                // play the new item through this path.
                changeMusic(musicPosition);
            }
        });
    }

    private void loadRecommendList(String s) {
        // GETs the related recommendations and parses each element of the "data" array into
        // NewsXjsBaseEntity.
        OkHttpUtils.get().url("https://api.news.example/v3/api/recommend_articles/" + s).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {  //请求失败
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // getJSONArray and getInt throw JSONException when "data" or "code" is missing
                    // or has the wrong type; the catch only logs it and the list keeps its old
                    // rows.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int code = jsonObject.getInt("code");
                    List<NewsXjsBaseEntity> datas = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        NewsXjsBaseEntity entity = JsonTools.gsonToObject(item.toString(), NewsXjsBaseEntity.class);
                        datas.add(entity);
                    }
                    // Every item is parsed before the code is checked; a non-200 code discards
                    // them and skips the log line below.
                    if (code != 200) {
                        return;
                    }
                    recommendListenimgAdapter.refresh(datas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("okaya", "相关推荐" + response);
            }
        });
    }

    private void loadHotComments(String s) {
        Map<String, String> params = new HashMap<String, String>();
        // The token is added only for a logged-in user; otherwise the request goes out with no
        // parameters.
        if (UserLogic.isXjsLogin(this)) {
            params.put("token", UserLogic.getXjsLoginUserInfo(this).getToken());
        }
        OkHttpUtils
                .get().url("https://api.news.example/v3/api/article/" + s + "/hot_comments").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MelodiousDetails2Model detailsModels = JsonTools.gsonToObject(response, MelodiousDetails2Model.class);
                if (detailsModels.getCode() != 200) {
                    return;
                }
                hotMelodiousDetailsAdapter.setHotData(detailsModels.getData().getDiscuss().getData());
                // Only after a comment post has set isSecond does the list scroll toward its end.
                if (isSecond) {
                    melodous_details_user_talking_rv.smoothScrollToPosition(detailsModels.getData().getDiscuss().getData().size());
                }
                Log.e("okaya", "用户评论:" + response);
            }
        });
    }

    private void initPopupWindowList() {
        // The playlist popup's adapter; a tap on a row calls onClick(int) on this activity.
        adapter = new PlaylistAdapter(MelodiousDetailsActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(MelodiousDetailsActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_pw_list.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Rows are separated by the fgx drawable instead of the default divider.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(MelodiousDetailsActivity.this, R.drawable.fgx));
        rv_pw_list.addItemDecoration(dividerItemDecoration);
        rv_pw_list.setLayoutManager(manager);
        adapter.setOnItemClickListener(this);
        rv_pw_list.setAdapter(adapter);
    }

    private void initRecommendList() {
        // Vertical list of related recommendations, filled by loadRecommendList.
        recommendListenimgAdapter = new RecommendListenimgAdapter(MelodiousDetailsActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(MelodiousDetailsActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_xq.setLayoutManager(manager);
        rv_xq.setAdapter(recommendListenimgAdapter);
    }

    private void initHot() {
        hotMelodiousDetailsAdapter = new HotMelodiousDetailsAdapter(MelodiousDetailsActivity.this);
        // A span count of 1 lays the hot comments out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MelodiousDetailsActivity.this, 1);
        melodous_details_user_talking_rv.setLayoutManager(gridLayoutManager);
        melodous_details_user_talking_rv.setAdapter(hotMelodiousDetailsAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_back.getId()) {
            finish();
        } else if (v.getId() == iv_cd.getId()) {
            show(mData);
        } else if (v.getId() == iv_list.getId()) {
            Log.e("ZGW","点击pop");
            initPopupWindow();
        } else if (v.getId() == iv_start.getId()) {
            // With no player yet, the start button plays child 0 rather than musicPosition; after
            // that it only toggles play and pause.
            if (mMediaPlayer == null) {
                changeMusic(0);
            } else {
                playOrPause();
            }
        } else if (v.getId() == iv_up.getId() && childrenBeans != null) {
            // Going back from index 0 wraps to the last item: with 5 children, 0 becomes 4.
            if (musicPosition - 1 < 0) {
                musicPosition = childrenBeans.size() - 1;
            } else {
                musicPosition--;
            }
            // The three loads use the new child's id, and loadArticle then restarts playback for
            // it.
            loadArticle(childrenBeans.get(musicPosition).getId());
            loadRecommendList(childrenBeans.get(musicPosition).getId());
            loadHotComments(childrenBeans.get(musicPosition).getId());
        } else if (v.getId() == iv_over.getId() && childrenBeans != null) {
            // Going forward from the last index wraps to the start: with 5 children, 4 becomes 0.
            if (musicPosition + 1 > childrenBeans.size() - 1) {
                musicPosition = 0;
            } else {
                musicPosition++;
            }
            loadArticle(childrenBeans.get(musicPosition).getId());
            loadRecommendList(childrenBeans.get(musicPosition).getId());
            loadHotComments(childrenBeans.get(musicPosition).getId());
        }
    }

    /**
     * 播放暂停
     */
    private void playOrPause() {

        // Toggles the player and swaps the button image to match the new state; the caller has
        // already checked that the player is not null.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            iv_start.setImageResource(R.drawable.tingzhi);
        } else {
            mMediaPlayer.start();
            iv_start.setImageResource(R.drawable.kaishi);
        }
    }

    /**
     * 切换音乐
     */

    private void changeMusic(final int pos) {
        // Nothing can be played until a playlist has loaded.
        if (childrenBeans == null) {
            return;
        }
        // The player is created on the calling thread when missing so the worker below starts with
        // an instance.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
        }
        // prepare blocks until the source is ready, so the work runs on a new thread. Locking on
        // the activity makes calls from quick successive track changes wait for each other instead
        // of resetting one player at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MelodiousDetailsActivity.this) {
                // The player may have been released and nulled by an earlier call whose item had
                // no URL, so it is created again here.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setOnCompletionListener(MelodiousDetailsActivity.this);
                }
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_start.setImageResource(R.drawable.kaishi);
                        }
                    });
                    // reset returns the player to the idle state, which setDataSource requires
                    // before a new source can be set.
                    mMediaPlayer.reset();
                    // An item with no URL shows an error toast, then stops, releases and nulls the
                    // player. It also resets the icon and clears pending progress messages so the
                    // handler stops reading the player.
                    if (childrenBeans.get(pos).getVideo_url() == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MelodiousDetailsActivity.this, "播放错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_start.setImageResource(R.drawable.tingzhi);
                                }
                            });
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    } else if (childrenBeans.get(pos).getVideo_url() != null) {
                        Log.e("Vid", "------>7" + childrenBeans.get(pos).getVideo_url() + pos);
                        mMediaPlayer.setDataSource(childrenBeans.get(pos).getVideo_url());
                        // Blocks this worker thread until the source is ready, then start begins
                        // playback.
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                        seekBar.setProgress(0);
                        // The seek bar maximum is the duration in milliseconds, so progress,
                        // getCurrentPosition and seekTo all use the same unit.
                        seekBar.setMax(mMediaPlayer.getDuration());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Label views are changed on the UI thread, so the total time is
                                // posted through runOnUiThread.
                                tv_end.setText(parseTime(mMediaPlayer.getDuration()));
                            }
                        });
                        // Starts the once-per-second refresh loop in mHandler.
                        updateProgress();
                    }
                } catch (IOException | IllegalStateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MelodiousDetailsActivity.this, "播放错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                }
            }
        }).start();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress value is in milliseconds because the maximum was set to the duration, so it
        // can go straight to seekTo.
        int dest = seekBar.getProgress();
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(dest);
        }
    }

    private void initPopupWindow() {
        Log.e("z"," data ----> aaaaa");
        // Each tap builds a new focusable PopupWindow around the same inflated view; being
        // outside-touchable lets a touch outside close it.
        popupWindow = new PopupWindow(view_popupWindow, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(view_popupWindow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Slides the content up from one parent-height below its place (y from 1.0 to 0) over 200
        // ms, speeding up as it moves.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        popupWindow.showAtLocation(view_popupWindow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view_popupWindow.startAnimation(animation);
        // The close button dismisses the popup only while it is showing.
        view_popupWindow.findViewById(R.id.tv_gb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(int pos) {
        // A playlist tap selects that child, reloads its article, recommendations and comments
        // (which restarts playback), and closes the popup.
        musicPosition = pos;
        loadArticle(childrenBeans.get(musicPosition).getId());
        loadRecommendList(childrenBeans.get(musicPosition).getId());
        loadHotComments(childrenBeans.get(musicPosition).getId());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player when it is playing. Pending progress messages are removed
        // in every case so the handler callback does not run after destroy.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus loadStatus, Object data, int retCode, String msg) {
        // Dispatches on loadStatus, once for each kind of NewsXjsLogic request this activity
        // makes.
        if (loadStatus == NewsXjsLogic.NewsLoadStatus.StatusNews) {
            mData = (StoryXjsNetEntity) data;
            // Deletes any history row for this id before saving a new one, so each article appears
            // once, with the latest store time.
            MyHistoryXjsDao dao = new MyHistoryXjsDao(this);
            dao.deleteHistoryByNewsId(mData.getId());
            MyHistoryDataEntity entity = new MyHistoryDataEntity();
            entity.setFromPage("8");
            entity.setNewId(mData.getId());
            entity.setTitle(mData.getTitle());
            entity.setSource(mData.getSource());
            entity.setStoreDateTime(CommonUtil.getNowDateString());
            entity.setCreatedAt(mData.getCreated_at());
            dao.saveOneHistory(entity);
            // A value of 0 means not liked and any other value means liked; the collect flag below
            // follows the same rule.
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
            // The like count and comment count can only be requested once the detail id is known.
            mLogic.getXjsZanCount(((StoryXjsNetEntity) data).getId());
            mLogic.getXjsComments(((StoryXjsNetEntity) data).getId());
        } else if (loadStatus == NewsXjsLogic.NewsLoadStatus.StatusCommentCount) {
            int total = ((CommentsXjsCountDto) data).getData().getTotal();
            // The comment count label becomes visible only for a positive total; zero leaves it as
            // it was.
            if (total > 0) {
                tv_comment_count.setVisibility(View.VISIBLE);
                tv_comment_count.setText("" + total);
            }
        } else if (loadStatus == NewsXjsLogic.NewsLoadStatus.StatusZanCount) {
            ZanXjsDto model = (ZanXjsDto) data;
            txt_read.setText("" + model.getData().getParise_num());
        } else if (loadStatus == NewsXjsLogic.NewsLoadStatus.StatusDoZan) {
            // A successful like marks the state as liked and fetches the count again so the number
            // reflects it.
            isParise = true;
            img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
            mLogic.getXjsZanCount(mData.getId());
        } else if (loadStatus == NewsXjsLogic.NewsLoadStatus.StatusDoCollect) {
            // Flips the local flag instead of reading the server state: false becomes true and
            // shows the selected icon, and a second success flips it back.
            isCollect = isCollect ? false : true;
            if (isCollect) {
                img_zan.setBackgroundResource(R.drawable.support_after);
            } else {
                img_zan.setBackgroundResource(R.drawable.support_before);
            }
        } else if (loadStatus == NewsXjsLogic.NewsLoadStatus.StatusDoComment) {
            BaseDto base = (BaseDto) data;
            // When the post returns code 400, isSecond is set and the hot comments for the
            // intent's id are reloaded. The server message is toasted for every code.
            if (base.getCode() == 400) {
                isSecond = true;
                String id = getIntent().getStringExtra("id");
                loadHotComments(id);
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadDataError(NewsXjsLogic.NewsLoadStatus loadStatus, int retCode, String msg) {
        // Failures of every request type are reported only by toasting the message.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a bottom share sheet for the given entity. Each platform row passes it to
     * shareXjsSingle with umShareListener, and the remaining rows open or copy the share URL or
     * open the poster sheet.
     */
    private void show(final StoryXjsNetEntity entity) {
        if (entity == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_item_bottem, null);
        bottomDialog.setContentView(contentView);
        // The content is stretched to the full screen width, and the window sits at the bottom
        // raised by 14 dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.y = CommonUtil.Dp2Px(this, 14);
        wlp.alpha = 1.0f;
        window.setAttributes(wlp);
        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsActivity.this, entity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });
        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsActivity.this, entity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsActivity.this, entity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(MelodiousDetailsActivity.this, entity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });
        linearLatoutwebUrl = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_web);
        linearLatoutwebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the share URL with ACTION_VIEW, which the system resolves to a browser or
                // another app that handles it.
                intent.setData(Uri.parse(entity.getShareUrl()));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent); //启动浏览器
            }
        });
        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the share URL as plain text, closes the sheet and confirms with a toast.
                ClipData clipData = ClipData.newPlainText("text", entity.getShareUrl());
                clip.setPrimaryClip(clipData);
                bottomDialog.dismiss();
                Toast.makeText(MelodiousDetailsActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        RelativeLayout cancelBtn = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        final LinearLayout storeBtn = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        storeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no poster image the sheet closes with a hint; otherwise it closes and the
                // poster sheet opens.
                if (TextUtils.isEmpty(entity.getApicshare())) {
                    Toast.makeText(MelodiousDetailsActivity.this, R.string.share_haibao_no_data_hint, Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                } else {
                    bottomDialog.dismiss();
                    showPaperShare(entity);
                }
            }
        });
        // INVISIBLE hides the poster button but keeps its space in the layout.
        if (TextUtils.isEmpty(entity.getApicshare())){
            storeBtn.setVisibility(View.INVISIBLE);
        }
        bottomDialog.show();
    }

    private void showPaperShare(final StoryXjsNetEntity entity) {
        // Bottom sheet that previews the poster image and shares its URL; every platform row calls
        // shareXjsPaper and then closes the sheet.
        final Dialog bottomDialogPaper = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialogPaper.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        layoutParams.width = width;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialogPaper.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.y = CommonUtil.Dp2Px(this, 14);
        wlp.alpha = 1.0f;
        window.setAttributes(wlp);
        ImageView imageViewPaper = (ImageView) bottomDialogPaper.findViewById(R.id.image_paper);
        // The preview height is the screen height minus 145 dp, and the width is h × 0.5625
        // (9:16). For a 1920 px screen at density 3, h = 1920 − 435 = 1485 and w = 835. Only the
        // width is applied to the layout params.
        int h = height - CommonUtil.Dp2Px(this, 145);
        int w = (int) (h * 0.5625);
        ViewGroup.LayoutParams imgLayoutParam = imageViewPaper.getLayoutParams();
        imgLayoutParam.width = w;
        imageViewPaper.setLayoutParams(imgLayoutParam);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default)
                .showImageOnLoading(R.drawable.share_paper_default)
                .showImageForEmptyUri(R.drawable.share_paper_default)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1))
                .resetViewBeforeLoading(true)
                .build();
        // The image loads only when a poster URL exists; otherwise the default drawable set in the
        // options stays.
        if (entity != null && !TextUtils.isEmpty(entity.getApicshare())) {
            ImageLoader.getInstance().displayImage(entity.getApicshare(), imageViewPaper, options);
        }
        linearLayoutWeixin = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(MelodiousDetailsActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(MelodiousDetailsActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutQQ = (LinearLayout) bottomDialogPaper.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(MelodiousDetailsActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialogPaper.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(MelodiousDetailsActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialogPaper.dismiss();
            }
        });
        RelativeLayout cancelBtn = (RelativeLayout) bottomDialogPaper.findViewById(R.id.btn_back);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottomDialogPaper.dismiss();
            }
        });
        bottomDialogPaper.show();

    }

    /**
     * Shared by both share sheets. A successful share shows a toast, records an analytics event
     * with article fields when mData is set and user fields when logged in, then reports the share
     * for mData's id.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MelodiousDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            Map<String, Object> map = new HashMap<>();
            map.put("se_name", "悦听新闻分享");
            map.put("se_objectType", "C01");
            if (mData != null) {
                map.put("se_classID", mData.getaColumnID());
                map.put("se_classShortName", mData.getColumn_name());
                map.put("se_objectID", mData.getId());
                map.put("se_objectShortName", mData.getTitle());
            }
            UserInfoXjsEntity userInfoXjsEntity = UserLogic.getXjsLoginUserInfo(MelodiousDetailsActivity.this);
            if (userInfoXjsEntity != null) {
                map.put("x_userid", userInfoXjsEntity.getUserId());
                map.put("x_username", userInfoXjsEntity.getNickName());
            }
            // The event goes out under a fixed event code together with the map built above.
            TAController.getRecorder().onEvent("A0022", map);
            CommonUtil.shareCount(mData.getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MelodiousDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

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
     * These fields are reassigned by each share sheet, so they hold the rows of whichever sheet
     * was built last.
     */
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLatoutwebUrl;
    private LinearLayout linearLatoutcopyUrl;

    private void showInput() {
        // Bottom dialog for writing a comment, at full screen width; the edit text asks for focus
        // as soon as the dialog opens.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.alpha = 1.0f;
        window.setAttributes(wlp);
        final TextView sendBtn = (TextView) bottomDialog.findViewById(R.id.comment_commit);
        final EditText editText = (EditText) bottomDialog.findViewById(R.id.comment_editText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button shows one colour while text is present and another while the
                // field is empty.
                if (editText.length() > 0) {
                    sendBtn.setBackgroundColor(Color.parseColor("#BF311F"));
                } else {
                    sendBtn.setBackgroundColor(Color.parseColor("#FA8072"));
                }
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is posted as typed, empty or not, when details have loaded; the dialog
                // closes either way, and the result comes back as StatusDoComment.
                if (mData != null) {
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
        // Page timing starts under the simple class name; onPause closes it under the same name.
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end event carries the same kind of map as the share event: article fields when
        // mData is set and user fields when logged in.
        Map<String, Object> map = new HashMap<>();
        map.put("se_name", "查看悦听详情");
        map.put("se_objectType", "C01");
        if (mData != null) {
            map.put("se_classID", mData.getaColumnID());
            map.put("se_classShortName", mData.getColumn_name());
            map.put("se_objectID", mData.getId());
            map.put("se_objectShortName", mData.getTitle());
        }
        UserInfoXjsEntity userInfoXjsEntity = UserLogic.getXjsLoginUserInfo(this);
        if (userInfoXjsEntity != null) {
            map.put("x_userid", userInfoXjsEntity.getUserId());
            map.put("x_username", userInfoXjsEntity.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), map);
    }

}
