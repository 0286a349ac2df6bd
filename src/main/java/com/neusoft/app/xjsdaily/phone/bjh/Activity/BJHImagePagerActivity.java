/*
 * Shows an article's images as swipeable pages with a caption and a page counter, and hosts a
 * bottom bar for writing comments, opening the comment list, favoriting, sharing, liking and
 * following the author's account. setContent inflates the layout, wires every listener in
 * initview, and then runs initdata. initdata works out the user identity, reads the article from
 * the intent and starts several independent network calls. One of them either redirects to a web
 * page or loads the image pages; the others fetch author info, favorite state and like/comment
 * counts. The fields newsEntity, hasLogin, hasStore, likeflag and bjhUserDtosBean are shared by
 * the listeners, the dialog and these callbacks, which read and overwrite them as responses arrive
 * in no fixed order.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhImagePagerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhChannelRequest;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhEventmsg;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhImageEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhRequestDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhRequestImageData;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;
import com.neusoft.app.xjsdaily.phone.bjh.Wiget.BjhShareUtils;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.CommentNewDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * @类名：BJHImagePagerActivity
 * @描述：BJH 图片浏览界面
 */

public class BJHImagePagerActivity extends KJFragmentActivity {
  //  底部评论栏相关
  private TextView tv_comment;
  /**
   * Tapping this opens the full comment list for the article; it does not open the inline editor.
   */
  private ImageView img_comment;
  private ImageView img_store;
  private ImageView img_more;
  /**
   * Container of the inline comment editor; onFocusChange toggles its visibility between VISIBLE
   * and GONE.
   */
  private NoTouchLinearLayout edit_vg_lyt;
  private Button btn_cancle;
  private Button btn_sent;
  private RelativeLayout comment_layout;
  private LinearLayout ll_input;
    //分享相关实体对象
  private BjhUserDtosBean bjhUserDtosBean;
  /**
   * Author channel id taken from the author-info response and compared against the followed ids
   * stored locally by userDaoUtil.
   */
  private String channeluuid;
 /**
  * The article being shown; initdata fills it from the intent, and nearly every request and
  * listener reads its story id, channel id or URLs, so it must be set before any of them runs.
  */
 private BJHNewsEntity newsEntity;
  //分享弹窗相关
  private LinearLayout linearLayoutQQ, linearLayoutWeixin, linearLayoutWeixinCircle,
      linearLayoutWeibo, linearLayoutShoucang, linearLayout_like,
      linearLayoutcopyUrl;
  ImageView img_like;
    /**
     * Image pages from the content response; onPageSelected indexes it by pager position, so it
     * must match the adapter's list.
     */
    private ArrayList<BjhImageEntity> imageEntities;
  private BroadcastReceiver mLoginReceiver;
  private EditText edit_comment;
  private ImageView mBtnShare;
  private ImageView mBtnStore;

  /**
   * Set only when a user is logged in; the favorite and count methods dereference it only inside
   * hasLogin branches.
   */
  private User user;
  //uuid
  private String uid;
  /**
   * Used for comments and follows: the account uuid when logged in, otherwise the device
   * ANDROID_ID, so the two ids differ for anonymous users.
   */
  private String userid;
  //评论内容
    private String content;
    private TextView mImageDesc;
  //评论显示
  @BindView(id = R.id.txt_comment)
    private TextView txt_comment;
  //在手机上登陆后的用户名
  private String username;
  /**
   * Read once in initdata; gates favoriting and the count request, and sends the user to the login
   * screen from the store buttons.
   */
  private boolean hasLogin;
  private ServiceLogic serviceLogic = null;
  private ImageEntity mImageEntity = null;
  private List<ImageEntity> mImageList = null;
  @BindView(id = R.id.loading_Layout)
  private RelativeLayout loadingLayout;
  @BindView(id = R.id.fail_textView)
  private TextView failText;
  @BindView(id = R.id.load_fail,click = true)
  private RelativeLayout loadFail;
  @BindView(click = true, id = R.id.tv_write)
  private TextView tv_write;
  @BindView(id = R.id.image_pager)
  private ViewPager mImagePager = null;
  private TextView mImageTitle = null;
  @BindView(id = R.id.image_page_num)
  private TextView mImagePageNum = null;

