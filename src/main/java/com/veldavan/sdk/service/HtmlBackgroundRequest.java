/*
 * Requests HTML ad data in the background and reports the outcome through a Messenger. It works
 * like the plain request service, but the class named by the transferName extra is run as an
 * HtmlTransfer and yields a BasicDataHtmlEntity. The slot, app, keyword, type, ad and tenant
 * extras are copied into an ImpressionEntity before the call. The reply carries GET_DATA_SUCCESS
 * with the entity as obj only when its status equals STATUS_SUCCEED; anything else ends as
 * GET_DATA_FAILURE.
 */
package com.veldavan.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.transfer.HtmlTransfer;

import java.net.SocketTimeoutException;

public class HtmlBackgroundRequest extends IntentService {
    private BasicDataHtmlEntity basicDataHtmlEntity;// 广告数据实体
    private ImpressionEntity impressionEntity;// 请求参数实体
    /**
     * Has its own key, distinct from BackgroundRequest's, so the caller must store the Messenger
     * under this exact string for HTML requests.
     */
    public static final String EXTRA_MESSAGER = "com.veldavan.sdk.android.service.HtmlBackgroundRequest.EXTRA_MESSAGER";

    public HtmlBackgroundRequest() {
        super("HtmlBackgroundRequest");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            impressionEntity = new ImpressionEntity();
            // Cleared before each intent, so a transfer that throws leaves it null and the reply
            // becomes a failure rather than a stale result.
            basicDataHtmlEntity = null;
            String adPosID = intent.getStringExtra("adPosID");
            String appID = intent.getStringExtra("appID");
            String keyword = intent.getStringExtra("keyword");
            String appType = intent.getStringExtra("appType");
            String transferName = intent.getStringExtra("transferName");
            String tenantID = intent.getStringExtra("tenantID");
            String adID = intent.getStringExtra("adID");

            impressionEntity.setAdslot_id(adPosID);
            impressionEntity.setApp_id(appID);
            impressionEntity.setAdslot_keywords(keyword);
            impressionEntity.setAdslot_type(appType);
            impressionEntity.setAd_id(adID);
            impressionEntity.setTenant_id(tenantID);

            // There is no fallback if the caller omits the Messenger; the send below is the only
            // way results leave this service.
            Messenger m = (Messenger) intent.getExtras().get(EXTRA_MESSAGER);
            Message msg = Message.obtain();

            try {
                // The named class needs a public no-argument constructor and must be an
                // HtmlTransfer. Otherwise the generic catch records failure.
                Object transferObj = Class.forName(transferName).newInstance();

                FiadSDKConstant.logi("transferName:" + transferName);
                FiadSDKConstant.logi("transferObj :" + transferObj);

                basicDataHtmlEntity = ((HtmlTransfer) transferObj).transfer(this.getApplicationContext(), impressionEntity);

                FiadSDKConstant.logi("basicDataHtmlEntity:" + basicDataHtmlEntity);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                msg.what = FiadSDKConstant.GET_DATA_TIMEOUT;
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = FiadSDKConstant.GET_DATA_FAILURE;
            }
            // Only a STATUS_SUCCEED entity is attached to the reply. A STATUS_DEFEAT status, a
            // null or empty ad_info and any other status each set GET_DATA_FAILURE, as does a null
            // entity.
            if (basicDataHtmlEntity != null) {
                if (basicDataHtmlEntity.getStatus().equals(FiadSDKConstant.STATUS_SUCCEED)) {
                    msg.what = FiadSDKConstant.GET_DATA_SUCCESS;
                    msg.obj = basicDataHtmlEntity;
                } else if (basicDataHtmlEntity.getStatus().equals(FiadSDKConstant.STATUS_DEFEAT)) {
                    msg.what = FiadSDKConstant.GET_DATA_FAILURE;
                } else if (basicDataHtmlEntity.getAd_info() == null || basicDataHtmlEntity.getAd_info().equals("")) {
                    msg.what = FiadSDKConstant.GET_DATA_FAILURE;
                } else {
                    msg.what = FiadSDKConstant.GET_DATA_FAILURE;
                }
            } else {
                msg.what = FiadSDKConstant.GET_DATA_FAILURE;
            }
            try {
                // A RemoteException from a dead receiver is logged and swallowed; other exceptions
                // are logged and propagate to the IntentService worker.
                m.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
