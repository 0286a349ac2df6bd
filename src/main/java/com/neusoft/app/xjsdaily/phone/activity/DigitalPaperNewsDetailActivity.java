/*
 * Shows one digital-paper news story in a WebView. initData reads the NewsEntity from the
 * launching intent, sets up the WebView, then starts an HtmlParser task on the story URL with a
 * terminalType parameter added. When the page finishes, onPageFinished asks that parser whether
 * loading failed. On success it hides the loading layer and hands the parser's image URLs to a
 * DownloadWebImgTask; on failure it shows a retry layer, and tapping it starts a fresh parser.
 * Page script calls back through the "app_call" bridge to open an image viewer, while the activity
 * drives the page through javascript: URLs for font size and comment refresh. Favourite state in
 * mStoredFlag is set by the ServiceLogic callbacks and launchData, and it decides the result code
 * returned on back press.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.helper.HtmlParser;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class DigitalPaperNewsDetailActivity extends KJFragmentActivity implements
		ServiceLogic.ServiceLogicHandler, CommentLogic.CommentLogicHandler, IListLaunch {
	/**
	 * Gets every touch event from dispatchTouchEvent. onFling returns false, and
	 * dispatchTouchEvent ignores the detector's result anyway, so normal touch handling is never
	 * blocked.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		int min = CommonUtil.Dp2Px(aty, 60.0F);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
	}

	/**
	 * Registered under the name "app_call" in setupWebView, so page script reaches setImgSrc as
	 * app_call.setImgSrc(arg, position).
	 */
	class Js2JavaInterface {

		private String TAG = "JsUseJaveInterface";
		private Context context;

		// JS调用Android的方法
		@JavascriptInterface
		public void setImgSrc(String arg, int position) {
			// The list is rebuilt from the current parser's URLs on every call. The page's
			// position must therefore match that order: position 2 opens the third parsed image in
			// ImageShowActivity.
			List<ImageEntity> imgUrls = new ArrayList<ImageEntity>();
			for (String url : newsParser.getImgUrls()) {
				ImageEntity item = new ImageEntity();
				item.setImageUrl(url);
				imgUrls.add(item);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("imgUrls", (Serializable) imgUrls);
			bundle.putInt("imgPosition", position);
			Intent intent = new Intent(DigitalPaperNewsDetailActivity.this,
					ImageShowActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			Log.i(TAG, "setImgSrc : " + arg);
		}

	}

	/**
	 * Reuses a single Toast, so quick messages replace the shown text instead of queueing one
	 * toast after another.
	 */
	class ToastShow {
		private Context context;
		private Toast toast = null;

		public ToastShow(Context context) {
			this.context = context;
		}

		public void toastShow(String message) {
			// The first call creates the toast; later calls only swap the text and show it again.
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			} else {
				toast.setText(message);
			}
			toast.show();
		}
	}

	/**
	 * Views are bound by id. Those marked click = true are the ids handled in widgetClick.
	 */
	@BindView(id = R.id.service_webview)
	private WebView mNewsWebView;
	@BindView(click = true, id = R.id.btn_return)
	private ImageView mBtnReturn;
	@BindView(click = true, id = R.id.layout_btn_share)
	private ImageView mBtnShare;
	@BindView(click = true, id = R.id.layout_btn_comment)
	private ImageView mBtnComment;
	@BindView(click = true, id = R.id.layout_btn_store)
	private ImageView mBtnStore;

	@BindView(id = R.id.layout_comment)
	private LinearLayout layoutComment;
	@BindView(click = true, id = R.id.detail_comment_content)
	private EditText commentContent;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;
	@BindView(id = R.id.btn_more)
	private RelativeLayout mBtnMore;
	@BindView(click = true, id = R.id.comment_count)
	private TextView commentCount;
	@BindView(click = true, id = R.id.detail_comment)
	private TextView commentBtn;
	@BindView(click = true, id = R.id.detail_font_size)
	private ImageView detailFontSize;

	private NewsEntity mNewsEntity;
	private GestureDetector mGesture;
	/**
	 * Copied from the parser in onPageFinished. True means the last load failed and the retry
	 * layer is shown.
	 */
	private boolean isRefresh = false;// 判断是否加载失败
	private Dialog progressDialog = null;

	private ToastShow toast;
	private String mCommentDetail = null;
	private ServiceLogic mServiceLogic;
	private CommentLogic mCommentLogic;
	private HtmlParser newsParser = null;
	private DownloadWebImgTask downloadTask = null;
	/**
	 * True while the story is stored as a favourite. onBackPressed turns it into the activity
	 * result.
	 */
	private Boolean mStoredFlag = false;// 收藏标记
	/**
	 * Index into the font dialog items: 0 is large, 1 is medium and 2 is small.
	 */
	private int wordSize;// 字体大小
	private UserLogic userLogic = null;

	// 监听登陆广播
	private BroadcastReceiver mLoginReceiver;

	@Override
	protected void setContent() {
		setContentView(R.layout.service_detail_layout);
	}

	@Override
	protected void initData() {
		super.initData();
		// The intent must carry a NewsEntity. If it is null, the getStoryUrl call below throws.
		mNewsEntity = (NewsEntity) getIntent().getSerializableExtra(
				"NewsEntity");
		mGesture = new GestureDetector(this, new GestureListener());
		toast = new ToastShow(this);
		mServiceLogic = new ServiceLogic(this);
		mServiceLogic.setmLogicHandler(this);
		userLogic = new UserLogic();
		userLogic.setDelegate(this);
		mCommentLogic = new CommentLogic(this);
		mCommentLogic.setmLogicHandler(this);
		// With no saved setting, the default of 1 selects the medium size in the font dialog.
		wordSize = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
		// The dialog cannot be cancelled by the user. Only stopProgressDialog, called from the
		// comment callbacks, dismisses it.
		progressDialog = new Dialog(aty, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		progressDialog.setCancelable(false);
		// Installs the client whose onPageFinished reads newsParser. It must run before the parser
		// below starts loading.
		setupWebView();
		if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// A story URL ending in "?id=5" becomes "?id=5&terminalType=Iphone", and one with no query
		// gets "?terminalType=Iphone".
		newsParser = new HtmlParser(mNewsWebView, addTerminalType(
				"terminalType=Iphone", mNewsEntity.getStoryUrl()),
				mNewsEntity.getStoryId(), this);
		newsParser.execute((Void) null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView is paused and resumed together with the activity.
		mNewsWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mNewsWebView.onPause();
	}

	/**
	 * 设置webView参数
	 */
	private void setupWebView() {
		mNewsWebView.setBackgroundColor(getResources().getColor(
				R.color.webview_background_color));
		WebSettings setting = mNewsWebView.getSettings();
		setting.setLoadWithOverviewMode(true);
		// A cached copy is used whenever one exists, even if it is stale, and the network is used
		// only when nothing is cached.
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setting.setJavaScriptEnabled(true);
		setting.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets pages mix secure and insecure resources on Lollipop and later.
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		mNewsWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");
		mNewsWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads followed links in this same WebView instead of handing them to another
				// app.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Success is judged by the parser, not by the WebView, so the retry layer appears
				// only when the parser reports a failure.
				isRefresh = newsParser.isRefresh();
				if (!isRefresh) {
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.GONE);
					List<String> imgUrls = newsParser.getImgUrls();
					// Image downloading starts only when the parser found at least one image URL.
					if (imgUrls != null && imgUrls.size() > 0) {
						String[] arrImgUrl = new String[imgUrls.size()];
						imgUrls.toArray(arrImgUrl);
						downloadTask = new DownloadWebImgTask(aty, mNewsWebView);
						downloadTask.execute(arrImgUrl);
					}
				} else {
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Adds nothing of its own. Failure display depends only on onPageFinished.
				super.onReceivedError(view, errorCode, description, failingUrl);

			}

		});
		mNewsWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.layout_btn_share:
			btnShareClick();
			break;
		case R.id.detail_comment_content:
			showCommentDialog();
			break;
		case R.id.layout_btn_comment:
			btnCommentClick();
			break;
		case R.id.load_fail:
			// Retry swaps in a new parser for the same URL. The old task is only dropped, not
			// cancelled, so onDestroy can cancel just the newest one.
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			newsParser = null;
			newsParser = new HtmlParser(mNewsWebView,
					addTerminalType("terminalType=Iphone",
							mNewsEntity.getStoryUrl()), mNewsEntity
							.getStoryId(), this);
			newsParser.execute((Void) null);
			
			break;
		case R.id.layout_btn_store:
			btnStoreClick();
			break;
		case R.id.detail_font_size:
			// 显示字体大小选择对话框
			final String items[] = { "大号字", "中号字", "小号字" };
			AlertDialog.Builder builder = new AlertDialog.Builder(aty);
			builder.setTitle("字体大小").setSingleChoiceItems(items, wordSize,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							wordSize = (which);
							mNewsWebView.loadUrl("javascript:change_font_size("
									+ which + ")");
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();
			break;

		default:
			break;
		}
	}

	// 分享
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {

		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}
	};

	/**
	 * 评论按钮点击事件
	 */
	private void btnCommentClick() {
		/*
		 * 评论页面展现
		 */
		Intent intent = new Intent(this, NewsCommentActivity2.class);
		// The entity is passed under the key "ServiceEntity" with request code 0, and the comment
		// screen's result comes back in onActivityResult.
		Bundle bundle = new Bundle();
		bundle.putSerializable("ServiceEntity", mNewsEntity);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void showCommentDialog() {
	}

	private void btnStoreClick() {
	}

	private void btnShareClick() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request returning result code 100 makes the page run its refresh_comment() script;
		// the request code is not checked.
		if (100 == resultCode) {
			mNewsWebView.loadUrl("javascript:refresh_comment()");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus status, Object retObj,
			int errorCode, String errorMsg, Map<String, Object> map) {
		switch (status) {
		case StatusCommitStore:
			toast.toastShow(getResources().getString(R.string.store_success));
			mBtnStore.setImageResource(R.drawable.detail_selector_stored);
			mStoredFlag = true;
			break;
		case StatusCheckStore:
			// For a store check, the status code carries membership: 0 means not stored, and any
			// other value means stored.
			int inStore = errorCode;
			if (inStore == 0) {
				mBtnStore.setImageResource(R.drawable.detail_selector_store);
				mStoredFlag = false;
			} else {
				mBtnStore.setImageResource(R.drawable.detail_selector_stored);
				mStoredFlag = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadDataError(ServiceLogic.ServiceLogicStatus status, int errno,
			String errmsg) {
		switch (status) {
		case StatusCommitStore:
			toast.toastShow(errmsg);
			break;
		case StatusCheckStore:
			// A failed check is read the same way as a successful one, so the icon still follows
			// errno.
			int inStore = errno;
			if (inStore == 0) {
				mBtnStore.setImageResource(R.drawable.detail_selector_store);
				mStoredFlag = false;
			} else {
				mBtnStore.setImageResource(R.drawable.detail_selector_stored);
				mStoredFlag = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus status, Object retObj,
			int code, String errorMsg, String messageId, int type) {

		switch (status) {
		case StatusCommitComment:
			// The progress dialog is dismissed before the outcome is judged, so it closes whether
			// code is 0 (success toast) or not (server message).
			stopProgressDialog();
			int result = code;
			if (result == 0) {
				toast.toastShow(getResources().getString(
						R.string.comment_success));

			} else {
				toast.toastShow(errorMsg);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoadDataError(CommentLogic.CommentLogicStatus status, int errno,
			String errmsg) {
		switch (status) {
		case StatusCommitComment:
			// A commit error also closes the dialog and shows the error text.
			stopProgressDialog();
			toast.toastShow(errmsg);
			break;
		default:
			break;
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	private void startProgressDialog() {
		progressDialog.show();
	}

	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		IntentFilter intentFilter = new IntentFilter(
				Constant.ACTION_LOGIN_SUCCESS);

		// After a login-success broadcast, the stored login user info is reloaded for this screen.
		mLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UserLogic.getLoginUserInfo(aty);
			}
		};
		registerReceiver(mLoginReceiver, intentFilter);
	}

	@Override
	public void unRegisterBroadcast() {
		// The receiver exists only after registerBroadcast has run, hence the null check before
		// unregistering.
		if (mLoginReceiver != null) {
			unregisterReceiver(mLoginReceiver);
		}
		super.unRegisterBroadcast();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only tasks still RUNNING are cancelled. Pending or finished tasks are left alone.
		if (newsParser != null
				&& newsParser.getStatus() == AsyncTask.Status.RUNNING) {
			newsParser.cancel(true);
		}
		if (downloadTask != null
				&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadTask.cancel(true);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees each event before normal dispatch.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// A stored story returns RESULT_CANCELED and an unstored one returns RESULT_FIRST_USER,
		// which lets the caller update its favourite state.
		if (mStoredFlag) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_FIRST_USER);
		}
		super.onBackPressed();
	}

	/**
	 * Handles the IListLaunch callback as a successful removal from favourites: it shows the
	 * cancel toast, resets the icon and clears the flag.
	 */
	@Override
	public void launchData(Object data, Object action, Object extra) {
		toast.toastShow(getResources().getString(R.string.store_cancel));
		mBtnStore.setImageResource(R.drawable.detail_selector_store);
		mStoredFlag = false;
	}

	@Override
	public void launchDataError(ErrorInfo info) {
		toast.toastShow(info.getErrorMsg());
	}
	
	

	/**
	 * Adds terminalType at most once. An URL already containing it is returned unchanged;
	 * otherwise the parameter is joined with "&" if there is a "?", or with "?" if not. A null
	 * storyUrl throws at the contains check.
	 */
	public static String addTerminalType(String terminalType, String storyUrl) {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(storyUrl);
		if (!storyUrl.contains(terminalType)) {
			if (storyUrl.contains("?")) {
				strbuf.append("&");
				strbuf.append(terminalType);
			} else {
				strbuf.append("?");
				strbuf.append(terminalType);
			}
		}
		return strbuf.toString();
	}
}
