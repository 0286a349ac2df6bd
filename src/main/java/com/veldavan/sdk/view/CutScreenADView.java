/*
 * Shows a full-screen interstitial ad in a WebView using the same request flow as the banner view,
 * but with a single request and no refresh timer. initData sends one ad request whose replies
 * reach the handler. On success for the cut-screen ad type, the handler builds a WebviewContainer,
 * disables scrollbars, queues an AsyncTask that loads the template, installs the WebViewClient,
 * attaches the inflated layout and records a changed ad id. Failure, timeout and VISIBILITY_GONE
 * messages hide the WebView. A static flag in FiadSDKConstant makes only the first instance
 * created while it is false force the WebView visible.
 */
package com.veldavan.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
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
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.MResource;
import com.veldavan.sdk.util.StringUtils;

public class CutScreenADView extends RelativeLayout {

    private WebView webView;

    private Context context;
    private String newAdId;
    private String lastAdId = "";

    private String app_id;
    private String adslot_keywords;
    private String userID;

    /**
     * Kept in a field because getRemoteInfoTask reads it later in onPostExecute; each successful
     * result replaces it.
     */
    private WebviewContainer webviewContainer;

    private View cutScreen;
    private ImpressionEntity impressionEntity;

    private int screenWidth;
    private int screenHeight;


    private android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            BasicDataEntity b = (BasicDataEntity) msg.obj;
            // Only results whose ad type is the cut-screen type are shown; other successful
            // results are ignored.
            if (msg.what == FiadSDKConstant.GET_DATA_SUCCESS && b.getAd_info() != null && b.getAd_info().getAd_type() != null && b.getAd_info().getAd_type().equals(FiadSDKConstant.QIEPING_ADTYPE)) {
                String modelUrl = FiadSDKConstant.POP_UP_MODEL_URL;
                //网页容器
                webviewContainer = new WebviewContainer(modelUrl, webView,handler);
                webviewContainer.setImpressionEntity(impressionEntity);
                webviewContainer.setBasicDataEntity(b);

                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);

                // The task's background step does nothing; onPostExecute runs webload on the main
                // thread after this handleMessage returns (when the view is created on the main
                // thread), so init below has already installed the WebViewClient by then.
                new getRemoteInfoTask().execute();

                init(b);

                newAdId = b.getAd_info().getAd_id();
                FiadSDKConstant.logi("CutScreenADView--adID:" + newAdId);
                // Unlike the banner, the page is reloaded on every successful result; this id
                // check only keeps the same id from being appended to the cache twice in a row.
                if (!lastAdId.equals(newAdId)) {

                    ADIDCache.appendAdID(impressionEntity.getAdslot_id(), newAdId);
                    lastAdId = newAdId;
                }
            } else if (msg.what == FiadSDKConstant.GET_DATA_FAILURE) {
                webView.setVisibility(GONE);
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_ERROR);
            } else if (msg.what == FiadSDKConstant.GET_DATA_TIMEOUT) {
                webView.setVisibility(GONE);
                FiadSDKConstant.logw(FiadSDKConstant.GENERIC_SERVER_DOWN);
            }
            else if (msg.what == FiadSDKConstant.VISIBILITY_GONE) {
                webView.setVisibility(GONE);
            }
        }
    };

    public CutScreenADView(Context context, String adslotId) {
        super(context);
        this.context = context;
        this.cutScreen = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "activity_cut_screen_adview"), null);
        this.webView = (WebView) (cutScreen.findViewById(MResource.getIdByName(context, "id", "cut_wv")));
        // Static state shared by all instances: once the first view sets it true, later views
        // leave the WebView at its layout's visibility.
        if (!FiadSDKConstant.ISVISIBLE) {
            this.webView.setVisibility(VISIBLE);
            FiadSDKConstant.ISVISIBLE = true;
        }
        this.impressionEntity = new ImpressionEntity();
        this.impressionEntity.setAdslot_id(adslotId);

        userID = UserInfoHandler.getUserID();
        if (StringUtils.isEmpty(userID))
            this.context.startService(IntentBundleHandler.getDeviceInfoIntent(this.context, impressionEntity.getApp_id()));

    }

    /**
     * Sends a single request with the current app id and keywords, so the setters must be called
     * first; there is no periodic refresh.
     */
    public void initData() {
        if (impressionEntity != null){
            impressionEntity.setApp_id(this.getApp_id());
            impressionEntity.setAdslot_keywords(this.getAdslot_keywords());
            impressionEntity.setAdslot_type(AdslotType.CUT_SCREEN.getValue());

            Intent intent = IntentBundleHandler.getAdReqIntent(context, handler, impressionEntity);
            context.startService(intent);
        }

    }

    private void init(BasicDataEntity basicDataEntity) {
        final Context thisContext = context;
        webView.setWebViewClient(new WebViewClient() {
            String adType = basicDataEntity.getAd_info().getAd_type();

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!adType.equals(FiadSDKConstant.QIEPING_ADTYPE)) {
                    webView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (basicDataEntity != null && impressionEntity != null) {
                    Intent intent = IntentBundleHandler.getAdShowInfoIntent(thisContext, impressionEntity.getAdslot_id(), impressionEntity.getApp_id(), impressionEntity.getAdslot_keywords(), AdslotType.CUT_SCREEN.getValue(), basicDataEntity);
                    thisContext.startService(intent);
                }
                FiadSDKConstant.logv("加载完成！");
            }
        });
        // init runs on every successful result, and adding a view that already has a parent
        // throws, so the layout is attached only once.
        if (cutScreen.getParent() == null) {
            this.addView(cutScreen);
        }
    }

    /**
     * Used only to defer webload to onPostExecute; it returns no result.
     */
    public class getRemoteInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An exception from loading is printed and swallowed, so the view stays attached
                // with whatever the WebView already shows.
                webviewContainer.webload(context, FiadSDKConstant.TRANSMIT_HANDLER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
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
        this.app_id = app_id;
    }

    public String getAdslot_keywords() {
        return adslot_keywords;
    }

    public void setAdslot_keywords(String adslot_keywords) {
        this.adslot_keywords = adslot_keywords;
    }

}
