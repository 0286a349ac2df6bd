/*
 * Shows a full-screen splash ad inside a WebView, driven by an ad request that runs in a service
 * and reports back through a Handler. onCreate builds an ImpressionEntity from the spread-screen
 * entity, starts the request service with that handler, then sets the window flags and inflates
 * the layout. The handler receives a BasicDataEntity in each message, wraps it in a
 * WebviewContainer for the template URL, installs the page client through init, and loads the
 * page. When a page finishes loading, the client starts the show-report, device-info and (on
 * Wi-Fi) preload services.
 */
package com.veldavan.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldavan.sdk.collector.DeviceInfoCollector;
import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.container.WebviewContainer;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.SpreadScreenEntity;
import com.veldavan.sdk.handler.IntentBundleHandler;
import com.veldavan.sdk.handler.PreloadVideoHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.service.PreloadService;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.MResource;
import com.veldavan.sdk.util.StringUtils;

import java.lang.ref.WeakReference;

@SuppressLint("SetJavaScriptEnabled")
public class SpreadScreenAdView extends Activity{
	
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};
	protected WebView webView;
	private Intent intent;
	private SpreadScreenEntity spreadScreenEntity;
	private String userID;
	private int permission;
	private  ImpressionEntity impressionEntity;
	private BasicDataEntity basicDataEntity;
    private String lastAdId = "";
    private String newAdId;
    public void setSpreadScreenEntity(SpreadScreenEntity spreadScreenEntity){
    	this.spreadScreenEntity=spreadScreenEntity;
    }

    /**
     * Creates an empty entity on first access, so onCreate and the page client can always call
     * getters on it; if the setter was never called, the impression is filled from that freshly
     * constructed entity.
     */
    public SpreadScreenEntity getSpreadScreenEntity(){
    	if(this.spreadScreenEntity==null){
    		this.spreadScreenEntity=new SpreadScreenEntity();
    	}
    	return this.spreadScreenEntity;
    }

    public void adFinish() {
        finish();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The handler field is assigned by its initializer when the activity is constructed, so it
        // is already non-null when it is passed to the request intent below.
        impressionEntity = new ImpressionEntity();
        impressionEntity.setAddress(getSpreadScreenEntity().getAddress());
        impressionEntity.setAdslot_id(getSpreadScreenEntity().getAdslot_id());
        impressionEntity.setAdslot_keywords(getSpreadScreenEntity().getAdslot_keywords());
        impressionEntity.setApp_id(getSpreadScreenEntity().getApp_id());
        impressionEntity.setAdslot_type(AdslotType.SPREAD_SCREEN.getValue());
        impressionEntity.setLogo_url(getSpreadScreenEntity().getLogo_url());
        intent = IntentBundleHandler.getAdReqIntent(this, handler, impressionEntity);
        startService(intent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, which the platform requires for window features; the
		// content is set only further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // Versions strictly between Honeycomb and KitKat only hide the navigation bar, while
	    // KitKat and later also add the fullscreen UI flag; Honeycomb and earlier leave the
	    // attributes unchanged.
	    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	        getWindow().setAttributes(lp);
	    } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
	        getWindow().setAttributes(lp);
	    }
		// Layout and view ids are looked up by resource name at runtime rather than through R
		// constants.
		setContentView(MResource.getIdByName(this.getApplication(), "layout", "activity_spread_screen_ad_view"));
		webView = (WebView) findViewById(MResource.getIdByName(this.getApplication(), "id", "spreadScreenAdView"));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


		webView.getSettings().setJavaScriptEnabled(true);//设置是能够执行Javascript脚本
        webView.setWebChromeClient(new WebChromeClient());
        webView.setSaveEnabled(true);
	}

    private Handler handler = new Handler(){
        // The handler acts on a message only while this reference still yields the activity.
        WeakReference<Activity> mActivityReference= new WeakReference<Activity>(SpreadScreenAdView.this);

        @Override
        public final void handleMessage(Message msg) {
            final Activity activity= mActivityReference.get();
            // The payload is stored before the activity check, so the field reflects the latest
            // message even when nothing is shown; on the fallback path it may be null.
            basicDataEntity= (BasicDataEntity) msg.obj;
            if (activity != null){
                String url= FiadSDKConstant.SPREAD_SCREEN_MODEL_URL;
                // A new container is built for every message, and it gets this same handler, so
                // later messages it sends come back here.
                final WebviewContainer webviewContainer= new WebviewContainer(url, webView,handler);
                webviewContainer.setImpressionEntity(impressionEntity);
                // Only a success message whose ad type equals KAIPING_ADTYPE takes this branch; a
                // success with any other or missing type falls through to the fallback branch
                // below.
                if(msg.what == FiadSDKConstant.GET_DATA_SUCCESS && basicDataEntity.getAd_info() !=null
                        && basicDataEntity.getAd_info().getAd_type()!=null
                        && basicDataEntity.getAd_info().getAd_type().equals(FiadSDKConstant.KAIPING_ADTYPE)) {
                    if (basicDataEntity.getAd_info().getMaterial_type().equals(FiadSDKConstant.VIDEO_MATERIALTYPE)) {
                        String videoUrl = PreloadVideoHandler.preloadedVideoPath(basicDataEntity, getApplicationContext());
                        // preloadedVideoPath returns the literal "false" when no local copy
                        // exists; otherwise the remote video URL is replaced by that local path
                        // before the page receives the entity.
                        if (!videoUrl.equals("false")) {
                            basicDataEntity.getAd_info().getContent().setVideo_url(videoUrl);
                        }
                        FiadSDKConstant.logi("videoUrl" + basicDataEntity.getAd_info().getContent().getVideo_url());
                        FiadSDKConstant.logi("imgUrl" + basicDataEntity.getAd_info().getContent().getImg_url());
                    }
                    webviewContainer.setBasicDataEntity(basicDataEntity);
                    // The page client has to be installed before webload so that its
                    // onPageFinished hooks apply to this load.
                    init(basicDataEntity);
                    try {
                        webviewContainer.webload(SpreadScreenAdView.this, FiadSDKConstant.TRANSMIT_HANDLER);
                    } catch (Exception e) {
                        e.printStackTrace();
                        adFinish();
                        finish();
                    }
                    newAdId = basicDataEntity.getAd_info().getAd_id();
                    // Appends an id only when it differs from the previous one, e.g. the sequence
                    // A, A, B appends A and then B; lastAdId starts empty, so the first non-empty
                    // id is always appended.
                    if (!lastAdId.equals(newAdId)) {
                        ADIDCache.appendAdID(impressionEntity.getAdslot_id(), newAdId);
                        lastAdId = newAdId;
                    }
                }else {
                    // Every non-success case logs a warning, and only a timeout uses the
                    // server-down text; the template is still loaded afterwards.
                    if(msg.what==FiadSDKConstant.GET_DATA_FAILURE){
                        FiadSDKConstant.logw(FiadSDKConstant.GENERIC_ERROR);
                    }else if(msg.what==FiadSDKConstant.GET_DATA_TIMEOUT){
                        FiadSDKConstant.logw(FiadSDKConstant.GENERIC_SERVER_DOWN);
                    }else if(msg.what== FiadSDKConstant.VISIBILITY_GONE){
                        FiadSDKConstant.logw(FiadSDKConstant.GENERIC_ERROR);
                    }else{
                        FiadSDKConstant.logw(FiadSDKConstant.GENERIC_ERROR);
                    }
                    if(basicDataEntity!=null && basicDataEntity.getAd_info() !=null && basicDataEntity.getAd_info().getContent()!=null){
                        // The image URL is blanked so the template gets no image from a failed or
                        // non-matching response.
                        basicDataEntity.getAd_info().getContent().setImg_url("");
                    }
                    webviewContainer.setBasicDataEntity(basicDataEntity);
                    init(basicDataEntity);
                    try {
                        webviewContainer.webload(SpreadScreenAdView.this, FiadSDKConstant.TRANSMIT_HANDLER);
                    } catch (Exception e) {
                        e.printStackTrace();
                        adFinish();
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Replaces the WebView's client with one that, after each finished page, reports the show
     * event for a matching ad, requests device info when no user ID is known, and asks for
     * preloading on Wi-Fi.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(final BasicDataEntity basicDataEntity) {
		final Activity thisContext=this;
        webView.setWebViewClient(new WebViewClient() {
            String adType = "";

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // adType keeps its last value (initially empty) when the entity or its ad info is
                // missing, so the show report is skipped in that case.
                if(basicDataEntity != null && basicDataEntity.getAd_info() !=null){
                    adType=basicDataEntity.getAd_info().getAd_type();
                }
                if( basicDataEntity !=null && adType != null && adType.equals(FiadSDKConstant.KAIPING_ADTYPE)){

                    Intent adShowInfoIntent = IntentBundleHandler.getAdShowInfoIntent(thisContext,
							getSpreadScreenEntity().getAdslot_id(),
							getSpreadScreenEntity().getApp_id(),
							getSpreadScreenEntity().getAdslot_keywords(),
							AdslotType.SPREAD_SCREEN.getValue(), basicDataEntity);
                    startService(adShowInfoIntent);
                }
                userID = UserInfoHandler.getUserID();
                // Device info is requested only while no user ID has been obtained.
                if (StringUtils.isEmpty(userID)) {
                    FiadSDKConstant.logi("judge userID is empty");
                    Intent deviceInfoIntent = IntentBundleHandler.getDeviceInfoIntent(thisContext, getSpreadScreenEntity().getApp_id());
                    startService(deviceInfoIntent);
                }
                String netType= DeviceInfoCollector.getNetworkType(thisContext);
                // Preloading is requested only when the network type is exactly "WIFI"; the slot
                // id, slot type and keywords go in the extras under these keys.
                if (netType != null && "WIFI".equals(netType)) {
                    Intent intent = new Intent(thisContext, PreloadService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("adSlotID", getSpreadScreenEntity().getAdslot_id());
                    bundle.putString("adSlotType", AdslotType.SPREAD_SCREEN.getValue());
                    bundle.putString("keyword", getSpreadScreenEntity().getAdslot_keywords());
                    intent.putExtras(bundle);
                    startService(intent);
                }

            }
        });
    }

    // 响应按钮事件：  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
         if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {  
             finish();   
             System.exit(0);//完全退出应用
             return true;
         }
		// Runs the page's controlVoice function through a javascript: URL and returns false,
		// reporting the key as unhandled.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			webView.loadUrl("JavaScript:controlVoice()");
			return false;
		}
         return super.onKeyDown(keyCode, event);  
    }
}
