/*
 * Sends an impression through a DataPushTransfer and ignores the outcome. It fills an
 * ImpressionEntity from the same slot, app, keyword, type, ad and tenant extras that the request
 * services read. It then instantiates the class named by transferName and calls transfer. The
 * returned ResultEntity is only logged. Any failure, including a socket timeout, is printed and
 * dropped, so the starting component never learns the result.
 */
package com.veldavan.sdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.ResultEntity;
import com.veldavan.sdk.transfer.DataPushTransfer;

import java.net.SocketTimeoutException;

public class PushDataService extends IntentService {

    private ImpressionEntity impressionEntity;
    /**
     * Kept only for the log line and overwritten by each intent; nothing else reads it.
     */
    private ResultEntity resultEntity;

    public PushDataService() {
        super("PushDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            impressionEntity = new ImpressionEntity();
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
            try {
                // transferName must name a DataPushTransfer with a public no-argument constructor;
                // a missing class or a wrong type is caught and only printed.
                Object transferObj = Class.forName(transferName).newInstance();

                FiadSDKConstant.logi("transferName:" + transferName);
                FiadSDKConstant.logi("transferObj :" + transferObj);

                resultEntity = ((DataPushTransfer) transferObj).transfer(this.getApplicationContext(), impressionEntity);

                FiadSDKConstant.logi("resultEntity:" + resultEntity);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
