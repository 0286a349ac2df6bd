/*
 * Shows one industry-news article in a WebView, with an optional vote page above it, a share sheet
 * and a swipe-right gesture that goes back. initData reads the story fields from the launching
 * Intent and configures both WebViews. It then starts an HtmlParser on mNewsWebView with the story
 * URL and id. When the article page finishes loading, the WebViewClient asks that same parser
 * whether the load failed, which picks between content and the retry panel, and passes its image
 * URLs to a DownloadWebImgTask. Every share button funnels into CommonUtil.QuestionShare with the
 * shared title, shareurl and Imageurl fields. Page script calls back through a Js2JavaInterface
 * registered as "app_call".
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImageShowActivity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.helper.HtmlParser;
import com.neusoft.app.xjsdaily.phone.logic.CommentLogic;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.wenzheng.CommentFragment;
import com.neusoft.app.xjsdaily.phone.wenzheng.NewsCommentActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 行业资讯
 * @类名称： IndustryNewsDetailActivity
 */
public class IndustryNewsDetailActivity extends KJFragmentActivity  {
	//返回按钮
	@BindView(id = R.id.btn_return, click = true)
	private ImageView mBtnReturn;
	//新闻详细头
	@BindView(id = R.id.btn_more)
	private RelativeLayout mBtnMore;
	//分享按钮
	@BindView(id = R.id.layout_btn_share, click = true)
	private ImageView mBtnShare;
    // 加载中的界面
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	// 加载失败点击刷新
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFail;
	//新闻详细
	@BindView(id = R.id.service_webview)
	private WebView mNewsWebView;
	/**
	 * Vote page view. It is shown only when the Intent carries a vote id, and is hidden again if
	 * its page load reports an error.
	 */
	@BindView(id = R.id.service_webview_vote)
	private WebView service_webview_vote;

	@BindView(id = R.id.img_share, click = true)
	private ImageView img_share;
	
	private ServiceLogic mServiceLogic;
	private CommentLogic mCommentLogic;
	/**
	 * Copied from newsParser.isRefresh() each time the article page finishes. True means the
	 * load-fail panel is shown instead of the content.
	 */
	private boolean isRefresh = false;
	private Dialog progressDialog = null; 
	private String mCommentDetail = null;
	private NewsEntity mNewsEntity;
	//微信收藏
	private LinearLayout linearLayoutShoucang;
	/**
	 * Current article parser. It is replaced on every retry from the load-fail panel. Both
	 * onPageFinished and Js2JavaInterface read its image list, so it must be assigned before the
	 * page can finish.
	 */
	private HtmlParser newsParser = null;
	private DownloadWebImgTask downloadTask = null;

	private Boolean mStoredFlag = false;
	private UserLogic userLogic = null;
	private Boolean mIsDigitalNews = false;
	private CommentFragment fragment = new CommentFragment();
	/**
	 * Set in the vote page's onPageFinished when no error came first.
	 */
	private boolean isvoteSuccess = false;
	/**
	 * Set by onReceivedError and cleared at the end of onPageFinished, so each vote page load
	 * starts without a stale error.
	 */
	private boolean isvoteError = false;
	@BindView(click = true, id = R.id.detail_weibo_LinearLayout)
	private LinearLayout detailWeiboLinearLayout;
	@BindView(click = true, id = R.id.detail_weixin_LinearLayout)
	private LinearLayout detailWeixinLinearLayout;
	@BindView(click = true, id = R.id.detail_weixin_circle_LinearLayout)
	private LinearLayout detailWeixinCircleLinearLayout;
	@BindView(click = true, id = R.id.detail_qq_LinearLayout)
	private LinearLayout detailQqLinearLayout;
	@BindView(click = true,id = R.id.webView_scrollView)
	private ScrollView webViewScrollView;
	//新闻的标题
	private String title; 
	//新闻的地址URL
	private String storyurl;
	//新闻的UUID
	private String uuid;
	//图片的地址URL
	
	private String Imageurl;
	//分享传递URl
	private String shareurl;
	
	private LinearLayout linearLayoutWeibo;
	private LinearLayout linearLayoutWeixin;
	private LinearLayout linearLayoutWeixinCircle;
	private LinearLayout linearLayoutQQ;
	
	private BroadcastReceiver mLoginReceiver;
	private String voteId;
	// 网页字体大小
	private int wordSize;
	@BindView(click = true, id = R.id.detail_font_size)
	private ImageView detailFontSize;

