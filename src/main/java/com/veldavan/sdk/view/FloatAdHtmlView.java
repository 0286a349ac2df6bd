/*
 * Shows an HTML ad as a floating WebView pinned to one corner of the screen. The host sets the app
 * id, the keywords and the corner offsets, then calls initData. initData starts a request service
 * that carries the handler, and the service's result message comes back to that handler. On
 * success the handler sizes the WebView and pads the inflated layout so the ad sits in the chosen
 * corner. It then installs a page client and loads the ad page, but only when the ad id has
 * changed. Each finished page load starts a service that reports the impression, while failure,
 * timeout and hide messages only hide the WebView.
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

/**
 * 自定义html浮标
 */
public class FloatAdHtmlView extends RelativeLayout {

    /**
     * app_id and adslot_keywords come from the setters before initData runs; vertical and
     * horizontal are overwritten by each accepted response.
     */
    private String app_id, adslot_keywords, vertical, horizontal;

    /**
     * Starts as the empty string, so the first non-empty ad id triggers a load; a later response
     * with the same id does not reload the page.
     */
    private String lastAdId = "";//上次广告id
    private String newAdId;   //最新广告id

    private Context context;
    private View floatAdHtmlView;
    private WebView webView;
    private ImpressionEntity impressionEntity;
    private HtmlWebviewContainer htmlWebviewContainer;

    /**
     * Corner offsets in pixels, stored by the overridden setPadding and read only when a
     * successful response positions the ad.
     */
    private int left, top, right, bottom;
    private String userID;

