/*
 * Shows the image gallery for one news item as a swipeable pager, with a page counter, a caption
 * for each image, an author line and a bottom bar for like, collect, comment and share. initData
 * reads the item from the launching intent. If the item has an id, it records a history entry and
 * first tries a static JSON file (ossHttp); on a network error it falls back to NewsLogic. If the
 * item has no id, the pages are built from the item's own article list. Every path ends in
 * phpData, which sets up the pager. The isOss flag, set by the first attempt, decides how
 * NewsXjsLogic results update the like and collect icons.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.XjsImagePagerAdapter;
import com.neusoft.app.xjsdaily.phone.bean.ImagePageBean;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.ImageOssEntity;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.XjsIsDocomentsAndZanModel;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Receives results from two logic objects: NewsLogic supplies the fallback gallery detail, and
 * NewsXjsLogic supplies counts, like, collect and comment results. Each has its own
 * onLoadDataFinish and onLoadDataError overload.
 */
public class XjsImagePageActivity extends KJFragmentActivity implements NewsLogic.NewsLogicHandler, NewsXjsLogic.NewsHandler {

    private String TAG = XjsImagePageActivity.class.getSimpleName();
    @BindView(click = true, id = R.id.image_pager)
    private ViewPager mImagePager = null;
    @BindView(id = R.id.image_page_num_left)
    private TextView mImagePageNumLeft = null;
    @BindView(id = R.id.image_page_num_right)
    private TextView mImagePageNumRight = null;
    @BindView(click = true, id = R.id.image_download)
    private ImageView mImagedownload = null;
    @BindView(click = true, id = R.id.btn_return)
    private ImageView mBackBtn = null;
    private NewsLogic newsLogic = null;
    private XjsImagePagerAdapter mImageAdapter = null;
    private DownloadWebImgTask downloadTask = null;

    /**
     * The item passed in by the caller under this class's name as the extra key; initData reads it
     * and most click handlers use its id. It stays null if the extra is absent, and then nothing
     * is loaded.
     */
    NewsXjsBaseEntity newsXjsBaseEntity;
    @BindView(id = R.id.ll_input)
    private LinearLayout ll_input;
    @BindView(id = R.id.img_read)
    private ImageView img_read;
    @BindView(id = R.id.img_comment)
    private ImageView img_comment;
    @BindView(id = R.id.img_zan)
    private ImageView img_zan;
    /**
     * Whether the current user has praised the item. img_read only sends a praise request while
     * this is false, so a second tap does nothing.
     */
    boolean isParise = false;
    /**
     * Collect state shown on img_zan. A successful collect request flips it, so it must match the
     * server before the first tap; onLoadDataFinish sets it from the server.
     */
    boolean isCollect = false;

    @BindView(id = R.id.tv_comment_count)
    private TextView tv_comment_count;
    @BindView(id = R.id.txt_read)
    private TextView txt_read;

    @BindView(id = R.id.tj_originalauthor)
    private TextView tj_originalauthor;
    /**
     * These share-row fields are reassigned every time show or showPaperShare inflates a dialog,
     * so they only point at the most recently built sheet.
     */
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutWeixinCircle;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLatoutwebUrl;
    private LinearLayout linearLatoutcopyUrl;
    private RelativeLayout commentLayoutBg;

    @BindView(id = R.id.img_share)
    private ImageView img_share;
    @BindView(id = R.id.comment_bottom)
    private LinearLayout comment_bottom;

    /**
     * Created in registerBroadcast and checked for null in unRegisterBroadcast, so unregistering
     * before registering does nothing.
     */
    private BroadcastReceiver xjsImagePageClickEnventReceiver;

    @BindView(id = R.id.title)
    private TextView title;
    @BindView(id = R.id.share)
    private ImageView share;
    @BindView(id = R.id.ll_content)
    private LinearLayout ll_content;

    private NewsXjsLogic mLogic;

    /**
     * Holds the fallback result from NewsLogic; the JSON-file path builds its own local bean and
     * never sets this field.
     */
    ImagePageBean imagePageBean;
    /**
     * Poster image URL taken from the JSON file. It stays null on the fallback path, which hides
     * the poster option in the share sheet.
     */
    private String apicshare;
    /**
     * True while the JSON-file path is in use; ossHttp sets it to false on a network error. The
     * NewsXjsLogic callback then takes the branch without the is-praised/is-collected query,
     * because that state comes from NewsLogic instead.
     */
    boolean isOss = true;
    @BindView(id = R.id.down_image)
    private ImageButton downImg;

