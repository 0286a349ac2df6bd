/*
 * Shows one service entry, passed in the launching Intent as a serialized ServiceEntity, as a web
 * page whose URL carries a font-size parameter, with a tap-to-retry panel when loading fails.
 * initData wires the service and comment logic callbacks, the progress dialog, the comment input
 * watcher and the web view, and setupWebView starts the first load. widgetClick routes taps to
 * retry, the comment screen, the font dialog and storing, and the logic callbacks report their
 * outcome as toasts. Font size is kept as a choice index from 0 to 2 and mapped to 3, 2 or 1 for
 * the page, either in the URL query or through a JavaScript call. A rightward fling closes the
 * screen just as the return button does.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ServiceEntity;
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

public class ServiceDetailActivity extends KJFragmentActivity implements ServiceLogic.ServiceLogicHandler, CommentLogic.CommentLogicHandler{
	/**
	 * One shared wrapper so that each new message replaces the text of the same Toast instead of
	 * queueing another one.
	 */
	private ToastShow toast;
	@BindView(id = R.id.layout_comment)
	private LinearLayout layoutComment;
	@BindView(click = true, id = R.id.layout_btn_comment)
	private ImageView mBtnComment;
	@BindView(click = true, id = R.id.layout_btn_share)
	private ImageView mBtnShare;
	@BindView(click = true, id = R.id.layout_btn_store)
	private ImageView mBtnStore;
	@BindView(click = true, id=R.id.detail_comment_content)
	private EditText commentContent;
	@BindView(click = true, id=R.id.detail_comment)
	private TextView commentBtn;
	@BindView(id=R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(click = true, id=R.id.load_fail)
	private RelativeLayout loadFail;
	@BindView(id=R.id.btn_more)
	private RelativeLayout mBtnMore;
	@BindView(click = true, id=R.id.detail_font_size)
	private ImageView detailFontSize;
	@BindView(click = true, id=R.id.btn_return)
	private ImageView mBtnReturn;
	@BindView(id = R.id.service_webview)
	private WebView mNewsWebView;
	@BindView(click=true,id=R.id.service_title)
	private TextView mServiceTitle;
	private ServiceEntity mServiceEntity;
	/**
	 * Set false by onReceivedError and back to true only by a tap on the failure panel; while it
	 * is false, onPageFinished leaves the failure panel showing.
	 */
	private Boolean mLoadSuccess = true;
	private GestureDetector mGesture;
	private BroadcastReceiver mLoginReceiver;
	private ServiceLogic mServiceLogic;
	private CommentLogic mCommentLogic;
	private boolean isRefresh = false;
	private Dialog progressDialog = null;
	private HtmlParser newsParser = null;// 文档新闻解析容器
	private DownloadWebImgTask downloadTask = null;
	/**
	 * Index of the chosen font size: 0 large, 1 medium, 2 small. The dialog updates only this
	 * field, while getUrl rereads the stored setting.
	 */
	private int wordSize;
	@Override
	protected void setContent() {
		setContentView(R.layout.service_detail_layout2);
	}

	@Override
	protected void initData() {
		super.initData();
		// The launching Intent must carry a ServiceEntity under "ServiceEntity", because it is
		// dereferenced below with no null check.
		mServiceEntity = (ServiceEntity) getIntent().getSerializableExtra("ServiceEntity");
		mGesture = new GestureDetector(this,new GestureListener());
		toast = new ToastShow(this);
		mServiceLogic = new ServiceLogic(this);
		mServiceLogic.setmLogicHandler(this);
		mCommentLogic = new CommentLogic(this);
		mCommentLogic.setmLogicHandler(this);
		 wordSize = SettingsState.getIntValueByKeyDefault(aty,
				"wordSize", 1);
		// 初始化进度条显示框
		progressDialog = new Dialog(aty, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		// Not cancelable by the user; only the comment callbacks dismiss it.
		progressDialog.setCancelable(false);
		commentContent.addTextChangedListener(new CommentTextWatcher());
		// Send starts disabled; CommentTextWatcher enables it once the trimmed text is non-empty.
		commentBtn.setClickable(false);
		mServiceTitle.setText(mServiceEntity.getServiceTitle());
		// setupWebView builds its URL from mServiceEntity, so it has to run after the entity has
		// been read.
		setupWebView();
		// 硬件加速
		if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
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
		mNewsWebView.setBackgroundColor(getResources().getColor(
				R.color.webview_background_color));
		WebSettings settings = mNewsWebView.getSettings();
		settings.setLoadWithOverviewMode(true);
		// No caching, so every load, including a retry, fetches the page again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		settings.setJavaScriptEnabled(true);// 启用JavaScript
		settings.setBlockNetworkImage(false);// 不阻塞网络图片
		mNewsWebView.loadUrl(getUrl());
		mNewsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same web view rather than in an external browser.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 判断是否加载成功
				if (mLoadSuccess) {
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.GONE);
				}
				// The more button appears after every finished load, failed ones included.
				mBtnMore.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Record the failure so that the onPageFinished that follows keeps the failure
				// panel visible.
				mLoadSuccess = false;
				loadingLayout.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}
		});
		// 支持进度条
		mNewsWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

			}
		});
	}
	private String getUrl(){
		// Uses the stored setting rather than the wordSize field. Example: stored value 1 maps to
		// 2, giving serviceUrl + "?size=2".
		int webSize = SettingsState.getIntValueByKeyDefault(aty,"wordSize",1);
		int wSize = changeFontSize(webSize);
		return mServiceEntity.getServiceUrl()+ "?size=" + wSize;
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.load_fail:
			// Reset the flag before reloading; otherwise the next onPageFinished would not hide
			// the overlays.
			mLoadSuccess = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadFail.setVisibility(View.GONE);
			mNewsWebView.loadUrl(getUrl());
			break;
		case R.id.layout_btn_comment:
			btnCommentClick();
			break;
		case R.id.EnrollBtn://立即报名
			//判读是否登陆，未登录，跳转至登录界面；已登陆，跳转至报名界面
			if(UserLogic.isLogin(aty)){
				ActivityUtils.skipActivity(aty, EnrollActivity.class);
			}
			else{
				ActivityUtils.skipActivity(aty, MyLoginActivity.class);
			}
			break;
		case R.id.detail_font_size:
			// Items are ordered large, medium, small, so the checked index lines up with wordSize
			// and changeFontSize.
			final String[] items2 = {"大号字","中号字","小号字"};
			new AlertDialog.Builder(aty) .setTitle("字体大小")
			.setSingleChoiceItems(items2, wordSize, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int item) {
							wordSize = item;
							int webSize = changeFontSize(wordSize);
							// Applies the size through the page's change_font_size function
							// without reloading. Picking "小号字" (index 2) calls
							// change_font_size(1).
							mNewsWebView.loadUrl("javascript:change_font_size("+webSize+")");
							dialog.dismiss();
						}
				}).setNegativeButton("取消", null).show();
			break;
		case R.id.layout_btn_store:
			btnStoreClick();
			break;
		case R.id.layout_btn_share:
			btnShareClick();
			break;
		}
	}
	/**
	 * Maps 0 to 3, 1 to 2 and any other value, negatives included, to 1; the initial 2 is always
	 * overwritten.
	 */
	private int changeFontSize(int wordSize) {
		int webSize = 2;
		if(wordSize==0){
			webSize=3;
		}else if(wordSize==1){
			webSize=2;
		}else{
			webSize=1;
		}
		return webSize;
	}
	private void btnStoreClick(){
		// 已登录则获取用户信息，否则跳转至登录界面
		if (UserLogic.isLogin(aty)) {
			// Logged-in users go on to fetch their user info; everyone else is sent to the login
			// screen.
			UserLogic.getLoginUserInfo(this);
		} else {
			ActivityUtils.skipActivity(aty, MyLoginActivity.class);
		}
	}
	private void btnShareClick(){
	}
	private void btnCommentClick(){
		Intent intent = new Intent(ServiceDetailActivity.this, NewsCommentActivity.class);
		// The comment screen gets a NewsEntity carrying only the service title, stored under the
		// key "ServiceEntity".
		NewsEntity news = new NewsEntity();
		news.setTitle(mServiceEntity.getServiceTitle());
		Bundle bundle = new Bundle();
		bundle.putSerializable("ServiceEntity", news);
		intent.putExtras(bundle);
	 	// Request code 0 is never checked; onActivityResult looks only at the result code.
	 	startActivityForResult(intent, 0);
	    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 from the comment screen asks the page to reload its comments through its
		// refresh_comment function.
		if(100==resultCode){
			mNewsWebView.loadUrl("javascript:refresh_comment()");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		
	}

	@Override
	public <T> void onLoadDataFinish(ServiceLogic.ServiceLogicStatus tag, Object data,
			int code, String message, Map<String, Object> params) {
		// 网络请求处理完成
		// 获取返回数据处理数据
		switch (tag) {
		// Only the store-commit status is handled; results with any other tag are ignored.
		case StatusCommitStore:// 判断状态是否为添加收藏
			toast.toastShow(message);
			break;
		}
	}

	@Override
	public void onLoadDataError(ServiceLogic.ServiceLogicStatus tag, int errorCode,
			String strError) {
		// 网络链接出现错误
		// 判断错误信息
		switch (tag) {
		case StatusCommitStore:
			toast.toastShow(strError);// 添加收藏失败
			break;
		}
	}

	@Override
	public <T> void onLoadDataFinish(CommentLogic.CommentLogicStatus tag, Object data,
			int code, String message, String commend, int commentid) {
		switch (tag) {
		case StatusCommitComment:
			// Close the dialog and clear the input; clearing also fires the watcher, which
			// disables the send button again.
			stopProgressDialog();
			commentContent.setText("");
			commentContent.clearFocus();//失去文本框焦点
			toast.toastShow(message);
			break;
		}
	}

	@Override
	public void onLoadDataError(CommentLogic.CommentLogicStatus tag, int errorCode,
			String strError) {
		switch (tag) {
		case StatusCommitComment:
			// On failure the typed comment is kept, so the user can send it again.
			stopProgressDialog();
			toast.toastShow(strError);//评论发表失败
			break;
		}
	}
	class ToastShow {
		private Context context;
		private Toast toast = null;
		public ToastShow( Context context ) {
			this.context = context;
		}
		public void toastShow( String hint ){
			// The first call creates the Toast; later calls only swap its text and show it again.
			if(toast == null){ toast = Toast.makeText( this.context, hint, Toast.LENGTH_SHORT);
			}else{ toast.setText( hint ); }
			toast.show();
		}
	}
	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		// 添加广播接受者 接收用户登陆成功发送的广播
		IntentFilter filter = new IntentFilter(Constant.ACTION_LOGIN_SUCCESS);
		mLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// When another screen broadcasts a successful login, this screen fetches the
				// logged-in user's data.
				UserLogic.getLoginUserInfo(ServiceDetailActivity.this);// 获取登陆后的用户数据
			}
		};
		registerReceiver(mLoginReceiver, filter);
	}

	@Override
	public void unRegisterBroadcast() {
		// Skip unregistering if registerBroadcast never created a receiver, since unregistering an
		// unknown receiver throws.
		if (mLoginReceiver != null) {
			unregisterReceiver(mLoginReceiver);
		}
		super.unRegisterBroadcast();
	}
	/**
	 * 启动进度条
	 */
	private void startProgressDialog(){
        progressDialog.show();
    }
    
    /**
     * 结束进度条
     */
    private void stopProgressDialog(){
        progressDialog.dismiss();
    }
    class CommentTextWatcher implements TextWatcher{
    	@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field rather than s and trims it, so text made only of whitespace keeps
			// send disabled; the string is never null at this point.
			String editable= commentContent.getText().toString().trim();
			if(editable!=null && !editable.equals("")){
				commentBtn.setClickable(true);
				commentBtn.setTextColor(getResources().getColor(R.color.guiyang_blue));
			}else{
				commentBtn.setClickable(false);
				commentBtn.setTextColor(getResources().getColor(R.color.gray));
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}

    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Cancel the parsing and image-download tasks only while they are running, so they do not
		// keep working after the screen is gone.
		if (newsParser != null
				&& newsParser.getStatus() == AsyncTask.Status.RUNNING) {
			newsParser.cancel(true);
		}
		if(downloadTask != null
				&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadTask.cancel(true);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Every touch goes to the gesture detector first, and its result is ignored, so child
		// views still receive the event as usual.
		mGesture.onTouchEvent(e);
		return super.dispatchTouchEvent(e);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Blank the web view's content when leaving the screen.
		mNewsWebView.loadData("",
				"text/html; charset=UTF-8", null);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	/**
	 * 手势监听器类
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Minimum horizontal travel for a fling: 60 dp converted to pixels.
		 */
		int min = CommonUtil.Dp2Px(aty, 3*20  ); 
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{
		    // A leftward fling that travels more than min, more horizontally than vertically, and
		    // faster than 200 px/s on x is consumed with no action. A rightward fling with the
		    // same limits closes the screen.
		    if(e1.getX() - e2.getX() > min && Math.abs(e1.getX()-e2.getX())>Math.abs(e1.getY()-e2.getY()) && Math.abs(velocityX) > 200)
		    {//左滑
		        return true;
		    }
			else if(e2.getX() - e1.getX() > min && Math.abs(e1.getX()-e2.getX())>Math.abs(e1.getY()-e2.getY()) && Math.abs(velocityX) > 200)
			{//右滑
			    onBackPressed();
				return true;
			}
			return false;
		}
	}
	class Js2JavaInterface{
		private Context context;
		private String TAG = "JsUseJaveInterface";		
		/**
		 * Builds the list from newsParser's image URLs and opens ImageShowActivity at the given
		 * position; imgSrc is only logged.
		 */
		public void setImgSrc(String imgSrc, int position)
		{
			List<ImageEntity> mImgUrls = new ArrayList<ImageEntity>();
			for(String img : newsParser.getImgUrls())
			{
				ImageEntity entity = new ImageEntity();
				entity.setImageUrl(img);
				mImgUrls.add(entity);
			}
		    Bundle bundle = new Bundle();
			bundle.putSerializable("imgUrls", (Serializable) mImgUrls);
		    bundle.putInt("imgPosition", position);
		    Intent intent = new Intent(ServiceDetailActivity.this, ImageShowActivity.class);
		    intent.putExtras(bundle);
		    startActivity(intent);
		    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			Log.i(TAG, "setImgSrc : " + imgSrc);
		}
	}

}