    public FloatAdHtmlView(final Context context, String adslotID) {
        super(context);
        this.context = context;
        // Inflated without a parent and attached to this layout only in init, so nothing shows
        // before the first accepted response.
        floatAdHtmlView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "activity_float_adview"), null);
        webView = (WebView) floatAdHtmlView.findViewById(MResource.getIdByName(context, "id", "pop_wv"));

        // 初始化数据
        impressionEntity = new ImpressionEntity();
        // Only the slot id is known here; initData copies in the app id, the keywords and the slot
        // type later.
        impressionEntity.setAdslot_id(adslotID);

        /**
         * 启动service获取USERID
         */
        userID = UserInfoHandler.getUserID();
        // When no user id is available yet, a device-info service is started to fetch one;
        // startService returns at once, so construction does not wait for it.
        if (StringUtils.isEmpty(userID)) {
            this.context.startService(IntentBundleHandler.getDeviceInfoIntent(this.context, impressionEntity.getApp_id()));
        }
    }

    /**
     * 处理广告数据请求结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // obj is cast before what is checked, so every message sent to this handler must carry
            // a BasicDataHtmlEntity or null. The handler is built with the no-argument
            // constructor, so messages run on the looper of the thread that creates this view.
            final BasicDataHtmlEntity basicDataHtmlEntity = (BasicDataHtmlEntity) message.obj;

            FiadSDKConstant.logv("html返回" + message.what);

            // A success is accepted only when ad info, ad type and both alignment values are
            // present; any other success message matches no branch and changes nothing.
            if (message.what == FiadSDKConstant.GET_DATA_SUCCESS && basicDataHtmlEntity.getAd_info() != null && basicDataHtmlEntity.getAd_info().getAd_type() != null && basicDataHtmlEntity.getAd_info().getVertical() != null && basicDataHtmlEntity.getAd_info().getHorizontal() != null) {
                htmlWebviewContainer = new HtmlWebviewContainer(FiadSDKConstant.FLOAT_MODEL_URL, webView, handler);
                htmlWebviewContainer.setImpressionEntity(impressionEntity);
                htmlWebviewContainer.setBasicDataHtmlEntity(basicDataHtmlEntity);

                // The alpha byte 00 in this ARGB colour makes the WebView background fully
                // transparent, so only the page content shows over the host screen.
                webView.setBackgroundColor(Color.parseColor("#00323232"));
                webView.setVerticalScrollBarEnabled(false);// 设置滚动条不显示
                webView.setHorizontalScrollBarEnabled(false);// 设置滚动条不显示

                // The ad is 200 by 200 pixels when the response gives no size.
                int width = 200;
                int height = 200;
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, height);
                // 尺寸格式为 "宽*高"
                if (basicDataHtmlEntity.getAd_info().getSize() != null && !basicDataHtmlEntity.getAd_info().getSize().isEmpty()) {
                    // The size text is split at its first '*'. For "300*250" the index is 3, so
                    // width becomes 300 and height 250. Text without '*' or with non-digits throws
                    // here, which is outside the try below.
                    String sizeStr = basicDataHtmlEntity.getAd_info().getSize();
                    int index = sizeStr.indexOf("*");
                    width = Integer.parseInt(sizeStr.substring(0, index));
                    height = Integer.parseInt(sizeStr.substring(index + 1));
                }
                if (basicDataHtmlEntity.getAd_info().getVertical() != null) {
                    vertical = basicDataHtmlEntity.getAd_info().getVertical();
                } else {
                    vertical = "bottom";
                }
                if (basicDataHtmlEntity.getAd_info().getHorizontal() != null) {
                    horizontal = basicDataHtmlEntity.getAd_info().getHorizontal();
                } else {
                    horizontal = "right";
                }
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int wh = dm.heightPixels;
                int ww = dm.widthPixels;
                // The WebView gets exactly the parsed size in raw pixels, whatever the screen
                // density.
                LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(width, height);
                webView.setLayoutParams(wlp);

                // Padding on the inflated layout leaves a hole the size of the ad at the chosen
                // corner. Example: screen 1080 by 1920, ad 300 by 250, left 20, top 40. Top-left
                // gives padding 20, 40, 760, 1630, so the ad sits 20 px from the left and 40 px
                // from the top. Right alignment uses left as the gap to the right edge, giving
                // left padding 760 and right padding 20. Any other vertical or horizontal value
                // leaves the padding unchanged.
                if (vertical.equals("top")) {
                    if (horizontal.equals("left")) {
                        floatAdHtmlView.setPadding(left, top, ww - width - left, wh - height - top);
                    } else if (horizontal.equals("right")) {
                        floatAdHtmlView.setPadding(ww - width - left, top, left, wh - height - top);
                    }
                } else if (vertical.equals("bottom")) {
                    if (horizontal.equals("left")) {
                        floatAdHtmlView.setPadding(left, wh - height - bottom, ww - width - left, bottom);
                    } else if (horizontal.equals("right")) {
                        floatAdHtmlView.setPadding(ww - width - left, wh - height - bottom, left, bottom);
                    }
                }

                // Runs before the load below so the page client is in place when the page starts;
                // on the first success it also attaches the layout.
                init(basicDataHtmlEntity);

                newAdId = basicDataHtmlEntity.getAd_info().getAd_id();
                FiadSDKConstant.logi("FloatAdHtmlView--adID:" + newAdId);
                try {
                    // A repeated ad id keeps the current page. A new id loads the page, records
                    // the id in the cache for this slot and becomes the last id; exceptions from
                    // these steps are only printed.
                    if (!lastAdId.equals(newAdId)) {
                        htmlWebviewContainer.webload(context, FiadSDKConstant.TRANSMIT_HANDLER);

                        ADIDCache.appendAdID(impressionEntity.getAdslot_id(), newAdId);

                        lastAdId = newAdId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (message.what == FiadSDKConstant.GET_DATA_FAILURE) {         // 数据请求失败
                // Failure, timeout and hide all just hide the WebView; the attached layout and
                // lastAdId stay as they are.
                webView.setVisibility(GONE);
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_ERROR);
            } else if (message.what == FiadSDKConstant.GET_DATA_TIMEOUT) {        // 数据请求超时
                webView.setVisibility(GONE);
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_SERVER_DOWN);
            } else if (message.what == FiadSDKConstant.VISIBILITY_GONE) {        // 隐藏广告
                webView.setVisibility(GONE);
            }
        }

        ;
    };

    /**
     * Call this after setApp_id and setAdslot_keywords, because it copies their current values.
     * Each call starts one new request, and its result arrives at the handler.
     */
    public void initData() {
        if(impressionEntity != null) {
            impressionEntity.setApp_id(getApp_id());
            impressionEntity.setAdslot_keywords(getAdslot_keywords());
            impressionEntity.setAdslot_type(AdslotType.FLOAT.getValue());

            /**
             * 启动service请求HTML数据
             */
            Intent htmlReqIntent = HtmlIntentBundleHandler.getAdHtmlReqIntent(context, handler, impressionEntity);
            context.startService(htmlReqIntent);
        }
    }

    /**
     * The client is replaced on every accepted response, so show reports carry the latest
     * response. The layout is added only once, because a view can have only one parent.
     */
    private void init(final BasicDataHtmlEntity basicDataHtmlEntity) {
        final Context thisContext = context;
        webView.setWebViewClient(new WebViewClient() {
            /** 获取广告详情方式**/
            String adType = basicDataHtmlEntity.getAd_info().getAd_type();

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(adType.equals(FiadSDKConstant.QIEPING_ADTYPE)) {

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) { // 显示内容
                super.onPageFinished(view, url);
                // Runs after each finished page load, so every load starts one show-report service
                // with the slot data and this response.
                if(basicDataHtmlEntity != null && impressionEntity != null) {
                    Intent adShowInfoIntent = HtmlIntentBundleHandler.getAdShowInfoIntent(thisContext,
                            impressionEntity.getAdslot_id(),
                            impressionEntity.getApp_id(),
                            impressionEntity.getAdslot_keywords(),
                            AdslotType.FLOAT.getValue(), basicDataHtmlEntity);
                    thisContext.startService(adShowInfoIntent);
                }
                FiadSDKConstant.logv("加载完成！");
            }

        });
        if (floatAdHtmlView.getParent() == null) {
            this.addView(floatAdHtmlView);
        }
    }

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

    /**
     * Overridden to store the offsets instead of padding this layout. They take effect only at the
     * next accepted response; the padding calls on the inflated child reach the normal View
     * method.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


}
