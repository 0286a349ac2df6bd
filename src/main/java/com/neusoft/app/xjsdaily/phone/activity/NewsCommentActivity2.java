/*
 * Lists comments for the news item passed under the Intent key "ServiceEntity" and lets the user
 * post a new comment through a dialog. CommentLogic performs the loading and posting, and reports
 * back through onLoadDataFinish and onLoadDataError. Those callbacks update the list, the count
 * label, a blocking progress dialog and toasts. The adapter calls setZanAnim to play a like
 * animation, a login-success broadcast reopens the comment dialog, and a rightward fling anywhere
 * on screen goes back. mCurrentRecrod and isCommit together decide whether a load result replaces
 * the list or is appended to it.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.ServiceCommentAdapter2;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.Comment2;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.view.ServiceCommentDialog2;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class NewsCommentActivity2 extends KJFragmentActivity implements
		CommentLogic.CommentLogicHandler, ServiceCommentAdapter2.SetZanAnimHandler{

	private KJListView mStickyListView;
	private ArrayList<Comment2> mCommentList;
	private ServiceCommentAdapter2 mCommentAdapter;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;
	@BindView(click = true, id = R.id.btn_return)
	private ImageView mBtnReturn;
	@BindView(click = true, id = R.id.comment)
	private TextView commentBtn;
	@BindView(click = true, id = R.id.comment_content)
	private EditText commentContent;
	@BindView(click = true, id = R.id.comment_layout)
	private LinearLayout mCommentLayout;
	@BindView(click = true, id = R.id.comment_count)
	private TextView commentCount;
	@BindView(click = true, id = R.id.comment_text)
	private TextView commentText;
	@BindView(click = true, id = R.id.title)
	private TextView title;
	@BindView(click = true, id = R.id.zan_image)
	private ImageView mZanImage;
	private Animation mZanAnimation;
	
	private NewsEntity mNewsEntity;

	private CommentLogic mCommentLogic;
	/**
	 * Number of comments shown, held as a string. "0" means the next load result replaces the list
	 * instead of being appended.
	 */
	private String mCurrentRecrod = "0";
	/**
	 * Last text entered in the comment dialog. It is handed to the next dialog this activity
	 * creates.
	 */
	private String mCommentDetail = null;
	private BroadcastReceiver mLoginReceiver = null;
	/**
	 * Set when a post finishes, so the next load result clears the list before adding rows.
	 */
	private boolean isCommit = false;

	private Dialog progressDialog = null;

	private String mUserName = "";
	private String mPassword = "";

	private GestureDetector mGesture;
	private ToastShow toast;

	@Override
	protected void setContent() {
		setContentView(R.layout.service_comment_layout2);
	}

	@Override
	protected void initData() {
		super.initData();
		toast = new ToastShow(this);

		mGesture = new GestureDetector(this, new GestureListener());
		mNewsEntity = (NewsEntity) getIntent().getSerializableExtra(
				"ServiceEntity");

		// Results come back through this activity's CommentLogicHandler callbacks.
		mCommentLogic = new CommentLogic(this);
		mCommentLogic.setmLogicHandler(this);
		
		mZanAnimation = AnimationUtils.loadAnimation(this, R.anim.zan_animation);
        // The like image is visible only while the animation plays.
        mZanAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
				mZanImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
				mZanImage.setVisibility(View.GONE);
            }
        });

		// Not cancelable, so it stays up until stopProgressDialog runs from a commit result or
		// commit error callback.
		progressDialog = new Dialog(aty, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		progressDialog.setCancelable(false);
		
		mStickyListView = (KJListView) findViewById(R.id.service_comment_list);
		// Both pull-to-refresh and load-more are turned off.
		mStickyListView.setPullRefreshEnable(false);
		mStickyListView.setPullLoadEnable(false);
		mStickyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mStickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean isLastRow = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (this.isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					this.isLastRow = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The last row counts as reached when the visible range ends at the final item. An
				// empty list never sets the flag.
				if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
					this.isLastRow = true;
				} else {
					this.isLastRow = false;
				}
			}
		});
		
		mCommentList = new ArrayList<Comment2>();
		// The adapter shares mCommentList, so every change to the list must be followed by
		// notifyDataSetChanged.
		mCommentAdapter = new ServiceCommentAdapter2(this, mCommentList,
				Constant.HOT_COMMENT_NUM, mCommentLogic);
		mCommentAdapter.setmSetZanAnimHandler(this);
		mStickyListView.setAdapter(mCommentAdapter);
		
		// Posting starts by tapping comment_content, not this button.
		commentBtn.setClickable(false);

		// Requires the ServiceEntity extra. Without it mNewsEntity is null and this call throws.
		title.setText(mNewsEntity.getTitle());

		if (UserLogic.isLogin(aty)) {
			User user = UserLogic.getLoginUserInfo(aty);
			mUserName = user.getUserName();
			mPassword = user.getPassword();
		}

		// Adds one locally built comment to the list, then hides the loading and failure layouts.
		Comment2 comment = new Comment2();
		comment.setCommentID("1111");
		comment.setCommentType(1);
		comment.setContent("adsfdsfdf");
		comment.setContentHtml("sdfdfdf");
		comment.setTitle("aaaaaa");
		comment.setZan(5);
		mCommentList.add(comment);
		mCommentAdapter.notifyDataSetChanged();


		loadingLayout.setVisibility(View.GONE);
		loadFail.setVisibility(View.GONE);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_return:
			// The caller receives result code 100 when the user leaves through the return button.
			setResult(100);
			onBackPressed();
			break;
		case R.id.comment_content:
			showCommentDialog();
			break;
		case R.id.load_fail:
			// Tapping the failure view shows the loading layout again and hides the failure view.
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus status, Object data,
			int result, String msg, String begin, int total) {
		switch (status) {
		case StatusLoadComment:
			if (loadingLayout.getVisibility() != View.GONE) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.GONE);
			}
			// On the first load ("0") or right after a post, the list is cleared; otherwise rows
			// are appended. For example, with 10 rows shown, a page of 10 makes mCurrentRecrod
			// "20".
			if (StringUtils.equals(mCurrentRecrod, "0") || isCommit) {
				mCommentList.clear();
				isCommit = false;
			}
			List<Comment2> shortList = (List<Comment2>) data;
			if (shortList != null && shortList.size() > 0) {
				mCommentList.addAll(shortList);
			}
			// A total of 0 leaves the count and its label exactly as they were.
			if (total != 0) {
				commentCount.setText(String.valueOf(total));
				commentCount.setVisibility(View.VISIBLE);
				commentText.setVisibility(View.VISIBLE);
			}

			mCommentAdapter.notifyDataSetChanged();
			mCurrentRecrod = "" + mCommentList.size();

			// A non-zero result still shows any rows received, and adds a toast with the message.
			if (result != 0) {
				Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case StatusCommitComment:
			stopProgressDialog();
			// Set whatever the result, so the next load replaces the list.
			isCommit = true;
			if (result == 0) {
				toast.toastShow(getResources().getString(
						R.string.comment_success));
			} else {
				toast.toastShow(msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadDataError(CommentLogic.CommentLogicStatus status, int result,
			java.lang.String msg) {
		switch (status) {
		case StatusLoadComment:
			// The failure view appears only when mCurrentRecrod is the empty string. In every
			// other case only the message is shown.
			if (StringUtils.equals(mCurrentRecrod, "")) {
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
			toast.toastShow(msg);
			break;
		case StatusCommitComment:
			// The progress dialog is closed on error as well, since it cannot be cancelled by the
			// user.
			stopProgressDialog();
			toast.toastShow(getResources()
					.getString(R.string.common_msg_network_fail));
			break;
		case StatusZanm:
			toast.toastShow(msg);
			break;
		default:
			break;
		}
	}

	private void showCommentDialog() {
	    // The screen width is read here and used after show() to stretch the dialog to the full
	    // width.
	    DisplayMetrics metrics = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);  
	    int width = metrics.widthPixels;
		ServiceCommentDialog2 scDialog = new ServiceCommentDialog2(
				this, mCommentDetail);
		scDialog.setCommentHandler(new CommentDialogHandler() {
			@Override
			public void onDialogDismissListener(boolean flag, String comment) {
				// The text is kept as the draft whether or not it is sent.
				mCommentDetail = comment;
				Comment2 comment2 = new Comment2();
				comment2.setNewsID(mNewsEntity.getStoryId());
				comment2.setContent(comment);
				// flag true means send. Login info is read at send time, so it reflects a login
				// made after the screen opened.
				if (flag) {
					startProgressDialog();
					User user = UserLogic.getLoginUserInfo(aty);
					mCommentLogic.commitCommentInfo(comment2, user);
				}
			}
		});
		scDialog.show();
		scDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

    @Override
    public void setZanAnim() {
        mZanImage.startAnimation(mZanAnimation);
    }

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		IntentFilter mFilter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
		mLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Opens the dialog only when the receiving context is this activity.
				if (context instanceof NewsCommentActivity2) {
					NewsCommentActivity2.this.showCommentDialog();
				}
			}
		};
		registerReceiver(mLoginReceiver, mFilter);
	}

	@Override
	public void unRegisterBroadcast() {
		// The null check covers the case where registerBroadcast never created the receiver.
		if (mLoginReceiver != null) {
			unregisterReceiver(mLoginReceiver);
		}
		super.unRegisterBroadcast();
	}

	private void startProgressDialog() {
		progressDialog.show();
	}

	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the current one instead of queuing
	 * another toast.
	 */
	class ToastShow {
		private Context context;
		private Toast toast = null;

		public ToastShow(Context context) {
			this.context = context;
		}

		public void toastShow(String msg) {
			if (toast == null) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	/**
	 * Callback from ServiceCommentDialog2 when it closes, carrying whether to send and the text
	 * entered.
	 */
	public interface CommentDialogHandler {
		public void onDialogDismissListener(boolean flag, String comment);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the gesture detector before normal dispatch. Its result is
		// ignored, so child views still get the event.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 手势监听
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		int min = CommonUtil.Dp2Px(aty, 60); // 滑屏多少偏移触发

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Requires a rightward move longer than min pixels, a horizontal move longer than the
			// vertical one, and a horizontal speed above 200 px/s. For example, 300 px right and
			// 40 px down at 800 px/s qualifies when 60 dp is under 300 px.
			if (e2.getX() - e1.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY()) && Math.abs(velocityX) > 200) {
				// 向右滑是返回
				onBackPressed();
			}
			return false;
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		
	}
}
