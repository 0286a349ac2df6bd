/*
 * Reports an ad click to the gather endpoint. transfer copies the slot id, ad id, slot type and
 * tenant id from the impression into a reused slot entity. It sends that entity with app, user,
 * device and extra data as a form map of JSON strings, posted synchronously. The reply is parsed
 * into a ResultEntity, or null comes back when the connector returns null. The entities are
 * instance fields overwritten on every call, so calls on one instance must not overlap.
 */
package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.collector.MobileInfoCollector;
import com.veldavan.sdk.connector.NetworkConnector;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.AdslotEntity;
import com.veldavan.sdk.entity.AppDataEntity;
import com.veldavan.sdk.entity.ExtDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.ResultEntity;
import com.veldavan.sdk.entity.User;
import com.veldavan.sdk.handler.MobileInfoHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.util.JsonUtil;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传广告点击log
 *
 */
public class ADClickInfoPushTransfer implements DataPushTransfer {
    /**
     * Built once per instance by joining the gather base URL and the click path from the SDK
     * constants.
     */
    private String gatherURL = FiadSDKConstant.GATHER_BASE_URL + FiadSDKConstant.AD_CLICK_PATH;
    private AdslotEntity adslotEntity = new AdslotEntity();
    private AppDataEntity appDataEntity = new AppDataEntity();
    private User user = new User();
    /**
     * Nothing in this class sets any value on this entity, so ext_data is sent as the entity was
     * constructed.
     */
    private ExtDataEntity extDataEntity = new ExtDataEntity();

    @Override
    public ResultEntity transfer(Context context, ImpressionEntity impressionEntity) throws Exception {
        // Every value put here is a string; the keys impression, app, user, device and ext_data
        // are the form field names the server receives.
        Map<String, String> params = new HashMap<>();
        try {
            // A fresh collector per call reads from the given context; the app, user and device
            // fields below are all filled from it.
            MobileInfoCollector mobileInfoCollector = new MobileInfoCollector(context);

            adslotEntity.setAdslot_id(impressionEntity.getAdslot_id());
            adslotEntity.setAd_id(impressionEntity.getAd_id());
            adslotEntity.setAdslot_type(impressionEntity.getAdslot_type());
            adslotEntity.setTenant_id(impressionEntity.getTenant_id());
            // Serialized straight after the setters run, so the string carries this call's ids
            // even though the entity object is reused across calls.
            params.put("impression", JsonUtil.toJsonStr(adslotEntity));

            appDataEntity.setApp_id(impressionEntity.getApp_id());
            params.put("app", MobileInfoHandler.updateAppInfo(appDataEntity, mobileInfoCollector));

            // The user id comes from UserInfoHandler; updateUserInfo then adds collector data and
            // returns the string stored under the user key.
            user.setUser_id(UserInfoHandler.getUserID());
            params.put("user", MobileInfoHandler.updateUserInfo(user, mobileInfoCollector));

            params.put("device", MobileInfoHandler.createMobileDynamicInfoStr(mobileInfoCollector));
            params.put("ext_data", JsonUtil.toJsonStr(extDataEntity));
            FiadSDKConstant.logv("params:" + params);

            // The connector's synchronous post returns the string parsed below; a null result
            // skips parsing.
            final String adClickUploadResult = new NetworkConnector().requestPostBySyn(gatherURL, params);
            FiadSDKConstant.logv("ad click data url:" + gatherURL);
            FiadSDKConstant.logi("adShowUploadResult:" + adClickUploadResult);
            // A null reply gives a null result without parsing; a non-null reply that is not valid
            // JSON for ResultEntity raises JsonSyntaxException, handled below.
            return adClickUploadResult != null ? JsonUtil.getInstance().fromJson(adClickUploadResult, ResultEntity.class) : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw e;
        }
    }

}
