/*
 * Opens a target URL in a WebView with a close button, an optional share button and a fallback
 * error layout; the URL, image URL and share flag come from the starting intent's extras. webload
 * configures the settings, records the page title for sharing, replaces the page with an error
 * layout on lookup, connect or timeout failures, and cancels loads that raise SSL errors. The
 * share button opens a share board whose choice shares the current title, URL and image. The back
 * key steps through page history and, at the start of history, removes and destroys the WebView
 * before the default handling.
 */
package com.veldavan.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.util.MResource;
import com.veldavan.sdk.util.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class WebviewActivity extends Activity {
	private WebView webView;
	private TextView targetCloseView;
	private TextView targetShareView;
	private String url;
	private String imageUrl;
	private View mErrorView;
	private String isShare;// 控制是否显示分享按钮
	/**
	 * Placeholder title that onReceivedTitle overwrites with each page's title and that the share
	 * callback reads.
	 */
	private String shareTitle = "示例资讯";
	/**
	 * Used inside the share-board callback, where this refers to the listener rather than the
	 * activity.
	 */
	private Activity mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(this.getApplication(), "layout",
				"activity_webview"));
		targetCloseView = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "target_close"));
		targetShareView = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "target_share"));
		webView = (WebView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "webActivity"));
		url = getIntent().getStringExtra("targetUrl_1");
		imageUrl = getIntent().getStringExtra("imageUrl_1");
		isShare = getIntent().getStringExtra("isShare_1");
		FiadSDKConstant.logi("url" + url);
		FiadSDKConstant.logi("imageUrl" + imageUrl);
		FiadSDKConstant.logi("isShare" + isShare);
		// Any non-empty value other than "2" shows the button, e.g. "1" shows and "2" hides;
		// INVISIBLE keeps the button's space in the layout.
		if (!StringUtils.isEmpty(isShare) && (!isShare.equals("2"))) {
			targetShareView.setVisibility(View.VISIBLE);
		} else {
			targetShareView.setVisibility(View.INVISIBLE);
		}
		// A failure while configuring or loading is only printed, so the activity stays open with
		// whatever has loaded.
		try {
			webload();
		} catch (Exception e) {
			e.printStackTrace();
		}
		targetCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish runs whether or not there was history, so this button always closes the
				// activity.
				if (webView.canGoBack()) {
					webView.goBack();
				}
				finish();
			}

		});
		targetShareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDaiMianBan();
			}

		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	public void webload() throws Exception {
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAllowFileAccess(true);
		// General file access stays on, but pages loaded from file URLs may not read other files
		// or other origins.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置webview背景为透明
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				shareTitle = title;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only these three codes swap in the error layout; other errors leave the
				// WebView's own handling.
				switch (errorCode) {
					case WebViewClient.ERROR_HOST_LOOKUP:
					case WebViewClient.ERROR_CONNECT:
					case WebViewClient.ERROR_TIMEOUT:
						// 错误提示页面初始化
						initErrorPage();
						showErrorPage();
						break;
				}
			}

			// view is the Webview
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				handler.cancel(); // reject pages with invalid certificates
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * Requires the WebView's parent to be a LinearLayout; removes children from the front until
	 * one is left, then inserts the error view at index 0 filling the parent. With children [A, B,
	 * web] this leaves [error, web]; a second call removes the old error view before adding it
	 * again.
	 */
	protected void showErrorPage() {
		LinearLayout webParentView = (LinearLayout) webView.getParent();
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webParentView.addView(mErrorView, 0, params);

	}

	/**
	 * The error layout is inflated once and reused on later errors; its back control finishes the
	 * activity.
	 */
	protected void initErrorPage() {
		if (mErrorView == null) {
			// 添加自定义的提示布局
			mErrorView = View.inflate(this, MResource.getIdByName(this.getApplication(), "layout", "activity_url_error"), null);
			TextView backView = (TextView) mErrorView.findViewById(MResource.getIdByName(this.getApplication(), "id", "url_error_back"));
			backView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Setting even a null click listener makes the view clickable, so taps on the error
			// page are consumed instead of reaching views beneath it.
			mErrorView.setOnClickListener(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history the key is consumed by going back; otherwise the WebView is detached and
		// destroyed and the event continues to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {

				if (webView != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
					webView.destroy();
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens a board listing four platforms; choosing one builds a new share for that platform
	 * using the title, URL and image at that moment, with a single space as text.
	 */
	public void getDaiMianBan() {
		final UMImage image = new UMImage(this, imageUrl);
		FiadSDKConstant.logi("UMImage______imageUrl" + imageUrl);
		FiadSDKConstant.logi("shareTitle" + shareTitle);
		ShareAction shareAction = new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						 SHARE_MEDIA.QQ,SHARE_MEDIA.SINA).setShareboardclickCallback(
						new ShareBoardlistener() {
							@Override
							public void onclick(SnsPlatform snsPlatform,
									SHARE_MEDIA share_media) {
								new ShareAction(mContext).setPlatform(share_media)
										.withTitle(shareTitle).withText(" ")
										.withTargetUrl(url).withMedia(image)
										.setCallback(shareListener).share();
							}
						});
		shareAction.open();
	}

	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

}