    /**
     * Sets only the layout. The fields annotated with BindView refer to ids in this layout.
     */
    @Override
    protected void setContent() {
        this.setContentView(R.layout.activity_image_page);

    }

    /**
     * A broadcast with the action "xjsImagePageClickEnvent" toggles the caption area, so a tap
     * elsewhere (such as inside a page) can hide or show the text over the images.
     */
    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        IntentFilter homeClickEnvnetFilter = new IntentFilter(
                "xjsImagePageClickEnvent");
        this.xjsImagePageClickEnventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses INVISIBLE rather than GONE, so the caption area keeps its space and the
                // layout does not jump when it comes back.
                if (!textIsHide) {
                    textIsHide = true;
                    ll_content.setVisibility(View.INVISIBLE);
                } else {
                    textIsHide = false;
                    ll_content.setVisibility(View.VISIBLE);
                }
            }
        };
        this.registerReceiver(xjsImagePageClickEnventReceiver, homeClickEnvnetFilter);
    }

    /**
     * Unregisters only the receiver added here; it does not call the super method.
     */
    @Override
    public void unRegisterBroadcast() {

        if (this.xjsImagePageClickEnventReceiver != null) {
            this.unregisterReceiver(this.xjsImagePageClickEnventReceiver);
        }

    }

    /**
     * Creates both logic objects and attaches this activity as their handler before any request is
     * sent, so no callback can arrive without a handler. The order here matters: the handlers,
     * then the item, then the requests.
     */
    @Override
    protected void initData() {
        super.initData();
        newsLogic = new NewsLogic(this);
        newsLogic.setmLogicHandler(this);
        mLogic = new NewsXjsLogic(this);
        mLogic.setmHandler(this);
        newsXjsBaseEntity = (NewsXjsBaseEntity) getIntent().getSerializableExtra(XjsImagePageActivity.class.getName());
        // The comment bar and share icon are shown by default; the branch without an id hides them
        // again.
        comment_bottom.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        if (null != newsXjsBaseEntity) {
            if (!TextUtils.isEmpty(newsXjsBaseEntity.getId())) {
                // The old history row for this id is deleted before the new one is saved, so each
                // news id has a single history entry with the latest view time.
                MyHistoryXjsDao historyDao = new MyHistoryXjsDao(this);
                //保存历史记录
                historyDao.deleteHistoryByNewsId((newsXjsBaseEntity.getId()));
                MyHistoryDataEntity newsHistory = new MyHistoryDataEntity();
                newsHistory.setFromPage("1");
                newsHistory.setNewId(newsXjsBaseEntity.getId());
                newsHistory.setTitle(newsXjsBaseEntity.getTitle());
                newsHistory.setSource(newsXjsBaseEntity.getSource());
                newsHistory.setStoreDateTime(CommonUtil.getNowDateString());
                newsHistory.setCreatedAt(newsXjsBaseEntity.getCreated_at());
                newsHistory.setShareUrl(newsXjsBaseEntity.getShareUrl());
                //picList
                newsHistory.setBz2(newsXjsBaseEntity.getPic0());
                newsHistory.setBz3(newsXjsBaseEntity.getPic1());
                newsHistory.setBz4(newsXjsBaseEntity.getPic2());
                newsHistory.setBz5(newsXjsBaseEntity.getPic3());
                newsHistory.setBz6(newsXjsBaseEntity.getPic4());
                // The five picture fields pic0 to pic4 are stored in the history slots bz2 to bz6,
                // in that order.
                historyDao.saveOneHistory(newsHistory);
                // Starts the asynchronous gallery load. The two requests below run at the same
                // time and do not wait for it.
                ossHttp();
                mLogic.getXjsZanCount(newsXjsBaseEntity.getId());
                mLogic.getXjsComments(newsXjsBaseEntity.getId());
                img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show();
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show();
                    }
                });
                ll_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInput();
                    }
                });

                img_read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Praise only goes one way here: once isParise is true there is no request
                        // to undo it.
                        if (!isParise) {
                            mLogic.postXjsDoZan(newsXjsBaseEntity.getId());
                        }
                    }
                });
                img_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a collect request on every tap; the StatusDoCollect result flips
                        // isCollect and swaps the icon.
                        mLogic.postXjsDoCollect(newsXjsBaseEntity.getId());
                    }
                });
                // Opens the full comment list and passes the item id under the key "Id".
                img_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(XjsImagePageActivity.this, NewsCommentListXjsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Id", newsXjsBaseEntity.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                // An item without an id has no server record, so like, comment and share are
                // hidden and the gallery is built locally.
                comment_bottom.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                ImagePageBean imagePageBean = new ImagePageBean();
                ImagePageBean.DataBean dataBean = new ImagePageBean.DataBean();
                ImagePageBean.DataBean.ArticleBean article = new ImagePageBean.DataBean.ArticleBean();
                List<ImagePageBean.DataBean.ArticleBean.AttachmentBean> attachmentBeans = new ArrayList<>();
                // Only articles with a non-empty pic0 become pages. For example, with three
                // articles where the second has no pic0, the pager shows two pages; that article's
                // source text becomes the caption and pic0 becomes the image path.
                for (int m = 0; m < newsXjsBaseEntity.getArticle().size(); m++) {
                    ImagePageBean.DataBean.ArticleBean.AttachmentBean aa = new ImagePageBean.DataBean.ArticleBean.AttachmentBean();
                    if (!TextUtils.isEmpty(newsXjsBaseEntity.getArticle().get(m).getPic0())) {
                        aa.setContent(newsXjsBaseEntity.getArticle().get(m).getSource());
                        aa.setAttContent(newsXjsBaseEntity.getArticle().get(m).getSource());
                        aa.setAttPath(newsXjsBaseEntity.getArticle().get(m).getPic0());
                        aa.setAttPathUrl(newsXjsBaseEntity.getArticle().get(m).getPic0());
                        attachmentBeans.add(aa);
                    }
                }
                article.setAttachment(attachmentBeans);
                dataBean.setArticle(article);
                imagePageBean.setData(dataBean);
                // If the article list has no items with pic0, phpData gets an empty list and the
                // download button does nothing.
                phpData(imagePageBean);
            }
        }

    }

    /**
     * Fetches the gallery as a static JSON file. The path is built from the "columnId" intent
     * extra and the item id. On success it maps the file into an ImagePageBean and asks
     * NewsXjsLogic for the related counts; on a network error it switches to the NewsLogic detail
     * request.
     */
    private void ossHttp() {
        // Reset to true on each call, so a later call assumes the JSON-file path until it fails
        // again.
        isOss = true;
        OkHttpUtils

                .get()//
                .url("https://news-media.example/publish/redis/" + getIntent().getStringExtra("columnId") + "/" + newsXjsBaseEntity.getId() + ".json")
                .build()//
                .execute(new Callback<Object>() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Runs on the HTTP callback's worker thread and hands the raw body text to
                        // onResponse.
                        String data = response.body().string();

                        Log.e("okay", "图集ossJson文件1：" + data);
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("okay", "图集ossJson文件2：" + e.getMessage());
                        // Clearing isOss before the fallback request means later NewsXjsLogic
                        // callbacks take the non-file branch. That branch relies on the NewsLogic
                        // result for the like and collect icons.
                        isOss = false;
                        newsLogic.getImagePageDetail(newsXjsBaseEntity.getId());
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        try {

                            Log.e("okay", "图集ossJson文件3：" + response);
                            // Any parse or mapping exception is caught below and only printed; no
                            // fallback request is made for it, so the pager stays empty.
                            ImageOssEntity imageEntity = JsonTools.gsonToObject("" + response, ImageOssEntity.class);
                            ImageOssEntity.ArticleBean dataBean = imageEntity.getArticle();
                            ImagePageBean imagePageBean = new ImagePageBean();
                            ImagePageBean.DataBean dataBean1 = new ImagePageBean.DataBean();
                            ImagePageBean.DataBean.ArticleBean article = new ImagePageBean.DataBean.ArticleBean();
                            List<ImagePageBean.DataBean.ArticleBean.AttachmentBean> attachmentBeans = new ArrayList<>();
                            // Each attachment's attContent becomes both the caption and content,
                            // and attPath becomes both the path and the download URL. phpData and
                            // the download button read content and attPathUrl.
                            for (ImageOssEntity.ArticleBean.AttachmentBean attachmentBean : dataBean.getAttachment()) {
                                ImagePageBean.DataBean.ArticleBean.AttachmentBean aa = new ImagePageBean.DataBean.ArticleBean.AttachmentBean();
                                aa.setAttContent(attachmentBean.getAttContent());
                                aa.setContent(attachmentBean.getAttContent());
                                aa.setAttPath(attachmentBean.getAttPath());
                                aa.setAttPathUrl(attachmentBean.getAttPath());
                                attachmentBeans.add(aa);
                            }
                            article.setAColumnID(dataBean.getAColumnID());
                            article.setOriginalauthor(dataBean.getOriginalauthor());
                            article.setAttachment(attachmentBeans);
                            article.setShareUrl(dataBean.getShareUrl());
                            dataBean1.setArticle(article);
                            imagePageBean.setData(dataBean1);
                            phpData(imagePageBean);
                            // These requests run only after a file was parsed. The
                            // is-praised/is-collected request is answered in the isOss branch of
                            // the NewsXjsLogic callback.
                            mLogic.getXjsHotComments(newsXjsBaseEntity.getId());
                            mLogic.getXjsIsDocomentsAndZan(newsXjsBaseEntity.getId());
                            mLogic.getXjsZanCount(newsXjsBaseEntity.getId());
                            mLogic.getXjsComments(newsXjsBaseEntity.getId());
                            // Stored for show, which offers the poster option only when this is
                            // non-empty.
                            apicshare = dataBean.getApicshare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                });
    }

    /**
     * Handles clicks passed up from the base class. Only the return button has an action; other
     * ids such as the pager or download icon do nothing here.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int rid = v.getId();
        switch (rid) {
            case R.id.btn_return:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page timing that onPause closes with onPageEnd under the same simple class
        // name.
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());

    }

    /**
     * Read and flipped only by the broadcast receiver; it starts false, matching a visible caption
     * area.
     */
    private boolean textIsHide = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Builds the analytics parameters. The item fields are added only when an item was passed
        // in, and the user fields only when someone is logged in.
        Map<String, Object> par = new HashMap<>();
        par.put("se_name", "查看图集详情");
        par.put("se_objectType", "C01");
        if (newsXjsBaseEntity != null) {
            par.put("se_classID", newsXjsBaseEntity.getaColumnID());
            par.put("se_classShortName", "");
            par.put("se_objectID", newsXjsBaseEntity.getId());
            par.put("se_objectShortName", newsXjsBaseEntity.getTitle());
        }
        UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(this);
        if (user != null) {
            par.put("x_userid", user.getUserId());
            par.put("x_username", user.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), par);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Required by the fragment-activity base class; this screen never swaps fragments, so it does
     * nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragemnt) {

    }


    /**
     * Tracks whether the last drag let the pager settle on a page. The scroll-state handler uses
     * it to tell a page turn from a drag that goes nowhere.
     */
    private boolean misScrolled;
    /**
     * Index of the selected page, kept so that the counter, caption and download button all use
     * the same image. It survives a second phpData call, which restores this position.
     */
    private int imgPosition;

    /**
     * Fills the gallery from a bean. It chooses the author line, creates a new adapter over the
     * attachment list, adds a page listener that updates the counter and caption, and draws the
     * starting page. Both the JSON-file path and the NewsLogic fallback call it.
     */
    private void phpData(ImagePageBean data) {
        final ImagePageBean.DataBean.ArticleBean article = data.getData().getArticle();
        final List<ImagePageBean.DataBean.ArticleBean.AttachmentBean> list = article.getAttachment();
        // Author source in order of preference: the member's nickname, then the original author
        // text, otherwise the line is hidden and cleared.
        if (article.getMember() != null && !TextUtils.isEmpty(article.getMember().getNickName())) {
            tj_originalauthor.setVisibility(View.VISIBLE);
            tj_originalauthor.setText("作者:" + article.getMember().getNickName());
        } else if (!TextUtils.isEmpty(article.getOriginalauthor())) {
            tj_originalauthor.setVisibility(View.VISIBLE);
            tj_originalauthor.setText("作者:" + article.getOriginalauthor());
        } else {
            tj_originalauthor.setVisibility(View.GONE);
            tj_originalauthor.setText("");
        }
        mImageAdapter = new XjsImagePagerAdapter(
                XjsImagePageActivity.this, list, getSupportFragmentManager());
        mImagePager.setAdapter(mImageAdapter);
        // Each call adds a new listener; listeners from earlier calls stay attached to the pager.
        mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ImagePageBean.DataBean.ArticleBean.AttachmentBean attachmentBean = list.get(position);

                // The counter is 1-based: selecting position 2 of a five-page adapter shows "3" on
                // the left and "/5" on the right.
                mImagePageNumLeft.setText(String.valueOf(position + 1));
                mImagePageNumRight.setText("/" + mImageAdapter.getCount());
                if (TextUtils.isEmpty(list.get(position).getContent())) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(list.get(position).getContent());
                }
                imgPosition = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // ViewPager reports 0 for idle, 1 for dragging and 2 for settling; only this
            // difference is used, not the scroll offsets.
            @Override
            public void onPageScrollStateChanged(int state) {
                // Trace on the first page: a drag sets misScrolled false (state 1). If the finger
                // lifts without the pager settling, state 0 comes next and the activity closes. If
                // the pager settles first (state 2), misScrolled is true and idle does nothing.
                switch (state) {
                    case 2:
                        misScrolled = true;
                        break;
                    case 1:
                        misScrolled = false;
                        break;
                    case 0:
                        // 停在第一张且拖动未翻页时，返回上一界面
                        if (mImagePager.getCurrentItem() == 0 && !misScrolled) {
                            onBackPressed();
                        }
                        // Set to true after each idle so that a later idle report without a new
                        // drag does not close the screen.
                        misScrolled = true;
                        break;
                }
            }
        });
        // Draws the starting page directly, because the page listener is not called for the page
        // that is already selected.
        mImagePager.setCurrentItem(imgPosition);
        mImagePageNumLeft.setText(String.valueOf(imgPosition + 1));
        mImagePageNumRight.setText("/" + mImageAdapter.getCount());
        // The isEmpty check comes first so that an empty list hides the caption instead of calling
        // get.
        if (list.isEmpty() || TextUtils.isEmpty(list.get(imgPosition).getContent())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(list.get(imgPosition).getContent());
        }
        // Downloads the image at the current imgPosition; with an empty list the tap does nothing.
        downImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!list.isEmpty()) {
                    downImg(list.get(imgPosition).getAttPathUrl());
                }
            }
        });
    }

    /**
     * Receives the fallback gallery detail from NewsLogic. It fills the pager and sets the like
     * and collect icons from the flags in the response: 0 means not set, and any other value means
     * set.
     */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status_, Object result,
                                     int totalcount, String tip, String actoken) {
        if (status_ == NewsLogic.NewsLoadStatus.StatusImagePageList) {
            imagePageBean = (ImagePageBean) result;
            phpData(imagePageBean);
            if (imagePageBean.getData().getArticle().getIs_praise() == 0) {
                isParise = false;
                img_read.setBackgroundResource(R.drawable.news_detail_zan_unsel);
            } else {
                isParise = true;
                img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
            }
            if (imagePageBean.getData().getArticle().getIs_collect() == 0) {
                isCollect = false;
                img_zan.setBackgroundResource(R.drawable.support_before);
            } else {
                isCollect = true;
                img_zan.setBackgroundResource(R.drawable.support_after);
            }
        }
    }

    /**
     * Errors from the fallback request are ignored, so the pager stays empty and the icons keep
     * their defaults.
     */
    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus status,
                                int totalcount, String tip) {

    }

    /**
     * Shared by every share action in both sheets. Only success and failure show a message; start
     * and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful share shows a message, records analytics event "A0022" with the same
            // parameter shape as onPause, and reports the share for the item's id.
            Toast.makeText(XjsImagePageActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            Map<String, Object> par = new HashMap<>();
            par.put("se_name", "图集新闻分享");
            par.put("se_objectType", "C01");
            if (newsXjsBaseEntity != null) {
                par.put("se_classID", newsXjsBaseEntity.getaColumnID());
                par.put("se_classShortName", "");
                par.put("se_objectID", newsXjsBaseEntity.getId());
                par.put("se_objectShortName", newsXjsBaseEntity.getTitle());
            }
            UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(XjsImagePageActivity.this);
            if (user != null) {
                par.put("x_userid", user.getUserId());
                par.put("x_username", user.getNickName());
            }
            TAController.getRecorder().onEvent("A0022", par);
            // show returns before building a sheet when the item is null, so this listener only
            // runs with an item present.
            CommonUtil.shareCount(newsXjsBaseEntity.getId());
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(XjsImagePageActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds and shows a full-width bottom sheet of share targets. Each target takes its data from
     * a StoryXjsNetEntity copied from the current item plus the poster URL. Every action dismisses
     * the sheet.
     */
    private void show() {
        if (newsXjsBaseEntity == null) {
            return;
        }
        // The entity is final so that every click handler in this sheet uses the same snapshot,
        // taken when the sheet opens.
        final StoryXjsNetEntity entity = new StoryXjsNetEntity();
        entity.setPic3(newsXjsBaseEntity.getPic3());
        entity.setPic0(newsXjsBaseEntity.getPic0());
        entity.setPic1(newsXjsBaseEntity.getPic1());
        entity.setPic2(newsXjsBaseEntity.getPic2());
        entity.setPic4(newsXjsBaseEntity.getPic4());
        entity.setShareUrl(newsXjsBaseEntity.getShareUrl());
        entity.setTitle(newsXjsBaseEntity.getTitle());
        entity.setApicshare(apicshare);
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_share_item_bottem, null);
        bottomDialog.setContentView(contentView);
        // The inflated root has no parent, so its layout params are set by setContentView; the
        // width is then forced to the full screen width.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams LayoutParams = dialogWindow.getAttributes();
        // Raises the sheet 14dp above the bottom edge; Dp2Px converts the value for the screen
        // density.
        LayoutParams.y = CommonUtil.Dp2Px(this, 14);
        LayoutParams.alpha = 1.0f;//设置对话框的透明度
        dialogWindow.setAttributes(LayoutParams);
        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The QQ, WEIXIN, WEIXIN_CIRCLE and SINA rows differ only in the SHARE_MEDIA value
                // passed to shareXjsSingle.
                CommonUtil.shareXjsSingle(XjsImagePageActivity.this, entity, "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });

        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(XjsImagePageActivity.this, entity, "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();

            }
        });
        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(XjsImagePageActivity.this, entity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(XjsImagePageActivity.this, entity, "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });
        linearLatoutwebUrl = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_web);
        linearLatoutwebUrl.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent();
                // Opens the share URL with whatever app handles ACTION_VIEW for it.
                intent.setData(Uri.parse(entity.getShareUrl()));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });
        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Puts the share URL on the clipboard as plain text with the label "text", then
                // confirms with a message.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", entity.getShareUrl());
                cm.setPrimaryClip(mClipData);
                bottomDialog.dismiss();
                Toast.makeText(XjsImagePageActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();

            }
        });

        RelativeLayout btn_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // The poster row is the only way into showPaperShare; with no poster URL it only shows a
        // hint.
        LinearLayout Linearlayout_store = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        Linearlayout_store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entity.getApicshare())) {
                    bottomDialog.dismiss();
                    showPaperShare(entity);
                } else {
                    Toast.makeText(XjsImagePageActivity.this, R.string.share_haibao_no_data_hint, Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                }
            }
        });
        // INVISIBLE rather than GONE keeps the row's space, so the other share rows stay in place.
        if (TextUtils.isEmpty(entity.getApicshare())) {
            Linearlayout_store.setVisibility(View.INVISIBLE);
        }
        bottomDialog.show();
    }

    /**
     * Shows a second bottom sheet with a poster preview and four share targets. Each target sends
     * the poster image URL through shareXjsPaper rather than the article link.
     */
    private void showPaperShare(final StoryXjsNetEntity entity) {
        final Dialog bottomDialogPaper = new Dialog(this, R.style.BottomDialog);
        View contentViewPaper = LayoutInflater.from(this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialogPaper.setContentView(contentViewPaper);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentViewPaper.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentViewPaper.setLayoutParams(layoutParams);
        int screenH = getResources().getDisplayMetrics().heightPixels;
        Window dialogWindow = bottomDialogPaper.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams LayoutParams = dialogWindow.getAttributes();
        LayoutParams.y = CommonUtil.Dp2Px(this, 14);
        LayoutParams.alpha = 1.0f;//设置对话框的透明度
        dialogWindow.setAttributes(LayoutParams);
        ImageView image_bg = (ImageView) bottomDialogPaper.findViewById(R.id.image_paper);
        // The preview height is the screen height minus 145dp, and its width is that height times
        // 0.5625. For example, with a 1920px screen and 145dp equal to 435px, the height is 1485
        // and the width is 835 after the int cast.
        int imgHeight = screenH - CommonUtil.Dp2Px(this, 145);
        ViewGroup.LayoutParams imgParams = image_bg.getLayoutParams();
        imgParams.width = (int) (imgHeight * 0.5625);
        image_bg.setLayoutParams(imgParams);
        // The placeholder drawable is shown while loading, on failure and for an empty URI; the
        // image is cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default)
                .showImageOnLoading(R.drawable.share_paper_default)
                .showImageForEmptyUri(R.drawable.share_paper_default)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1))
                .resetViewBeforeLoading(true).build();
        // The preview is loaded only for a non-empty poster URL; otherwise the placeholder stays.
        if (!(null == entity) && !TextUtils.isEmpty(entity.getApicshare())) {

            ImageLoader.getInstance().displayImage(entity.getApicshare(), image_bg,
                    options);
        }


        // Same share targets as in show, but each sends the poster URL through shareXjsPaper.
        linearLayoutWeixin = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(XjsImagePageActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN);
                bottomDialogPaper.dismiss();

            }
        });

        linearLayoutWeixinCircle = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(XjsImagePageActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialogPaper.dismiss();
            }
        });

        linearLayoutQQ = (LinearLayout) bottomDialogPaper.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(XjsImagePageActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialogPaper.dismiss();
            }
        });
        linearLayoutWeibo = (LinearLayout) bottomDialogPaper.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsPaper(XjsImagePageActivity.this, entity.getApicshare(), "", umShareListener, SHARE_MEDIA.SINA);
                bottomDialogPaper.dismiss();
            }
        });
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
     * Loads the image at full size with Glide, then writes the bitmap with saveIMG; a failed load
     * does not call onResourceReady, so nothing is saved.
     */
    private void downImg(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // saveIMG is skipped when Glide delivers a null bitmap.
                        if (resource != null) {
                            saveIMG(resource);
                        }
                    }
                });
    }

    /**
     * Writes the bitmap as a JPEG file in an "xjs" folder under the public Pictures directory,
     * then asks the media scanner to index it so it appears in the gallery.
     */
    private void saveIMG(Bitmap resource) {
        // The folder is created if it is missing; the return value of mkdirs is not checked, so a
        // failure shows up as the FileNotFoundException below.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File dir = new File(appDir, "xjs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, for example "1234567890123.jpg", so
        // repeated saves create separate files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On either exception the method returns before the success message and scan; the
            // finally block still closes the stream.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Toast.makeText(this, "下载成功", Toast.LENGTH_SHORT).show();
        // 下面的方法为更新 相册 ==== 调用系统相册扫描来跟新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath())));
        // Media-scan broadcast for the saved file, so gallery apps can list it.
        sendBroadcast(intent);
    }

    /**
     * Shows a bottom comment dialog; the send button posts the typed text for the current item and
     * closes the dialog.
     */
    private void showInput() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams LayoutParams = dialogWindow.getAttributes();
        LayoutParams.alpha = 1.0f;//设置对话框的透明度
        dialogWindow.setAttributes(LayoutParams);
        final TextView sendBtn = (TextView) bottomDialog.findViewById(R.id.comment_commit);
        final EditText editText = (EditText) bottomDialog.findViewById(R.id.comment_editText);

        // The field is made focusable and given focus as soon as the dialog is built, so typing
        // can start at once.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button color only shows whether the box has text: one color with at
                // least one character, the other when empty. It does not block sending.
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
                // Sends whatever the box holds, including an empty string; the StatusDoComment
                // result shows the success message.
                mLogic.postXjsDoComments(newsXjsBaseEntity.getId(), editText.getText().toString());
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();

    }

    /**
     * Handles every NewsXjsLogic result. The comment count and comment success are handled the
     * same in both modes; praise count, praise, collect and, on the JSON-file path, the initial
     * praised/collected flags are handled inside the isOss branches.
     */
    @Override
    public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus status_, Object result, int totalcount, String str) {
        if (status_ == NewsXjsLogic.NewsLoadStatus.StatusCommentCount) {
            CommentsXjsCountDto dto = (CommentsXjsCountDto) result;
            int total = dto.getData().getTotal();
            // The count label is shown only for totals above zero; a zero total leaves it as the
            // layout defines it.
            if (total > 0) {
                tv_comment_count.setVisibility(View.VISIBLE);
                tv_comment_count.setText("" + total);
            }
        }
        // In fallback mode the praised/collected flags come from NewsLogic in the other
        // onLoadDataFinish, so StatusDocommentOrZan is not handled here.
        if (!isOss) {
            if (status_ == NewsXjsLogic.NewsLoadStatus.StatusZanCount) {
                ZanXjsDto dto = (ZanXjsDto) result;
                txt_read.setText("" + dto.getData().getParise_num());

            } else if (status_ == NewsXjsLogic.NewsLoadStatus.StatusDoZan) {
                // After a successful praise the icon is set and the count is fetched again; the
                // new count arrives as StatusZanCount.
                isParise = true;
                img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                mLogic.getXjsZanCount(newsXjsBaseEntity.getId());
            } else if (status_ == NewsXjsLogic.NewsLoadStatus.StatusDoCollect) {
                // Collect toggles without reading the server result, so the icon is correct only
                // if isCollect matched the server before the tap.
                isCollect = !isCollect;
                if (isCollect) {
                    img_zan.setBackgroundResource(R.drawable.support_after);
                } else {
                    img_zan.setBackgroundResource(R.drawable.support_before);
                }
            }
        } else {
            // Initial flags for the JSON-file path, requested in ossHttp: 0 means not set, and any
            // other value means set.
            if (status_ == NewsXjsLogic.NewsLoadStatus.StatusDocommentOrZan) {
                XjsIsDocomentsAndZanModel.DataBean dataBean = (XjsIsDocomentsAndZanModel.DataBean) result;
                if (dataBean.getIs_praise() == 0) {
                    isParise = false;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_unsel);
                } else {
                    isParise = true;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                }
                if (dataBean.getIs_collect() == 0) {
                    isCollect = false;
                    img_zan.setBackgroundResource(R.drawable.support_before);
                } else {
                    isCollect = true;
                    img_zan.setBackgroundResource(R.drawable.support_after);
                }
            } else if (status_ == NewsXjsLogic.NewsLoadStatus.StatusZanCount) {
                ZanXjsDto dto = (ZanXjsDto) result;
                txt_read.setText("" + dto.getData().getParise_num());

            } else if (status_ == NewsXjsLogic.NewsLoadStatus.StatusDoZan) {
                isParise = true;
                img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
                mLogic.getXjsZanCount(newsXjsBaseEntity.getId());
            } else if (status_ == NewsXjsLogic.NewsLoadStatus.StatusDoCollect) {
                isCollect = !isCollect;
                if (isCollect) {
                    img_zan.setBackgroundResource(R.drawable.support_after);
                } else {
                    img_zan.setBackgroundResource(R.drawable.support_before);
                }
            }
        }
        // Shown for a successful comment in either mode; the comment count is not fetched again
        // here.
        if (status_ == NewsXjsLogic.NewsLoadStatus.StatusDoComment) {
            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * NewsXjsLogic errors are ignored, so the counts and icons keep their last values.
     */
    @Override
    public void onLoadDataError(NewsXjsLogic.NewsLoadStatus status_, int totalcount, String tip) {

    }


}
