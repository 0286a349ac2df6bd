/*
 * Shows a banner ad in a WebView inflated from a layout resource, fetching ad data through a
 * background service and refreshing it on a timer. The caller sets the app id and keywords and
 * then calls initData, which sends an ad request carrying the handler, keeps that request's extras
 * bundle, and schedules a ServiceTimerTask that repeats the same request. Results arrive as
 * messages on the handler. A successful banner-type result whose ad id differs from the last one
 * loads the template page, re-attaches the inflated view and records the id in ADIDCache. The
 * shared timer is cancelled and nulled when the window is hidden, the view is detached or a
 * VISIBILITY_GONE message arrives, and is recreated when the window becomes visible again.
 */
package com.veldavan.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.container.WebviewContainer;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.IntentBundleHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.service.BackgroundRequest;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.MResource;
import com.veldavan.sdk.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 横幅广告
 */
public class BannerAdView extends RelativeLayout {

    private WebView webView;

    private Context context;
    /**
     * Id of the ad currently shown; each new result is compared against it so an unchanged ad is
     * not reloaded.
     */
    private String lastAdId = "";
    private String newAdId;

    private String app_id;
    private String adslot_keywords;
    private String userID;

    private View bannerView;
    private ImpressionEntity impressionEntity;
    /**
     * Extras of the first request intent, reused by every ServiceTimerTask so repeated requests
     * carry the same parameters; null until initData runs.
     */
    private Bundle bundle;

