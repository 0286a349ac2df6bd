/*
 * Shows one video article with its player, a rich-text body, praise and collect buttons, a comment
 * entry, share dialogs, a horizontal strip of sibling episodes and a hot-comment list. onCreate
 * reads the article id, registers this activity as the static NewsXjsLogic callback target,
 * configures the views and the WebView, then asks the logic layer for the article. Every reply
 * arrives in onLoadDataFinish, which dispatches on the status value to fill the views and fire the
 * follow-up requests for hot comments, praise count and comment count. The field mData holds the
 * loaded article, and every action button, share dialog and analytics map reads it. ossHttp is a
 * second loader that reads a published JSON file and falls back to requestData when that request
 * fails.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentListXjsActivity;
import com.neusoft.app.xjsdaily.phone.adapter.VideoContentAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.XjsVideoScrollAdapter;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.ArticleXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.HotXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.VideoOssEntity;
import com.neusoft.app.xjsdaily.phone.entity.XjsIsDocomentsAndZanModel;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.JZ;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 视频合集详情
 */
public class VideoCompilationsActivity extends BaseActivity implements NewsXjsLogic.NewsHandler {
    /**
     * Back and share buttons in the title bar; the share button and img_share both open the same
     * dialog through show.
     */
    RelativeLayout backBtn;
    RelativeLayout shareBtn;
    /**
     * Meta lines under the title: publish time, source, editor, reviewer, reporters and
     * correspondents; showView fills them, and showOssView fills only time and bj.
     */
    TextView title, time, ly, bj, sh, tv_reporter, tv_correspondent;
    /**
     * Player view; setUp is called with an empty source in initView and again with the real video
     * URL in showView or showOssView.
     */
    private JZ jz_video;
    private WebView webView;
    private LinearLayout linearLayoutWeixin, linearLayoutQQ,
            linearLayoutWeixinCircle, linearLatoutwebUrl, linearLatoutcopyUrl,
            linearLayoutWeibo, ll_input;
    private RecyclerView rvVideo;
    View headerView;
    /**
     * txt_read shows the praise count from StatusZanCount; tv_comment_count shows the comment
     * total and only becomes visible when it is above zero.
     */
    private TextView txt_read, tv_comment_count;
    TextView tv_num;
    /**
     * In the click handlers img_read is the praise button and img_zan is the collect toggle,
     * whatever their names suggest.
     */
    private ImageView img_read, img_share, img_zan, img_comment;
    private VideoContentAdapter adapter;
    /**
     * Hot comments backing VideoContentAdapter; the adapter holds this same list, so appending to
     * it and then calling notifyDataSetChanged is what refreshes the page list.
     */
    List<HotXjsEntity> mList = new ArrayList<>();
    /**
     * Sibling episodes from getArticle_children; the header strip adapter and its click handler
     * both index into this list, so positions in the strip match indexes here.
     */
    ArrayList<StoryXjsNetEntity> array = new ArrayList<>();
    XjsVideoScrollAdapter mAdapter;
    private String videoId;
    private NewsXjsLogic mLogic;
    /**
     * Article from the StatusNews reply; it stays null until that reply arrives, and every click
     * handler checks it before use.
     */
    StoryXjsNetEntity mData;

