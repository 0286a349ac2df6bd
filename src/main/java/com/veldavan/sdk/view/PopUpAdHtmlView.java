/*
 * Shows a full-screen pop-up ad in a transparent WebView inside an inflated layout. After
 * setApp_id and setAdslot_keywords, initData starts a service and passes it the handler. The
 * handler then receives the response and, for an ad ID different from the one cached for the slot,
 * loads the pop-up template through HtmlWebviewContainer. On failure, timeout or a VISIBILITY_GONE
 * message it hides the WebView and mask. A show report is sent from the WebViewClient each time a
 * page finishes loading.
 */
package com.veldavan.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.container.HtmlWebviewContainer;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.HtmlIntentBundleHandler;
import com.veldavan.sdk.handler.IntentBundleHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.MResource;
import com.veldavan.sdk.util.StringUtils;

public class PopUpAdHtmlView extends RelativeLayout {


    private Context context;

    private String app_id;

    private String adslot_keywords;

    private String userID;

    private ImpressionEntity impressionEntity;

    private WebView webView;
    private View maskLayer;

    private HtmlWebviewContainer htmlWebviewContainer;

    /**
     * Holds the ad ID last recorded for this slot in ADIDCache, refreshed when each successful
     * response arrives.
     */
    private String lastAdId = "";

    private String newAdId;


    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getAdslot_keywords() {
        return adslot_keywords;
    }

    public void setAdslot_keywords(String adslot_keywords) {
        this.adslot_keywords = adslot_keywords;
    }



    private View popUpAdHtmlView;

    /**
     * The layout and its views are found by resource name through MResource. The impression starts
     * with only the slot ID, and app ID, keywords and type are added in initData.
     */
    public PopUpAdHtmlView(Context context,String adSlot) {
        super(context);
        this.context = context;

        popUpAdHtmlView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","activity_pop_up_adview"), null);

        webView = (WebView) popUpAdHtmlView.findViewById(MResource. getIdByName(context,"id","pop_wv"));
        maskLayer = popUpAdHtmlView.findViewById(MResource.getIdByName(context,"id", "maskLayer"));

        impressionEntity = new ImpressionEntity();
        impressionEntity.setAdslot_id(adSlot);

        userID = UserInfoHandler.getUserID();

        if (StringUtils.isEmpty(userID)) {

            this.context.startService(IntentBundleHandler.getDeviceInfoIntent(this.context, impressionEntity.getApp_id()));
        }
    }



    /*
     * 请求广告数据
     */
    public void initData() {

        // Reads app ID and keywords from the setters, so those should be set before this call. The
        // type is always POP_UP.
        if (impressionEntity != null) {
            impressionEntity.setApp_id(getApp_id());
            impressionEntity.setAdslot_keywords(getAdslot_keywords());
            impressionEntity.setAdslot_type(AdslotType.POP_UP.getValue());
            Intent adHtmlReq = HtmlIntentBundleHandler.getAdHtmlReqIntent(context, handler, impressionEntity);
            context.startService(adHtmlReq);
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds this view. msg.obj is
     * cast to BasicDataHtmlEntity before the message type is checked.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            BasicDataHtmlEntity htmlEntity = (BasicDataHtmlEntity) msg.obj;

            // A success message counts only if ad_info and its ad_type are present. Otherwise it
            // is treated like an unmatched message and nothing changes.
            if (msg.what == FiadSDKConstant.GET_DATA_SUCCESS
                    && htmlEntity.getAd_info() != null && htmlEntity.getAd_info().getAd_type() != null) {

                lastAdId = ADIDCache.get(impressionEntity.getAdslot_id());
                newAdId = htmlEntity.getAd_info().getAd_id();
                FiadSDKConstant.logi("PopUpAdHtmlView--adID:" + newAdId);

                try {

                    // Rendering is skipped when the slot already has this ad ID, e.g. cached "a1"
                    // and new "a1" shows nothing. Exceptions here are printed and swallowed.
                    if (!lastAdId.equals(newAdId)) {

                        String url = FiadSDKConstant.POP_UP_MODEL_URL;
                        htmlWebviewContainer = new HtmlWebviewContainer(url, webView, handler);
                        htmlWebviewContainer.setImpressionEntity(impressionEntity);
                        htmlWebviewContainer.setBasicDataHtmlEntity(htmlEntity);

                        webView.setVerticalScrollBarEnabled(false);
                        webView.setHorizontalScrollBarEnabled(false);

                        // Sizes the WebView to the full display in pixels.
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int height = dm.heightPixels;
                        int width = dm.widthPixels;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        webView.setLayoutParams(params);
                        // Alpha 00 in this ARGB value makes the WebView background fully
                        // transparent.
                        webView.setBackgroundColor(Color.parseColor("#00323232"));
                        // The WebViewClient must be set before webload so that onPageFinished for
                        // this load sends the show report.
                        init(htmlEntity);
                        htmlWebviewContainer.webload(context, FiadSDKConstant.TRANSMIT_HANDLER);
                        webView.bringToFront();

                        // Storing the new ID makes the next response carrying the same ad skip
                        // rendering.
                        ADIDCache.appendAdID(impressionEntity.getAdslot_id(), newAdId);
                        lastAdId = newAdId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == FiadSDKConstant.GET_DATA_FAILURE) {

                webView.setVisibility(GONE);
                maskLayer.setVisibility(GONE);
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_ERROR);
            } else if (msg.what == FiadSDKConstant.GET_DATA_TIMEOUT) {

                webView.setVisibility(GONE);
                maskLayer.setVisibility(GONE);
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_SERVER_DOWN);
            } else if (msg.what == FiadSDKConstant.VISIBILITY_GONE) {

                webView.setVisibility(GONE);
                maskLayer.setVisibility(GONE);
            }
        }
    };


    /**
     *  设置WebView
     */
    private void init(final BasicDataHtmlEntity basicDataHtmlEntity) {

        // Captured for the anonymous WebViewClient, which starts the show-report service.
        final Context thisContext = context;

        webView.setWebViewClient(new WebViewClient() {

            String adType = basicDataHtmlEntity.getAd_info().getAd_type();

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                adType.equals(FiadSDKConstant.QIEPING_ADTYPE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // A show report is sent on every finished page load, typed CUT_SCREEN and using
                // this view's impression.
                if (basicDataHtmlEntity != null) {

                    if (impressionEntity != null) {

                        Intent intent = HtmlIntentBundleHandler.getAdShowInfoIntent(thisContext, impressionEntity.getAdslot_id(), impressionEntity.getApp_id(), impressionEntity.getAdslot_keywords(), AdslotType.CUT_SCREEN.getValue(), basicDataHtmlEntity);
                        thisContext.startService(intent);
                    }
                }
                FiadSDKConstant.logv("加载完成！");
            }
        });


        // The inflated layout is added only once. Later calls only replace the WebViewClient.
        if (popUpAdHtmlView.getParent() == null) {
            addView(popUpAdHtmlView);
        }
    }


    public void setLayoutParam(LinearLayout.LayoutParams layoutParams) {

        // Does nothing until a successful response has created the container.
        if (htmlWebviewContainer != null) {

            htmlWebviewContainer.setLayoutParams(layoutParams);
        }
    }
}