    //处理广告请求结果，广告ID变化时重新加载BannerAdView
    private android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            BasicDataEntity b = (BasicDataEntity) msg.obj;
            // The message object is cast before the type check, but it is only dereferenced in the
            // success branch; successful results of any other ad type are ignored silently.
            if (msg.what == FiadSDKConstant.GET_DATA_SUCCESS && b.getAd_info() != null && b.getAd_info().getAd_type() != null && b.getAd_info().getAd_type().equals(FiadSDKConstant.HENGFU_ADTYPE)) {
                String modelUrl = FiadSDKConstant.BANNER_MODEL_URL;
                newAdId = b.getAd_info().getAd_id();
                //网页容器
                WebviewContainer webviewContainer = new WebviewContainer(modelUrl, webView,handler);
                webviewContainer.setImpressionEntity(impressionEntity);
                webviewContainer.setBasicDataEntity(b);
                try {
                    // For example, if a timer refresh returns the same ad id as the last one,
                    // nothing is reloaded, the view is not rebuilt and no duplicate id is cached.
                    if (!lastAdId.equals(newAdId)) {
                        webviewContainer.webload(context, FiadSDKConstant.TRANSMIT_HANDLER);
                        // init adds bannerView back, and a view that still has a parent cannot be
                        // added again, so it is removed first; removing a view that is not a child
                        // does nothing.
                        BannerAdView.this.removeView(bannerView);
                        init(b);

                        // These run only if the load and init did not throw; after an exception
                        // lastAdId keeps its old value, so the next refresh with the same id tries
                        // again.
                        ADIDCache.appendAdID(impressionEntity.getAdslot_id(), newAdId);
                        lastAdId = newAdId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == FiadSDKConstant.GET_DATA_FAILURE) {
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_ERROR);
            } else if (msg.what == FiadSDKConstant.GET_DATA_TIMEOUT) {
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_SERVER_DOWN);
            }
            else if (msg.what == FiadSDKConstant.VISIBILITY_GONE) {
                FiadSDKConstant.logw("数据或广告位ID异常");
                webView.setVisibility(GONE);
                if (tasktimer != null) {
                    tasktimer.cancel();
                    tasktimer.purge();
                    tasktimer = null;
                }
            }
        }
    };

    /**
     * Created with the view and set to null whenever refreshing stops; a null value is what lets
     * the VISIBLE branch create a fresh timer.
     */
    private Timer tasktimer = new Timer();

    public BannerAdView(Context context, String adslotId) {
        super(context);
        this.context = context;
        this.bannerView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "activity_banner_ad_view"), null);
        this.webView = (WebView) (bannerView.findViewById(MResource.getIdByName(context, "id", "banner_wv")));
        this.impressionEntity = new ImpressionEntity();
        this.impressionEntity.setAdslot_id(adslotId);

        FiadSDKConstant.logi("BannerAdView");

        userID = UserInfoHandler.getUserID();
        // The device-info service is started only when no user id is known yet.
        if (StringUtils.isEmpty(userID))
            this.context.startService(IntentBundleHandler.getDeviceInfoIntent(this.context, impressionEntity.getApp_id()));

    }

    /**
     * Copies app id and keywords into the request at call time, so the setters must be called
     * first; each call adds another repeating task to the current timer.
     */
    public void initData() {
        FiadSDKConstant.logi("initData");

        if (impressionEntity != null){
            impressionEntity.setApp_id(this.getApp_id());
            impressionEntity.setAdslot_keywords(this.getAdslot_keywords());
            impressionEntity.setAdslot_type(AdslotType.BANNER.getValue());

            Intent intent = IntentBundleHandler.getAdReqIntent(context, handler, impressionEntity);
            bundle = intent.getExtras();
            context.startService(intent);

            // The first repeat runs after AGAINTIME ms and then every BANNERINTERVALTIME ms,
            // measured from the end of each previous run.
            tasktimer.schedule(new ServiceTimerTask(bundle), FiadSDKConstant.AGAINTIME, FiadSDKConstant.BANNERINTERVALTIME);
        }

    }

    /**
     * Runs on the Timer's background thread and rebuilds the request intent from the saved bundle.
     * A new Messenger around handler lets replies reach the thread that created the view.
     */
    public class ServiceTimerTask extends TimerTask {
        private Bundle bundle;

        public ServiceTimerTask(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            FiadSDKConstant.logi("ServiceTimerTask");

            Intent intent = new Intent(context, BackgroundRequest.class);
            intent.putExtras(bundle);
            Messenger messenger = new Messenger(handler);
            intent.putExtra("com.veldavan.sdk.android.service.BackgroundRequest.EXTRA_MESSAGER", messenger);
            context.startService(intent);
        }
    }

    /**
     * Called from the handler after each new ad load; it installs a fresh WebViewClient for this
     * result and attaches bannerView.
     */
    private void init(BasicDataEntity basicDataEntity) {
        FiadSDKConstant.logi("init");

        final Context thisContext = context;
        webView.setWebViewClient(new WebViewClient() {
            // The type is read once, when the client is created, so every page later loaded in
            // this WebView uses this value.
            String adType = basicDataEntity.getAd_info().getAd_type();

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!adType.equals(FiadSDKConstant.HENGFU_ADTYPE)) {
                    webView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page load starts a display-report service with the slot id, app
                // id, keywords, banner slot type and ad data.
                if (basicDataEntity != null && impressionEntity != null) {
                    Intent intent = IntentBundleHandler.getAdShowInfoIntent(thisContext, impressionEntity.getAdslot_id(), impressionEntity.getApp_id(), impressionEntity.getAdslot_keywords(), AdslotType.BANNER.getValue(), basicDataEntity);
                    thisContext.startService(intent);
                }
                FiadSDKConstant.logv("加载完成！");
            }
        });
        this.addView(bannerView);
    }

    @Override
    public void onDetachedFromWindow() {
        FiadSDKConstant.logi("onDetachedFromWindow");

        // On API level 7 an IllegalArgumentException from the superclass is printed instead of
        // thrown, and the finally block still stops the timer; other levels stop the timer first
        // and then call the superclass.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                super.onDetachedFromWindow();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                if (tasktimer != null){
                    tasktimer.cancel();
                    tasktimer.purge();
                    tasktimer = null;
                }
            }
        } else {
            if (tasktimer != null){
                tasktimer.cancel();
                tasktimer.purge();
                tasktimer = null;
            }
            super.onDetachedFromWindow();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        FiadSDKConstant.logi("onWindowVisibilityChanged" + visibility);

        // Because the timer is nulled after cancelling, repeated hide events do nothing further,
        // and VISIBLE schedules only when no timer exists, so repeated visible events do not stack
        // tasks.
        switch (visibility) {
            case INVISIBLE:
            case GONE:
                if (tasktimer != null){
                    tasktimer.cancel();
                    tasktimer.purge();
                    tasktimer = null;
                }
                break;
            case VISIBLE:
                if (tasktimer == null) {
                    tasktimer = new Timer();
                    tasktimer.schedule(new ServiceTimerTask(bundle), FiadSDKConstant.AGAINTIME, FiadSDKConstant.BANNERINTERVALTIME);
                }
                break;
        }

    }

    /**
     * get方法
     */
    public String getApp_id() {
        return app_id;
    }

    /**
     * set方法
     */
    public void setApp_id(String app_id) {
        // Read by initData, so it must be set before that call.
        this.app_id = app_id;
    }

    public String getAdslot_keywords() {
        return adslot_keywords;
    }

    public void setAdslot_keywords(String adslot_keywords) {
        this.adslot_keywords = adslot_keywords;
    }

}
