/*
 * Requests ad data for one ad slot from the main ad URL. transfer sends the slot id, keywords,
 * type and cached staged ids, plus app, user, device and extra data, as JSON form fields in one
 * synchronous post. A non-null reply is parsed into BasicDataEntity and passed whole to a new
 * StoreUserData. It then gets the request's app id and is returned. The request entities and the
 * result are instance fields overwritten per call, so calls on one instance must not overlap.
 */
package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.collector.MobileInfoCollector;
import com.veldavan.sdk.connector.NetworkConnector;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.AdslotEntity;
import com.veldavan.sdk.entity.AppDataEntity;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ExtDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.User;
import com.veldavan.sdk.handler.MobileInfoHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.JsonUtil;
import com.veldavan.sdk.util.StoreUserData;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ADInfoPullTransfer implements Transfer {
    private String adReqURL = FiadSDKConstant.URL;

    /**
     * Assigned only when a reply arrives; if the connector returns null, the method returns what
     * an earlier call on this instance stored, or null if none.
     */
    private BasicDataEntity basicDataEntity;

    private AdslotEntity adslotEntity = new AdslotEntity();
    private AppDataEntity appDataEntity = new AppDataEntity();
    private User user = new User();
    private ExtDataEntity extDataEntity = new ExtDataEntity();

    @Override
    public BasicDataEntity transfer(Context context, ImpressionEntity impressionEntity) throws Exception {
        Map<String, String> params = new HashMap<>();
        try {
            MobileInfoCollector mobileInfoCollector = new MobileInfoCollector(context);

            adslotEntity.setAdslot_id(impressionEntity.getAdslot_id());
            adslotEntity.setAdslot_keywords(impressionEntity.getAdslot_keywords());
            adslotEntity.setAdslot_type(impressionEntity.getAdslot_type());

            // For example, a slot id with a cache entry sends that entry as staged_ids, and a slot
            // id without one sends the empty string.
            String adslotId = impressionEntity.getAdslot_id();
            if (ADIDCache.isHasKey(adslotId)) {
                String stagedIds = ADIDCache.get(adslotId);
                adslotEntity.setStaged_ids(stagedIds);
            } else {
                // Needed because the slot entity is reused; without the reset a slot with no cache
                // entry would inherit the previous call's staged ids.
                adslotEntity.setStaged_ids("");
            }

            params.put("impression", JsonUtil.toJsonStr(adslotEntity));

            appDataEntity.setApp_id(impressionEntity.getApp_id());
            params.put("app", MobileInfoHandler.updateAppInfo(appDataEntity, mobileInfoCollector));

            user.setUser_id(UserInfoHandler.getUserID());
            params.put("user", MobileInfoHandler.updateUserInfo(user, mobileInfoCollector));

            params.put("device", MobileInfoHandler.createMobileDynamicInfoStr(mobileInfoCollector));
            // No setter is called on the extra-data entity in this class, so it is serialized in
            // its constructed state.
            params.put("ext_data", JsonUtil.toJsonStr(extDataEntity));
            FiadSDKConstant.logv("params:" + params);

            // Synchronous post whose string result is parsed below; null means nothing is parsed
            // or stored.
            final String adInfo = new NetworkConnector().requestPostBySyn(adReqURL, params);
            FiadSDKConstant.logv("adReqURL:" + adReqURL);
            FiadSDKConstant.logi("adInfo:" + adInfo);


            if (adInfo != null) {
                basicDataEntity = JsonUtil.getInstance().fromJson(adInfo, BasicDataEntity.class);
                // Only the constructor is called and the object is dropped, so any storing happens
                // inside that constructor from the whole parsed entity. The HTML pull instead
                // passes only the user info to saveUserData.
                new StoreUserData(basicDataEntity);
                // Runs after the storing step, so whatever was stored saw the reply's own app id,
                // while the caller gets the request's.
                basicDataEntity.setApp_id(impressionEntity.getApp_id());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw e;
        }
        return basicDataEntity;
    }
}
