/*
 * Renders an in-list HTML ad from a data entity and an impression entity handed to the
 * constructor; it makes no ad request of its own. createView sizes the WebView from the ad's
 * width-to-height ratio, starts HtmlWebviewContainer loading the list template, installs a
 * WebViewClient that reports the display and starts video on Wi-Fi, attaches the layout and
 * records the ad id in ADIDCache. The volume-up key and pauseVideo call JavaScript functions in
 * the loaded page.
 */
package com.veldavan.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldavan.sdk.collector.DeviceInfoCollector;
import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.container.HtmlWebviewContainer;
import com.veldavan.sdk.entity.ADFullInfoEntity;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.HtmlIntentBundleHandler;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.MResource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * FiadListView
 */
public class FiadListView extends RelativeLayout {

    private WebView webView;
    private View listView;

    private Context context;
    private static final String TAG = "FiadListView";

    private String userID;
    private ImpressionEntity impressionEntity;
    private BasicDataHtmlEntity basicDataHtmlEntity;

    private HtmlWebviewContainer htmlWebviewContainer;

    private Map<String, ADFullInfoEntity> adFullInfoEntityMap = Collections.synchronizedMap(new HashMap<String, ADFullInfoEntity>());

    /**
     * Null until createView computes it or setLayoutParam supplies it; a value set before
     * createView is used instead of the computed size.
     */
    private LinearLayout.LayoutParams layoutParams = null;

    /**
     * Constructor
     */
    public FiadListView(Context context, BasicDataHtmlEntity basicDataHtmlEntity, ImpressionEntity impressionEntity) {
        super(context);
        this.context = context;

        this.listView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "activity_list_pos_ad_view"), null);
        this.webView = (WebView) (listView.findViewById(MResource.getIdByName(context, "id", "list_wv")));

        this.basicDataHtmlEntity = basicDataHtmlEntity;
        this.impressionEntity = impressionEntity;
    }

    public void createView() {
        String modelUrl = FiadSDKConstant.LIST_POS_MODEL_URL;

        // Without ad data or ad info the method returns early, and no view is ever added.
        if(basicDataHtmlEntity == null)
            return;

        BasicDataHtmlEntity.AdInfo adInfo = basicDataHtmlEntity.getAd_info();
        if(adInfo == null)
            return;
        String ad_id = adInfo.getAd_id();
        String adslot_id = adInfo.getAdslot_id();

        // When impressionEntity is null nothing is loaded or attached.
        if ((basicDataHtmlEntity != null) && (impressionEntity != null)) {

            //网页容器
            htmlWebviewContainer = new HtmlWebviewContainer(modelUrl, webView);
            htmlWebviewContainer.setImpressionEntity(impressionEntity);
            htmlWebviewContainer.setBasicDataHtmlEntity(basicDataHtmlEntity);
            webView.setFocusable(true);
            if(layoutParams == null) {
                int width = 8;
                int height = 5;
                String scaling = adInfo.getScaling();
                // For example, scaling "16:9" on a 1080 px wide screen gives 1080 / 16 = 67 with
                // integer division, then 67 * 9 = 603 px high; without a ratio the default 8:5
                // gives 135 * 5 = 675. A non-numeric part throws NumberFormatException here,
                // outside the try.
                if (scaling != null && scaling.contains(":")) {
                    width = Integer.parseInt(scaling.substring(0, scaling.indexOf(":")));
                    height = Integer.parseInt(scaling.substring(scaling.indexOf(":") + 1, scaling.length()));
                }
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = screenWidth / width * height;
                layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
            }

            setLayoutParam(layoutParams);

            try {
                // If webload throws, init and the cache append are skipped, so the view stays
                // empty and the ad id is not recorded.
                htmlWebviewContainer.webload(context, FiadSDKConstant.TRANSMIT_OBSERVER);

                init(basicDataHtmlEntity, impressionEntity, layoutParams);

                //将正在展示的adID数据放入缓存
                ADIDCache.appendAdID(adslot_id, ad_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs the page callbacks and attaches listView; a second createView call would add the
     * same child again, which throws, so it should run once per instance.
     */
    private void init(final BasicDataHtmlEntity basicDataHtmlEntity, final ImpressionEntity impressionEntity, LinearLayout.LayoutParams layoutParams) {
        FiadSDKConstant.logi("init");
        final Context thisContext = context;

        webView.setLayoutParams(layoutParams);

        webView.setWebViewClient(new WebViewClient() {
            String adType = basicDataHtmlEntity.getAd_info().getAd_type();

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page load starts a display-report service with the slot id, app
                // id, keywords and list-position slot type.
                if (basicDataHtmlEntity != null && impressionEntity != null) {
                    Intent intent = HtmlIntentBundleHandler.getAdShowInfoIntent(thisContext, impressionEntity.getAdslot_id(), impressionEntity.getApp_id(), impressionEntity.getAdslot_keywords(), AdslotType.LIST_POS.getValue(), basicDataHtmlEntity);
                    thisContext.startService(intent);
                }
                FiadSDKConstant.logv("加载完成！");

                String networkType = DeviceInfoCollector.getNetworkType(thisContext);
                // Video playback starts automatically only when the reported network type is
                // exactly "WIFI".
                if(networkType != null && "WIFI".equals(networkType))
                    webView.loadUrl("JavaScript:playVideo()");
            }
        });
        this.addView(listView);
    }

    public void setLayoutParam(LinearLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            webView.loadUrl("JavaScript:controlVoice()");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void pauseVideo(){
        // Runs the page's pauseVideo function; it has an effect only once the template page has
        // loaded.
        webView.loadUrl("JavaScript:pauseVideo()");
    }

}