  @BindView(id = R.id.sheying)
  private TextView mSheying = null;
  @BindView(id = R.id.jianzhi)
  private TextView mJianzhi = null;
  @BindView(id = R.id.bianji)
  private TextView mBianji = null;
  private Dialog progressDialog = null;
  private String mUid;
  /**
   * App version name sent with the comment and like requests; "1.0" when the package lookup fails.
   */
  private String mVersion;
    private RelativeLayout rl_auth;
  private CommentLogic mCommentLogic;
  private String mCommentDetail = null;
  private String channelid;
  private String storyId;
  private UserDaoUtil userDaoUtil;
  /**
   * Intent extra; when empty the author bar's follow button is shown and the author info is
   * fetched, otherwise the button is hidden and no fetch is made.
   */
  private String fromtype;
  @BindView(id = R.id.image_scrollview)
  private ScrollView mImageScrollview;
  private UserLogic userLogic = null;
  private NewsLogic mNewsLogic = null;
  /**
   * Mirrors the server favorite state after a check, add or delete response; it picks the store
   * icons and the result code set in onBackPressed.
   */
  private boolean hasStore;

  /**
   * Last selected pager position, updated in onPageSelected.
   */
  private int imgPosition = 0;
  private Animation mZanAnimation;
  /**
   * 0 means not liked; set from the count response and forced to 1 after a successful like, and
   * read only when the share dialog opens.
   */
  private int likeflag;
  private String channelUUID;
  private ImageView mBackBtn;
  private String imgurl;
    //上方栏目布局
    private TextView tv_auth_name;
    private CircleImageView civ_head;
    private RelativeLayout rl_attention;
    private TextView tv_attention;
    private ProgressBar pb_attention;
    //点赞动画
    @BindView(id = R.id.zan_image)
    private ImageView mZanImage;
    @BindView(id = R.id.btn_more)
    private RelativeLayout mBtnMore;
  @BindView(id = R.id.divide_line)
  private ImageView mDivideLine;
  /**
   * Requested editor visibility from the input tap and the successful-send path.
   */
  private boolean showeditinput = false;
    private boolean mIsFirstIn = true;
  @Override
  protected void setContent() {
    // The layout must be inflated before initview looks up its views, and initview must run before
    // initdata because the callbacks started there write to those views.
    setContentView(R.layout.activity_bjhimage_pager);
    initview();
    initdata();
  }

