/*
 * Shows one web page in a WebView, taking the URL from the intent extra keyed by
 * NewsDetailXjsActivity's simple class name. setupWebView applies a text zoom from the stored
 * "FontSize" preference and enables JavaScript and DOM storage. It installs a client that, once a
 * page has finished loading, opens further http(s) links in a new LinkActivity and hands other
 * URLs and downloads to ACTION_VIEW intents. The isRedirect and isPageOk flags, shared by the
 * client callbacks, tell a navigation during loading apart from one that comes after the page
 * settled.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;

import org.kymjs.aframe.ui.activity.BaseActivity;

public class LinkActivity extends BaseActivity {

	private RelativeLayout backBtn;
	private WebView mWebView;
	private String url;
	WebSettings settings;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);
		backBtn = (RelativeLayout) findViewById(R.id.rl_back);
		mWebView = (WebView) findViewById(R.id.webView);
		url = getIntent().getStringExtra(
				NewsDetailXjsActivity.class.getSimpleName());
		// back
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinkActivity.this.finish();
			}
		});

		setupWebView();
		mWebView.loadUrl(url);
	}
	
	/**
	 * isRedirect is set when a page starts and cleared by any shouldOverrideUrlLoading call, and
	 * isPageOk copies it when the page finishes; start, redirect override, finish therefore leaves
	 * isPageOk false, so link interception stays off.
	 */
	private boolean isRedirect=false;
   private boolean isPageOk=false;
	private void setupWebView() {
		// FontSize is a static field shared by all instances and is overwritten from preferences
		// on each setup.
		FontSize=SharedPreferenceTools.getInt(this, "FontSize");
		// A stored value of -1 is replaced by 100, the default zoom percent.
		if (FontSize==-1) {
			FontSize=100;
		}
		settings = mWebView.getSettings();
		// 设置WebView支持Javascript
		settings.setDomStorageEnabled(true);
		settings.setTextZoom(FontSize);
		settings.setLoadWithOverviewMode(true);
		// Cached copies are used when present, and the network otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			//判断SDK是否为5.0
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				isRedirect=false;
				// Before the page is settled, returning false lets the WebView follow the URL
				// itself, so load-time redirects stay in this activity.
				if(isPageOk){
					try {
						// http(s) links without ".apk", ".rar" or ".zip" in them open in a new
						// LinkActivity; anything else goes to a system ACTION_VIEW intent.
						if ((url.startsWith("http://") || url.startsWith("https://"))
								&& !url.contains(".apk") && !url.contains(".rar") && !url.contains(".zip")) {
							Intent intent =new Intent(LinkActivity.this,LinkActivity.class);
							intent.putExtra(NewsDetailXjsActivity.class.getSimpleName(), url);
							LinkActivity.this.startActivity(intent);
							return true;
						}else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							LinkActivity.this.startActivity(intent);
							return true;
						}
					}catch (Exception e){
						//防止打开无限死循环,如果调用系统程序打开 链接失败则屏蔽掉该点击
						return true;
					}
				}else {
					return false;
				}
			}
			
		    @Override
               public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
				// Marks a load as in progress and turns off link interception until
				// onPageFinished.
				isRedirect=true;
				isPageOk=false;
		    }

		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	super.onPageFinished(view, url);
		        isPageOk=isRedirect;
		    }
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                     // Any SSL error cancels the load instead of proceeding.
                     handler.cancel();
				}
		});

		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whichever app handles ACTION_VIEW for the URL.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				LinkActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void setContent() {

	}

	/**
	 * 字体大小
	 */
	public static int FontSize=100;

}
