/*
 * Displays one activity item passed in as a serialized ActionEntity, loading its page into a
 * WebView through an HtmlParser task and then fetching the page's images with DownloadWebImgTask.
 * Page script calls back through the "app_call" interface to open an image viewer, and the app
 * calls page functions to change font size and refresh comments. The WebViewClient keeps that
 * interface only on links whose host matches the item's host. An enroll button appears only for
 * activity state "0" and leads to enrollment or login depending on UserLogic.isLogin. ServiceLogic
 * and CommentLogic report through the onLoadDataFinish and onLoadDataError callbacks, which show
 * messages through one reused toast.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ActionEntity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.helper.HtmlParser;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ActionDetailActivity extends KJFragmentActivity implements ServiceLogic.ServiceLogicHandler, CommentLogic.CommentLogicHandler {

	/**
	 * Stored font index used when no "wordSize" setting exists; index 1 is the middle dialog
	 * choice and maps to page size 2.
	 */
	private static final int FONT_SIZE_NORMAL = 1;

	@BindView(click = true, id = R.id.layout_btn_comment)
	private ImageView mBtnComment;

	@BindView(click = true, id = R.id.layout_btn_share)
	private ImageView mBtnShare;

	@BindView(click = true, id = R.id.layout_btn_store)
	private ImageView mBtnStore;

	@BindView(click = true, id = R.id.btn_return)
	private ImageView mBtnReturn;

	@BindView(id = R.id.btn_more)
	private RelativeLayout mBtnMore;

	@BindView(click = true, id = R.id.detail_font_size)
	private ImageView detailFontSize;

	@BindView(click = true, id = R.id.EnrollBtn)
	private Button mBtnEnroll;

	@BindView(id = R.id.service_webview)
	private WebView mNewsWebView;

    @BindView(id = R.id.layout_comment)
	private LinearLayout layoutComment;

	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	@BindView(click = true,id = R.id.load_fail)
	private RelativeLayout loadFail;

    @BindView(click = true,id = R.id.detail_comment)
	private TextView commentBtn;

    @BindView(click = true,id = R.id.detail_comment_content)
	private EditText commentContent;

	/**
	 * Copied from the parser when a page finishes; true is treated as a failed load and shows the
	 * retry layout.
	 */
	private boolean isRefresh = false;

	private Dialog progressDialog = null;

	private CommentLogic mCommentLogic;
	private BroadcastReceiver mLoginReceiver;
	private ServiceLogic mServiceLogic;
	private ActionEntity mActionEntity;

	/**
	 * Index of the chosen font option (0 large, 1 middle, 2 small); it also marks which item the
	 * font dialog shows as checked.
	 */
	private int wordSize; // 字体大小

	private ToastShow toast;

	/**
	 * Replaced by a fresh instance on each retry; the page-finished handler and the script
	 * interface both read image URLs from whichever instance is current.
	 */
	private HtmlParser newsParser = null;

	private GestureDetector mGesture;
	private DownloadWebImgTask downloadTask = null;

	@Override
	protected void setContent() {
		setContentView(R.layout.action_detail_layout);
	}

	// 初始化数据
	@Override
	protected void initData() {
		super.initData();
		// The caller must supply this extra; the activity state, news id and URL read below all
		// come from it.
		mActionEntity = (ActionEntity) getIntent().getSerializableExtra("ServiceEntity");

		mGesture = new GestureDetector(this, new GestureListener());

		toast = new ToastShow(ActionDetailActivity.this);

		mServiceLogic = new ServiceLogic(ActionDetailActivity.this);
		mServiceLogic.setmLogicHandler(ActionDetailActivity.this);

		mCommentLogic = new CommentLogic(this);
		mCommentLogic.setmLogicHandler(this);

		// 字体大小
		wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", FONT_SIZE_NORMAL);
		// Non-cancelable loading dialog, dismissed by the comment callbacks below.
		progressDialog = new Dialog(aty, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		progressDialog.setCancelable(false);

		//添加评论监听
		commentContent.addTextChangedListener(new CommentTextWatcher());
		// Starts unclickable; CommentTextWatcher enables it once the input holds non-blank text.
		commentBtn.setClickable(false);

		if("0".equals(mActionEntity.getActivityState())) {
			mBtnEnroll.setVisibility(View.VISIBLE);
		} else {
			mBtnEnroll.setVisibility(View.GONE);
		}
		// The clients and script interface are attached before the parser starts, so the first
		// page load already reports to onPageFinished.
		setupWebView();
		if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// 设置字体大小
		newsParser = new HtmlParser(mNewsWebView, getUrl(), mActionEntity.getNewsId(), this);
		// The parser gets the WebView, the size-tagged URL and the news id; its isRefresh and
		// getImgUrls results drive the page-finished handling.
		newsParser.execute((Void) null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNewsWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mNewsWebView.onPause();
	}

	private void setupWebView() {
		mNewsWebView.setBackgroundColor(getResources().getColor(R.color.webview_background_color));
		WebSettings webSettings = mNewsWebView.getSettings();
		webSettings.setLoadWithOverviewMode(true);

		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 是否使用javascript
		webSettings.setJavaScriptEnabled(true);

		// 允许图片可用
		webSettings.setBlockNetworkImage(false);

		// 设置js接口
		mNewsWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");

		// 设置WebViewClient，目的是是所有页面都在本WebView中打开,而不是弹出浏览器
		mNewsWebView.setWebViewClient(new WebViewClient() {
			// Links open in this WebView, and the script bridge is kept only for pages on the
			// item's own host, so pages on other hosts lose access to app_call.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// js接口只对新闻所在站点的页面开放
				if (isNewsHost(url)) {
					view.addJavascriptInterface(new Js2JavaInterface(), "app_call");
				} else {
					view.removeJavascriptInterface("app_call");
				}
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Read here because the parser's outcome is checked only once the page has
				// finished.
				isRefresh = newsParser.isRefresh();
				if (!isRefresh) {
					// 加载成功
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.GONE);
					// 显示底部
					mBtnMore.setVisibility(View.VISIBLE);
					// On success the bottom bar shows, but the comment and store controls stay
					// hidden on this screen.
					layoutComment.setVisibility(View.GONE);
					mBtnComment.setVisibility(View.GONE);
					mBtnStore.setVisibility(View.GONE);
					List<String> urls = newsParser.getImgUrls();
					// 设置图片显示
					if (null != urls && urls.size() > 0) {
						// The list is copied into an array because the download task takes its
						// URLs as String varargs.
						String[] imgUrls = new String[urls.size()];
						urls.toArray(imgUrls);
						downloadTask = new DownloadWebImgTask(aty,mNewsWebView);
						downloadTask.execute(imgUrls);
					}

				} else {
					// 加载失败，显示重新加载布局
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		// 设置WebChromeClient类
		mNewsWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	// 判断链接是否与新闻地址属于同一站点
	private boolean isNewsHost(String url) {
		// Hosts that differ only in letter case match; a null link gives a null host, which
		// equalsIgnoreCase rejects, so the result is false, as it is when the item URL has no
		// host.
		String newsHost = Uri.parse(mActionEntity.getNewsUrl()).getHost();
		String host = url == null ? null : Uri.parse(url).getHost();
		return newsHost != null && newsHost.equalsIgnoreCase(host);
	}

	// 新闻更改字体显示
	private String getUrl() {
		// Reads the saved setting rather than the wordSize field, so a size picked only in the
		// dialog is not used here.
		int size = SettingsState.getIntValueByKeyDefault(aty, "wordSize", FONT_SIZE_NORMAL);
		size = changeFontSize(size);

		// Example: stored index 0 maps to 3, giving the item URL followed by "?size=3".
		return mActionEntity.getNewsUrl() + "?size=" + size;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The news id goes to either screen, so login and enrollment both know which item is
		// meant.
		case R.id.EnrollBtn: {
			boolean isLogin = UserLogic.isLogin(aty);
			Bundle mBundle = new Bundle();
			mBundle.putString("newsid", mActionEntity.getNewsId());
			if (isLogin) {
				// 弹出报名的界面
				ActivityUtils.skipActivity(aty, EnrollActivity.class, mBundle);
			} else {
				// 如果未登录则跳转到登录页面
				ActivityUtils.skipActivity(aty, MyLoginActivity.class, mBundle);
			}
			break;
		}
		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.detail_font_size: {
			final String[] items = {"大号字", "中号字", "小号字"};
			AlertDialog.Builder builder = new AlertDialog.Builder(aty);
			builder.setTitle("字体大小");
			// wordSize sets the checked item; picking one updates only the field and the open page
			// through its change_font_size script, not the stored setting.
			builder.setSingleChoiceItems(items, wordSize, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					wordSize = which;
					int ret = changeFontSize(wordSize);
					// Example: choosing the small option (index 2) maps to 1 and runs
					// change_font_size(1) in the page.
					mNewsWebView.loadUrl("javascript:change_font_size(" + ret + ")");
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
			break;
		case R.id.layout_btn_comment:
			btnCommentClick();
			break;
		case R.id.layout_btn_store:
			btnStoreClick();
			break;
		case R.id.layout_btn_share:
			btnShareClick();
			break;
        // Retry builds a new parser because an AsyncTask can be executed only once; the loading
        // layout stays until onPageFinished hides it again.
        case R.id.load_fail:
        	loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			newsParser = null;
			newsParser = new HtmlParser(mNewsWebView, getUrl(), mActionEntity.getNewsId(), this);
			newsParser.execute((Void) null);
        	break;
		default:
			break;
		}
	}

	/**
	 * Logged-in users trigger UserLogic.getLoginUserInfo; others are sent to the login screen.
	 */
	private void btnStoreClick() {
		boolean isLogin = UserLogic.isLogin(aty);
		if (isLogin) {
			UserLogic.getLoginUserInfo(aty);
		} else {
			ActivityUtils.skipActivity(aty, MyLoginActivity.class);
		}
	}

	private void btnCommentClick() {
		Intent intent = new Intent(this, NewsCommentActivity.class);
		Bundle bundle = new Bundle();// 序列化服务对象
		bundle.putSerializable("ServiceEntity", (Serializable) mActionEntity);
		intent.putExtras(bundle);
		// Request code 0 is used; onActivityResult reacts only to result code 100 and does not
		// check the request code.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	// 分享
	private void btnShareClick() {
	}

	/**
	 * Result code 100 from the comment screen means a comment was posted, so the page's
	 * refresh_comment script reloads its comments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 评论成功后刷新页面中的评论
		if (100 == resultCode) {
			mNewsWebView.loadUrl("javascript:refresh_comment()");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status, Object object, int errorCode, String errorMsg,
			Map<String, Object> otherInfoMap) {
		// Only the store status is handled; its server message is shown on success and failure
		// alike.
		switch (status) {
		case StatusCommitStore:
			toast.toastShow(errorMsg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int errorCode, String errorMsg) {
		switch (status) {
		case StatusCommitStore:
			toast.toastShow(errorMsg);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps a single Toast and swaps its text, so rapid messages replace one another instead of
	 * queuing.
	 */
	class ToastShow {
		private Toast toast = null;
		private Context context;

		public ToastShow(Context context) {
			this.context = context;
		}

		public void toastShow(String msg) {
			if (null == toast) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	/**
	 * After a comment is posted the dialog closes, the input is cleared and loses focus, and the
	 * server message is shown.
	 */
	@Override
	public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus status, Object object, int errorCode, String errorMsg,
			String httpCode, int totalCount) {
		switch (status) {
		case StatusCommitComment:
			stopProgressDialog();
			commentContent.setText("");
			commentContent.clearFocus();
			toast.toastShow(errorMsg);
			break;
		default:
			break;
		}
	}

	/**
	 * On failure the dialog closes but the typed comment is kept, so the user can send it again.
	 */
	@Override
	public void onLoadDataError(CommentLogic.CommentLogicStatus status, int errorCode, String errorMsg) {
		switch (status) {
		case StatusCommitComment:
			stopProgressDialog();
			toast.toastShow(errorMsg);
			break;
		default:
			break;
		}

	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		// 注册登录的广播
		IntentFilter mLoginboradcastFilter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
		// Registered for the login-success action; unRegisterBroadcast removes it.
		mLoginReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		registerReceiver(mLoginReceiver, mLoginboradcastFilter);
	}

	@Override
	public void unRegisterBroadcast() {
		// Guarded because the receiver exists only after registerBroadcast has run.
		if (null != mLoginReceiver) {
			unregisterReceiver(mLoginReceiver);
		}
		super.unRegisterBroadcast();
	}

	class CommentTextWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Trimmed text decides the state, so input of only spaces keeps the send button
			// disabled and gray.
			String content = commentContent.getText().toString().trim();
			if(null==content || content.equals("")){
				commentBtn.setClickable(false);
				commentBtn.setTextColor(getResources().getColor(R.color.gray));
			} else {
				commentBtn.setClickable(true);
				commentBtn.setTextColor(getResources().getColor(R.color.guiyang_blue));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Js调用Java接口
	 */
	class Js2JavaInterface {
		private String TAG = "JsUseJaveInterface";

		private Context context;

		/**
		 * Called by page script with a tapped image's position; it opens ImageShowActivity over
		 * every image URL the parser found, starting at that position, and uses url only for the
		 * log.
		 */
		@JavascriptInterface
		public void setImgSrc(String url,int position) {
			List<ImageEntity> images = new ArrayList<ImageEntity>();
			List<String> urls = newsParser.getImgUrls();
			for(String imgUrl : urls) {
				ImageEntity imgEntity = new ImageEntity();
				imgEntity.setImageUrl(imgUrl);
				images.add(imgEntity);
			}
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("imgUrls", (Serializable) images);
			mBundle.putInt("imgPosition",position);
			Intent intent = new Intent(ActionDetailActivity.this, ImageShowActivity.class);
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			Log.i(TAG, "setImgSrc : " + url);
		}
	}

	// 将选项下标（0大 1中 2小）转换为页面使用的字体参数
	private int changeFontSize(int wordSize) {
		// Maps dialog index to page size: 0 gives 3, 1 gives 2, and any other value, including 2,
		// gives 1.
		int ret = 2;
		switch (wordSize) {
			case 0x00:
				ret = 3;
				break;
			case 0x01:
				ret = 2;
				break;
			default:
				ret = 1;
				break;
		}
		return ret;
	}

	private void startProgressDialog() {
		progressDialog.show();
	}

	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tasks still running are cancelled when the screen is destroyed, for both the page parser
		// and the image download.
		if (null != newsParser && newsParser.getStatus() == AsyncTask.Status.RUNNING) {
			newsParser.cancel(true);
		}
		if (null != downloadTask && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadTask.cancel(true);
		}
	}

	/**
	 * Every touch also reaches the gesture detector, so flings are caught even over the WebView.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Minimum horizontal travel, computed from 60 through CommonUtil.Dp2Px.
		 */
		int min = CommonUtil.Dp2Px(aty, 60);

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Both directions need travel beyond min, more horizontal than vertical movement and
			// speed over 200; a leftward fling is consumed with no action, while a rightward one
			// closes the screen like Back.
			if (e1.getX() - e2.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
				// 左滑动
				return true;
			} else if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
					&& Math.abs(velocityX) > 200) {
				onBackPressed();
				// 右滑动
				return true;
			}
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The WebView is emptied of its page before finishing, and the reverse slide transition is
		// applied.
		mNewsWebView.loadData("", "text/html; charset=UTF-8", null);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
