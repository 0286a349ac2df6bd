/*
 * Shows a web page passed in through the launching Intent, with an optional second web view for a
 * vote, a bottom share dialog and a swipe gesture to go back. onCreate reads the Intent extras
 * into fields and sets up the vote view only when a voteId is present. It then derives the share
 * link and loads the main page through setupWebView. Share clicks, from the inline platform rows
 * or from the dialog built in btnShareClick, pass the title, the share link and an optional image
 * to CommonUtil.QuestionShare, with the shared umShareListener showing result toasts. Both web
 * views expose Js2JavaInterface to page scripts as app_call, which opens ImageShowActivity, and
 * every touch is fed to a GestureDetector before normal dispatch.
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImageShowActivity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.helper.HtmlParser;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.utils.StringUtils;

/**
 * 问政专题活动页Activity
 *
 */
public class ServiceWebViewActivity extends Activity implements OnClickListener{
	/**
	 * Set to this activity at the start of onCreate; GestureListener and the UserLogic calls read
	 * it, so it must be assigned before mGesture is built.
	 */
	public Activity aty;
	private WebView webView;
	private boolean isRefresh = false;
	private LinearLayout linearLayoutQQ,linearLayoutWeixin,linearLayoutWeixinCircle,linearLayoutWeibo;
	/**
	 * Source of the image address list that setImgSrc hands to the image viewer.
	 */
	private HtmlParser newsParser=null;