  /**
   * Required by the base class; this screen never swaps fragments.
   */
  @Override
  protected void changeFragment(BaseFragment targetFragment) {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Looks up the header, author bar and bottom bar views and attaches their click handlers; the
   * handlers read newsEntity lazily, so they only work once initdata has set it.
   */
  private void initview() {
    mImageDesc = (TextView) findViewById(R.id.image_desc);
    mImageTitle = (TextView) findViewById(R.id.image_title);
    tv_auth_name = (TextView) findViewById(R.id.tv_auth_name);
    civ_head = (CircleImageView) findViewById(R.id.civ_head);
    rl_attention = (RelativeLayout) findViewById(R.id.rl_attention);
    tv_attention = (TextView) findViewById(R.id.tv_attention);
    pb_attention = (ProgressBar) findViewById(R.id.pb_attention);
    rl_attention.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        attention();
      }
    });
      mBackBtn = (ImageView) findViewById(R.id.btn_return);
      mBackBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              onBackPressed();
          }
      });
      comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
      // Looked up inside comment_layout, the bottom bar, rather than the whole window.
      ll_input = (LinearLayout) comment_layout.findViewById(R.id.ll_input);
      ll_input.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Tapping the placeholder input asks onFocusChange to focus the real EditText,
              // toggle the keyboard and show the editor.
              showeditinput=true;
              onFocusChange(showeditinput);
          }
      });
      img_comment = (ImageView) comment_layout.findViewById(R.id.img_comment);

      img_comment.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The comment list gets a plain NewsEntity built from three fields of the article,
              // with the story URL used as its share URL.
              Intent intent=new Intent(BJHImagePagerActivity.this, NewsCommentActivity.class);
              Bundle bundle = new Bundle();
              NewsEntity entity=new NewsEntity();
              entity.setStoryId(newsEntity.getStoryId());
              entity.setTitle(newsEntity.getTitle());
              entity.setShareUrl(newsEntity.getStoryUrl());
              bundle.putSerializable("ServiceEntity", entity);
              // The comment list is asked not to raise the keyboard on open.
              bundle.putBoolean("showIME", false);
              intent.putExtras(bundle);
              startActivity(intent);
              overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          }
      });
      btn_cancle = (Button) findViewById(R.id.btn_cancle);
      btn_cancle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              onFocusChange(false);
          }
      });
      btn_sent = (Button) findViewById(R.id.btn_sent);
      edit_vg_lyt = (NoTouchLinearLayout) findViewById(R.id.edit_vg_lyt);
      // When the editor container reports a resize, the editor is collapsed through
      // onFocusChange(false).
      edit_vg_lyt.setOnResizeListener(new NoTouchLinearLayout.OnResizeListener() {

          @Override
          public void OnResize() {

              onFocusChange(false);
          }
      });
      edit_comment = (EditText) findViewById(R.id.edit_comment);
      btn_sent.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              content=edit_comment.getText().toString();
              // Only a completely empty text is rejected with a toast; any other text, including
              // spaces, is sent.
              if (content.isEmpty()){
                  Toast.makeText(BJHImagePagerActivity.this,"请输入评论内容",Toast.LENGTH_SHORT).show();
              }else {
                  sentNewsContent();
              }

          }
      });
      tv_comment = (TextView) comment_layout.findViewById(R.id.tv_comment);
      img_store = (ImageView) comment_layout.findViewById(R.id.img_store);
      img_store.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // Anonymous users go to the login screen; logged-in users toggle the favorite based
              // on the last known hasStore.
              if (hasLogin) {
                  if (hasStore) {
                      deleteStore(BJHImagePagerActivity.this,newsEntity);
                  } else {
                      registStore(BJHImagePagerActivity.this,newsEntity);
                  }
              } else {
                  ActivityUtils.skipActivity(aty,MyLoginActivity.class);
              }
          }
      });
      mBtnShare = (ImageView) comment_layout.findViewById(R.id.img_share);
      mBtnShare.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // A fresh share helper is made on each tap and given the current article.
              BjhShareUtils bjhShareUtils = new BjhShareUtils();
              bjhShareUtils.btnShareClick(BJHImagePagerActivity.this, newsEntity);
          }
      });
      img_more = (ImageView) findViewById(R.id.img_more);
      img_more.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              show2(newsEntity);
          }
      });
  }
    /**
     * Builds a new bottom sheet on every call with four share targets, favorite, copy link and
     * like. The favorite and like icons reflect hasStore and likeflag at the moment it opens.
     */
    private void show2(final BJHNewsEntity entity) {
        // Without an article nothing can be shared, so the sheet is not shown.
        if (newsEntity == null) return;


        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.bjh_share_item_bottem_3, null);
        bottomDialog.setContentView(contentView);
        // After setContentView the inflated root has layout params from the dialog's content
        // frame; they are widened to the full screen width in pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();

        // With bottom gravity, y is an offset of 5 pixels up from the bottom edge.
        lp.y = 5;
        lp.alpha = 1.0f;
        bottomDialog.getWindow().setAttributes(lp);


        linearLayoutQQ = (LinearLayout) bottomDialog.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each share target calls the same helper with an empty third argument and
                // umShareListener; only the SHARE_MEDIA value differs.
                CommonUtil.sharebjhSingle(BJHImagePagerActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.QQ);

            }
        });

        linearLayoutWeixin = (LinearLayout) bottomDialog.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是图片分享 Link置空
                CommonUtil.sharebjhSingle(BJHImagePagerActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN);

            }
        });

        linearLayoutWeixinCircle = (LinearLayout) bottomDialog.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtil.sharebjhSingle(BJHImagePagerActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);

            }
        });

        linearLayoutWeibo = (LinearLayout) bottomDialog.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.sharebjhSingle(BJHImagePagerActivity.this, newsEntity, "", umShareListener, SHARE_MEDIA.SINA);

            }
        });

        linearLayoutShoucang = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_store);
        mBtnStore = (ImageView) bottomDialog.findViewById(R.id.btn_store);
        // The icon shows the state known when the sheet opened; later changes while it is open
        // come only from the taps below.
        if (hasStore){
            mBtnStore.setImageResource(R.drawable.bjh_dialog_store_icon);
        }else {
            mBtnStore.setImageResource(R.drawable.bjh_dialog_unstore_icon);
        }
        linearLayoutShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLogin) {
                    if (hasStore) {
                        // The dialog icon flips at once, while hasStore and the bar icon change
                        // only when the server response arrives in deleteStore or registStore.
                        mBtnStore.setImageResource(R.drawable.bjh_dialog_unstore_icon);
                        deleteStore(BJHImagePagerActivity.this, newsEntity);
                    } else {
                        mBtnStore.setImageResource(R.drawable.bjh_dialog_store_icon);
                        registStore(BJHImagePagerActivity.this,newsEntity);
                    }
                } else {
                    ActivityUtils.skipActivity(aty,MyLoginActivity.class);
                }
            }
        });

        linearLayoutcopyUrl = (LinearLayout) bottomDialog.findViewById(R.id.Linearlayout_copylink);
        linearLayoutcopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // The article's share URL goes to the clipboard as plain text, and the sheet
                // closes afterwards.
                ClipData clip = ClipData.newPlainText("text", newsEntity.getShareUrl());
                cmb.setPrimaryClip(clip);

                bottomDialog.dismiss();
                Toast.makeText(BJHImagePagerActivity.this, "已复制链接到剪贴板", Toast.LENGTH_SHORT).show();

            }
        });

        linearLayout_like = (LinearLayout) bottomDialog.findViewById(R.id.linearLayout_like);
        img_like = (ImageView) bottomDialog.findViewById(R.id.img_like);
        // likeflag 0 shows the empty like icon; any other value shows the filled one.
        if (likeflag == 0) {
            img_like.setBackgroundResource(R.drawable.bjh_dialog_unlike_icon);
        } else {
            img_like.setBackgroundResource(R.drawable.bjh_dialog_like_icon);
        }
        linearLayout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap posts another like request; the sheet stays open so the icon can update
                // when the response comes back.
                supportArtical();
            }
        });
        bottomDialog.show();

    }

    /**
     * Posts a like for the article with uid, version, platform and a millisecond timestamp. Any
     * successful HTTP response sets likeflag to 1 and fills the dialog's like icon; a failure does
     * nothing. img_like is assigned only in show2, so this must be called from the open sheet.
     */
    public void supportArtical() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("articleid", newsEntity.getStoryId());
        params.put("version", mVersion);
        params.put("platform", "android");
        params.put("version", mVersion);
        // Current epoch time in milliseconds as a decimal string.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("token", "");

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://203.0.113.10/comment/rest/articlelike/add");
        postFormBuilder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response body is not inspected; reaching onResponse is treated as a
                        // successful like.
                        likeflag = 1;
                        img_like.setBackgroundResource(R.drawable.bjh_dialog_like_icon);

                    }
                });
    }
    /**
     * Hides the editor first, then posts the comment; the text field is cleared only when the
     * server answers with code 0.
     */
    private void sentNewsContent(){
        onFocusChange(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userid);
        params.put("articleid",newsEntity.getStoryId());
        // The comment text is converted with CommonUtil.stringToUnicode before sending.
        params.put("comment", CommonUtil.stringToUnicode(content));
        params.put("platform", "android");
        params.put("version", mVersion);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("token", "");
        // An empty parentIds value posts a top-level comment rather than a reply.
        params.put("parentIds","");

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://203.0.113.10/comment/rest/articlecomment/add");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(BJHImagePagerActivity.this, getResources().getString(R.string.common_msg_network_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                CommentNewDto dto = gson.fromJson(response, CommentNewDto.class);
                // Code 0 means accepted: a review notice is shown, the editor hides and the text
                // is cleared. Any other code shows the server's desc and keeps the text so the
                // user can retry.
                if (dto.getMsg__().getCode()== 0){
                    Toast.makeText(aty,getString(R.string.comment_shenhe),Toast.LENGTH_SHORT).show();
                    showeditinput=false;
                    onFocusChange(showeditinput);
                    edit_comment.setText("");
                }else {
                    Toast.makeText(aty,dto.getMsg__().getDesc(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Applies the editor state 100 ms later on the main thread. When it is true it focuses the
     * EditText, toggles the soft keyboard and shows the container; when false it hides the
     * keyboard for the EditText's window and removes the container from layout. Because each call
     * posts its own delayed task, the call made last takes effect last.
     */
    private void onFocusChange(final boolean isFocus) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_comment
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    edit_comment.requestFocus();
                    inputManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    edit_vg_lyt.setVisibility(View.VISIBLE);
                } else {
                    inputManager.hideSoftInputFromWindow(
                            edit_comment.getWindowToken(), 0);
                    edit_vg_lyt.setVisibility(View.GONE);

                }
            }
        }, 100);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger-down can collapse the editor; the event is still dispatched normally
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                onFocusChange(false);
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and fall back to onTouchEvent when nothing consumes
        // them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch falls outside an
     * enlarged box around it: 50 px to the left and above, 70 px to the right and 250 px below.
     * Example: an EditText at (100, 800) sized 500×80 gives the box x 50–670 and y 750–1130; a
     * touch at (300, 1000) keeps the editor, a touch at (300, 400) hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Window coordinates are used so they match the MotionEvent's coordinates at the
            // activity's dispatch level.
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left1 = leftTop[0]-50;
            int top1 = leftTop[1]-50;
            int bottom = top1 + v.getHeight()+300;
            int right = left1 + v.getWidth()+120;
            if (event.getX() > left1 && event.getX() < right
                    && event.getY() > top1 && event.getY() < bottom) {

                return false;
            } else {

                return true;
            }
        }
        return false;
    }
    /**
     * Fills the user identity fields, reads the article and version name, decides whether to show
     * the follow button, and starts the remaining requests. All fields the callbacks need are set
     * before the first request is sent.
     */
    private void initdata() {
      userDaoUtil=new UserDaoUtil(this);
      // Logged-in users use the account uuid for both ids; anonymous users get the ANDROID_ID for
      // userid, the machine id for uid and a fixed placeholder name.
      if (UserLogic.isLogin(this)) {

          user=UserLogic.getLoginUserInfo(this);
          userid=user.getUuid();
          uid=user.getUuid();
          username=user.getAccount();

          hasLogin=true;
      } else {
          //未登录时 userid 使用设备的 ANDROID_ID
          userid= Settings.System.getString(this.getContentResolver(),
                  Settings.Secure.ANDROID_ID);
          username = "匿名用户";
          hasLogin=false;
          uid = CommonUtil.getMachineId(this);
      }


      Intent intent = getIntent();

      // newsEntity starts null, so this branch runs on every launch and fills the story id, author
      // bean and channel id.
      if (newsEntity == null) {
          // The article is read as a Serializable extra first; if that is absent, it is read as a
          // JSON string extra parsed with Gson.
          newsEntity = (BJHNewsEntity) intent.getSerializableExtra("ServiceEntity");

          if (newsEntity != null) {

              storyId= newsEntity.getStoryId();
              // The author bean from the article's map properties; getBjhUserData replaces it when
              // it runs.
              bjhUserDtosBean = newsEntity.getMapProperties().getBjhUser();
              channelid = newsEntity.getChannelId();
          } else {

              String serviceEntityjson = intent.getStringExtra("ServiceEntityjson");
              newsEntity=new Gson().fromJson(serviceEntityjson, BJHNewsEntity.class);
              storyId= newsEntity.getStoryId();
              bjhUserDtosBean = newsEntity.getMapProperties().getBjhUser();
              channelid = newsEntity.getChannelId();
          }
      }
      // 获取应用版本名，用于接口请求参数
      PackageManager pm = getPackageManager();


      try {
          // The version name comes from this app's own PackageInfo.
          PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
          mVersion = pi.versionName;
      } catch (PackageManager.NameNotFoundException e) {

          mVersion = "1.0";
      }
      fromtype = intent.getStringExtra("fromtype");
      // An empty fromtype fetches the author info and shows the follow button; any other value
      // hides the button and skips the fetch.
      if (StringUtils.isEmpty(fromtype)) {
          getBjhUserData();
          rl_attention.setVisibility(View.VISIBLE);
      } else {
          rl_attention.setVisibility(View.GONE);
      }
      // The next three requests run in parallel, and their callbacks can arrive in any order.
      chcekisExit();

      checkHasStore(this,newsEntity);
      checkSupportComment();
  }


    /**
     * Asks the server whether the article is shown as content here. Code "1001" opens
     * NewWebActivity with the returned data as its URL and leaves this screen; any other code
     * loads the image pages. An empty body or a network failure leaves the screen empty.
     */
    private void chcekisExit() {

        String url= "http://203.0.113.10:9180/rest/site/api/{channelId}/story/{storyId}/content/check"
                .replace("{channelId}",newsEntity.getChannelId())
                .replace("{storyId}",newsEntity.getStoryId());
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {


                BjhRequestDate livedata = new Gson().fromJson(response, BjhRequestDate.class);
                if (!StringUtils.isEmpty(response)) {
                    if ("1001".equals(livedata.getCode())) {
                        Intent intent = new Intent(BJHImagePagerActivity.this, NewWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("storyUrl", livedata.getData().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        BJHImagePagerActivity.this.onBackPressed();
                    } else {
                        requestNewsDetail();
                    }
                }
            }
            });
    }

    /**
   * 获取 BJH 用户信息
   */
  private void getBjhUserData() {

      // The article's columnId is used as the channel UUID path value.
      String url= "https://accounts.example/api/partner/channelUUID/{channelUUID}".replace("{channelUUID}", newsEntity.getColumnId());

    OkHttpUtils.get().url(url).build().execute(new StringCallback() {
         @Override
         public void onError(Call call, Exception e, int id) {
           Toast.makeText(BJHImagePagerActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
               .show();
         }

       @Override
       public void onResponse(String response, int id) {

           BjhChannelRequest bjhChannelRequest = new Gson().fromJson(response, BjhChannelRequest.class);

           // Replaces the author bean read from the intent, so attention uses this response's uuid
           // once it has arrived.
           bjhUserDtosBean = bjhChannelRequest.getData();

           tv_auth_name.setText(bjhUserDtosBean.getName());
           Glide.with(BJHImagePagerActivity.this).load(bjhUserDtosBean.getHeadUrl()).into(civ_head);
           channeluuid=bjhUserDtosBean.getChannelUUID();

           //是否已关注
           ArrayList<String> userlist = new ArrayList<>();
           userDaoUtil = new UserDaoUtil(BJHImagePagerActivity.this);
           userlist=(ArrayList<String>)userDaoUtil.selectBjhUserUuid();
           // Follow state is local: it is reset to "0" and set to "1" only if this channel id is
           // among the ids stored by userDaoUtil.
           bjhUserDtosBean.setFollowed("0");
           for(int m= 0;m<userlist.size();m++){
               if (channeluuid.equals(userlist.get(m))){
                   bjhUserDtosBean.setFollowed("1");
                   break;
               }
           }
           if(bjhUserDtosBean.getFollowed().equals("1")){
               tv_attention.setText("已关注");
           }else {
               tv_attention.setText("关注");
           }
       }
    });
  }
  /**
   * Hides the label, shows the spinner and disables the button while the request runs, which
   * blocks double taps. The same endpoint is used for follow and unfollow; the local state decides
   * which label follows. Code "0" flips the followed flag, label and stored record after 2
   * seconds; any other code or a failure just restores the button.
   */
  public void attention() {
      tv_attention.setVisibility(View.GONE);
      pb_attention.setVisibility(View.VISIBLE);
      rl_attention.setClickable(false);
        // The user id, user name and author uuid are put into the path unencoded.
        String url= "https://accounts.example/api/bjhFollow/follow/{userId}/{username}/{bjhUserId}"
                .replace("{userId}",userid)
                .replace("{username}",username)
                .replace("{bjhUserId}",bjhUserDtosBean.getUuid());
      OkHttpUtils.get().url(url).build().execute(new StringCallback() {
         @Override
         public void onError(Call call, Exception e, int id) {
             pb_attention.setVisibility(View.INVISIBLE);
             tv_attention.setVisibility(View.VISIBLE);
             rl_attention.setClickable(true);
         }

         @Override
         public void onResponse(String response, int id) {
           Gson gson = new Gson();
           BjhDate bjhDate = gson.fromJson(response, BjhDate.class);
           if (bjhDate.getCode().equals("0")) {
               rl_attention.setClickable(true);
               // The spinner stays visible for 2000 ms before the flip is applied, while the
               // button is already clickable again.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       pb_attention.setVisibility(View.INVISIBLE);
                       tv_attention.setVisibility(View.VISIBLE);
                       // A followed author is removed from local storage; an unfollowed one is
                       // added, so getBjhUserData will see the new state next time.
                       if (bjhUserDtosBean.getFollowed().equals("1")) {
                           tv_attention.setText("关注");
                           bjhUserDtosBean.setFollowed("0");
                           userDaoUtil.deletebjhUser(bjhUserDtosBean);
                       } else {
                           tv_attention.setText("已关注");
                           bjhUserDtosBean.setFollowed("1");
                           userDaoUtil.addbjhUser(bjhUserDtosBean);
                       }
                   }
               }, 2000);
           } else {
               pb_attention.setVisibility(View.INVISIBLE);
               tv_attention.setVisibility(View.VISIBLE);
               rl_attention.setClickable(true);
           }
           ArrayList<String> userlist = new ArrayList<>();
           userDaoUtil = new UserDaoUtil(BJHImagePagerActivity.this);
           userlist=(ArrayList<String>)userDaoUtil.selectBjhUserUuid();
           String uuidString = null;
           for(int i = 0;i<userlist.size();i++){
               if(i==0){
                   uuidString = userlist.get(0);
               }else if (i>0){
                   uuidString+=","+userlist.get(i);
               }

           }
           // Posted after every response, whatever its code, so subscribers refresh their followed
           // lists.
           EventBus.getDefault().post(new BjhEventmsg());
         }
       });
    }
    /**
     * Loads the article's image content, sets up the pager adapter and title, shows the first
     * caption and the count "1/N", and then updates the counter and caption on each page change.
     */
    private void requestNewsDetail() {
        String url = "https://content.example/rest/site/api/{channelId}/story/{storyId}/content.json".replace("{channelId}", newsEntity.getChannelId()).
                replace("{storyId}", storyId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {

                BjhRequestImageData bjhRequestImageData = new Gson().fromJson(response, BjhRequestImageData.class);

                BJHNewsEntity data = bjhRequestImageData.getData();

                imageEntities = new ArrayList<>();
                // The content list becomes both the adapter's data and the list onPageSelected
                // reads, so both stay the same size.
                imageEntities =(ArrayList<BjhImageEntity>) data.getContentJson();
                final BjhImagePagerAdapter bjhImagePagerAdapter = new BjhImagePagerAdapter(getSupportFragmentManager(), BJHImagePagerActivity.this, imageEntities);
                mImagePager.setAdapter(bjhImagePagerAdapter);
                mImageTitle.setText(data.getTitle());

                // The first caption is shown only when it is non-empty; an empty caption keeps
                // whatever the description view already holds.
                if (!StringUtils.isEmpty(imageEntities.get(0).getCaption())) {

                    mImageDesc.setText(imageEntities.get(0).getCaption());
                }

                // The first counter is plain text; only later counters get the styled span.
                mImagePageNum.setText("1/" + imageEntities.size());
                mImagePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // onPageSelected is not called for the initial page, which is why the
                        // first caption and count are set above.
                        imgPosition = position;
                        BjhImageEntity createImageEntity = imageEntities.get(position);

                        // The counter text uses the 1-based position and the adapter count, e.g.
                        // position 2 of 5 is formatted with 3 and 5.
                        String text = getString(R.string.viewpager_indicator, position + 1,
                                bjhImagePagerAdapter.getCount());
                        SpannableString ss = new SpannableString(text);
                        // The style covers the first characters, as many as the page number has
                        // digits: position 9 gives "10", so 2 characters get image_page_num.
                        ss.setSpan(new TextAppearanceSpan(BJHImagePagerActivity.this,
                                        R.style.image_page_num), 0,
                                String.valueOf(position + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mImagePageNum.setText(ss, TextView.BufferType.SPANNABLE);

                        mImageDesc.setText(createImageEntity.getCaption());
                        // Posted so the scroll runs after the new caption has been laid out,
                        // bringing long captions back to their top.
                        mImageScrollview.post(new Runnable() {
                            @Override
                            public void run() {

                                mImageScrollview.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }

                });

            }
        });

    }
    /**
     * Only for logged-in users, asks for the article's like count, comment count and this user's
     * like flag. A comment count above 0 shows the number on the bar; 0 hides it. The like flag is
     * stored for the next time the share sheet opens.
     */
    public void checkSupportComment(){

        if (hasLogin){
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", user.getUuid());
            params.put("articleid", newsEntity.getStoryId());

            params.put("version", mVersion);
            params.put("time", new Date().toString());
            params.put("token", "");

            PostFormBuilder postFormBuilder = OkHttpUtils.post().addHeader("app_key", "YOUR_APP_KEY").addHeader
                    ("app_secret", "YOUR_APP_SECRET").url("http://203.0.113.10/comment/rest/articlelike/likes/count");
            postFormBuilder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {}

                @Override
                public void onResponse(String response, int id) {

                    Gson gson=new Gson();
                    SupportCommentSearchDto dto = gson.fromJson(response, SupportCommentSearchDto.class);
                    String ctFavor = String.valueOf(dto.getLikesCnt());
                    String ctCpmment = String.valueOf(dto.getCommentsCnt());
                    if (Integer.parseInt(ctCpmment) > 0) {
                        tv_comment.setText(ctCpmment);
                        tv_comment.setVisibility(View.VISIBLE);
                    } else {
                        tv_comment.setVisibility(View.GONE);
                    }
                    likeflag = dto.getLikeFlag();

                }
            });
        }

    }
    //   检查稿件有无收藏
    public BJHNewsEntity checkHasStore(final Context mContent, final BJHNewsEntity newsItem) {
        if (StringUtils.isEmpty(newsItem.getHasStore())) {
            if (hasLogin) {

                Map<String, String> params = new HashMap<String, String>();
                // The machine id is sent as a query parameter alongside the user and channel in
                // the path.
                params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContent));
                String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/check?storyId={storyId}".replace("{userId}",user.getUuid()).
                        replace("{storyId}", newsItem.getStoryId()).
                        replace("{channelId}", newsItem.getChannelId());
                GetBuilder getBuilder = OkHttpUtils.get().addHeader("app_key", "YOUR_APP_KEY").addHeader
                        ("app_secret", "YOUR_APP_SECRET").url(url);


                getBuilder.params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        NewsDto dto = gson.fromJson(response, NewsDto.class);
                        if (dto.getCode() == 0) {
                            if (dto.getData()) {
                                hasStore = true;
                                img_store.setBackgroundResource(R.drawable.news_store_icon);
                                // The flag is written to the newsEntity field, which is the same
                                // object passed in from initdata.
                                newsEntity.setHasStore("1");
                            } else {
                                hasStore = false;
                                newsEntity.setHasStore("0");
                                img_store.setBackgroundResource(R.drawable.news_unstore_icon);
                            }
                        } else {
                            Toast.makeText(mContent, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }
        return newsItem;
    }
    //   取消收藏
    public BJHNewsEntity deleteStore(final Context mContext, final BJHNewsEntity newsItem) {
        if (hasLogin) {

            Map<String, String> params = new HashMap<String, String>();
            params.put(Constant.KEY_UDID, (CommonUtil.getMachineId(mContext)));
            params.put("storyId", newsItem.getStoryId());
            String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete".replace("{userId}", user.getUuid()).
                    replace("{channelId}", newsItem.getChannelId());
            PostFormBuilder postFormBuilder = OkHttpUtils.post().addHeader("app_key", "YOUR_APP_KEY").addHeader
                    ("app_secret", "YOUR_APP_SECRET").url(url);
            postFormBuilder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String response, int id) {


                    Gson gson = new Gson();
                    SupportCommentSearchDto dto = gson.fromJson(response, SupportCommentSearchDto.class);

                    img_store.setBackgroundResource(R.drawable.news_unstore_icon);
                    hasStore = false;
                    newsEntity.setHasStore("0");

                }
            });

        }
        return newsItem;
    }
    //  收藏
    public void registStore(final Context mContext, final BJHNewsEntity newsItem) {
        if (hasLogin) {

            Map<String, String> params = new HashMap<String, String>();
            params.put(Constant.KEY_UDID, (CommonUtil.getMachineId(mContext)));
            params.put("storyId", newsItem.getStoryId());
            String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/regist".replace("{userId}", user.getUuid()).
                    replace("{channelId}", newsItem.getChannelId());
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
            postFormBuilder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String response, int id) {

                    Gson gson = new Gson();
                    BjhRequestDate date = gson.fromJson(response, BjhRequestDate.class);
                    // A code other than "0" leaves hasStore false, even though the dialog icon may
                    // already show the favorited state.
                    if (date.getCode().equals("0")) {
                        newsEntity.setHasStore("1");
                        img_store.setBackgroundResource(R.drawable.news_store_icon);
                        hasStore = true;
                    } else {
                        Toast.makeText(mContext, date.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {

            ActivityUtils.skipActivity(aty,MyLoginActivity.class);

        }
    }

    /**
     * Sets the result before finishing: RESULT_CANCELED when the article is favorited and
     * RESULT_FIRST_USER when it is not, so the caller can tell the final favorite state.
     */
    @Override
    public void onBackPressed() {

        if (hasStore) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_FIRST_USER);
        }
        super.onBackPressed();
    }

    /**
     * A fling counts only when it moves more than 60 dp horizontally, is more horizontal than
     * vertical, and is faster than 200 px/s. A right-to-left fling is consumed with no action; a
     * left-to-right fling goes back. Example: x from 100 to 400, y change 30 and velocity 800 is a
     * back gesture.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 60 dp converted to pixels for this screen's density.
         */
        int min = CommonUtil.Dp2Px(aty,60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (((e1.getX() - e2.getX()) > min) && (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1
                    .getY() - e2.getY())) && Math.abs(velocityX) > 200) {
                return true;
            } else if (((e2.getX() - e1.getX()) > min) && (Math.abs(e1.getX() - e2.getX()) > Math
                    .abs(e1.getY() - e2.getY())) && Math.abs(velocityX) > 200) {
                BJHImagePagerActivity.this.onBackPressed();

                return true;
            }

            return false;
        }
    }
    /**
     * Shared by all share targets in the sheet: it shows a toast on success or failure and does
     * nothing on start or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {


            Toast.makeText(BJHImagePagerActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BJHImagePagerActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {


        }

        @Override
        public void onStart(SHARE_MEDIA platform) {


        }
    };
}
