/*
 * Fetches one info-flow ad for a single slot and later reports its impressions and clicks.
 * getInfos builds an ImpressionEntity typed INFO_FLOW, pulls the ad through ADInfoPullTransfer,
 * and flattens the reply into a map for the caller. It also caches the request and the reply under
 * ad ID plus slot ID. The notice methods send intents only for pairs found in that cache, so
 * getInfos on the same instance must run first.
 */
package com.veldavan.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.ADFullInfoEntity;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.IntentBundleHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.transfer.ADInfoPullTransfer;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告类
 */

public class InfoFlowAdApi {
    /**
     * Keyed by ad ID followed by slot ID, so "a1" and "s9" give "a1s9". Each call on the wrapper
     * is synchronized, while check-then-put is two calls. Entries are never removed here.
     */
    private Map<String, ADFullInfoEntity> adFullInfoEntityMap = Collections.synchronizedMap(new HashMap<String, ADFullInfoEntity>());

    /**
     * Returns an empty map, with no status key, when the pull gives no entity, a non-success
     * status or no ad info. The success keys are title, description, img_urls, aim_url, status,
     * tpl, purpose, adID and adslot_id; no position is included.
     */
    public Map<String, Object> getInfos(Context context, String adslotID, String appID, String adslotKeywords) {
        ImpressionEntity impressionEntity = new ImpressionEntity();
        impressionEntity.setAdslot_id(adslotID);
        impressionEntity.setApp_id(appID);
        impressionEntity.setAdslot_keywords(adslotKeywords);
        impressionEntity.setAdslot_type(AdslotType.INFO_FLOW.getValue());
        Map<String, Object> result = new HashMap<>();
        try {
            //智能检测设备信息
            if (StringUtils.isEmpty(UserInfoHandler.getUserID())) {
                // Starts the device-info service when no user ID is known yet. startService
                // returns at once, so the pull does not wait for it.
                Intent deviceInfoIntent = IntentBundleHandler.getDeviceInfoIntent(context, impressionEntity.getApp_id());
                context.startService(deviceInfoIntent);
            }
            ADInfoPullTransfer adInfoPullTransfer = new ADInfoPullTransfer();
            // A null entity skips everything below and leaves the result empty.
            BasicDataEntity basicDataEntity = adInfoPullTransfer.transfer(context, impressionEntity);

            if (null != basicDataEntity) {
                String status = basicDataEntity.getStatus();
                FiadSDKConstant.logi("status:" + status);
                // status is null-checked before equals. Any value other than the success constant
                // yields an empty map rather than a failure status.
                if (null != status && status.equals(FiadSDKConstant.STATUS_SUCCEED)) {
                    BasicDataEntity.AdInfo adInfo = basicDataEntity.getAd_info();
                    if (null != adInfo) {
                        String url = adInfo.getUrl();
                        String ad_id = adInfo.getAd_id();
                        // Recorded in ADIDCache under the slot ID only when the ad ID is
                        // non-empty; the key and result below use it either way.
                        if (!StringUtils.isEmpty(ad_id)) {
                            ADIDCache.appendAdID(impressionEntity.getAdslot_id(), ad_id);
                        }
                        // Without a content block, title, desc and tpl become empty strings while
                        // img_urls becomes null.
                        String title = adInfo.getContent() != null ? adInfo.getContent().getTitle() : "";
                        String desc = adInfo.getContent() != null ? adInfo.getContent().getDesc() : "";
                        List<String> img_urls = adInfo.getContent() != null ? adInfo.getContent().getImg_urls() : null;
                        String tpl = adInfo.getContent() != null ? adInfo.getContent().getTpl() : "";
                        String purpose = adInfo.getPurpose();
                        result.put("title", title);
                        // This class stores the text under "description", whereas ListPosAdApi and
                        // GetMultiAdApi use "desc"; callers must read the key matching the class.
                        result.put("description", desc);
                        result.put("img_urls", img_urls);
                        result.put("aim_url", url);
                        result.put("status", status);
                        result.put("tpl", tpl);
                        result.put("purpose", purpose);
                        result.put("adID", ad_id);
                        // Echoes the caller's slot ID, which must be passed back with adID to the
                        // notice methods.
                        result.put("adslot_id", adslotID);
                        //缓存广告完整信息,供曝光与点击上报使用
                        if (!adFullInfoEntityMap.containsKey(ad_id + adslotID)) {
                            ADFullInfoEntity adFullInfoEntity = new ADFullInfoEntity();
                            adFullInfoEntity.setImpressionEntity(impressionEntity);
                            adFullInfoEntity.setBasicDataEntity(basicDataEntity);
                            adFullInfoEntityMap.put(ad_id + adslotID, adFullInfoEntity);
                        }

                        FiadSDKConstant.logi("infoFlowAdMap ==> " + result);
                    }

                }
            }
        } catch (Exception e) {
            // Any failure keeps the entries already put and overwrites status with the failure
            // constant.
            result.put("status", FiadSDKConstant.STATUS_DEFEAT);
        }

        return result;
    }

    /**
     * 告知发送广告曝光数据
     */
    public boolean noticePushAdShowData(Context context, String adID, String adslotID) {
        // Returns true without sending when an ID is empty or the pair was never cached. Every
        // path returns true, so the result carries no outcome.
        if (StringUtils.isEmpty(adID) || StringUtils.isEmpty(adslotID) || !adFullInfoEntityMap.containsKey(adID + adslotID)) {
            return true;
        }

        //启动service进行信息的发送
        ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslotID);
        ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
        BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();
        if (null != adFullInfoEntity && null != impressionEntity && null != basicDataEntity) {
            // Sends the stored request fields and the cached reply, with the slot type always
            // INFO_FLOW.
            Intent adShowIntent = IntentBundleHandler.getAdShowInfoIntent(context
                    , impressionEntity.getAdslot_id(), impressionEntity.getApp_id()
                    , impressionEntity.getAdslot_keywords(), AdslotType.INFO_FLOW.getValue()
                    , basicDataEntity);
            context.startService(adShowIntent);
        }


        return true;
    }

    /**
     * 告知发送广告点击数据
     */
    public boolean noticePushAdClickData(Context context, String adID, String adslotID) {
        // Uses the same lookup and the same silent true return as the show path.
        if (StringUtils.isEmpty(adID) || StringUtils.isEmpty(adslotID) || !adFullInfoEntityMap.containsKey(adID + adslotID)) {
            return true;
        }

        //启动service进行信息的发送
        ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslotID);
        ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
        BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();
        if (null != adFullInfoEntity && null != impressionEntity && null != basicDataEntity) {
            // The click intent mirrors the show intent's fields and fixed slot type.
            Intent adClickIntent = IntentBundleHandler.getAdClickInfoIntent(context
                    , impressionEntity.getAdslot_id(), impressionEntity.getApp_id()
                    , impressionEntity.getAdslot_keywords(), AdslotType.INFO_FLOW.getValue()
                    , basicDataEntity);
            context.startService(adClickIntent);
        }

        return true;
    }

}
