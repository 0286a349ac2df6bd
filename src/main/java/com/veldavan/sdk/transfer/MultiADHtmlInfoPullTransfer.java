/*
 * Requests HTML ads for several ad slots in one batch call. transfer builds one new slot entity
 * per impression, with id, keywords, type and cached staged ids, and serializes the list as the
 * impression field. The app id passed in separately fills the app field, followed by user, device
 * and extra data. The synchronous reply is parsed as a list of BasicDataHtmlEntity, kept in an
 * instance field and returned. No user data is stored and no app id is copied onto the results
 * here.
 */
package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.collector.MobileInfoCollector;
import com.veldavan.sdk.connector.NetworkConnector;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.AdslotEntity;
import com.veldavan.sdk.entity.AppDataEntity;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ExtDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.User;
import com.veldavan.sdk.handler.MobileInfoHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiADHtmlInfoPullTransfer {
    private String adReqHtmlURL = FiadSDKConstant.BATCH_REQ_HTML_ADS_URL;
    /**
     * Assigned only when a reply arrives, so a null reply makes the method return the list from an
     * earlier call on this instance, or null if none.
     */
    private List<BasicDataHtmlEntity> basicDataHtmlEntityList;

    private AppDataEntity appDataEntity = new AppDataEntity();
    private User user = new User();
    private ExtDataEntity extDataEntity = new ExtDataEntity();

    /**
     * The app id is a separate argument because one app field is shared by all slots in the batch.
     */
    public List<BasicDataHtmlEntity> transfer(Context context, String appId, List<ImpressionEntity> impressionEntities) throws Exception {
        Map<String, String> params = new HashMap<>();
        try {
            MobileInfoCollector mobileInfoCollector = new MobileInfoCollector(context);

            List<AdslotEntity> adslotEntityList = new ArrayList<>();
            // A null or empty list skips the loop, and the serialized empty list is still sent as
            // impression.
            if (impressionEntities != null && impressionEntities.size() > 0) {
                for (ImpressionEntity impressionEntity : impressionEntities) {
                    // A new entity per element keeps every slot's values separate inside the list.
                    AdslotEntity adslotEntity = new AdslotEntity();

                    adslotEntity.setAdslot_id(impressionEntity.getAdslot_id());
                    adslotEntity.setAdslot_keywords(impressionEntity.getAdslot_keywords());
                    adslotEntity.setAdslot_type(impressionEntity.getAdslot_type());

                    String adslotId = impressionEntity.getAdslot_id();
                    // Each slot looks up its own cache entry; for example, two impressions where
                    // only the first has an entry send that entry and then the empty string.
                    if (ADIDCache.isHasKey(adslotId)) {
                        String stagedIds = ADIDCache.get(adslotId);
                        adslotEntity.setStaged_ids(stagedIds);
                    } else {
                        adslotEntity.setStaged_ids("");
                    }

                    adslotEntityList.add(adslotEntity);
                }
            }

            // The impression field here is a serialized list, unlike the single object the
            // one-slot requests send.
            params.put("impression", JsonUtil.toJsonStr(adslotEntityList));
            appDataEntity.setApp_id(appId);
            params.put("app", MobileInfoHandler.updateAppInfo(appDataEntity, mobileInfoCollector));

            user.setUser_id(UserInfoHandler.getUserID());
            params.put("user", MobileInfoHandler.updateUserInfo(user, mobileInfoCollector));

            params.put("device", MobileInfoHandler.createMobileDynamicInfoStr(mobileInfoCollector));
            // The extra-data entity is never filled in this class and is sent as constructed.
            params.put("ext_data", JsonUtil.toJsonStr(extDataEntity));
            FiadSDKConstant.logv("params:" + params);

            // One synchronous post covers the whole batch.
            final String adInfo = new NetworkConnector().requestPostBySyn(adReqHtmlURL, params);
            FiadSDKConstant.logv("adReqHtmlURL:" + adReqHtmlURL);
            FiadSDKConstant.logi("adInfo:" + adInfo);

            if (adInfo != null) {
                // The anonymous TypeToken subclass captures the generic list type so the parser
                // can build BasicDataHtmlEntity elements; malformed JSON raises
                // JsonSyntaxException.
                basicDataHtmlEntityList = JsonUtil.getInstance().fromJson(adInfo, new TypeToken<List<BasicDataHtmlEntity>>() {
                }.getType());
            }
        } catch (UnsupportedEncodingException e) {
            // Both catch blocks print the stack trace and rethrow; other exceptions propagate
            // through throws Exception.
            e.printStackTrace();
            throw e;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw e;
        }
        return basicDataHtmlEntityList;
    }
}
