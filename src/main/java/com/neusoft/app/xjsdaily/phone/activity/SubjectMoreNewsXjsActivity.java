/*
 * Shows one subject page: a list of news rows loaded page by page for the subject id passed in the
 * intent. It can add a header holding the subject's big picture, title and sub-column tags, and
 * has a bottom bar for comment, collect, praise and share. NewsLogic delivers list pages to the
 * first onLoadDataFinish, which builds the header and mData from page 1 and fills mNewsList, the
 * list the adapter draws from. NewsXjsLogic handles counts and the collect, praise and comment
 * actions through the second onLoadDataFinish. mCurrentPage is shared by the refresh, load-more
 * and error paths, and dataIndex maps list positions onto mNewsList.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonSubjectMoreXjsListAdapter;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.ColumnChildItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubjectMoreColumnItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubjectMoreListMainDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.NewsXjsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.KJListViewExt;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 专题
 * 
 */
public class SubjectMoreNewsXjsActivity extends KJFragmentActivity implements NewsLogic.NewsLogicHandler,
        NewsXjsLogic.NewsHandler, CommonSubjectMoreXjsListAdapter.SubjectCallback
{

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    /**
     * Retry panel shown when page 1 fails; being bound with click = true, its taps reach
     * widgetClick, which requests page 1 again.
     */
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;
    @BindView(id = R.id.news_listview)
    private KJListViewExt mNewsListView;

    @BindView(id = R.id.top_title)
    private TextView top_title;

    /**
     * Header view holding the big picture, title and tags; a new one is inflated on each page-1
     * result that has a picture or at least one tag.
     */
    private View viewHeader;
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rl_back;
    private ImageView hotNewsImage;
    private TextView hot_news_tittle;

    /**
     * Page last requested from NewsLogic; 1 means the next result replaces the list and higher
     * values append. Load-more raises it before the request and the error path steps it back.
     */
    private int mCurrentPage = 1;
    /**
     * Subject id from the intent extra "id"; every list request and every comment, collect and
     * praise call uses it, and with an empty id no list request is made.
     */
    private String id;
    /**
     * Backing list shared with listAdapter; it is only cleared and refilled in place after
     * initData, so the adapter keeps seeing the same object.
     */
    private List<NewsXjsBaseEntity> mNewsList = null;
    private NewsLogic mLogic;
    private Activity aty;
    private CommonSubjectMoreXjsListAdapter listAdapter;
    private GestureDetector mGesture;
    @BindView(id = R.id.fail_textView)
    private TextView fail_textView;
    /**
     * Index into mNewsList of the row last opened from the list.
     */
    private int mSelcetedPos;
    private TagFlowLayout sub_topic_title_layout;
    private TagAdapter mSubTopicTitleAdapter;
    /**
     * Offset from a ListView position to an mNewsList index: 1 by default, set to 2 when the
     * subject header is added in front of the rows.
     */
    private int dataIndex = 1;
    @BindView(id = R.id.ll_input)
    private LinearLayout ll_input;
    @BindView(id = R.id.img_zan)
    private ImageView img_zan;
    @BindView(id = R.id.img_read)
    private ImageView img_read;
    @BindView(id = R.id.img_comment)
    private ImageView img_comment;
    @BindView(id = R.id.img_share)
    private ImageView img_share;
    @BindView(id = R.id.rl_right_more)
    private RelativeLayout shareBtn;

    @BindView(id = R.id.txt_read)
    private TextView txt_read;
    @BindView(id = R.id.tv_comment_count)
    private TextView tv_comment_count;
    private NewsXjsLogic mNewsXjsLogic;
    /**
     * Share and analytics snapshot of the subject, built from the page-1 result; while it is null
     * the share dialog does not open.
     */
    private StoryXjsNetEntity mData;

    private LinearLayout linearLayoutWeixin;

    private LinearLayout linearLayoutWeixinCircle;

    private LinearLayout linearLayoutQQ;

    private LinearLayout linearLayoutWeibo;

    private LinearLayout linearLatoutwebUrl;

    private LinearLayout linearLatoutcopyUrl;

    /**
     * Title and big picture URL taken from the page-1 result and pushed into the header by
     * getHeaderView.
     */
    private String subjectTitle = "";
    private String subjectBigPic = "";
    /**
     * Sub-column tags for the header; replaced by the server's list on page 1 before a tag adapter
     * is built around it.
     */
    private List<SubjectMoreColumnItemEntity> columns;

    /**
     * Local collect and praise state; set from the page-1 flags and changed by the action
     * callbacks, and it decides which icons are shown.
     */
    boolean isCollect = false;
    boolean isParise = false;

    @Override
    protected void setContent()
    {
        setContentView(R.layout.subject_more_main_xjs_layout);
    }

    /**
     * Applies the translucent, light status bar style through StatusBarUtil.
     */
    @Override
    protected void initWidget()
    {
        super.initWidget();
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Connects both logic objects to this activity as their result handler. It then attaches the
     * adapter and pull listeners to the list, requests page 1 if an id was passed, and sets up the
     * bottom-bar clicks.
     */
    @Override
    protected void initData()
    {
        super.initData();
        aty = this;

        id = this.getIntent().getStringExtra("id");
        mLogic = new NewsLogic(aty);
        mLogic.setmLogicHandler(this);

        mNewsXjsLogic = new NewsXjsLogic(aty);
        mNewsXjsLogic.setmHandler(this);

        mNewsList = new ArrayList<NewsXjsBaseEntity>();

        listAdapter = new CommonSubjectMoreXjsListAdapter(aty, mNewsList);
        listAdapter.setSubjectCallback(this);

        // Handles pull-to-refresh and load-more; both start enabled, and each page result then
        // decides whether load-more stays on.
        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());

        mNewsListView.setAdapter(listAdapter);

        columns = new ArrayList<SubjectMoreColumnItemEntity>();
        fail_textView.setText("");

        if (!TextUtils.isEmpty(id))
        {
            mCurrentPage = 1;
            mLogic.getSubjectMoreList(id, mCurrentPage);
        }

        // Each bottom-bar handler first drops a click that CommonUtil.isDoubleClick reports as a
        // repeat.
        ll_input.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }
                showInput();
            }
        });

        // img_zan drives collecting, not praise; the success callback flips isCollect and swaps
        // its icon.
        img_zan.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }
                mNewsXjsLogic.postXjsDoCollect(id);

            }
        });

        // img_read drives praise. Praise is one-way here: once isParise is true, further taps send
        // nothing.
        img_read.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }
                if (!isParise)
                {
                    mNewsXjsLogic.postXjsDoZan(id);
                }
            }
        });

        // Opens the comment list for this subject, passing the id under the key "Id" with a
        // capital I, unlike the "id" extra this activity reads.
        img_comment.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }
                Intent i = new Intent(SubjectMoreNewsXjsActivity.this, NewsCommentListXjsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Id", id);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        // The top-right button and the bottom share icon open the same dialog; show returns at
        // once while mData is still null.
        shareBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }
                show(mData);
            }
        });

        img_share.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }
                show(mData);
            }
        });

    }

    /*
     * 隐藏输入法
     */
    public void HideSoftKeyboard()
    {
        // Hides the keyboard only when some view has focus and is attached to a window, since the
        // token comes from that view; otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            View focusView = aty.getCurrentFocus();
            if (focusView != null && focusView.getWindowToken() != null)
            {
                IBinder windowToken = focusView.getWindowToken();
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * Handles taps on views bound with click = true: the failure panel retries page 1 and the back
     * area finishes the screen as the system back key does.
     */
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
        case R.id.load_fail:
            if (!TextUtils.isEmpty(id))
            {
                mCurrentPage = 1;
                mLogic.getSubjectMoreList(id, mCurrentPage);
            }
            break;
        case R.id.rl_back:

            onBackPressed();
            break;
        }
    }

    /**
     * Inflates a fresh header each time it runs and builds a tag adapter over the columns list
     * current at that moment. It must therefore run after columns is updated from the page-1
     * result.
     */
    private void initHeaderView()
    {
        viewHeader = LayoutInflater.from(aty).inflate(R.layout.news_image_subject_big_layout, null);
        hotNewsImage = (ImageView) viewHeader.findViewById(R.id.hot_news_image);
        hot_news_tittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
        sub_topic_title_layout = (TagFlowLayout) viewHeader.findViewById(R.id.sub_topic_title_layout);

        mSubTopicTitleAdapter = new TagAdapter<SubjectMoreColumnItemEntity>(columns)
        {
            @Override
            public View getView(FlowLayout parent, int position, SubjectMoreColumnItemEntity t)
            {
                // Inflated against the tag layout with attachToRoot false, so the view gets layout
                // params suited to the flow layout but is attached by TagFlowLayout itself.
                TextView tv = (TextView) LayoutInflater.from(SubjectMoreNewsXjsActivity.this).inflate(
                        R.layout.sub_topic_title, sub_topic_title_layout, false);
                tv.setText(t.getTitle());
                return tv;
            }
        };

        sub_topic_title_layout.setAdapter(mSubTopicTitleAdapter);
        sub_topic_title_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // Returning true marks the tap as handled even when it is dropped as a double
                // click.
                if (CommonUtil.isDoubleClick(aty))
                {
                    return true;
                }

                // Tag positions match columns indices because the adapter draws from that same
                // list.
                SubjectMoreColumnItemEntity entity = columns.get(position);
                Intent i = new Intent();
                i.setClass(aty, SubjectMoreColumnDetailXjsActivity.class);
                i.putExtra("column", entity);
                startActivity(i);

                return true;
            }
        });

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Image height is a 16:9 box of the screen width plus 50 px. A 1080 px wide screen gives
        // 1080 * 9 / 16 = 607 in integer math, then 657.
        int height = (CommonUtil.getScreenWidth(aty) * 9 / 16) + 50;
        hotNewsImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        Typeface mFBonts = Typeface.createFromAsset(aty.getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
        if (mFBonts != null)
        {
            hot_news_tittle.setTypeface(mFBonts);
        }

        // The stored font index picks the title size. A stored -1 is read as 1, and index 1 keeps
        // the layout's own size, so only other values resize: index 2 uses the third entry of
        // text_size_listview_title.
        int[] titleSizes = aty.getResources().getIntArray(R.array.text_size_listview_title);
        int fontSizeIndex = SharedPreferenceTools.getInt(aty, "FontSizeIndex");

        if (fontSizeIndex == -1)
        {
            fontSizeIndex = 1;
        }

        if (fontSizeIndex != 1)
        {
            hot_news_tittle.setTextSize(titleSizes[fontSizeIndex]);
        }
    }

    /**
     * Pushes subjectTitle, subjectBigPic and the tag list into the views made by initHeaderView,
     * so it must be called after that. A blank picture URL hides the image instead of leaving an
     * empty box.
     */
    private View getHeaderView()
    {

        if (!TextUtils.isEmpty(subjectTitle))
        {
            hot_news_tittle.setText(subjectTitle);
        }

        if (!TextUtils.isEmpty(subjectBigPic))
        {
            hotNewsImage.setVisibility(View.VISIBLE);
            // RGB_565 uses half the memory of ARGB_8888 per pixel and drops alpha;
            // resetViewBeforeLoading clears the previous image while the new one loads.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
            ImageLoader.getInstance().displayImage(subjectBigPic, hotNewsImage, options);

        }
        else
        {
            hotNewsImage.setVisibility(View.GONE);
        }

        // Redraws the tags from the current columns list.
        mSubTopicTitleAdapter.notifyDataChanged();

        return viewHeader;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    /**
     * Handles one subject list page from NewsLogic. Page 1 rebuilds the header, mData and the
     * bottom-bar state and replaces the rows, while later pages append. Rows come from
     * column_child groups when any group has articles, otherwise from column_articles, and that
     * same choice decides which next_page_url controls load-more.
     */
    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object result, int status_code, String message,
            String date_line)
    {
        switch (status)
        {
        case StatusActivitySUBJECTMORELIST:
            // Loading and failure panels are hidden together, since a retry from the failure panel
            // also lands here.
            if (loadingLayout.getVisibility() != View.GONE)
            {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
            }
            // A null result leaves the list and the header unchanged.
            if (result == null)
            {
                return;
            }

            SubjectMoreListMainDataEntity dto = (SubjectMoreListMainDataEntity) result;

            if (mCurrentPage == 1)
            {
                // The old header is removed first, so a refresh, which arrives here again as page
                // 1, does not add a second copy.
                mNewsListView.removeHeaderView(viewHeader);
                if (dto != null)
                {
                    subjectTitle = dto.getTitle();

                    // The big picture is the first non-empty URL of pic4, pic2, pic3, pic0 and
                    // pic1, in that order. With pic4 empty and pic2 set, pic2 wins even if pic0 is
                    // also set.
                    if (!TextUtils.isEmpty(dto.getPic4()))
                    {
                        subjectBigPic = dto.getPic4();
                    }
                    else if (!TextUtils.isEmpty(dto.getPic2()))
                    {
                        subjectBigPic = dto.getPic2();
                    }
                    else if (!TextUtils.isEmpty(dto.getPic3()))
                    {
                        subjectBigPic = dto.getPic3();
                    }
                    else if (!TextUtils.isEmpty(dto.getPic0()))
                    {
                        subjectBigPic = dto.getPic0();
                    }
                    else if (!TextUtils.isEmpty(dto.getPic1()))
                    {
                        subjectBigPic = dto.getPic1();
                    }

                    columns = dto.getColumns();

                    // The header is added only when there is a picture or at least one tag;
                    // dataIndex then becomes 2 so that row positions skip it as well.
                    if (!TextUtils.isEmpty(subjectBigPic) || (columns != null && columns.size() > 0))
                    {
                        dataIndex = 2;
                        initHeaderView();
                        // isSelectable false keeps taps on the header from reaching the item click
                        // listener.
                        mNewsListView.addHeaderView(viewHeader, null, false);
                        getHeaderView();

                    }

                    if (!TextUtils.isEmpty(subjectTitle))
                    {
                        top_title.setText(subjectTitle);
                    }

                }

                // Snapshot used by the share dialogs and by the analytics fields in onResult and
                // onPause.
                mData = new StoryXjsNetEntity();
                mData.setId(dto.getId());
                mData.setTitle(dto.getTitle());
                mData.setPic0(dto.getPic0());
                mData.setPic1(dto.getPic1());
                mData.setPic2(dto.getPic2());
                mData.setPic3(dto.getPic3());
                mData.setPic4(dto.getPic4());
                mData.setApicshare(dto.getApicshare());
                mData.setShareUrl(dto.getShareUrl());
                mData.setaColumnID(dto.getaColumnID());
                mData.setColumn_name(dto.getColumn_name());

                // Flags arrive as strings. Empty or the literal text "null" counts as 0, other
                // values are parsed as int, and afterwards only 0 versus non-zero matters.
                if (TextUtils.isEmpty(dto.getIs_collect()) || "null".equals(dto.getIs_collect()))
                {

                    mData.setIs_collect(0);
                }
                else
                {

                    mData.setIs_collect(Integer.parseInt(dto.getIs_collect()));
                }

                if (TextUtils.isEmpty(dto.getIs_praise()) || "null".equals(dto.getIs_praise()))
                {

                    mData.setIs_praise(0);
                }
                else
                {
                    mData.setIs_praise(Integer.parseInt(dto.getIs_praise()));
                }

                // Any non-zero praise flag marks the subject as praised, which blocks further
                // praise taps.
                if (mData.getIs_praise() == 0)
                {
                    isParise = false;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_unsel);
                }
                else
                {
                    isParise = true;
                    img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);

                }

                if (mData.getIs_collect() == 0)
                {
                    isCollect = false;
                    img_zan.setBackgroundResource(R.drawable.support_before);
                }
                else
                {
                    isCollect = true;
                    img_zan.setBackgroundResource(R.drawable.support_after);
                }

                // Counts are fetched after every page-1 result, so a pull refresh also refreshes
                // the praise and comment numbers.
                mNewsXjsLogic.getXjsZanCount(mData.getId());
                mNewsXjsLogic.getXjsComments(mData.getId());
            }

            // Each column_child group with articles adds a made-up title row (type 15, template
            // 10, the group's id and title) followed by its articles. Groups without articles are
            // skipped entirely, so groups with 3 and 0 articles give 4 rows.
            List<NewsXjsBaseEntity> NewsList2 = new ArrayList<NewsXjsBaseEntity>();
            if (dto.getColumn_child() != null && dto.getColumn_child().getData() != null)
            {
                for (ColumnChildItemEntity vo : dto.getColumn_child().getData())
                {
                    if (vo.getArticle() != null && vo.getArticle().size() > 0)
                    {
                        NewsXjsBaseEntity entity = new NewsXjsBaseEntity();
                        entity.setType("15");
                        entity.setId(vo.getId());
                        entity.setTitle(vo.getTitle());
                        entity.setTemplate("10");

                        NewsList2.add(entity);

                        NewsList2.addAll(vo.getArticle());

                    }

                }
            }

            // Flat article list, used only when no group produced rows.
            List<NewsXjsBaseEntity> NewsList3 = new ArrayList<NewsXjsBaseEntity>();
            if (NewsList2.size() == 0 && dto.getColumn_articles() != null
                    && dto.getColumn_articles().getData() != null)
            {
                NewsList3.addAll(dto.getColumn_articles().getData());
            }

            // Page 1 starts from an empty list. When groups are present, the subject's own
            // column_article list leads the page under a title row built from aLinkID and
            // aLinkName.
            if (mCurrentPage == 1)
            {
                mNewsList.clear();
                if (NewsList2.size() > 0)
                {
                    List<NewsXjsBaseEntity> articles = new ArrayList<NewsXjsBaseEntity>();
                    if (dto.getColumn_article() != null)
                    {
                        articles = dto.getColumn_article();
                        if (articles != null && articles.size() > 0)
                        {

                            NewsXjsBaseEntity entity = new NewsXjsBaseEntity();
                            entity.setType("15");
                            entity.setId(dto.getaLinkID());
                            entity.setTitle(dto.getaLinkName());
                            entity.setTemplate("10");
                            mNewsList.add(entity);
                            mNewsList.addAll(articles);
                        }

                    }

                }
            }

            // This page's rows go after whatever the page-1 branch already added.
            if (NewsList2.size() > 0)
            {
                mNewsList.addAll(NewsList2);
            }
            else
            {
                mNewsList.addAll(NewsList3);
            }

            listAdapter.notifyDataSetChanged();

            mNewsListView.stopPullRefresh();
            mNewsListView.stopLoadMore();

            // Load-more turns off only when the source used for this page exists and reports an
            // empty next_page_url; if that source object is missing, load-more stays on.
            if (NewsList2.size() == 0)
            {
                if (dto.getColumn_articles() != null
                        && TextUtils.isEmpty(dto.getColumn_articles().getNext_page_url()))
                {
                    mNewsListView.setPullLoadEnable(false);
                }
                else
                {
                    mNewsListView.setPullLoadEnable(true);
                }

            }
            else
            {

                if (dto.getColumn_child() != null
                        && TextUtils.isEmpty(dto.getColumn_child().getNext_page_url()))
                {
                    mNewsListView.setPullLoadEnable(false);
                }
                else
                {
                    mNewsListView.setPullLoadEnable(true);
                }

            }

            // Rows are still shown on a non-200 code; the server message is only toasted.
            if (status_code != 200)
            {
                Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
            }
            break;
        }

    }

    /**
     * A failed first page swaps the loading panel for the retry panel. A failed later page steps
     * mCurrentPage back, so the next load-more asks for the same page again: if loading page 3
     * fails, mCurrentPage returns to 2 and the next pull sends 3.
     */
    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus status, int status_code, String message)
    {

        switch (status)
        {
        case StatusActivitySUBJECTMORELIST:
            if (mCurrentPage == 1)
            {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.VISIBLE);
            }
            else
            {
                mCurrentPage--;
            }
            // Both indicators are stopped, whichever gesture started the request.
            mNewsListView.stopPullRefresh();
            mNewsListView.stopLoadMore();
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
            break;
        }

    }

    /**
     * Pull-down reloads page 1, which clears and rebuilds the list; pull-up requests the next
     * page. Neither sends anything without an id.
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener
    {

        @Override
        public void onRefresh()
        {
            Log.e("test", "onRefresh");

            if (!TextUtils.isEmpty(id))
            {
                mCurrentPage = 1;
                mLogic.getSubjectMoreList(id, mCurrentPage);
            }
        }

        @Override
        public void onLoadMore()
        {
            Log.e("test", "onLoadMore");
            if (!TextUtils.isEmpty(id))
            {
                // Raised before the request; onLoadDataError undoes it on failure.
                mCurrentPage++;
                mLogic.getSubjectMoreList(id, mCurrentPage);
            }
        }
    }

    /**
     * Maps a tapped list position to an mNewsList row and opens its detail page through
     * CommonUtil.gotoNewsDetailPage. Taps on the list's own pull header and footer views are
     * ignored.
     */
    private class DetailListItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
        {
            if (view instanceof KJListViewHeader)
            {
                return;
            }
            else if (view instanceof KJListViewFooter)
            {
                return;
            }
            else
            {
                if (CommonUtil.isDoubleClick(aty))
                {
                    return;
                }

                // Subtracting dataIndex skips the leading rows, so with the subject header
                // present, position 5 maps to index 3. Positions whose index reaches the list size
                // are ignored.
                if (mNewsList.size() > 0 && (position - dataIndex) < mNewsList.size())
                {
                    NewsXjsBaseEntity info = mNewsList.get(position - dataIndex);
                    mSelcetedPos = position - dataIndex;
                    CommonUtil.gotoNewsDetailPage(aty, info);
                }
            }

        }
    }

    /**
     * No fragments are hosted here, so the base class's fragment switch does nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment)
    {

    }

    /**
     * Treats a rightward fling as a back gesture. The finger must move right by more than 60 dp,
     * more horizontally than vertically, with a horizontal speed above 200. It returns false so
     * the fling is not consumed.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Converted once, when the listener is created, which requires aty to be set by then.
         */
        int min = CommonUtil.Dp2Px(aty, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

            float x = e2.getX() - e1.getX();

            if (x > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && (Math.abs(velocityX) > 200))
            {
                onBackPressed();
            }

            return false;
        }

    }

    /**
     * Handles results from NewsXjsLogic, told apart by status. Counts fill the bottom bar, and the
     * praise, collect and comment actions update icons or show the server message.
     */
    @Override
    public <T> void onLoadDataFinish(NewsXjsLogic.NewsLoadStatus status, Object result, int status_code, String message)
    {

        if (status == NewsXjsLogic.NewsLoadStatus.StatusCommentCount)
        {

            CommentsXjsCountDto dto = (CommentsXjsCountDto) result;
            int count = dto.getData().getTotal();
            // A zero count leaves the badge as it was, so it appears only once a comment exists.
            if (count > 0)
            {
                tv_comment_count.setVisibility(View.VISIBLE);
                tv_comment_count.setText(count + "");
            }

        }
        else if (status == NewsXjsLogic.NewsLoadStatus.StatusZanCount)
        {

            ZanXjsDto dto = (ZanXjsDto) result;
            txt_read.setText(dto.getData().getParise_num() + "");

        }
        else if (status == NewsXjsLogic.NewsLoadStatus.StatusDoZan)
        {
            // After a successful praise the icon switches and the count is fetched again. The id
            // comes from mData, or from the intent id if page 1 has not yet arrived.
            isParise = true;
            img_read.setBackgroundResource(R.drawable.news_detail_zan_sel);
            mNewsXjsLogic.getXjsZanCount(mData != null ? mData.getId() : id);

        }
        else if (status == NewsXjsLogic.NewsLoadStatus.StatusDoCollect)
        {
            // Flipped locally on each success; the result object itself is not read.
            isCollect = !isCollect;
            if (isCollect)
            {
                img_zan.setBackgroundResource(R.drawable.support_after);
            }
            else
            {
                img_zan.setBackgroundResource(R.drawable.support_before);
            }

        }
        else if (status == NewsXjsLogic.NewsLoadStatus.StatusDoComment)
        {

            BaseDto dto = (BaseDto) result;
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Any NewsXjsLogic failure only toasts the message; icons and counts stay as they were.
     */
    @Override
    public void onLoadDataError(NewsXjsLogic.NewsLoadStatus status, int status_code, String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens another instance of this activity for the tapped row's id, so subjects can nest.
     */
    @Override
    public void goMore(NewsXjsBaseEntity info)
    {
        if (info != null)
        {
            // The local id shadows the field; the current subject's id is left unchanged.
            String id = info.getId();
            Intent i = new Intent();
            i.setClass(aty, SubjectMoreNewsXjsActivity.class);
            i.putExtra("id", id);
            startActivity(i);
        }

    }

    /**
     * Opens the more-focus list; the row only has to be non-null and passes no data.
     */
    @Override
    public void goJshMore(NewsXjsBaseEntity info)
    {

        if (info != null)
        {
            Intent i = new Intent();
            i.setClass(this, MoreFocusNewsXjsActivity.class);
            startActivity(i);
        }

    }

    /**
     * Opens the channel page with the id and title of the channel entry, not those of the list
     * row.
     */
    @Override
    public void goJshDetail(NewsXjsBaseEntity info, ColumnJshEntity data)
    {

        if (info != null && data != null)
        {
            Intent intent = new Intent();
            intent.setClass(this, XjsChannelActivity.class);
            intent.putExtra("id", data.getId());
            intent.putExtra("title", data.getTitle());
            startActivity(intent);
        }

    }

    /**
     * Wraps the title row's id and title in a column entity, so the detail page receives the same
     * "column" extra as a tap on a header tag.
     */
    @Override
    public void goSubjectMoreDetail(NewsXjsBaseEntity info)
    {

        if (CommonUtil.isDoubleClick(aty))
        {
            return;
        }

        if (info != null)
        {
            SubjectMoreColumnItemEntity entity = new SubjectMoreColumnItemEntity();
            entity.setId(info.getId());
            entity.setTitle(info.getTitle());
            Intent i = new Intent();
            i.setClass(aty, SubjectMoreColumnDetailXjsActivity.class);
            i.putExtra("column", entity);
            startActivity(i);
        }

    }

    /**
     * Opens a full-width comment sheet at the bottom with the editor focused. Sending posts the
     * text for this subject and closes the sheet, and the outcome comes back as StatusDoComment or
     * as an error toast.
     */
    private void showInput()
    {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);
        // Read after setContentView, which gives the content view its layout params; the width is
        // then set to the full display width.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        final TextView sendBtn = (TextView) bottomDialog.findViewById(R.id.comment_commit);
        final EditText editText = (EditText) bottomDialog.findViewById(R.id.comment_editText);

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        editText.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable arg0)
            {

                // The send button uses one background color while the editor holds text and the
                // other when it is empty, updated after every edit.
                if (editText.length() > 0)
                {
                    sendBtn.setBackgroundColor(Color.parseColor("#BF311F"));
                }
                else
                {
                    sendBtn.setBackgroundColor(Color.parseColor("#FA8072"));
                }
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {

            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {

            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mNewsXjsLogic.postXjsDoComments(id, editText.getText().toString());
                bottomDialog.dismiss();

            }
        });

        bottomDialog.show();
    }

    /**
     * Builds the share sheet for the subject snapshot. Each platform button shares through
     * CommonUtil.shareXjsSingle with umShareListener, the web and copy buttons use shareUrl, and
     * the poster button opens showPaperShare. Every choice closes the sheet.
     */
    private void show(final StoryXjsNetEntity entity)
    {
        if (entity == null)
        {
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
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is raised 14 dp above the bottom edge.
        lp.y = CommonUtil.Dp2Px(this, 14);
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);

        linearLayoutQQ.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.shareXjsSingle(SubjectMoreNewsXjsActivity.this, entity, "", umShareListener, SHARE_MEDIA.QQ);
                bottomDialog.dismiss();
            }
        });

        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);

        linearLayoutWeixin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.shareXjsSingle(SubjectMoreNewsXjsActivity.this, entity, "", umShareListener,
                        SHARE_MEDIA.WEIXIN);
                bottomDialog.dismiss();
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);

        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.shareXjsSingle(SubjectMoreNewsXjsActivity.this, entity, "", umShareListener,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialog.dismiss();
            }
        });

        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);

        linearLayoutWeibo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.shareXjsSingle(SubjectMoreNewsXjsActivity.this, entity, "", umShareListener,
                        SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });

        linearLatoutwebUrl = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_web);

        linearLatoutwebUrl.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setData(Uri.parse(entity.getShareUrl()));// Url 就是你要打开的网址
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent); // 启动浏览器
                bottomDialog.dismiss();
            }
        });

        linearLatoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);

        linearLatoutcopyUrl.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Copies shareUrl as plain text and confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", entity.getShareUrl());
                clipboard.setPrimaryClip(clip);
                bottomDialog.dismiss();
                Toast.makeText(SubjectMoreNewsXjsActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        RelativeLayout cancel = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bottomDialog.dismiss();
            }
        });

        LinearLayout storageLayout = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);

        storageLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Poster sharing needs apicshare; without it a hint is toasted and the sheet
                // closes.
                if (TextUtils.isEmpty(entity.getApicshare()))
                {
                    Toast.makeText(SubjectMoreNewsXjsActivity.this, R.string.share_haibao_no_data_hint,
                            Toast.LENGTH_SHORT).show();
                    bottomDialog.dismiss();
                }
                else
                {
                    bottomDialog.dismiss();
                    showPaperShare(entity);
                }

            }
        });

        // INVISIBLE rather than GONE keeps the button's space, so the other buttons keep their
        // places.
        if (TextUtils.isEmpty(entity.getApicshare()))
        {
            storageLayout.setVisibility(View.INVISIBLE);
        }
        bottomDialog.show();
    }

    /**
     * Shows the poster from apicshare in a 9:16 frame sized from the screen height, with buttons
     * that share the poster URL through CommonUtil.shareXjsPaper. It reassigns the platform button
     * fields to this dialog's views.
     */
    private void showPaperShare(final StoryXjsNetEntity entity)
    {
        final Dialog bottomDialogPaper = new Dialog(this, R.style.BottomDialog);
        View contentViewPaper = LayoutInflater.from(this).inflate(R.layout.xjs_share_paper_item_bottem, null);
        bottomDialogPaper.setContentView(contentViewPaper);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) contentViewPaper
                .getLayoutParams();
        layoutParams1.width = getResources().getDisplayMetrics().widthPixels;
        contentViewPaper.setLayoutParams(layoutParams1);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Window windowPaper = bottomDialogPaper.getWindow();
        windowPaper.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lpPaper = windowPaper.getAttributes();
        lpPaper.y = CommonUtil.Dp2Px(this, 14);
        lpPaper.alpha = 1.0f;
        windowPaper.setAttributes(lpPaper);

        ImageView imageView = (ImageView) bottomDialogPaper.findViewById(R.id.image_paper);
        // Poster height leaves 145 dp of the screen for the rest of the sheet, and the width is
        // 0.5625 (9/16) of that height. On a 1920 px screen at 3 px per dp, h = 1920 - 435 = 1485
        // and the width is 835.
        int h = screenHeight - CommonUtil.Dp2Px(this, 145);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) (h * 0.5625);
        imageView.setLayoutParams(layoutParams);

        // A placeholder drawable shows while loading, on failure and for an empty URL, and the
        // displayer rounds the corners with a radius of 1.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.share_paper_default).showImageOnLoading(R.drawable.share_paper_default)
                .showImageForEmptyUri(R.drawable.share_paper_default).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1)) // 设置成圆角图片
                .resetViewBeforeLoading(true).build();

        if (entity != null && !TextUtils.isEmpty(entity.getApicshare()))
        {
            ImageLoader.getInstance().displayImage(entity.getApicshare(), imageView, options);
        }

        // These fields now point at the poster sheet's buttons; the earlier share sheet was
        // already dismissed.
        linearLayoutWeixin = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_LinearLayout);

        linearLayoutWeixin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Poster sheets share the poster URL, not the article link.
                CommonUtil.shareXjsPaper(SubjectMoreNewsXjsActivity.this, entity.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.WEIXIN);
                bottomDialogPaper.dismiss();
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) bottomDialogPaper.findViewById(R.id.weixin_circle_LinearLayout);

        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.shareXjsPaper(SubjectMoreNewsXjsActivity.this, entity.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                bottomDialogPaper.dismiss();
            }
        });

        linearLayoutQQ = (LinearLayout) bottomDialogPaper.findViewById(R.id.qq_LinearLayout);

        linearLayoutQQ.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.shareXjsPaper(SubjectMoreNewsXjsActivity.this, entity.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.QQ);
                bottomDialogPaper.dismiss();
            }
        });

        linearLayoutWeibo = (LinearLayout) bottomDialogPaper.findViewById(R.id.weibo_LinearLayout);

        linearLayoutWeibo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.shareXjsPaper(SubjectMoreNewsXjsActivity.this, entity.getApicshare(), "", umShareListener,
                        SHARE_MEDIA.SINA);
                bottomDialogPaper.dismiss();

            }
        });

        RelativeLayout cancelPaper = (RelativeLayout) bottomDialogPaper.findViewById(R.id.btn_back);
        cancelPaper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bottomDialogPaper.dismiss();
            }
        });

        bottomDialogPaper.show();
    }

    /**
     * Used by both share sheets. On success it toasts, records a share event with the subject and
     * login-user details where known, and reports a share count for the subject id.
     */
    private UMShareListener umShareListener = new UMShareListener()
    {
        @Override
        public void onStart(SHARE_MEDIA platform)
        {

        }

        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            Toast.makeText(SubjectMoreNewsXjsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Subject fields are added only when mData exists, and user fields only when a user is
            // logged in.
            Map<String, Object> customParams = new HashMap<String, Object>();

            customParams.put("se_name", "专题新闻分享");
            customParams.put("se_objectType", "C01"); // 字符串

            if (mData != null)
            {
                customParams.put("se_classID", mData.getaColumnID());
                customParams.put("se_classShortName", mData.getColumn_name());

                customParams.put("se_objectID", mData.getId());
                customParams.put("se_objectShortName", mData.getTitle());
            }

            UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(SubjectMoreNewsXjsActivity.this);
            if (entity != null)
            {
                customParams.put("x_userid", entity.getUserId());
                customParams.put("x_username", entity.getNickName());
            }

            TAController.getRecorder().onEvent("A0022", customParams);

            CommonUtil.shareCount(mData.getId());

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            Toast.makeText(SubjectMoreNewsXjsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts page timing under the simple class name; onPause ends it under the same name.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
    }

    /**
     * Ends the page timing with the same subject and user fields as the share event, so each pause
     * closes the visit that onResume opened.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        Map<String, Object> customParams = new HashMap<String, Object>();

        customParams.put("se_name", "查看专题详情");
        customParams.put("se_objectType", "C01"); // 字符串

        if (mData != null)
        {
            customParams.put("se_classID", mData.getaColumnID());
            customParams.put("se_classShortName", mData.getColumn_name());

            customParams.put("se_objectID", mData.getId());
            customParams.put("se_objectShortName", mData.getTitle());
        }

        UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(SubjectMoreNewsXjsActivity.this);
        if (entity != null)
        {
            customParams.put("x_userid", entity.getUserId());
            customParams.put("x_username", entity.getNickName());
        }

        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), customParams);
    }
}