	private String url="";
	private String title="";
	private String description;
	/**
	 * Link passed to the share calls; onCreate builds it from the shareUrl extra, or from storyUrl
	 * when that is empty, with the come=bjrb parameter appended.
	 */
	private String shareurl;
	private String storyId;
	private String Imageurl,type;
	private String voteId;
	private TextView details_textview_title;
	private ImageView imageview_gohome;
	//分享
	private ImageView layout_btn_share;
	private LinearLayout detailQqLinearLayout, detailWeixinLinearLayout,detailWeixinCircleLinearLayout, detailWeiboLinearLayout;
	private WebView service_webview_vote;
	/**
	 * Outcome flags of the vote page: onReceivedError sets isvoteError, and onPageFinished reads
	 * it to decide visibility, then clears it for the next load.
	 */
	private boolean isvoteSuccess=false;
	private boolean isvoteError=false;
	/**
	 * Font size choice read from settings, default 1; setupWebView maps 2 to 100 percent text
	 * zoom, 1 to 130 and any other value to 160.
	 */
	private int wordSize;
	private String deviceid;
	/**
	 * Counts page finishes of the main web view: the first finish moves it from 1 to 2, and from
	 * then on every finish triggers the delayed resize.
	 */
	private int loadtime = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去掉状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_service_web_view);
		// Built before any touch can arrive, because dispatchTouchEvent feeds every event to it.
		mGesture = new GestureDetector(this, new GestureListener());
		webView = (WebView) findViewById(R.id.servicer_webview);
		service_webview_vote = (WebView) findViewById(R.id.service_webview_vote);
		details_textview_title = (TextView) findViewById(R.id.details_textview_title);
		imageview_gohome = (ImageView) findViewById(R.id.imageview_gohome);
		layout_btn_share = (ImageView) findViewById(R.id.layout_btn_share);
		layout_btn_share.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnShareClick();
			}
		});
		imageview_gohome.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				backPressed();
			}
		});
		detailQqLinearLayout = (LinearLayout) findViewById(R.id.detail_qq_LinearLayout);
		detailQqLinearLayout.setOnClickListener(this);
		detailWeixinLinearLayout = (LinearLayout) findViewById(R.id.detail_weixin_LinearLayout);
		detailWeixinLinearLayout.setOnClickListener(this);
		detailWeixinCircleLinearLayout = (LinearLayout) findViewById(R.id.detail_weixin_circle_LinearLayout);
		detailWeixinCircleLinearLayout.setOnClickListener(this);
		detailWeiboLinearLayout = (LinearLayout) findViewById(R.id.detail_weibo_LinearLayout);
		detailWeiboLinearLayout.setOnClickListener(this);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Read here so that setupWebView, called further down, sees the stored size.
		wordSize = SettingsState.getIntValueByKeyDefault(ServiceWebViewActivity.this,
				"wordSize", 1);
		// Without extras nothing is loaded and the fields keep their defaults.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			url = b.getString("storyUrl");
			title = b.getString("title");
			description = b.getString("description");
			shareurl = b.getString("shareUrl");
			storyId = b.getString("storyId");
			type = b.getString("type");
			// Only type 1 puts the passed title in the header; other types leave the layout's own
			// text.
			if(!StringUtils.isEmpty(type)&&type.equals("1")){
				details_textview_title.setText(title);
			}
			voteId = b.getString("voteId");
			// The vote view is shown and loaded only when a voteId came in.
			if(StringUtils.isEmpty(voteId)){
				service_webview_vote.setVisibility(View.GONE);
			}else{
				service_webview_vote.setVisibility(View.VISIBLE);
				setupVoteWebView(voteId);
			}
			Imageurl = b.getString("imageurl");

			// Example: a storyUrl of a?id=5 with no shareUrl gives a share link of
			// a?id=5&come=bjrb.
			if(StringUtils.isEmpty(shareurl)){
				shareurl = url+"&come=bjrb";
			}else {
				shareurl = shareurl +"&come=bjrb";
			}

			initWebView();
		}

		// Runs after the content view exists, since it works on the window's decor view.
		hideBottomUIMenu();

	}


	/**
	 * Configures the vote web view and loads the vote page for the given id; the page's load
	 * outcome then decides whether the view stays visible.
	 */
	private void setupVoteWebView(String voteId){
		service_webview_vote.setBackgroundColor(getResources().getColor(R.color.webview_background_color));
		WebSettings webSettings = service_webview_vote.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		// Uses cached copies when present, otherwise the network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);//support JS
		webSettings.setBlockNetworkImage(false);//解决图片不显示
		webSettings.setAllowFileAccess(true);//设置可以访问文件
		webSettings.setAllowFileAccessFromFileURLs(false);//file URL中的JS不可读取其他本地文件
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		service_webview_vote.addJavascriptInterface(new Js2JavaInterface(), "app_call"); //把Android的类的对象赋值给JS，JS中直接可以使用该对象的方法

		// The path carries voteId followed by the logged-in user's id and name, or by the machine
		// id and a fixed anonymous name when no one is logged in.
		if(UserLogic.isLogin(aty)){
			User user =  UserLogic.getLoginUserInfo(aty);
			service_webview_vote.loadUrl("https://poll.example:8403/voting/voteVoteH/"+voteId+"/"+user.getId()+"/"+user.getUserName());
		}else{
			deviceid = CommonUtil.getMachineId(this);
			service_webview_vote.loadUrl("https://poll.example:8403/voting/voteVoteH/"+voteId+"/"+deviceid+"/"+"匿名用户");
		}
		service_webview_vote.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the new link inside this same view, then returns whatever the base class
				// answers.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A load with no reported error marks the vote as shown, and a failed one hides
				// the view; the flag is reset so the next load starts clean.
				if(isvoteError==false){
					isvoteSuccess=true;
					service_webview_vote.setVisibility(View.VISIBLE);
				}else{
					service_webview_vote.setVisibility(View.GONE);
				}
				isvoteError=false;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only records the failure; the hiding happens when onPageFinished follows.
				isvoteError=true;
				isvoteSuccess=false;
			}
		});
		service_webview_vote.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			};
		});

	}

	/**
	 * @description 分享按钮点击事件监听器
	 */
	private void btnShareClick(){
		// Falls back to the main view's current address when no share link is set.
		if(StringUtils.isEmpty(shareurl)){
			shareurl = webView.getUrl()+"&come=bjrb";
		}else {
			shareurl = shareurl +"&come=bjrb";
		}
		// Bottom-anchored share sheet: the content is stretched to screen width, lifted 5 pixels
		// off the bottom and drawn at 80 percent opacity.
		Dialog dialog = new Dialog(ServiceWebViewActivity.this,R.style.BottomDialog);
		View contentView = LayoutInflater.from(ServiceWebViewActivity.this).inflate(R.layout.question_share_item, null);
		dialog.setContentView(contentView);
		// The content view has layout params here because setContentView above attached it to the
		// dialog.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(lp);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
		lp2.y=5;
		lp2.alpha=0.8f;
		dialogWindow.setAttributes(lp2);
		linearLayoutQQ = (LinearLayout) dialog.findViewById(R.id.qq_LinearLayout);

		linearLayoutQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog shares never carry an image, unlike onClick below, which adds Imageurl
				// when it is set.
				CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.QQ);
			}
		});
		linearLayoutWeixin = (LinearLayout) dialog.findViewById(R.id.weixin_LinearLayout);
		linearLayoutWeixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.WEIXIN);
			}
		});
		linearLayoutWeixinCircle = (LinearLayout) dialog.findViewById(R.id.weixin_circle_LinearLayout);
		linearLayoutWeixinCircle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});
		linearLayoutWeibo = (LinearLayout) dialog.findViewById(R.id.weibo_LinearLayout);
		linearLayoutWeibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.SINA);
			}
		});
		dialog.show();
	}

	private void backPressed() {
		// The transition is set right after finish so that it applies to this exit.
		finish();
		//进入动画
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	private void initWebView() {
		setupWebView();

	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setupWebView() {
		@SuppressWarnings("deprecation")
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);//support JS
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		// Zoom choice taken from the field filled in onCreate; for example, the default 1 gives
		// 130 percent text.
		int wordSize = this.wordSize;
		if (wordSize == 2) {
			webSettings.setTextZoom(100);
		} else if (wordSize == 1) {
			webSettings.setTextZoom(130);
		} else {
			webSettings.setTextZoom(160);
		}

		// Pages can call setImgSrc through the app_call object.
		webView.addJavascriptInterface(new Js2JavaInterface(), "app_call"); //把Android的类的对象赋值给JS，JS中直接可以使用该对象的方法
		// Refreshes the field from settings after the zoom was applied; the zoom above used the
		// earlier value.
		this.wordSize = SettingsState.getIntValueByKeyDefault(ServiceWebViewActivity.this,
				"wordSize", 1);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Stops the failing load at once rather than letting it continue.
				view.stopLoading();
			}

			//证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				return super.shouldOverrideUrlLoading(webView, url);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
											   boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			public void onPageFinished(WebView webView, String url){
				// The first finish only advances the counter; each later finish waits 500 ms, then
				// sets the view height to the screen height, focuses it and scrolls the outer
				// ScrollView back to the top.
				if(loadtime==2){
					// 第二次加载完成后把WebView高度设为屏幕高度并回到顶部
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							WindowManager wm = (WindowManager)ServiceWebViewActivity.this.getSystemService(Context.WINDOW_SERVICE);
							// Example: a display 1920 pixels tall gives a web view exactly 1920
							// pixels high inside the scroll view.
							int height = wm.getDefaultDisplay().getHeight();
							LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
							webView.setLayoutParams(layout);
							webView.requestFocus();
							scrollview.scrollTo(0, 0);

						}
					}, 500);
				}else{
					loadtime = 2;
				}
				super.onPageFinished(webView, url);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only logs once loading reaches 100 percent.
				if (newProgress == 100) {
					Log.i("打印日志", "加载完成");
				}
			}
		});

		// url comes from the storyUrl extra; loading starts only after both clients are in place,
		// so their callbacks see this load.
		webView.loadUrl(url);
	}

	/**
	 * @description js接口类
	 *
	 */
	class Js2JavaInterface {
		private Context context;
		private String TAG="JsUseJaveInterface";

		@JavascriptInterface
		public void setImgSrc(String url, int position) {
			// Turns each image address from newsParser into an ImageEntity and opens
			// ImageShowActivity at the tapped position; the url argument is only logged.
			List<ImageEntity> imgEntities = new ArrayList<ImageEntity>();
			for (String imgUrl : newsParser.getImgUrls()) {
				ImageEntity imageEntity = new ImageEntity();
				imageEntity.setImageUrl(imgUrl);
				imgEntities.add(imageEntity);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("imgUrls", (Serializable) imgEntities);
			bundle.putInt("imgPosition", position);
			Intent intent = new Intent(ServiceWebViewActivity.this, ImageShowActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			Log.i(TAG, "setImgSrc : " + url);
		}
	}

	/**
	 * 隐藏虚拟按键，并且全屏
	 */
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			// Between API 11 and 18 only the older visibility call is made on the decor view.
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// Hides the navigation and status bars; the sticky immersive flag lets a swipe show
			// them briefly before they hide again.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the page together with the activity, so it is paused while the
		// activity is off screen.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.onPause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.onResume();
		}
	}
	private ScrollView scrollview;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// JavaScript timers are process-wide in WebView, so they are resumed before this view is
		// destroyed, which leaves other web views running.
		webView.resumeTimers();
		webView.destroy();
	}

	/**
	 * @description 各平台处理类
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		// Shows a toast on success and on failure; cancel and start are ignored.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ServiceWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ServiceWebViewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}
	};
	@Override
	public void onClick(View v) {
		// Inline share rows: each platform gets Imageurl as an extra argument only when it is
		// non-empty; otherwise the text-only overload is used.
		switch (v.getId()) {
			case R.id.detail_qq_LinearLayout:
				if(!StringUtils.isEmpty(Imageurl)){
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, Imageurl, title, umShareListener,SHARE_MEDIA.QQ);
				}else{
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.QQ);
				}
				break;
			case R.id.detail_weixin_LinearLayout:
				if(!StringUtils.isEmpty(Imageurl)){
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, Imageurl, title, umShareListener,SHARE_MEDIA.WEIXIN);
				}else{
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.WEIXIN);
				}
				break;
			case R.id.detail_weixin_circle_LinearLayout:
				if(!StringUtils.isEmpty(Imageurl)){
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, Imageurl, title, umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
				}else{
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
				}

				break;
			case R.id.detail_weibo_LinearLayout:
				if(!StringUtils.isEmpty(Imageurl)){
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, Imageurl, title, umShareListener,SHARE_MEDIA.SINA);
				}else{
					CommonUtil.QuestionShare(ServiceWebViewActivity.this, title,shareurl, title, umShareListener,SHARE_MEDIA.SINA);
				}
				break;
		}
	}
	private GestureDetector mGesture;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the detector first, and its result is ignored, so children such as
		// the web view still receive the touch.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);

	}
	/**
	 * @description 定义手势监听类
	 */
	class GestureListener  extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Minimum horizontal travel for a fling, 60 dp in pixels; it uses aty, which onCreate sets
		 * before this listener is built.
		 */
		int min = CommonUtil.Dp2Px(aty, 60);
		@Override
		public boolean onFling(MotionEvent e1,MotionEvent e2, float velocityX, float velocityY) {
			// Example with min at 120: a drag from x 400 to x 100 with little vertical movement
			// and speed over 200 counts as a left fling, which just sets the slide transition.
			if ((e1.getX() - e2.getX()) > min && Math.abs(e1.getX() - e2.getX()) >  Math.abs(e1.getY()-e2.getY()) && Math.abs(velocityX) > 200) {
				// Fling left
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);//动画
				return true;
			} else if ((e2.getX() - e1.getX()) > min && Math.abs(e1.getX() - e2.getX()) >  Math.abs(e1.getY()-e2.getY()) && Math.abs(velocityX) > 200) {
				// Fling right
				onBackPressed();//返回事件
				// A rightward fling of the same size goes back, as the back button would.
				return true;
			}
			return false;
		}
	}
}