	/**
	 * Filled only when no user is logged in, and then used as the voter identity in the vote URL.
	 */
	private String deviceid;
	// 友盟分享
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Only success and error produce a toast. Cancel and start are ignored.
			Toast.makeText(IndustryNewsDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(IndustryNewsDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void setContent() {
		// The @BindView ids used by the fields below must exist in this layout.
		setContentView(R.layout.activity_industry_news_detail);

	}

	/**
	 * Left empty, so fragment switches requested through the base class have no effect here.
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}
	
	
	@Override
	protected void initWidget() {
		super.initWidget();
	}
	
	@Override
	protected void initData() {
		super.initData();
		//接受值---标题-storyurl-uuid
		Intent intent = getIntent();
		// Any of these extras may be absent and then stays null. Share text, share URL and the
		// comment screens all use them as they are.
		title = intent.getStringExtra("title");
		storyurl = intent.getStringExtra("storyUrl");
		uuid = intent.getStringExtra("storyId");
		// An explicit share URL only gets "come=bjrb" appended. Otherwise the story URL is reused.
		// For example, storyUrl "s" gives "s?shared=1&come=bjrb".
		if (!StringUtils.isEmpty(intent.getStringExtra("shareUrl"))) {
			shareurl = intent.getStringExtra("shareUrl")+"?come=bjrb";
		}else {
			shareurl=storyurl+"?shared=1"+"&come=bjrb";
		}
		
		Imageurl = intent.getStringExtra("picture");
		voteId = intent.getStringExtra("voteId");
		// The vote view is configured and loaded only for a non-empty vote id. Otherwise it is
		// collapsed so it takes no space.
		if(!StringUtils.isEmpty(voteId)){
			service_webview_vote.setVisibility(View.VISIBLE);
			setupVoteWebView(voteId);
		}else{
			service_webview_vote.setVisibility(View.GONE);
		}

		//网页字体大小
		wordSize = SettingsState.getIntValueByKeyDefault(aty,
				"wordSize", 1);

		// setupWebView reads wordSize to choose the text zoom, so wordSize has to be loaded before
		// this call.
		setupWebView();
		// Hardware acceleration for the window is requested only on API 14 and above, as reported
		// by CommonUtil.
		if (CommonUtil.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		// newsParser is assigned before execute, so the WebViewClient installed above finds a
		// non-null parser when the page finishes.
		newsParser = new HtmlParser(mNewsWebView,storyurl,uuid,IndustryNewsDetailActivity.this);
		newsParser.execute((Void) null);
		// dispatchTouchEvent calls mGesture without a null check, so the detector must exist once
		// touches start arriving.
		mGesture = new GestureDetector(this, new GestureListener());
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
			// Routes clicks from the views bound with click = true, matched by id.
			switch (v.getId()) {
			case R.id.btn_return:
				onBackPressed();
				break;
			case R.id.layout_btn_share:
				this.btnShareClick();
				break;
			case R.id.img_share:
				this.btnShareClick();
				break;
			case R.id.detail_weibo_LinearLayout:
				// When a picture URL was supplied it is passed as the share image. Otherwise the
				// overload without an image is used. The same choice repeats for each platform
				// below.
				if (!StringUtils.isEmpty(Imageurl)) {
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.SINA);
				}else{
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.SINA);
				}
				break;
			case R.id.detail_weixin_LinearLayout:
				if (!StringUtils.isEmpty(Imageurl)) {
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.WEIXIN);
				}else{
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.WEIXIN);
				}
				break;
			case R.id.detail_weixin_circle_LinearLayout:
				if (!StringUtils.isEmpty(Imageurl)) {
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
				}else{
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				break;
			case R.id.detail_qq_LinearLayout:
				if (!StringUtils.isEmpty(Imageurl)) {
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.QQ);
				}else{
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.QQ);
				}
				break;
			// Both comment entries open NewsCommentActivity with the story id, title and
			// "wenzhenghead". They differ only in TYPE, which is "0" here and "1" for the comment
			// count.
			case R.id.ll_input:
			  Intent	intent = new Intent();
				intent.putExtra("newsid", uuid);
				intent.setClass(this, NewsCommentActivity.class);
				intent.putExtra("TYPE", "0");
				intent.putExtra("title", title);
				intent.putExtra("commenttype", "wenzhenghead");
				startActivity(intent);

				break;
			case R.id.ll_comment_count:
				Intent intent1 = new Intent();
				intent1.setClass(this, NewsCommentActivity.class);
				intent1.putExtra("newsid", uuid);
				intent1.putExtra("TYPE", "1");
				intent1.putExtra("title", title);
				intent1.putExtra("commenttype", "wenzhenghead");
				startActivity(intent1);
				break;
			// Retry: shows the loading panel, hides the fail panel and runs a freshly built parser
			// instead of re-executing the old one.
			case R.id.load_fail:
				loadingLayout.setVisibility(View.VISIBLE);
				loadFail.setVisibility(View.GONE);
				newsParser = null ;
				newsParser = new HtmlParser(mNewsWebView,storyurl,uuid,IndustryNewsDetailActivity.this);
				newsParser.execute((Void) null);
				break;
			
			default:
				break;
			}
	}
	/**
	 * Uses the same WebSettings as the article view except for text zoom. It also registers the
	 * "app_call" bridge and picks the vote URL by login state.
	 */
	private void setupVoteWebView(String voteId) {
		service_webview_vote.setBackgroundColor(getResources().getColor(R.color.webview_background_color));
		WebSettings settings = service_webview_vote.getSettings();
		settings.setLoadWithOverviewMode(true); // 屏幕适应策略
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true); // 支持js
		settings.setBlockNetworkImage(false);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		service_webview_vote.addJavascriptInterface(new Js2JavaInterface(), "app_call");
		// When logged in, the URL path carries the vote id, the user id and the user name.
		// Otherwise it carries the device id and a fixed anonymous-user label.
		if (UserLogic.isLogin(aty)) {
			User user = UserLogic.getLoginUserInfo(aty);
			service_webview_vote.loadUrl("https://vote.example:8403/voting/voteVoteH/"+voteId+"/"+user.getId()+"/"+user.getUserName()+"");
		} else {
			deviceid = CommonUtil.getMachineId(this);
			service_webview_vote.loadUrl("https://vote.example:8403/voting/voteVoteH/"+voteId+"/"+deviceid+"/匿名用户");
		}

		service_webview_vote.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Trace: an error sets isvoteError, so this call hides the view and resets the
				// flag. The next load without an error sets isvoteSuccess and shows the view.
				if (!isvoteError) {
					isvoteSuccess = true;
					service_webview_vote.setVisibility(View.VISIBLE);
				} else {
					service_webview_vote.setVisibility(View.GONE);
				}
				isvoteError = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isvoteError = true;
				isvoteSuccess = false;
			}
		});

		service_webview_vote.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

	}


	//分享方法
	private void btnShareClick() {
		// A new dialog and new click listeners are built on each tap, so the platform layout
		// fields always refer to the most recent sheet.
		Dialog dialog = new Dialog(this, R.style.BottomDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.question_share_item, null);
		// 将布局设置给Dialog
		dialog.setContentView(view);
		// 获取Dialog所在的窗体
		Window dialogWindow = dialog.getWindow();
		// The inflated view is widened to the full screen width in pixels, so the bottom-anchored
		// sheet spans the display.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		mlp.width = getResources().getDisplayMetrics().widthPixels;
		view.setLayoutParams(mlp);
		// 设置dialog的弹出位置
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		// Offsets the window 5 pixels from the bottom edge and draws it at 80% opacity.
		lp.y = 5;
		lp.alpha = 0.8f;
		dialogWindow.setAttributes(lp);

		// Each platform button in the sheet shares the same way as the matching inline button
		// handled in widgetClick.
		linearLayoutQQ = (LinearLayout) dialog
				.findViewById(R.id.qq_LinearLayout);
		linearLayoutQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(Imageurl)) {
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.QQ);
				}else{
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.QQ);
				}
			}
		});

		linearLayoutWeixin = (LinearLayout) dialog
				.findViewById(R.id.weixin_LinearLayout);
		linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(Imageurl)) {
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.WEIXIN);
				}else{
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.WEIXIN);
				}
			}
		});
		linearLayoutWeixinCircle = (LinearLayout) dialog
				.findViewById(R.id.weixin_circle_LinearLayout);
		linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(Imageurl)) {
                    CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
                }else{
                    CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.WEIXIN_CIRCLE);
				}
			}
		});
		linearLayoutWeibo = (LinearLayout) dialog
				.findViewById(R.id.weibo_LinearLayout);
		linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(Imageurl)) {
					CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl, Imageurl, title,umShareListener,SHARE_MEDIA.SINA);
				}else{
				   CommonUtil.QuestionShare(IndustryNewsDetailActivity.this, title, shareurl,title,umShareListener,SHARE_MEDIA.SINA);
				}
			}
		});
		dialog.show();
	}

	//详细新闻内容
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		// Configures the article view. Text zoom follows the saved font-size setting, and the
		// WebViewClient ties page completion to the parser's result.
		mNewsWebView.setBackgroundColor(getResources().getColor(R.color.webview_background_color)); 
		WebSettings settings = mNewsWebView.getSettings();
		settings.setLoadWithOverviewMode(true); // 屏幕适应策略
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true); // 支持js
		settings.setBlockNetworkImage(false);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// 网页字体大小
		if (wordSize == 2) {
			// Mapping of wordSize to zoom: 2 gives 100%, 1 (the default) gives 130%, and any other
			// value gives 160%.
			settings.setTextZoom(100);
		} else if (wordSize == 1) {
			settings.setTextZoom(130);
		} else {
			settings.setTextZoom(160);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Page script reaches setImgSrc through this "app_call" name.
		mNewsWebView.addJavascriptInterface(new Js2JavaInterface(), "app_call");
		mNewsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The parser's flag, not the WebView, decides success. When it is false the
				// content is revealed and the image download starts.
				isRefresh = newsParser.isRefresh(); 
				if (!isRefresh) {
					loadingLayout.setVisibility(View.GONE);
					loadFail.setVisibility(View.GONE);
					mBtnMore.setVisibility(View.VISIBLE);
					List<String> urlList = newsParser.getImgUrls();
					// The image task runs only when there is at least one URL. The list is copied
					// to an array because the task takes its URLs as an array.
					if (urlList != null && urlList.size() > 0) {
						String[] imgUrlArr = new String[urlList.size()];
						urlList.toArray(imgUrlArr);
						downloadTask = new DownloadWebImgTask(IndustryNewsDetailActivity.this,mNewsWebView);
						downloadTask.execute(imgUrlArr);
					}
				}else {
					loadingLayout.setVisibility(View.GONE);				
					loadFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {		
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
	// 对图片的处理
	class Js2JavaInterface
	{

		private Context context;
		private String TAG = "JsUseJaveInterface";

		// 点击图片时打开当前页面所有图片的浏览界面
		@JavascriptInterface
		public void setImgSrc(String s, int i)
		{
			// Builds the viewer list from every image the parser found, not only the clicked one.
			// The index i becomes the starting position, and s is only logged.
			List<ImageEntity> imgUrls = new ArrayList<ImageEntity>();
			for (String url : newsParser.getImgUrls()){
				ImageEntity img = new ImageEntity();
				img.setImageUrl(url);
				imgUrls.add(img);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("imgUrls",  (Serializable) imgUrls);
			bundle.putInt("imgPosition", i);
			Intent intent = new Intent(IndustryNewsDetailActivity.this, ImageShowActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// Slides the image viewer in from the right as it opens.
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			Log.i(TAG, "setImgSrc : " + s);
		}

	}
	 
	@Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		// Every touch is fed to the gesture detector first and then dispatched normally, so swipe
		// detection never takes events away from the WebViews or buttons.
		mGesture.onTouchEvent(e);
		return super.dispatchTouchEvent(e);
	};
	private GestureDetector mGesture;

	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Minimum horizontal travel for a swipe, 60 dp converted to pixels. At density 3 this is
		 * 180 px.
		 */
		int min = CommonUtil.Dp2Px(IndustryNewsDetailActivity.this, 60);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY)
		{
			// A fling counts only if it travels more than min horizontally, moves more
			// horizontally than vertically, and exceeds 200 px/s horizontally. For example, with
			// min 180 a move from x=300 to x=100 (200 px) with dy=40 at 500 px/s is a left fling:
			// it is consumed and nothing happens. The mirrored right fling goes back.
			if ((e1.getX() - e2.getX()) > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()-e2.getY()) && Math.abs(velocityX) > 200)
			{
				// Fling left
				return true;
			}
			else if ((e2.getX() - e1.getX()) > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()-e2.getY()) && Math.abs(velocityX) > 200)
			{
				// Fling right
				onBackPressed();
				return true;
			}
			// Flings that miss any threshold are not consumed.
			return false;
		}
	}
}