    boolean isCollect = false;//是否收藏
    boolean isParise = false;//是否赞过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class calls setContent, so the layout exists before the findViewById calls in
        // initView.
        super.onCreate(savedInstanceState);
        videoId = this.getIntent().getStringExtra("id");
        mLogic = new NewsXjsLogic(this);
        // The handler is set through a static method, so the most recently created instance
        // receives all NewsXjsLogic callbacks.
        NewsXjsLogic.setmHandler(this);
        // Order matters: initView must find webView before web configures it, and both must finish
        // before requestData, whose reply writes into these views.
        initView();
        web();
        requestData();
    }

    private void initView() {
        jz_video = findViewById(R.id.jz_video);
        rvVideo = findViewById(R.id.recycle_view);
        title = findViewById(R.id.tv_news_title);
        backBtn = findViewById(R.id.view_back);
        shareBtn = findViewById(R.id.view_share);

        img_read = findViewById(R.id.img_read);
        img_share = findViewById(R.id.img_share);
        img_zan = findViewById(R.id.img_zan);
        img_comment = findViewById(R.id.img_comment);
        ll_input = findViewById(R.id.ll_input);
        txt_read = findViewById(R.id.txt_read);
        tv_comment_count = findViewById(R.id.tv_comment_count);
        webView = findViewById(R.id.video_webview);
        time = findViewById(R.id.video_time);
        ly = findViewById(R.id.video_ly_tv);
        bj = findViewById(R.id.video_bj_tv);
        sh = findViewById(R.id.video_sh_tv);
        tv_reporter = findViewById(R.id.tv_reporter);
        tv_correspondent = findViewById(R.id.tv_correspondent);

        // Praise is one-way: the request is sent only while isParise is false, and nothing on this
        // page sends an undo.
        img_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isParise && mData != null) {
                    mLogic.postXjsDoZan(mData.getId());
                }
            }
        });
        ll_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInput();
            }
        });
        // Collect is sent on every tap; the StatusDoCollect reply flips isCollect locally instead
        // of reading the new state from the server.
        img_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null) {
                    return;
                }
                mLogic.postXjsDoCollect(mData.getId());
            }
        });
        // Opens the full comment list, passing the article id under the key "Id" with a capital I,
        // which differs from the "id" key this activity reads.
        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null) {
                    return;
                }
                Intent intent = new Intent(VideoCompilationsActivity.this, NewsCommentListXjsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Id", mData.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // show returns at once when mData is still null, so a tap before the article loads does
        // nothing.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(mData);

            }
        });


        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(mData);
            }
        });
        // Sets up the player and thumbnail before any data arrives; showView or showOssView
        // replaces both once the article is known.
        jz_video.setUp("", JZVideoPlayer.SCREEN_WINDOW_LIST);

        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        showImage("", jz_video.thumbImageView);
        initListview();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_video);
    }

    /**
     * Fills the header from an API article and records it in reading history; called only from the
     * StatusNews branch.
     */
    private void showView(StoryXjsNetEntity storyXjsNetEntity) {
        jz_video.setUp(storyXjsNetEntity.getVideo_url()
                , JZVideoPlayer.SCREEN_WINDOW_LIST);
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // pic4 is chosen whenever it is non-null, even if it is empty; pic3 is used only when pic4
        // is null.
        showImage(storyXjsNetEntity.getPic4() != null ? storyXjsNetEntity.getPic4()+"" : storyXjsNetEntity.getPic3()+"", jz_video.thumbImageView);
        title.setText(storyXjsNetEntity.getTitle());
        // Each optional meta line is shown with its label when the value is non-empty and set to
        // GONE otherwise, so an article with no source leaves no blank line.
        if (!TextUtils.isEmpty(storyXjsNetEntity.getSource())) {
            ly.setText("来源:" + storyXjsNetEntity.getSource());
            ly.setVisibility(View.VISIBLE);
        } else {
            ly.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(storyXjsNetEntity.getaEditor())) {
            bj.setText("编辑:" + storyXjsNetEntity.getaEditor());
            bj.setVisibility(View.VISIBLE);
        } else {
            bj.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(storyXjsNetEntity.getPromulgator())) {
            sh.setText("审核:" + storyXjsNetEntity.getPromulgator());
            sh.setVisibility(View.VISIBLE);
        } else {
            sh.setVisibility(View.GONE);
        }
        // Reporter and correspondent lines are only ever switched on; when a value is empty the
        // view keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(storyXjsNetEntity.getReporters())) {
            tv_reporter.setVisibility(View.VISIBLE);
            tv_reporter.setText("记者:" + storyXjsNetEntity.getReporters());
        }
        if (!TextUtils.isEmpty(storyXjsNetEntity.getCorrespondents())) {
            tv_correspondent.setVisibility(View.VISIBLE);
            tv_correspondent.setText("通讯员:" + storyXjsNetEntity.getCorrespondents());
        }
        if (!TextUtils.isEmpty(storyXjsNetEntity.getCreated_at())) {
            // Parses and reformats with the same pattern to cut the server value down to minutes:
            // parse(String) stops after the minutes and ignores any trailing seconds. If parsing
            // fails, the exception is only printed and the time view keeps its layout state.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = format.parse(storyXjsNetEntity.getCreated_at());
                time.setText(format.format(date));
                time.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            time.setVisibility(View.GONE);
        }
        // Deletes any earlier history row for this id before saving, so each article has one
        // history entry and reopening it moves that entry's stored time forward.
        MyHistoryXjsDao dao = new MyHistoryXjsDao(this);
        dao.deleteHistoryByNewsId(storyXjsNetEntity.getId());
        MyHistoryDataEntity entity = new MyHistoryDataEntity();
        // Every entry written here is tagged with the page marker "2", in both showView and
        // showOssView.
        entity.setFromPage("2");
        entity.setNewId(storyXjsNetEntity.getId());
        entity.setTitle(storyXjsNetEntity.getTitle());
        entity.setSource(storyXjsNetEntity.getSource());
        entity.setStoreDateTime(CommonUtil.getNowDateString());
        entity.setCreatedAt(storyXjsNetEntity.getCreated_at());
        dao.saveOneHistory(entity);
    }

    /**
     * Same job as showView for the published-JSON article, but with fewer meta lines: the source
     * goes into the bj view, and ly, sh, reporter and correspondent are left untouched.
     */
    private void showOssView(VideoOssEntity.ArticleBean storyXjsNetEntity) {
        jz_video.setUp(storyXjsNetEntity.getVideo_url()
                , JZVideoPlayer.SCREEN_WINDOW_LIST);
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        showImage(storyXjsNetEntity.getPic4() != null ? storyXjsNetEntity.getPic4()+"" : storyXjsNetEntity.getPic3()+"", jz_video.thumbImageView);
        title.setText(storyXjsNetEntity.getTitle());
        if (!TextUtils.isEmpty(storyXjsNetEntity.getSource())) {
            bj.setText("来源:" + storyXjsNetEntity.getSource());
            bj.setVisibility(View.VISIBLE);
        } else {
            bj.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(storyXjsNetEntity.getCreated_at())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = format.parse(storyXjsNetEntity.getCreated_at());
                time.setText(format.format(date));
                time.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            time.setVisibility(View.GONE);
        }
        MyHistoryXjsDao dao = new MyHistoryXjsDao(this);
        dao.deleteHistoryByNewsId(storyXjsNetEntity.getId());
        MyHistoryDataEntity entity = new MyHistoryDataEntity();
        entity.setFromPage("2");
        entity.setNewId(storyXjsNetEntity.getId());
        entity.setTitle(storyXjsNetEntity.getTitle());
        entity.setSource(storyXjsNetEntity.getSource());
        entity.setStoreDateTime(CommonUtil.getNowDateString());
        entity.setCreatedAt(storyXjsNetEntity.getCreated_at());
        dao.saveOneHistory(entity);
    }

    /**
     * Vertical list for hot comments; the episode header is added to this adapter later by
     * reloadHeader.
     */
    private void initListview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvVideo.setLayoutManager(linearLayoutManager);
        adapter = new VideoContentAdapter(mList, this);
        rvVideo.setAdapter(adapter);
    }

    /**
     * Builds the episode strip only when there are siblings, so a single article gets no header.
     * The count label reads, for example, "共12期 >" for 12 siblings. Each call inflates and adds a
     * new header.
     */
    private void reloadHeader() {
        if (array.size() > 0) {
            headerView = getLayoutInflater().inflate(R.layout.rv_video_header, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.setLayoutParams(lp);
            RecyclerView rv = headerView.findViewById(R.id.scroll_view);
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            rv.setHasFixedSize(true);
            rv.setItemAnimator(null);
            initScrollVideo(rv);
            tv_num = headerView.findViewById(R.id.tv_num);
            tv_num.setText("共" + array.size() + "期" + " >");
            adapter.addHeaderView(headerView);
        }
    }

    private void initScrollVideo(RecyclerView recyclerView) {
        // Gives each strip item full width and wrapped height unless the item layout says
        // otherwise.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new XjsVideoScrollAdapter(array, this);
        // Nested scrolling is off so the horizontal strip does not take over the outer vertical
        // list's scroll.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        // A tap opens another copy of this activity for the chosen sibling; it stacks above the
        // current one rather than reloading in place.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VideoCompilationsActivity.this,
                        VideoCompilationsActivity.class);
                intent.putExtra("id", array.get(position).getId());
                startActivity(intent);
            }
        });
        runOnUiThread(new Runnable() {
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null URL skips loading entirely, so the view keeps whatever it showed before; otherwise
     * the default picture is used both while loading and on failure.
     */
    private void showImage(String url, ImageView imageView) {
        if (url != null) {
            //显示图片
            ImageLoaderManager.loadImage(this, url, imageView,
                    R.drawable.default_pic_item_big,
                    R.drawable.default_pic_item_big);
        }
    }

    /**
     * The reply comes back through onLoadDataFinish with StatusNews; without an "id" extra nothing
     * is requested and the page stays empty.
     */
    private void requestData() {
        if (videoId != null) {
            mLogic.getXjsVideoNews(videoId);
        }
    }

    /**
     * Loads the article from a published JSON file whose path combines the "columnId" extra and
     * videoId. Any request error falls back to requestData, the API path.
     */
    private void ossHttp() {
        OkHttpUtils
                .get()
                .url("https://oss.example/XJS/publish/redis/" + getIntent().getStringExtra("columnId") + "/" + videoId + ".json")
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        Log.e("okay", "ossJson文件1：" + string);
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("okay", "ossJson文件2：" + e.getMessage());
                        requestData();
                    }

                    @Override
                    public void onResponse(Object object, int i) {
                        try {
                            Log.e("okay", "ossJson文件3：" + object);
                            VideoOssEntity ossEntity = JsonTools.gsonToObject(object + "", VideoOssEntity.class);
                            showOssView(ossEntity.getArticle());
                            webView.loadData(getOssHtmlStringWithContent(ossEntity.getArticle()), "text/html;charset=utf-8", "utf-8");
                            reloadHeader();
                            // Hot comments are requested by videoId, while praise state, praise
                            // count and comment count use the id inside the parsed article.
                            mLogic.getXjsHotComments(videoId);

                            mLogic.getXjsIsDocomentsAndZan(ossEntity.getArticle().getId());
                            mLogic.getXjsZanCount(ossEntity.getArticle().getId());
                            mLogic.getXjsComments(ossEntity.getArticle().getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus what, Object data, int code, String msg) {
        try {
            if (what == NewsXjsLogic.NewsLoadStatus.StatusNews) {
                // The first reply stores the article; children are appended, so a second
                // StatusNews reply adds its siblings after the first set.
                mData = ((ArticleXjsNetEntity) data).getArticle();
                showView(mData);
                if (((ArticleXjsNetEntity) data).getArticle_children() != null) {
                    array.addAll(((ArticleXjsNetEntity) data).getArticle_children());
                }
                webView.loadData(getHtmlStringWithContent(mData), "text/html;charset=utf-8", "utf-8");
                reloadHeader();
                // Follow-ups start only after the article is shown: hot comments now, praise and
                // comment counts after the button states are set.
                mLogic.getXjsHotComments(videoId);

                // The server's is_praise and is_collect flags set both the local booleans and the
                // icons; zero means not done and any other value means done.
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
            } else if (what == NewsXjsLogic.NewsLoadStatus.StatusDocommentOrZan) {
                XjsIsDocomentsAndZanModel.DataBean model = (XjsIsDocomentsAndZanModel.DataBean) data;
                if (model.getIs_praise() == 0) {
                    isParise = false;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_unsel);
                } else {
                    isParise = true;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                }
                if (model.getIs_collect() == 0) {
                    isCollect = false;
                    img_zan.setBackgroundResource(R.drawable.support_before);
                } else {
                    isCollect = true;
                    img_zan.setBackgroundResource(R.drawable.support_after);
                }
            } else if (what == NewsXjsLogic.NewsLoadStatus.StatusHotList) {
                // Appends the page of hot comments to the shared list and reveals the list view;
                // earlier entries are kept.
                mList.addAll((List<HotXjsEntity>) data);
                rvVideo.setVisibility(View.VISIBLE);
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else if (what == NewsXjsLogic.NewsLoadStatus.StatusCommentCount) {
                CommentsXjsCountDto dto = (CommentsXjsCountDto) data;
                int num = dto.getData().getTotal();
                // A total of zero leaves the badge as it was, so the badge is never hidden again
                // once it has been shown.
                if (num > 0) {
                    tv_comment_count.setVisibility(View.VISIBLE);
                    tv_comment_count.setText("" + num);
                }
            } else if (what == NewsXjsLogic.NewsLoadStatus.StatusZanCount) {
                ZanXjsDto dto = (ZanXjsDto) data;
                txt_read.setText(dto.getData().getParise_num() + "");
            } else if (what == NewsXjsLogic.NewsLoadStatus.StatusDoZan) {
                isParise = true;
                img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                mLogic.getXjsZanCount(mData.getId());
            } else if (what == NewsXjsLogic.NewsLoadStatus.StatusDoCollect) {
                isCollect = !isCollect;
                if (isCollect) {
                    img_zan.setBackgroundResource(R.drawable.support_after);
                } else {
                    img_zan.setBackgroundResource(R.drawable.support_before);
                }
            } else if (what == NewsXjsLogic.NewsLoadStatus.StatusDoComment) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    private void web() {
        // FontSize is a static field shared with NewsDetailXjsActivity, so the text size chosen in
        // either screen applies to both. The value -1 is taken to mean no stored size and is
        // replaced by 100.
        NewsDetailXjsActivity.FontSize = SharedPreferenceTools.getInt(this, "FontSize");

        if (NewsDetailXjsActivity.FontSize == -1) {//设置文字大小
            NewsDetailXjsActivity.FontSize = 100;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // setTextZoom takes a percentage: 100 is normal size and 120 would render text 20 percent
        // larger.
        webSettings.setTextZoom(NewsDetailXjsActivity.FontSize);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new MyWebViewClient(this));
        // TEXT_AUTOSIZING exists from API 19 (KITKAT); older devices use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * Wraps the article HTML in a full page with the shared news stylesheets and the video script,
     * ready for WebView.loadData.
     */
    private String getHtmlStringWithContent(StoryXjsNetEntity mData) {
        final String publisher;
        String content = mData.getContent();
        // The editor footer is appended only when both content and editor name are non-empty, so
        // an article with no body gets no lone footer.
        if (!TextUtils.isEmpty(mData.getContent())
                && !TextUtils.isEmpty(mData.getaEditor())) {
            publisher = "<div class=\"editorName\"><p style=\"font-size: 13px !important;font-family: Arial !important;\">编辑："
                    + mData.getaEditor() + "</p ></div>";
            content += publisher;
        }
        String buffer = "";
        buffer += "<!DOCTYPE html>";
        buffer += "<html>";
        buffer += "<head>";
        buffer += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0,maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">";
        buffer += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
        buffer += "<script src=\"https://static.example/staticfile/scripts/jquery-3.2.1.min.js\"></script>";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_ios_v4.css\" rel=\"stylesheet\">";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_day_v4.css\" rel=\"stylesheet\">";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_v4.css\" rel=\"stylesheet\">";


        buffer += "<link rel=\"stylesheet\" type=\"text/css\" href=\"app-font-style.css\">";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_v4.css\" rel=\"stylesheet\">";


        buffer += "</head>";
        buffer += "<body>";

        // With empty content the body holds only the trailing video script.
        if (!TextUtils.isEmpty(content)) {
            buffer += content;
        }
        buffer += "<script src=\"https://static.example/video/staticfile/scripts/app_video.js\"></script>";
        buffer += "</body>";
        buffer += "</html>";
        return buffer;
    }

    /**
     * Builds the same page as getHtmlStringWithContent from the published-JSON article; the two
     * methods differ only in their input type and editor getter.
     */
    private String getOssHtmlStringWithContent(VideoOssEntity.ArticleBean mData) {
        final String publisher;
        String content = mData.getContent();
        if (!TextUtils.isEmpty(mData.getContent())
                && !TextUtils.isEmpty(mData.getAEditor())) {
            publisher = "<div class=\"editorName\"><p style=\"font-size: 13px !important;font-family: Arial !important;\">编辑："
                    + mData.getAEditor() + "</p ></div>";
            content += publisher;
        }
        String buffer = "";
        buffer += "<!DOCTYPE html>";
        buffer += "<html>";
        buffer += "<head>";
        buffer += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0,maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">";
        buffer += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
        buffer += "<script src=\"https://static.example/staticfile/scripts/jquery-3.2.1.min.js\"></script>";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_ios_v4.css\" rel=\"stylesheet\">";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_day_v4.css\" rel=\"stylesheet\">";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_v4.css\" rel=\"stylesheet\">";


        buffer += "<link rel=\"stylesheet\" type=\"text/css\" href=\"app-font-style.css\">";
        buffer += "<link href=\"https://static.example/staticfile/styles/jhd_news_style_v4.css\" rel=\"stylesheet\">";


        buffer += "</head>";
        buffer += "<body>";

        if (!TextUtils.isEmpty(content)) {
            buffer += content;
        }
        buffer += "<script src=\"https://static.example/video/staticfile/scripts/app_video.js\"></script>";
        buffer += "</body>";
        buffer += "</html>";
        return buffer;
    }


    @Override
    public void onLoadDataError(NewsXjsLogic.NewsLoadStatus what, int errorCode, String msg) {
        // Every failed request, whatever its status, only shows the server message as a toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when the player reports
        // that it did not handle it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing under the simple class name; onPause ends it under the same name, so
        // each start is paired with an end.
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all playback before the page is left, then reports the page end with article and
        // user fields added only when each is known.
        JZVideoPlayer.releaseAllVideos();
        Map<String, Object> pagemap = new HashMap<String, Object>();
        pagemap.put("se_name", "查看视频详情");
        pagemap.put("se_objectType", "C01");
        if (mData != null) {
            pagemap.put("se_classID", mData.getaColumnID());
            pagemap.put("se_classShortName", mData.getColumn_name());
            pagemap.put("se_objectID", mData.getId());
            pagemap.put("se_objectShortName", mData.getTitle());
        }
        UserInfoXjsEntity userInfoXjsEntity = UserLogic.getXjsLoginUserInfo(this);
        if (userInfoXjsEntity != null) {
            pagemap.put("x_userid", userInfoXjsEntity.getUserId());
            pagemap.put("x_username", userInfoXjsEntity.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), pagemap);
    }

    /**
     * Opens the bottom share sheet for the given article, which callers pass as the mData field.
     * The sheet is sized to full screen width and raised 14dp above the bottom edge.
     */
    private void show(StoryXjsNetEntity mData) {
        if (mData == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_item_bottem, null);
        bottomDialog.setContentView(contentView);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.y = CommonUtil.Dp2Px(this, 14f);
        params.alpha = 1f;//设置透明度
        window.setAttributes(params);

        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform button hands the article and the shared result listener to
                // CommonUtil, then closes the sheet.
                CommonUtil.shareXjsSingle(VideoCompilationsActivity.this, mData, "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsSingle(VideoCompilationsActivity.this, mData, "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsSingle(VideoCompilationsActivity.this, mData, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsSingle(VideoCompilationsActivity.this, mData, "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });
        linearLatoutwebUrl = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_web);
        linearLatoutwebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the article's share URL in whatever app handles ACTION_VIEW for it.
                intent.setData(Uri.parse(mData.getShareUrl()));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent); //启动浏览器
                bottomDialog.dismiss();
            }
        });

        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", mData.getShareUrl());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                bottomDialog.dismiss();
                Toast.makeText(VideoCompilationsActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        RelativeLayout btn_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        // The poster option needs an apicshare image. INVISIBLE hides it but keeps its space, and
        // the click handler checks again before opening showPaperShare.
        LinearLayout Linearlayout_store = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        Linearlayout_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mData.getApicshare())) {
                    Toast.makeText(VideoCompilationsActivity.this, R.string.share_haibao_no_data_hint, Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                } else {
                    bottomDialog.dismiss();
                    showPaperShare(mData);
                }
            }
        });
        if (TextUtils.isEmpty(mData.getApicshare())) {
            Linearlayout_store.setVisibility(View.INVISIBLE);
        }
        bottomDialog.show();
    }

    /**
     * Second sheet that previews the poster image and shares that image instead of the article
     * link.
     */
    private void showPaperShare(StoryXjsNetEntity mData) {
        final Dialog bottomDialogPaper = new Dialog(VideoCompilationsActivity.this, R.style.BottomDialog);
        View contentViewPaper = LayoutInflater.from(VideoCompilationsActivity.this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialogPaper.setContentView(contentViewPaper);
        ViewGroup.MarginLayoutParams layoutParamsPaper = (ViewGroup.MarginLayoutParams) contentViewPaper.getLayoutParams();
        layoutParamsPaper.width = VideoCompilationsActivity.this.getResources().getDisplayMetrics().widthPixels;
        contentViewPaper.setLayoutParams(layoutParamsPaper);
        int screentHeight = VideoCompilationsActivity.this.getResources().getDisplayMetrics().heightPixels;
        Window windowPaper = bottomDialogPaper.getWindow();
        windowPaper.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = windowPaper.getAttributes();
        params.y = CommonUtil.Dp2Px(VideoCompilationsActivity.this, 14f);
        params.alpha = 1f;//设置透明度
        windowPaper.setAttributes(params);

        ImageView imagePaper = (ImageView) bottomDialogPaper.findViewById(R.id.image_paper);
        // The preview height is the screen height minus 145dp, and the width is 0.5625 of that
        // height. For example, a 1920px screen at density 3 gives 1920 − 435 = 1485, and the width
        // is (int)(1485 × 0.5625) = 835.
        int showImageHeight = screentHeight - CommonUtil.Dp2Px(VideoCompilationsActivity.this, 145f);

        android.view.ViewGroup.LayoutParams lp = imagePaper.getLayoutParams();
        lp.width = (int) (showImageHeight * 0.5625);//9:16宽高比

        imagePaper.setLayoutParams(lp);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default)
                .showImageOnLoading(R.drawable.share_paper_default)
                .showImageForEmptyUri(R.drawable.share_paper_default)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1))
                .resetViewBeforeLoading(true)
                .build();
        // The image loads only when a poster URL exists; otherwise the default poster drawable
        // from the options remains.
        if (mData != null && !TextUtils.isEmpty(mData.getApicshare())) {
            ImageLoader.getInstance().displayImage(mData.getApicshare(), imagePaper, options);
        }

        linearLayoutWeixin = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(VideoCompilationsActivity.this, mData.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(VideoCompilationsActivity.this, mData.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutQQ = (LinearLayout) bottomDialogPaper.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(VideoCompilationsActivity.this, mData.getApicshare(), "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialogPaper.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.shareXjsPaper(VideoCompilationsActivity.this, mData.getApicshare(), "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialogPaper.dismiss();
            }
        });

        RelativeLayout btn_back = (RelativeLayout) bottomDialogPaper.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialogPaper.dismiss();
            }
        });
        bottomDialogPaper.show();
    }

    /**
     * Shared by both share sheets: success shows a toast, sends analytics event "A0022" and
     * reports the share count; cancel does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(VideoCompilationsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            Map<String, Object> pagemap = new HashMap<String, Object>();
            pagemap.put("se_name", "视频新闻分享");
            pagemap.put("se_objectType", "C01");
            if (mData != null) {
                pagemap.put("se_classID", mData.getaColumnID());
                pagemap.put("se_classShortName", mData.getColumn_name());
                pagemap.put("se_objectID", mData.getId());
                pagemap.put("se_objectShortName", mData.getTitle());
            }
            UserInfoXjsEntity userInfoXjsEntity = UserLogic.getXjsLoginUserInfo(VideoCompilationsActivity.this);
            if (userInfoXjsEntity != null) {
                pagemap.put("x_userid", userInfoXjsEntity.getUserId());
                pagemap.put("x_username", userInfoXjsEntity.getNickName());
            }
            TAController.getRecorder().onEvent("A0022", pagemap);
            // The count call sits outside the null check; a share can only start from show, which
            // returns early when mData is null.
            CommonUtil.shareCount(mData.getId());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(VideoCompilationsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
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
     * Keeps link navigation inside this WebView; the stored activity is not read by any shown
     * method.
     */
    static class MyWebViewClient extends WebViewClient {
        private Activity activity;

        public MyWebViewClient(Activity activity) {
            this.activity = activity;
        }

        /**
         * Returning true after loadUrl means the WebView handles each clicked link itself instead
         * of passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Opens the comment sheet with the keyboard focus on the text box. The result of posting
     * arrives as StatusDoComment, whose message is shown as a toast.
     */
    private void showInput() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;//设置透明度
        window.setAttributes(params);
        final TextView sendBtn = bottomDialog.findViewById(R.id.comment_commit);
        final EditText editText = bottomDialog.findViewById(R.id.comment_editText);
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
                // Only the button colour reflects whether text is present: dark red when it is
                // non-empty and salmon when it is empty.
                if (editText.length() > 0) {
                    sendBtn.setBackgroundColor(Color.parseColor("#BF311F"));
                } else {
                    sendBtn.setBackgroundColor(Color.parseColor("#FA8072"));
                }
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts whatever text is in the box once the article is known, then always closes
                // the sheet; before mData loads, the text is discarded.
                if (mData != null) {
                    mLogic.postXjsDoComments(mData.getId(), editText.getText().toString());
                }
                bottomDialog.dismiss();
            }
        });

        bottomDialog.show();

    }
}
