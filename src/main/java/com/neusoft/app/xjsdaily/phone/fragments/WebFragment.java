/*
 * Shows one fixed web page in a WebView, together with a loading panel, a failure panel and a thin
 * progress bar. initWidget configures the WebView and starts the first load. onReceivedError swaps
 * to the failure panel and sets isRefresh, and then either a tap on the failure panel or the next
 * touch on the WebView reloads the page. The progress bar is added as the WebView's first child,
 * and chromeClient finds it by that position on each progress update.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.neusoft.app.xjsdaily.phone.R;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.DensityUtils;

public class WebFragment extends BaseFragment {
	private static String TAG = WebFragment.class.getName();
	
	private Activity aty;

	@BindView(id = R.id.baoliao_webView)
	private WebView webView;

	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout loadFailLayout;

	/**
	 * True only between a load error and the next reload. onPageFinished reads it to keep the
	 * failure panel shown.
	 */
	private boolean isRefresh = false;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_main_layout, null);
		aty=getActivity();
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty=getActivity();
		initWebView();
		loadingLayout();
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//支持javascript
		// With LOAD_NO_CACHE, every load, including retries, fetches from the network instead of a
		// cached copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		loadUrl();
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clearing the flag here limits the reload to once per error. Returning false lets
				// the touch still reach the WebView for scrolling and taps.
				if (isRefresh) {
					loadUrl();
					isRefresh = false;
				}
				return false;
			}
		});
		// 进度条
		ProgressBar progressBar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal);
		// The width is the screen width from DensityUtils and the height is 8, both in pixels as
		// LayoutParams takes them.
		progressBar
				.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenW(aty), 8));
		progressBar.setProgress(0);
		webView.addView(progressBar);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.load_fail:
				loadingLayout();
				// The flag is cleared before reloading, so a successful retry's onPageFinished
				// also keeps the failure panel hidden.
				isRefresh = false;
				loadUrl();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示加载数据
	 */
	private void loadingLayout() {
		loadFailLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载网页URL
	 */
	private void loadUrl(){
		webView.loadUrl("http://webapp.news-app.example:8088/home/displays");
	}

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Child 0 is the ProgressBar added in initWebView, and the cast fails if another view
			// is inserted before it. For example, progress 45 shows the bar at 45, while 100 hides
			// it and resets it to 0 so the next load starts empty.
			ProgressBar progressBar = (ProgressBar) view.getChildAt(0);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
				progressBar.setProgress(0);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				progressBar.postInvalidate();
			}
		}
	};
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links open inside this WebView rather than in another app.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingLayout.setVisibility(View.GONE);
			// onPageFinished also runs after a failed load, and the isRefresh check keeps the
			// failure panel visible in that case.
			if (!isRefresh) {
				loadFailLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			loadingLayout.setVisibility(View.GONE);
			loadFailLayout.setVisibility(View.VISIBLE);
			isRefresh = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};
}
