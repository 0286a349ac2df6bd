/*
 * Configures a caller-supplied WebView with a transparent background and exposes a "touch"
 * JavaScript bridge before loading a URL. The transmit type given to webload picks what the bridge
 * receives. The Handler path gets the Handler and the BasicDataEntity. The observer path gets the
 * BasicDataHtmlEntity and no callback target. The impression entity must be set first, since both
 * paths read its address.
 */
package com.veldavan.sdk.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.util.JavaScriptObject;

public class WebviewContainer {

	private WebView webView;

	/**
	 * Used only when webload runs in TRANSMIT_HANDLER mode.
	 */
	private BasicDataEntity basicDataEntity;
	/**
	 * Used only when webload runs in TRANSMIT_OBSERVER mode.
	 */
	private BasicDataHtmlEntity basicDataHtmlEntity;
	private String url;
	private ImpressionEntity impressionEntity;

	private Handler handler; 
	
	public ImpressionEntity getImpressionEntity() {
		return impressionEntity;
	}

	
	
	public void setImpressionEntity(ImpressionEntity imp) {
		this.impressionEntity = imp;
	}

	public void setBasicDataEntity(BasicDataEntity basicDataEntity) {
		this.basicDataEntity = basicDataEntity;
	}

	public BasicDataEntity getBasicDataEntity() {
		return basicDataEntity;
	}

	public BasicDataHtmlEntity getBasicDataHtmlEntity() {
		return basicDataHtmlEntity;
	}

	public void setBasicDataHtmlEntity(BasicDataHtmlEntity basicDataEntity) {
		this.basicDataHtmlEntity = basicDataEntity;
	}

	public WebviewContainer(String url, WebView webView, Handler handler) {
		this.url = url;
		this.webView = webView;
		this.handler = handler;
	}
	
	
	/**
	 * Without a Handler, the TRANSMIT_HANDLER path would give the bridge a null handler.
	 */
	public WebviewContainer(String url, WebView webView) {
		this.url = url;
		this.webView = webView;
	}
	
	/**
	 * Unlike the HTML container, the observer path here passes no container or Handler to the
	 * bridge. A type matching neither constant still loads the URL without any bridge. Exceptions
	 * are printed and rethrown.
	 */
	public void webload(Context context, int type) throws Exception {
		try {
			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);

			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setUseWideViewPort(true);

			webSettings.setLoadWithOverviewMode(true);
			webSettings.setMediaPlaybackRequiresUserGesture(false);
			// The transparent background lets the parent layout show through the areas the page
			// leaves unpainted.
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebChromeClient(new WebChromeClient());

			webView.setSaveEnabled(true);
			// Registering before loadUrl matters, because an interface added later would only
			// appear after a reload.
			if (type == FiadSDKConstant.TRANSMIT_HANDLER) {
				webView.addJavascriptInterface(new JavaScriptObject(context,impressionEntity.getAddress(), handler, basicDataEntity,impressionEntity), "touch");
			}else if(type == FiadSDKConstant.TRANSMIT_OBSERVER){
				webView.addJavascriptInterface(new JavaScriptObject(context,impressionEntity.getAddress(), basicDataHtmlEntity,impressionEntity), "touch");
			}
			webView.loadUrl(url);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void setLayoutParams(LinearLayout.LayoutParams params) {
		webView.setLayoutParams(params);
	}
}
