/*
 * Shows one submitted question and, when present, its official reply, all read from the launching
 * Intent, and lets the user like, comment on and share it. initData fills the views, installs the
 * comment fragment, starts a request for the comment count and hides the loading overlay after a
 * short delay. Clicks reach widgetClick, which opens the comment screen, sends a like request or
 * shares to a social platform through CommonUtil.QuestionShare with the link built from Shareurl
 * plus uuid. Every touch passes through a gesture detector so a horizontal fling can close the
 * page.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.NewTimeUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * Views marked click = true have their clicks sent to widgetClick by the framework.
 */
public class QuestionDetailActivity extends KJFragmentActivity {
    @BindView(id = R.id.scrollview,click = false)
    private ScrollView scrollview;
    @BindView(id = R.id.tv_title,click = false)
    private TextView tv_title;
    @BindView(id = R.id.img_share,click = true)
    private ImageView img_share;
    @BindView(id = R.id.tv_field,click = false)
    private TextView tv_field;
    @BindView(id = R.id.tv_status,click = false)
    private TextView tv_status;
    @BindView(id = R.id.img_state,click = true)
    private ImageView img_state;
    @BindView(id = R.id.tv_questionnamecreate,click = false)
    private TextView tv_questionnamecreate;
    @BindView(id = R.id.tv_questionname,click = false)
    private TextView tv_questionname;
    @BindView(id = R.id.tv_questioncontent,click = false)
    private TextView tv_questioncontent;
    @BindView(id = R.id.rl_answer,click = false)
    private RelativeLayout rl_answer;
    @BindView(id = R.id.tv_answername,click = false)
    private TextView tv_answername;
    @BindView(id = R.id.tv_answertime,click = false)
    private TextView tv_answertime;
    @BindView(id = R.id.tv_answercontent,click = false)
    private TextView tv_answercontent;
    @BindView(id = R.id.loading_Layout, click = false)
    private RelativeLayout loading_Layout;//正在加载的动画界面
    /**
     * Id of the question. It is the key for the like request, the comment count, the comment
     * screens and the share link.
     */
    private String uuid;
    private String title;
    private String fieldName;
    /**
     * Review state from the Intent. Only the values 1, 2 and 3 change the status label and icon in
     * initData.
     */
    private int status;
    /**
     * A value above zero means this user has already liked the question, so the like icon starts
     * filled and cannot be clicked.
     */
    private int hasdevoted;
    private long created;
    private String createdBy;
    private String createdBy2;
    private String cmtid;
    private int upVoteNumber;
    private String name;
    private String replyStatus;
    private String person;
    private Long created2;
    private String content;
    private GestureDetector mGesture;
    @BindView(id = R.id.btn_return, click = true)
    private Button btn_return;//返回按钮
    @BindView(id = R.id.ll_comment_count, click = true)
    private TextView ll_comment_count;//评论数量
    @BindView(id = R.id.ll_input, click = true)
    private LinearLayout ll_input;//评论输入框

