/*
 * Shows the detail screen for one discussion group passed in through the launching intent. The
 * screen has a header built from that group, a paged list of the group's questions, and a toolbar
 * for asking a question, praising the topic and sharing it. initData wires the list and adapter,
 * builds the header, then sends the first page request and a separate praise-state request to the
 * same endpoint. Paging state lives in mCurrentPage, which load-more increments, failed requests
 * roll back and pull-to-refresh resets to 1. The page-1 response stores topicHeaderBean, which the
 * share sheet needs, and a login broadcast or a successful praise re-reads the praise state.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.app.Activity;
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.adapter.GroupsDetailAdapter;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.BaseObjectEntity;
import com.neusoft.app.xjsdaily.phone.entity.GroupsDetailEntity;
import com.neusoft.app.xjsdaily.phone.entity.GroupsListEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.view.CustomLoadMoreView;
import com.neusoft.app.xjsdaily.phone.view.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh on a pull gesture. The
 * framework base class drives setContent, initWidget, initData and the broadcast hooks.
 */
public class GroupsDetailActivity extends KJFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(id = R.id.listView)
    private RecyclerView listView;
    /**
     * The same list instance is handed to the adapter. Responses change it in place with clear and
     * addAll, then call notifyDataSetChanged; replacing the reference would detach it from the
     * adapter.
     */
    private List<GroupsDetailEntity.DataObjectBean.TopicQuestionBean.DataBean> mList = null;
    private GroupsDetailAdapter listAdapter;
    @BindView(id = R.id.swipeRefreash)
    private SwipeRefreshLayout swipeRefreash;

    /**
     * The 1-based page last requested from the server. Load-more increments it before the request,
     * refresh resets it to 1, and a failed load-more request decrements it.
     */
    private int mCurrentPage = 1;

    /**
     * The group read from the "GroupBean" intent extra. It supplies the header texts, the request
     * id and the question fields, so every request and the header depend on it being present.
     */
    private GroupsListEntity.DataObjectBean.DataBean groupBean;

    @BindView(id = R.id.tool_zan_txt)
    private TextView tool_zan_txt;
    @BindView(id = R.id.tool_zan_iv)
    private ImageView tool_zan_iv;

    /**
     * Holds this activity so anonymous callbacks can pass it as a Context for toasts, the adapter
     * and sharing.
     */
    private Activity aty;
    /**
     * Set to true only when refreshPraise sees a non-zero is_praise. widgetClick checks it to
     * block a second praise request.
     */
    private boolean isZan = false;


    private ImageView header_bg;
    private ImageView header_back;
    private TextView header_name;
    private TextView header_status;
    private TextView header_title;
    private ExpandableTextView header_description;

    private TextView header_total;

    @Override
    protected void setContent() {
        // Inflates the layout whose ids the @BindView fields refer to, so those fields can be
        // bound after this step.
        setContentView(R.layout.activity_groups_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Makes the status bar translucent and asks for light status-bar styling, passing true, so
        // the header can sit under it.
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true);

    }

    @Override
    protected void initData() {
        super.initData();
        aty = this;
        // Must be read before initHeaderView and the requests below, because all of them
        // dereference groupBean.
        groupBean = (GroupsListEntity.DataObjectBean.DataBean) getIntent().getSerializableExtra("GroupBean");
        swipeRefreash.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter is created before initHeaderView runs, because the header is attached
        // through listAdapter.addHeaderView.
        listView.setLayoutManager(manager);

        mList = new ArrayList<>();
        listAdapter = new GroupsDetailAdapter(aty, mList);
        listView.setAdapter(listAdapter);
        listAdapter.setLoadMoreView(new CustomLoadMoreView());

        // Load-more advances the page counter first and then requests that page. The RecyclerView
        // argument is passed to the adapter along with the listener.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mCurrentPage++;
                getGourpsDetailList(mCurrentPage);

            }
        }, listView);

        initHeaderView();
        // Shows the spinner for the first load. mResponse hides it again on both success and
        // error.
        swipeRefreash.setRefreshing(true);

        mCurrentPage=1;
        getGourpsDetailList(mCurrentPage);

        // Sent separately from the list request. It reads the praise count and state from the same
        // endpoint's first page.
        refreshPraise();

    }

    /**
     * Inflates the header view, fills it from groupBean and adds it to the adapter as a header.
     * This keeps it scrolling with the questions instead of staying fixed above them.
     */
    private void initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_groups_detail, null);
        header_bg = (ImageView) view.findViewById(R.id.header_bg);
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_name = (TextView) view.findViewById(R.id.header_name);
        header_status = (TextView) view.findViewById(R.id.header_status);
        header_title = (TextView) view.findViewById(R.id.header_title);
        header_total = (TextView) view.findViewById(R.id.header_total);
        header_description = (ExpandableTextView) view.findViewById(R.id.header_description);

        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The header carries its own back arrow, which closes this screen.
               finish();
            }
        });
        // The same placeholder image is shown while loading, on failure and for an empty URI. The
        // image is cached in memory and on disk, decoded as RGB_565 and drawn with rounded corners
        // of radius 18.
        DisplayImageOptions optionsItem = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(18))
                .resetViewBeforeLoading(true)
                .build();
        ImageLoader.getInstance().displayImage(groupBean.getBgImage(), header_bg, optionsItem);

        header_name.setText(groupBean.getName());
        header_status.setText(groupBean.getStatus());
        header_title.setText(groupBean.getTitle());
        header_description.setText(groupBean.getDescribe());


        // Gives the header full width with wrap-content height. It was inflated without a parent,
        // so it has no layout params of its own.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listAdapter.addHeaderView(view);
    }

    /**
     * Fetches one page of the group's questions and merges it into mList. Page 1 replaces the list
     * and also fills the header totals and topicHeaderBean; later pages append. Without a login
     * the token parameter is sent as an empty string.
     */
    private void getGourpsDetailList(final int nowPage) {
        String token = "";
        if (UserLogic.isXjsLogin(this)) {
            token = UserLogic.getXjsLoginUserInfo(this).getToken();
        }

        String NEWS_URL = "https://api.newsapp.example/v3/api/topic_question/" + groupBean.getId();
        OkHttpUtils.get().url(NEWS_URL)
                .addParams("token", token)
                .addParams("id", groupBean.getId())
                .addParams("page", nowPage + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Rolls back the increment made by load-more so the same page is asked for
                        // next time. For example, a failed request for page 3 with mCurrentPage at
                        // 3 sets it back to 2. The equality check leaves the counter alone if a
                        // refresh has already reset it to 1. Page 1 is never rolled back.
                        if (nowPage > 1 && nowPage == mCurrentPage) {
                            mCurrentPage--;
                        }
                        // Forwards with type 0, so only the spinner and load-more footer are
                        // reset; the list stays as it was.
                        mResponse(e.getMessage(), 0);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        mResponse(response, 1);
                    }

                    // Shared handler for both callbacks. It stops the refresh spinner and ends the
                    // load-more footer before anything else, so neither stays stuck on an error or
                    // a non-200 code.
                    public void mResponse(String response, int type) {
                        swipeRefreash.setRefreshing(false);
                        listAdapter.loadMoreComplete();

                        if (type == 0) {
                            return;
                        }
                        GroupsDetailEntity groupsDetailEntity = JsonTools.gsonToObject(response, GroupsDetailEntity.class);
                        if (groupsDetailEntity.getCode() == 200) {
                            // Only the first page clears the list and captures the topic. This
                            // makes a pull-to-refresh replace stale rows instead of appending
                            // duplicates.
                            if (nowPage == 1) {
                                mList.clear();
                                topicHeaderBean = groupsDetailEntity.getData().getTopic();
                                // The total line combines the topic's question count with the
                                // answer count from the question block.
                                header_total.setText("共"+groupsDetailEntity.getData().getTopic().getCount()+"个提问，"+groupsDetailEntity.getData().getTopicQuestion().getAnswer_num()+"个回复");
                            }
                            mList.addAll(groupsDetailEntity.getData().getTopicQuestion().getData());
                            listAdapter.notifyDataSetChanged();
                            // Treats a page shorter than 5 items as the last one. For example, a
                            // page with 3 items turns load-more off, while a page with 5 keeps it
                            // on so the next scroll asks for the following page.
                            if (groupsDetailEntity.getData().getTopicQuestion().getData().size() < 5)
                                listAdapter.setEnableLoadMore(false);
                            else
                                listAdapter.setEnableLoadMore(true);

                        }
                    }
                });

    }

    /**
     * Requests page 1 only to read the topic's praise count and whether the current token has
     * praised it. It then updates the toolbar text, the icon and isZan. It never touches the list
     * or the refresh spinner.
     */
    private void refreshPraise() {
        String token = "";
        if (UserLogic.isXjsLogin(this)) {
            token = UserLogic.getXjsLoginUserInfo(this).getToken();
        }
        String NEWS_URL = "https://api.newsapp.example/v3/api/topic_question/" + groupBean.getId();
        OkHttpUtils.get()
                .url(NEWS_URL)
                .addParams("token", token)
                .addParams("id", groupBean.getId())
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mResponse(e.getMessage(), 0);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        mResponse(response, 1);
                    }

                    public void mResponse(String response, int type) {
                        if (type == 0) {
                            return;
                        }


                        GroupsDetailEntity groupsDetailEntity = JsonTools.gsonToObject(response, GroupsDetailEntity.class);
                        if (groupsDetailEntity.getCode() == 200) {
                            tool_zan_txt.setText(groupsDetailEntity.getData().getTopic().getPraiseNum());

                            // An is_praise of 0 shows the plain icon. Any other value marks the
                            // topic as praised and blocks further praise taps. isZan is only ever
                            // set to true here, never back to false.
                            if (groupsDetailEntity.getData().getTopic().getIs_praise() == 0) {
                                tool_zan_iv.setImageResource(R.mipmap.icon_zan);
                            } else {
                                isZan = true;
                                tool_zan_iv.setImageResource(R.mipmap.icon_zan_checked);

                            }

                        }
                    }
                });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again from page 1 and re-reads the praise state in parallel.
        mCurrentPage = 1;
        getGourpsDetailList(mCurrentPage);
        refreshPraise();
    }


    /**
     * These three toolbar containers are declared with click = true, and their taps are handled in
     * widgetClick below.
     */
    @BindView(id = R.id.tool_share_container,click = true)
    private LinearLayout tool_share_container;
    @BindView(id = R.id.tool_zan_container,click = true)
    private LinearLayout tool_zan_container;
    @BindView(id = R.id.tool_question_container,click = true)
    private LinearLayout tool_question_container;


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Dispatches on the tapped view id. Ids other than the three containers fall through with
        // no action.
        switch (v.getId()) {

            case R.id.tool_question_container:
                showInput();
                break;
            case R.id.tool_zan_container:
                // Stops the tap here when the praise state already shows a praise, so no duplicate
                // request is sent.
                if (isZan) {
                    Toast.makeText(this, "您已点过赞了", Toast.LENGTH_SHORT).show();
                    return;
                }
                postZan();
                break;

            case R.id.tool_share_container:
                showShare();
                break;
        }
    }


    /**
     * Opens a bottom dialog with a text field and a send button. The button is recoloured as the
     * text goes between empty and non-empty. Send posts the text through postQuestion and closes
     * the dialog.
     */
    private void showInput() {

        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.xjs_comment_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Stretches the dialog content to the full screen width. Without this the dialog theme's
        // default width would apply.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        window.setAttributes(params);

        final TextView sendBtn = (TextView) bottomDialog.findViewById(R.id.comment_commit);
        final EditText editText = (EditText) bottomDialog.findViewById(R.id.comment_editText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested so the field is ready for typing as soon as the dialog shows.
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
                // Uses one background colour when the field has any text and another when it is
                // empty, as a visual cue for the send button.
                if (editText.length() > 0) {
                    sendBtn.setBackgroundColor(Color.parseColor("#BF311F"));
                } else {
                    sendBtn.setBackgroundColor(Color.parseColor("#FA8072"));
                }
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only an empty string is rejected; text made only of spaces passes this check and
                // is sent.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(aty, "请输入提问内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                postQuestion(editText.getText().toString());
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();

    }

    /**
     * Posts a new question for this group. It sends the group's id, category id, category name and
     * title with the typed content, and sends empty strings for the picture, organization and IP
     * fields. Without a login it opens the login screen instead and sends nothing.
     */
    private void postQuestion(String content) {
        if (UserLogic.isXjsLogin(this)) {
            String token = UserLogic.getXjsLoginUserInfo(this).getToken();

            String NEWS_URL = "https://api.newsapp.example/v3/api/topic_question";
            OkHttpUtils.post()
                    .url(NEWS_URL)
                    .addParams("token", token)
                    .addParams("topic_id", groupBean.getId())
                    .addParams("topic_category_id", groupBean.getCategory_id())
                    .addParams("topic_category", groupBean.getCategory_name())
                    .addParams("title", groupBean.getTitle())
                    .addParams("content", content)
                    .addParams("question_pic", "")
                    .addParams("organization_name","")
                    .addParams("ip_address", "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            mResponse(e.getMessage(), 0);
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            mResponse(response, 1);
                        }

                        public void mResponse(String response, int type) {
                            // A network error returns without a toast; only a parsed response
                            // shows the success or failure message.
                            if (type == 0) {
                                return;
                            }
                            BaseObjectEntity baseObjectEntity = JsonTools.gsonToObject(response, BaseObjectEntity.class);
                            if (baseObjectEntity.getCode() == 200) {
                                Toast.makeText(aty, "提问成功，请耐心等待", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(aty, "提问失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            ActivityUtils.skipActivity(this, MyLoginActivity.class);
        }
    }

    /**
     * Sends a praise for this group's id with fixed type and praise values. It requires a login
     * and otherwise opens the login screen.
     */
    private void postZan() {
        if (UserLogic.isXjsLogin(this)) {
            String token = UserLogic.getXjsLoginUserInfo(this).getToken();
            String NEWS_URL = "https://api.newsapp.example/v3/api/praise/" + groupBean.getId();
            OkHttpUtils.post()
                    .url(NEWS_URL)
                    .addParams("token", token)
                    .addParams("type", "3")
                    .addParams("praise", "1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            mResponse(e.getMessage(), 0);
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            mResponse(response, 1);
                        }

                        public void mResponse(String response, int type) {
                            if (type == 0) {
                                return;
                            }
                            BaseObjectEntity baseObjectEntity = JsonTools.gsonToObject(response, BaseObjectEntity.class);
                            if (baseObjectEntity.getCode() == 200) {
                                // On success the icon is not switched here. refreshPraise re-reads
                                // the server state, which updates the count, the icon and isZan
                                // together.
                                refreshPraise();
                            } else {
                                Toast.makeText(aty, "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            ActivityUtils.skipActivity(this, MyLoginActivity.class);
        }
    }

    /**
     * Opens the share sheet. It returns silently until a page-1 response has set topicHeaderBean
     * and that topic has a non-empty share URL, because every option below uses that URL.
     */
    private void showShare() {
        if (topicHeaderBean == null || TextUtils.isEmpty(topicHeaderBean.getShare_url())) {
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
        // Raises the sheet 14 dp above the bottom edge, converted to pixels for the current screen
        // density.
        params.y = CommonUtil.Dp2Px(this, 14);
        params.alpha = 1f;
        window.setAttributes(params);

        LinearLayout qqBt = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        qqBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform button hands the same topic and listener to the shared helper and
                // differs only in the SHARE_MEDIA target, passing an empty string for the third
                // argument.
                CommonUtil.shareXjsSingle(aty,topicHeaderBean,"",umShareListener,SHARE_MEDIA.QQ);
                bottomDialog.dismiss();

            }
        });
        LinearLayout weixinBt = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        weixinBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(aty,topicHeaderBean,"",umShareListener,SHARE_MEDIA.WEIXIN);

                bottomDialog.dismiss();
            }
        });
        LinearLayout weixinCircleBt = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        weixinCircleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtil.shareXjsSingle(aty,topicHeaderBean,"",umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);

                bottomDialog.dismiss();
            }
        });
        LinearLayout weiboBt = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        weiboBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareXjsSingle(aty,topicHeaderBean,"",umShareListener,SHARE_MEDIA.SINA);
                bottomDialog.dismiss();
            }
        });

        LinearLayout linearLayout_openweb = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_web);
        linearLayout_openweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Builds an ACTION_VIEW intent on the share URL, so the system chooses an app that
                // can open that link.
                intent.setData(Uri.parse(topicHeaderBean.getShare_url()));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent); //启动浏览器
                bottomDialog.dismiss();
            }
        });
        LinearLayout linearLayout_copylink = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLayout_copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the share URL on the clipboard as plain text with the label "text". The
                // confirmation toast is shown after the dialog is dismissed.
                ClipData clip = ClipData.newPlainText("text", topicHeaderBean.getShare_url());
                clipboard.setPrimaryClip(clip);
                bottomDialog.dismiss();
                Toast.makeText(aty, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        RelativeLayout btn_back = (RelativeLayout) bottomDialog.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }


    /**
     * Receives the outcome of the share helper calls above and shows a toast for success or
     * failure; start and cancel do nothing.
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
            Toast.makeText(aty, "分享成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(aty, "分享失败", Toast.LENGTH_SHORT).show();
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
     * The topic taken from the last page-1 list response. It stays null until then, and showShare
     * checks for that.
     */
    private GroupsDetailEntity.DataObjectBean.TopicBean topicHeaderBean;
    /**
     * Kept as a field so unRegisterBroadcast can unregister the same receiver instance.
     */
    private BroadcastReceiver mLoginReceiver;

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();

        // 添加登录接收器
        IntentFilter mLoginFilter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
        // After a login succeeds elsewhere, the praise state is re-read so it reflects the new
        // user's token.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshPraise();
            }
        };

        registerReceiver(mLoginReceiver, mLoginFilter);

    }

    @Override
    public void unRegisterBroadcast() {
        // The null check skips unregistering when registerBroadcast never created the receiver.
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
        super.unRegisterBroadcast();
    }

    /**
     * Left empty because this screen never swaps fragments.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
