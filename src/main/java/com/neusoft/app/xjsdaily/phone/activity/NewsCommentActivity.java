/*
 * Shows a paged list of comments: those on one story when the passed-in NewsEntity has a story id,
 * otherwise the user's own comments. Loading, posting and liking go through CommentLogicNew, whose
 * results come back to the first onLoadDataFinish and are merged into mCommentList, the list shown
 * by the adapter. A tap on a comment stores it in mSelectedComment, mPos, mType and
 * mCommentEntityList. In story mode it builds the share snapshot at once; in own-comments mode it
 * first fetches the article through NewsLogic, and the second onLoadDataFinish reads mType to
 * build the snapshot or open the article. onFocusChange switches between the reply editor and the
 * bottom bar after a 100 ms delay.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.NewsCommentAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.NewsCommentShotAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.dto.CommentNewDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportDto;
import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogicNew;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;
import com.neusoft.app.xjsdaily.phone.wenzheng.View.NoTouchLinearLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Acts as the adapter's click handler and as the callback target of both logic objects, so every
 * network result lands back in this activity.
 */
public class NewsCommentActivity extends KJFragmentActivity implements
		NewsCommentAdapter.ClickCommentHandler,
        CommentLogicNew.CommentLogicHandler,NewsLogic.NewsLogicHandler {
    @BindView(id = R.id.rl_input)
    private RelativeLayout rl_input;
    @BindView(id = R.id.edit_comment)
    private EditText edit_comment;
    @BindView(click = true, id = R.id.tv_write)
    private TextView tv_write;
    @BindView(click = true, id = R.id.btn_sent)
    private Button btn_sent;
    @BindView(click = true, id = R.id.btn_cancle)
    private Button btn_cancle;
    @BindView(click = true, id = R.id.img_back)
    private ImageView img_back;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true,id = R.id.load_fail)
    private RelativeLayout loadFail;
    @BindView(id = R.id.img_nocomment)
    private ImageView img_nocomment;
    /**
     * Not bound by annotation; initWidget looks it up, and onFocusChange shows it while typing and
     * hides it otherwise.
     */
    private NoTouchLinearLayout edit_vg_lyt;

    @BindView(id = R.id.lv_comment)
    private KJListView lv_comment;

    private NewsCommentAdapter mCommentAdapter;
    /**
     * This is the list passed to the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<CommentEntity> mCommentList = new ArrayList<>();
    /**
     * Zero-based page index. Refresh resets it to 0 and load-more increments it. Only page 0 tags
     * the first hot and first regular entry.
     */
    private int mPageNo = 0;
    /**
     * Reply target ids taken from the intent. sendComment reads them, and onFocusChange(false)
     * sets both to "", so they apply only until the editor first closes.
     */
    private String mCommentId;
    private String mParentIds;
    /**
     * Time of the last handled article-detail result, used to drop results that arrive within 1000
     * ms of it.
     */
    private long mDoubleClickTime = 0;
    private NewsEntity mNewsEntity;
    /**
     * mCommentEntityList, mPos and mType are set on each tap and read later by makeCommentShot and
     * the detail callback.
     */
    private List<CommentEntity> mCommentEntityList;
    private int mPos;
    private int mType;

    private CommentLogicNew mCommentLogicNew;
    /**
     * Login uuid when logged in, otherwise the device's machine id.
     */
    private String mUid;
    private String mVersion;
    /**
     * Null means a new top-level comment (set by tv_write); otherwise replies go under this
     * comment.
     */
    private CommentEntity mSelectedComment;

    /**
     * Text of the last sent comment, kept so the commit callback can pass it on after the request
     * completes.
     */
    private String content;
    
    @BindView(id = R.id.comment_shot_ly)
    private ScrollView comment_shot_ly;
    @BindView(id = R.id.img_qrcode)
    private ImageView img_qrcode;
    @BindView(id = R.id.title_shot)
    private TextView title_shot;
    @BindView(id = R.id.author_name)
    private TextView author_name;
    @BindView(id = R.id.author_address)
    private TextView author_address;
    @BindView(id = R.id.content_shot)
    private TextView content_shot;
    @BindView(id = R.id.lv_comment_shot)
    private ListView lv_comment_shot;
    
    private NewsCommentShotAdapter mCommentShotAdapter;
    private List<CommentEntity> mCommentShotList = new ArrayList<>();

    /**
     * File the snapshot bitmap is written to and later read from by each share target.
     */
    private String mCommentShotPath;

    // 点赞动画
    private Animation mZanAnimation;// 点赞动画
    @BindView(id = R.id.zan_image)
    private ImageView mZanImage;//动画图片
    @BindView(id = R.id.my_comment)
    private TextView my_comment;
    
    private NewsLogic mNewsLogic = null;
    
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_my_news_comment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The same "ServiceEntity" key is used when this screen opens article screens. A missing
        // extra gives an empty entity so the getters below still have an object to call.
        mNewsEntity = (NewsEntity) getIntent().getSerializableExtra("ServiceEntity");
        if(mNewsEntity == null){
        	mNewsEntity = new NewsEntity();
        }
        
        // onFocusChange posts its work 100 ms later, so it runs after the rest of initData. Its
        // closing branch re-applies the showCommentBar choice.
        if (getIntent().getBooleanExtra("showIME", false)) {
			onFocusChange(true);
        } else {
        	onFocusChange(false);
        }
        
        if (getIntent().getBooleanExtra("showCommentBar", true)) {
			rl_input.setVisibility(View.VISIBLE);
        } else {
            rl_input.setVisibility(View.GONE);
        }
        
        mCommentId = getIntent().getStringExtra("commentid");
        mParentIds = getIntent().getStringExtra("parentids");
        mCommentShotPath = getExternalCacheDir() + "/comment_shot.jpg";

        mCommentLogicNew = new CommentLogicNew(this);
        mCommentLogicNew.setmLogicHandler(this);
        mNewsLogic = new NewsLogic(this);
		mNewsLogic.setmLogicHandler(this);
        if(UserLogic.isLogin(aty)) {
            mUid = UserLogic.getLoginUserInfo(aty).getUuid();;
        } else {
            mUid = CommonUtil.getMachineId(aty);
        }

        // Version name is sent with every request; if the package lookup fails, "1.0" is sent
        // instead.
        PackageManager manager = aty.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(aty.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersion = "1.0";
        }

        mCommentAdapter = new NewsCommentAdapter(this, mCommentList, false);
        mCommentAdapter.setmHandler(this);
        // Pull-to-refresh and load-more both drive mPageNo through LoadCommentListListener.
        lv_comment.setKJListViewListener(new LoadCommentListListener());
        lv_comment.setPullRefreshEnable(true);
        lv_comment.setPullLoadEnable(true);
        lv_comment.setAdapter(mCommentAdapter);

        // The my_comment label is shown only in own-comments mode, i.e. when there is no story id.
        if(TextUtils.isEmpty(mNewsEntity.getStoryId())){
        	my_comment.setVisibility(View.VISIBLE);
        }else{
        	my_comment.setVisibility(View.GONE);
        }
        // Requests page 0; the result arrives in onLoadDataFinish.
        getCommentList();
    }

    /**
	 * 更新listView高度
	 */
	private void setListViewHeightByItem() {
		// Sizes the snapshot list to the sum of its rows so it shows every row inside the scroll
		// view before being captured.
		if (lv_comment_shot == null) {
			return;
		}
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Rows are measured at most as wide as the screen. The height spec 0 is UNSPECIFIED, so
		// each row takes its natural height.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int totalHeight = 0;
		// Example: three rows measuring 120, 80 and 160 px give a list height of 360 px.
		for (int i = 0; i < mCommentShotAdapter.getCount(); i++) {
			View listItem = mCommentShotAdapter.getView(i, null, lv_comment_shot);
			listItem.measure(widthMeasureSpec, 0); 
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lv_comment_shot.getLayoutParams();
		params.height = totalHeight;
		lv_comment_shot.setLayoutParams(params);
	}

    @Override
    public void onClickCommentListener(List<CommentEntity> commentEntityList, int pos, int type) {
    	// type 0 is a tap on the comment, 1 a like and 2 a tap on the title.
    	mSelectedComment = commentEntityList.get(pos);
    	mCommentEntityList = commentEntityList;
    	mPos = pos;
    	mType = type;
    	if(type == 0){	//点击评论，弹出菜单
    		// In own-comments mode the article title is not yet known. Detail is fetched first,
    		// and the StatusLoadDetail callback sees mType 0 and calls makeCommentShot.
    		if(TextUtils.isEmpty(mNewsEntity.getStoryId())) {
    			mNewsLogic.getNewsDetail(mSelectedComment.getChannelId(), mSelectedComment.getArticleid());
    		} else {
    			makeCommentShot();
    		}
    	} else if(type == 1){	//点赞
			// The like is filed under the comment's own article id in own-comments mode and under
			// the story id otherwise.
			if(TextUtils.isEmpty(mNewsEntity.getStoryId())){
				mCommentLogicNew.commitSupport(mUid, commentEntityList.get(pos).getArticleid(),
						commentEntityList.get(pos).getCommentid(), mVersion);
			}else{
				mCommentLogicNew.commitSupport(mUid, mNewsEntity.getStoryId(),
						commentEntityList.get(pos).getCommentid(), mVersion);
			}
    	} else if(type == 2){	//点击标题，跳转新闻详情
			mNewsLogic.getNewsDetail(mSelectedComment.getChannelId(), mSelectedComment.getArticleid());
    	}
    }
    
    private void makeCommentShot() {
    	// Fills the hidden snapshot layout that the share action later renders to a bitmap.
    	title_shot.setText(mNewsEntity.getTitle());
		author_name.setText(mSelectedComment.getUser().getNickname());
		content_shot.setText(mSelectedComment.getComment());
		// The quoted-parents list appears only when the comment has parent ids.
		if(!TextUtils.isEmpty(mSelectedComment.getParentids())) {
			lv_comment_shot.setVisibility(View.VISIBLE);
			if(mSelectedComment.getParents() != null) {
				mCommentShotAdapter = new NewsCommentShotAdapter(aty, mSelectedComment.getParents());
			} else {
				List<CommentEntity> parents = new ArrayList<>();
			    // Without parent entities, the rows above the tapped one stand in; for mPos 3 that
			    // is entries 0, 1 and 2.
			    for(int i = 0; i < mPos; i++) {
			    	parents.add(mCommentEntityList.get(i));
			    }
			    mCommentShotAdapter = new NewsCommentShotAdapter(aty, parents);
			}
			lv_comment_shot.setAdapter(mCommentShotAdapter);
			setListViewHeightByItem();
		} else {
			lv_comment_shot.setVisibility(View.GONE);
		}
        
		showCommentMenu();
    }

    private void showCommentMenu() {
		final Dialog commentDialog = new Dialog(this, R.style.CommentDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.comment_menu, null);
		commentDialog.setContentView(view);
		
		MarginLayoutParams p = (MarginLayoutParams) view.getLayoutParams();
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    // The dialog is the screen width less 150 dp; for 1080 px at density 3 that is 1080 - 450
	    // = 630 px.
	    p.width = dm.widthPixels - CommonUtil.Dp2Px(this, 150);
		view.setLayoutParams(p);
		
		Window dialogWindow = commentDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
        
		LinearLayout comment_reply_ly = (LinearLayout) commentDialog.findViewById(R.id.comment_reply_ly);
		comment_reply_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mSelectedComment stays set, so the sent text becomes a reply to this comment.
				onFocusChange(true);
				commentDialog.dismiss();
			}
		});

		LinearLayout comment_copy_ly = (LinearLayout) commentDialog.findViewById(R.id.comment_copy_ly);
		comment_copy_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("simple text", mSelectedComment.getComment());
				cmb.setPrimaryClip(clip);
				commentDialog.dismiss();
			}
		});

		LinearLayout comment_share_ly = (LinearLayout) commentDialog.findViewById(R.id.comment_share_ly);
		comment_share_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR image is set before the capture so it appears in the saved snapshot. It
				// encodes the share URL with "&app=" plus mUid.
				Bitmap qrImage = CommonUtil.createQRImage(mNewsEntity.getShareUrl() + "&app=" + mUid, 240, 240);
				img_qrcode.setImageBitmap(qrImage);

				Bitmap bitmap = CommonUtil.getScrollViewBitmap(comment_shot_ly);
				// The file must exist before showShareDialog, because every share target reads it
				// from mCommentShotPath.
				CommonUtil.saveBitmap(mCommentShotPath, bitmap);
				commentDialog.dismiss();
				showShareDialog();
			}
		});

		LinearLayout comment_cancel_ly = (LinearLayout) commentDialog.findViewById(R.id.comment_cancel_ly);
		comment_cancel_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog.dismiss();
			}
		});
		
		// Reply and share are offered only when the audit flag is 1; copy and cancel are always
		// offered.
		if(mSelectedComment.getAuditFlag() == 1){
			comment_reply_ly.setVisibility(View.VISIBLE);
			comment_share_ly.setVisibility(View.VISIBLE);
		}else {
			comment_reply_ly.setVisibility(View.GONE);
			comment_share_ly.setVisibility(View.GONE);
		}
		
		commentDialog.show();
	}
    
    private void showShareDialog() {
		final Dialog shareDialog = new Dialog(this, R.style.BottomDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_list_item2, null);
		shareDialog.setContentView(view);
		
		MarginLayoutParams p = (MarginLayoutParams) view.getLayoutParams();
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    p.width = dm.widthPixels;
		view.setLayoutParams(p);
		
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Bottom-anchored, full width, lifted 5 px, and at 0.8 opacity.
		lp.y = 5;
		lp.alpha = 0.8f;
		dialogWindow.setAttributes(lp);
        
		LinearLayout qq_LinearLayout = (LinearLayout) shareDialog.findViewById(R.id.qq_LinearLayout);
		qq_LinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the four targets shares the same saved snapshot file. The dialog stays
				// open after a choice.
				CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.QQ);
			}
		});

		LinearLayout weixin_LinearLayout = (LinearLayout) shareDialog.findViewById(R.id.weixin_LinearLayout);
		weixin_LinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.WEIXIN);
			}
		});

		LinearLayout weixin_circle_LinearLayout = (LinearLayout) shareDialog.findViewById(R.id.weixin_circle_LinearLayout);
		weixin_circle_LinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});
		
		LinearLayout weibo_LinearLayout = (LinearLayout) shareDialog.findViewById(R.id.weibo_LinearLayout);
		weibo_LinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.shareComment(aty, mCommentShotPath, umShareListener, SHARE_MEDIA.SINA);
			}
		});
		
		shareDialog.show();
	}
    
 // 三方分享结果回调
 	private UMShareListener umShareListener = new UMShareListener() {
 		@Override
 		public void onCancel(SHARE_MEDIA platform) {
 		}
 		@Override
 		public void onError(SHARE_MEDIA platform, Throwable t) {
 			Toast.makeText(aty, "分享失败", Toast.LENGTH_SHORT).show();
 		}
 		@Override
 		public void onResult(SHARE_MEDIA platform) {
 			Toast.makeText(aty, "分享成功", Toast.LENGTH_SHORT).show();
 		}
 		@Override
 		public void onStart(SHARE_MEDIA platform) {
 		}
 	};
    
    @Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_cancle:
			onFocusChange(false);
			edit_comment.setText("");
			break;
		case R.id.btn_sent:
			content = edit_comment.getText().toString();
			// Only an empty string is rejected; whitespace-only text is still sent.
			if(content.isEmpty()){
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else{
				// sendComment reads mCommentId and mParentIds now, before the delayed
				// onFocusChange(false) clears them.
				sendComment();
				onFocusChange(false);
				edit_comment.setText("");
			}
			break;
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.load_fail:
			// Retries with the current mPageNo.
			getCommentList();
			break;

		case R.id.tv_write:
			// Clearing the selection makes the next send a top-level comment in story mode. In
			// own-comments mode it makes sendComment refuse to send.
			mSelectedComment = null;
			onFocusChange(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		edit_vg_lyt = (NoTouchLinearLayout) findViewById(R.id.edit_vg_lyt);
		// A resize of the editor area closes the editor and restores the bar.
		edit_vg_lyt.setOnResizeListener(new NoTouchLinearLayout.OnResizeListener() {
			@Override
			public void OnResize() {
				onFocusChange(false);
			}
		});
	}

    private class LoadCommentListListener implements KJListView.KJListViewListener {

        @Override
        public void onRefresh() {
            mPageNo = 0;
            // The list is cleared before the request, so page 0 results replace the old rows
            // instead of being appended.
            mCommentList.clear();
            getCommentList();
        }

        @Override
        public void onLoadMore() {
            mPageNo++;
            getCommentList();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        if (TextUtils.isEmpty(mNewsEntity.getStoryId())) {
            // Page size is 10, which matches the >= 10 check that keeps load-more enabled.
            mCommentLogicNew.getMyCommentList(mUid, mVersion, mPageNo, 10);
        } else {
            mCommentLogicNew.getCommentList(mUid, mNewsEntity.getStoryId(), mVersion, mPageNo, 10);
        }
    }

    /**
     * 发布评论
     */
	private void sendComment() {

		// Builds a comma-separated ancestor chain ending with the direct parent. Example:
		// parentids "a,b" and commentid "c" give "a,b,c"; no parentids gives just "c".
		String parentIds = "";
		if (!TextUtils.isEmpty(mCommentId)) {
			if (TextUtils.isEmpty(mParentIds)) {
				parentIds = mCommentId;
			} else {
				parentIds = mParentIds + "," + mCommentId;
			}
		} else {
			if(mSelectedComment != null) {
				if (TextUtils.isEmpty(mSelectedComment.getParentids())) {
					parentIds = mSelectedComment.getCommentid();
				} else {
					parentIds = mSelectedComment.getParentids() + "," + mSelectedComment.getCommentid();
				}
			}
		}

		// In own-comments mode there is no story id, so a selected comment is required and its
		// article id is used.
		if (TextUtils.isEmpty(mNewsEntity.getStoryId())) {
			if (mSelectedComment == null) {
				Toast.makeText(this, "请选择要回复的评论", Toast.LENGTH_SHORT).show();
				return;
			}
			mCommentLogicNew.commitCommentInfo(mUid, mSelectedComment.getArticleid(), content, mVersion, parentIds);
		} else {
			mCommentLogicNew.commitCommentInfo(mUid, mNewsEntity.getStoryId(), content, mVersion, parentIds);
		}
	}


    private void onFocusChange(final boolean hasFocus) {
        final boolean isFocus = hasFocus;
        // The Handler is created on the calling main thread, so the Runnable runs there 100 ms
        // later, after any pending layout or dialog dismissal.
        new Handler().postDelayed(new Runnable() {
            public void run() {
            	InputMethodManager inputManager = (InputMethodManager) edit_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    edit_comment.requestFocus();
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					edit_vg_lyt.setVisibility(View.VISIBLE);
					rl_input.setVisibility(View.GONE);
                } else {
                    inputManager.hideSoftInputFromWindow(edit_comment.getWindowToken(), 0);
                    // Dropping the intent's reply ids on close means later sends fall back to
                    // mSelectedComment.
                    mCommentId = "";
                    mParentIds = "";
					edit_vg_lyt.setVisibility(View.GONE);
                    
                    // The bar returns only if the intent allowed it (default true), the same rule
                    // as initData.
                    if (getIntent().getBooleanExtra("showCommentBar", true)) {
            			rl_input.setVisibility(View.VISIBLE);
                    } else {
                        rl_input.setVisibility(View.GONE);
                    }
                }
            }
        }, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                // On each finger-down, a focused EditText that the touch misses (outside a padded
                // area) closes the editor. The event is still dispatched normally.
                if (isShouldHideInput(v,ev)) {
                    onFocusChange(false);
                }
                return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否則所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0,0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // The input's box is widened 50 px left and up, to 70 px beyond its right edge, and to
            // 250 px below its bottom. Example: a 400x80 field at (100,800) gives left 50, top
            // 750, right 570, bottom 1130. A touch at (300,900) falls inside and returns false.
            int left = leftTop[0] - 50;
            int top = leftTop[1] - 50;
            int bottom = top + v.getHeight() + 300;
            int right = left + v.getWidth() + 120;
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                //点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    
	@Override
	public <T> void onLoadDataFinish(CommentLogicNew.CommentLogicStatus status, Object obj, int rst, String msg, int pageNo) {
		switch (status) {
		case StatusLoadComment:
			// The first result of any kind hides the initial loading view.
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}
            if(rst == 0) {
                CommentNewDto commentDto = (CommentNewDto) obj;
                if(commentDto != null) {
                    if(commentDto.getHots() != null && commentDto.getHots().size() > 0) {
                    	// Only page 0 tags the first hot entry with type 2 and the first regular
                    	// entry with type 1, so each tag appears once across pages.
                    	if(mPageNo == 0){
                    		commentDto.getHots().get(0).setType(2);
                    	}
                        mCommentList.addAll(commentDto.getHots());
                    }
                    if(commentDto.getComments() != null && commentDto.getComments().size() > 0) {
                    	if(mPageNo == 0){
                    		commentDto.getComments().get(0).setType(1);
                    	}
                        mCommentList.addAll(commentDto.getComments());
                    }
                    mCommentAdapter.notifyDataSetChanged();
                    // Load-more stays on only when a full page of 10 regular comments came back.
                    // Hot entries do not count.
                    if(commentDto.getComments() != null && commentDto.getComments().size() >= 10) {
                        lv_comment.setPullLoadEnable(true);
                    } else {
                        lv_comment.setPullLoadEnable(false);
                    }
                }
                lv_comment.stopPullRefresh();
                lv_comment.stopLoadMore();
            } else {
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
            }
			// The empty-state image depends on the whole accumulated list, not just this page.
			if (mCommentList.size() > 0) {
				img_nocomment.setVisibility(View.GONE);
			}else {
				img_nocomment.setVisibility(View.VISIBLE);
			}
			break;
		case StatusLoadMyComment:
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}
            if(rst == 0) {
                // Same flow as story comments, but there are no hot entries and no type tags.
                CommentNewDto commentDto = (CommentNewDto) obj;
                if(commentDto != null) {
                    if(commentDto.getComments() != null && commentDto.getComments().size() > 0) {
                        mCommentList.addAll(commentDto.getComments());
                    }
                    mCommentAdapter.notifyDataSetChanged();
                    if(commentDto.getComments() != null && commentDto.getComments().size() >= 10) {
                        lv_comment.setPullLoadEnable(true);
                    } else {
                        lv_comment.setPullLoadEnable(false);
                    }
                }
                lv_comment.stopPullRefresh();
                lv_comment.stopLoadMore();
            } else {
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
            }
			if (mCommentList.size() > 0) {
				img_nocomment.setVisibility(View.GONE);
			}else {
				img_nocomment.setVisibility(View.VISIBLE);
			}
			break;
		case StatusCommitComment:
            if(rst == 0) {
                // After a successful post, the list jumps to the top and starts a pull refresh.
                // The posted text is passed to CommonUtil.setMaidianComment.
                lv_comment.setSelection(0);
                lv_comment.startPullRefresh();
                Toast.makeText(aty, getString(R.string.comment_shenhe), Toast.LENGTH_SHORT).show();
                CommonUtil.setMaidianComment(this, mNewsEntity.getStoryId(), mNewsEntity.getStoryUrl(), content);
            } else {
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
            }
			break;
        case StatusSupportComment:
            if(rst == 0) {
                //更新点赞数
                SupportDto dto = (SupportDto) obj;
                if(dto != null) {
                    // Every entity with the liked id gets its count and flag raised by one. That
                    // includes copies nested in other comments' parents, so one comment shown in
                    // several places updates everywhere.
                    for (CommentEntity entity : mCommentList) {
                        if (entity.getCommentid().equals(dto.getCommentid())) {
                            entity.setLikesCnt(entity.getLikesCnt() + 1);
                            entity.setLikesFlag(entity.getLikesFlag() + 1);
                        }
                        if (entity.getParents() != null && entity.getParents().size() > 0) {
                            for (CommentEntity tempEntity : entity.getParents()) {//判断是否有盖楼
                                if (tempEntity.getCommentid().equals(dto.getCommentid())) {
                                    tempEntity.setLikesCnt(tempEntity.getLikesCnt() + 1);
                                    tempEntity.setLikesFlag(tempEntity.getLikesFlag() + 1);
                                }
                            }
                        }
                    }
                    mCommentAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
            }
            break;
		default:
			break;
		}
	}

	@Override
	public void onLoadDataError(CommentLogicNew.CommentLogicStatus status, int rst, String msg) {
		switch (status) {
		case StatusLoadComment:
		case StatusLoadMyComment:
			// Both load kinds end the refresh and load-more spinners and show the tap-to-retry
			// view.
			loadingLayout.setVisibility(View.GONE);
			loadFail.setVisibility(View.VISIBLE);
			lv_comment.stopPullRefresh();
			lv_comment.stopLoadMore();
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			break;
		case StatusCommitComment:
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			break;
        case StatusSupportComment:
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            break;
		default:
			break;
		}
		
	}
	
	/**
	 * Callback contract carrying whether a comment dialog succeeded and the comment text.
	 */
	public interface CommentDialogHandler {
		void onDialogDismissListener(boolean success,String comment);
	}

	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object obj, int req, String resp, String tag) {
		switch (status) {
		case StatusLoadDetail:
			//双击事件判定
			if(System.currentTimeMillis() - mDoubleClickTime < 1000){
				return;
			}
			// The timestamp is updated before the null check, so a null result also starts the
			// 1000 ms window.
			mDoubleClickTime = System.currentTimeMillis();
			Intent intent = null;
			NewsEntity entity = (NewsEntity) obj;
			if(entity == null){
				return;
			}
			// After a comment tap in own-comments mode, only the URL and title are copied into
			// mNewsEntity to label the snapshot. No screen is opened.
			if(mType == 0) {	//点击评论
				mNewsEntity.setStoryUrl(entity.getStoryUrl());
				mNewsEntity.setTitle(entity.getTitle());
				makeCommentShot();
				return;
			}
			// Picks the article screen by content type: 1 topic, 2 image pager, 4 web page, 11
			// live, 99 nothing, anything else the standard article.
			switch (entity.getContentType()) {
			case 1:
				intent = new Intent(aty, TopicActivity.class);
				break;
			case 2:
			    // For this channel the entity goes as a Gson JSON string under
			    // "ServiceEntityjson", and that screen is started here instead of in the common
			    // tail.
			    if("bjrbbeijinghao".equals(entity.getChannelId())) {
			    	intent = new Intent(aty, BJHImagePagerActivity.class);
			    	Bundle bb = new Bundle();
					Gson gson = new Gson();
					bb.putString("ServiceEntityjson",gson.toJson(entity));
					intent.putExtras(bb);
					startActivity(intent);
					aty.overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					return;
				} else {
					intent = new Intent(aty, ImagePagerActivity.class);
				}
				break;
			case 4:
	    		// A fixed question-entry address opens the question screen for logged-in users and
	    		// the login screen otherwise. It skips the common tail.
	    		if("https://ask.example:8400/wenzheng/question/guodu".equals(entity.getStoryUrl())) {
	    			boolean isLogin=UserLogic.isLogin(aty);
	    			if(isLogin){
	    				startActivity(new Intent(aty, QuestionOneActivity.class));
	    			}else{
	    				ActivityUtils.skipActivity(aty, MyLoginActivity.class);
	    			}
	    			return;
	    		} else {
	    			intent = new Intent(aty, NewsDetailH5Activity.class);
	    		}
				break;
			case 11:
				intent=new Intent(aty, NewsDetailLiveActivity.class);;
				break;
			case 99:
				return;
			default:
			    // The same channel check routes any other content type to the video player with
			    // the JSON extra.
			    if("bjrbbeijinghao".equals(entity.getChannelId()) ) {
			    	Bundle bb = new Bundle();
					Gson gson = new Gson();
					bb.putString("ServiceEntityjson",gson.toJson(entity));
					intent = new Intent(aty, BJHVideoPlayActivity.class);
					intent.putExtras(bb);
					startActivity(intent);
					aty.overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					return;
				} else {					
					intent = new Intent(aty,NewsDetailActivity.class);
				}
			}
			// Every other branch passes the entity under "ServiceEntity", the same key initData
			// reads.
			Bundle bundle = new Bundle();
			bundle.putSerializable("ServiceEntity",entity);
			intent.putExtras(bundle);
			startActivity(intent);
			aty.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}

	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int rst, String msg) {
		// Any detail failure is only reported as a toast; the stored tap state stays as it was.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