    /**
     * Created once with the activity and configured in changeFragment, so it always carries the
     * current uuid and title when shown.
     */
    private CommentFragment fragment = new CommentFragment();
    @BindView(id = R.id.imageview2, click = true)
    private ImageView imageview2;//点赞图标
    @BindView(id = R.id.tv_pinglunnum, click = true)
    private TextView tv_pinglunnum;//评论数
    /**
     * Row index from the caller, handed back in the result Intent after a successful like.
     */
    private int position;
    private User user;
    private String userid;
    /**
     * Optional image for sharing. When it is empty, the share overloads that take no image are
     * used.
     */
    private String Imageurl;


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_question_detail);
    }

    /**
     * Sets the id, title and "wenzheng" comment type on this activity's own fragment before
     * swapping targetFragment into the frame. The one call passes that same fragment, so the
     * settings apply to what is shown.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        this.fragment.setId(uuid);
        this.fragment.setTitle(title);
        this.fragment.setCommentType("wenzheng");
        changeFragment(R.id.framlayout, targetFragment);
    }

    //更多界面控件
    private LinearLayout linearLayoutQQ;//QQ好友分享按钮
    //分享成功回调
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
            Toast.makeText(QuestionDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(QuestionDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    //分享的链接
    private String Shareurl = "https://wenzheng.news.example:8400/wenzheng/question/detail/";
    private LinearLayout linearLayoutWeixin,linearLayoutWeixinCircle,linearLayoutWeibo,linearLayoutShoucang;
    @BindView(id = R.id.detail_qq_LinearLayout, click = true)
    private LinearLayout detailQqLinearLayout;
    @BindView(id = R.id.detail_weixin_LinearLayout, click = true)
    private LinearLayout detailWeixinLinearLayout;
    @BindView(id = R.id.detail_weixin_circle_LinearLayout, click = true)
    private LinearLayout detailWeixinCircleLinearLayout;
    private String detail;

    /**
     * The base class is called first. Both comment entries open NewsCommentActivity with the same
     * id, title and comment type and differ only in TYPE: "0" for writing a comment, "1" for
     * viewing them.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_return:
                super.onBackPressed();
                break;
            case R.id.ll_input:
                Intent input = new Intent();
                input.putExtra("newsid", uuid);
                input.setClass(QuestionDetailActivity.this, NewsCommentActivity.class);
                input.putExtra("TYPE", "0");
                input.putExtra("title", title);
                input.putExtra("commenttype", "wenzheng");
                startActivity(input);
                break;
            case R.id.ll_comment_count:
                Intent seeCommentsIntent = new Intent();
                seeCommentsIntent.setClass(QuestionDetailActivity.this, NewsCommentActivity.class);
                seeCommentsIntent.putExtra("newsid", uuid);
                seeCommentsIntent.putExtra("TYPE", "1");
                seeCommentsIntent.putExtra("title", title);
                seeCommentsIntent.putExtra("commenttype", "wenzheng");
                startActivity(seeCommentsIntent);
                break;
            case R.id.img_share:
                btnShareClick();
                break;
            case R.id.imageview2:
                btn_like();
                break;
            // The platform rows on the page behave like the dialog rows in btnShareClick. With an
            // image URL the image overload is used, otherwise the text-only one, and the platform
            // constant is the only other difference.
            case R.id.detail_qq_LinearLayout:
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(this, title, Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.QQ);
                }else {
                    CommonUtil.QuestionShare(this, title,Shareurl + uuid, detail, umShareListener, SHARE_MEDIA.QQ);
                }
                break;
            case R.id.detail_weixin_LinearLayout:
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(this, title,Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.WEIXIN);
                }else {
                    CommonUtil.QuestionShare(this, title, Shareurl + uuid,detail, umShareListener, SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.detail_weixin_circle_LinearLayout:
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(this, title,Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                }else {
                    CommonUtil.QuestionShare(this, title,Shareurl + uuid, detail, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.detail_weibo_LinearLayout:
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(this, title,Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.SINA);
                }else {
                    CommonUtil.QuestionShare(this, title,Shareurl + uuid, detail, umShareListener, SHARE_MEDIA.SINA);
                }
                break;
            default:
                break;
        }
    }

    //点赞
    private void btn_like() {
        if (UserLogic.isLogin(this)) {
            user = UserLogic.getLoginUserInfo(this);
            userid = user.getUuid();
        } else {
            userid = CommonUtil.getIMEI(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userid);
        params.put("questionId", uuid);
        OkHttpUtils.get()
                .params(params)
                .url("https://wenzheng.news.example:8400/wenzheng/question/upVote")
                .build()
                .execute(new StringCallback() {
                    // A failed request changes nothing, so the icon stays unliked and no result is
                    // set.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is only an exact match with this JSON text. Any other body, even
                        // one with extra spaces, is treated as no like.
                        if (response.equals("{\"success\":true}")) {
                            imageview2.setImageResource(R.drawable.like);
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("position", position);
                            // Result code 101 with the position lets the caller update the
                            // matching row once this activity finishes.
                            setResult(101, resultIntent);
                        }
                    }
                });

    }

    //分享
    private void btnShareClick() {
        //转换dialog动画
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View content = LayoutInflater.from(this).inflate(R.layout.question_share_item, null);
        dialog.setContentView(content);
        //设置分享框宽度为屏幕宽度
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        content.setLayoutParams(lp);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);

        //设置份分享框在屏幕的位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Raises the sheet 5 pixels from the bottom edge, because the window gravity is BOTTOM.
        params.y = 5;//设置y坐标
        //此处可以设置dialog显示的位置,这里设置透明度
        params.alpha = 0.8f; //设置透明度
        window.setAttributes(params);

        //为分享图标设置监听
        linearLayoutQQ = (LinearLayout) dialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title, Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.QQ);
                }else {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title,Shareurl + uuid, detail, umShareListener, SHARE_MEDIA.QQ);
                }
            }
        });
        linearLayoutWeixin = (LinearLayout) dialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title,Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.WEIXIN);
                }else {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title, Shareurl + uuid,detail, umShareListener, SHARE_MEDIA.WEIXIN);
                }
            }
        });
        linearLayoutWeixinCircle = (LinearLayout) dialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title,Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                }else {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title,Shareurl + uuid, detail, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });
        linearLayoutWeibo = (LinearLayout) dialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title,Shareurl + uuid, Imageurl,detail, umShareListener, SHARE_MEDIA.SINA);
                }else {
                    CommonUtil.QuestionShare(QuestionDetailActivity.this, title,Shareurl + uuid,detail, umShareListener, SHARE_MEDIA.SINA);
                }
            }
        });
        dialog.show();
    }

    /**
     * Reads every displayed value from the Intent and sets the views in order. The gesture
     * detector must be created here, because dispatchTouchEvent uses it on every touch.
     */
    @Override
    protected void initData() {
        super.initData();
        //接收传过来的数据
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        title = intent.getStringExtra("title");
        tv_title.setText(title);
        fieldName = intent.getStringExtra("field");
        tv_field.setText(fieldName);
        // getInt gives 0 for a missing key. A missing hasdevoted therefore shows the unliked icon,
        // and a missing status leaves the status label as it is in the layout.
        status = intent.getExtras().getInt("status");
        hasdevoted=intent.getExtras().getInt("hasdevoted");
        if (hasdevoted>0){
            imageview2.setImageResource(R.drawable.like);
            // Stops a second like request once the question is already liked. A like made during
            // this visit only changes the icon.
            imageview2.setClickable(false);
        }else {
            imageview2.setImageResource(R.drawable.unlike);
        }
        position=intent.getExtras().getInt("position");
        if (status == 1) {
            tv_status.setText("未审核");
            img_state.setBackgroundResource(R.drawable.waitpass);
        } else if (status == 2) {
            tv_status.setText("审核通过");
            img_state.setBackgroundResource(R.drawable.pass);
        } else if (status == 3) {
            tv_status.setText("审核未通过");
            img_state.setBackgroundResource(R.drawable.unpass);
        }
        created = intent.getExtras().getLong("created");
        //将long类型转换为String类型，然后转换为指定格式的String类型
        String times2 = String.valueOf(created);
        String time = NewTimeUtils.getDifferTime(times2);
        tv_questionnamecreate.setText(time);
        createdBy = intent.getStringExtra("createdBy");
        name = intent.getStringExtra("name");
        // An empty name shows the anonymous-user label. When a name exists, anonymous "0" still
        // hides it and any other value shows the name.
        if (!StringUtils.isEmpty(name)) {
            String anonymous = intent.getStringExtra("anonymous");
            if (anonymous.equals("0")) {
                tv_questionname.setText("匿名用户");
            } else {
                tv_questionname.setText(name);
            }

        } else {
            tv_questionname.setText("匿名用户");
        }
        detail = intent.getStringExtra("detail");
        tv_questioncontent.setText(detail);
        replyStatus = intent.getStringExtra("replyStatus");
        Imageurl=intent.getStringExtra("imageurl");
        //滑动事件监听
        mGesture = new GestureDetector(QuestionDetailActivity.this, new GestureListener());
        // The reply block is shown and filled only when replyStatus is exactly "1". Any other
        // value, including null, hides it, and person, created2 and content are then never read.
        if ("1".equals(replyStatus)) {
            rl_answer.setVisibility(View.VISIBLE);
            person = intent.getStringExtra("person");
            tv_answername.setText(person);
            created2 = intent.getExtras().getLong("created2");
            //将long类型转换为String类型，然后转换为指定格式的String类型
            String times3 = String.valueOf(created2);
            String time2 = NewTimeUtils.getDifferTime(times3);
            tv_answertime.setText(time2);
            content = intent.getStringExtra("content");
            tv_answercontent.setText(content);
        } else {
            rl_answer.setVisibility(View.GONE);
        }
        // Installs the comment list before the count request, so both are in progress before the
        // delayed scroll runs.
        changeFragment(fragment);
        getCommentCount();
        //延迟加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //滚动到起始位置
                scrollview.scrollTo(0, 0);
                loading_Layout.setVisibility(View.GONE);
            }
        }, 500);
    }

    //获取某篇文章的评论数
    private void getCommentCount() {
        Map<String, String> params = new HashMap<>();
        params.put("newsid", uuid);
        OkHttpUtils
                .get()
                .url("https://wenzheng.news.example:8402/comment/commentapi/commentnum")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows "0".
                        tv_pinglunnum.setText("0");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body leaves the label as it was, whether that is the layout
                        // default or an earlier value.
                        if (!response.isEmpty()) {
                            tv_pinglunnum.setText(response);
                        }
                    }
                });

    }
    /**
     * Every touch goes to the gesture detector first and is still dispatched as normal, so child
     * views keep their clicks and scrolling while flings are detected.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Treats a fling as a horizontal swipe only when it moves more than min pixels along x, moves
     * more along x than along y, and is faster than 200 pixels per second along x.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 60 dp in pixels for this screen, for example 180 px at a density of 3.
         */
        int min = CommonUtil.Dp2Px(QuestionDetailActivity.this.aty, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Left swipe, for example from x 500 to x 300 with y changing by 40 and velocityX
            // -900: 200 > 180, 200 > 40 and 900 > 200, so the fling is consumed. It only sets the
            // transition animation and does not leave the page.
            if (e1.getX() - e2.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
                    - e2.getY()) && Math.abs(velocityX) > 200) {
                //向左滑动，只设置切换动画
                QuestionDetailActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                return true;
            } else if (e2.getX() - e1.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
                    - e2.getY()) && Math.abs(velocityX) > 200) {
                //向右滑动，返回上一页
                QuestionDetailActivity.this.onBackPressed();
                return true;
            }
            // Vertical or short flings are not consumed, so normal scrolling goes on.
            return false;
        }
    }


}
