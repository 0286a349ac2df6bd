/*
 * Requests ads for several slots of one app in a single pull and reports impressions and clicks
 * for them. getInfos turns each AppAdReqParamsEntity into an ImpressionEntity and sends the whole
 * list through MultiADInfoPullTransfer. It shapes each successful reply into a per-slot map whose
 * fields depend on the slot type given in the request. Each served ad is cached with its request
 * entity under ad ID plus slot ID. The notice methods look ads up there and use the stored slot
 * type rather than a fixed one.
 */
package com.veldavan.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.ADFullInfoEntity;
import com.veldavan.sdk.entity.AppAdReqParamsEntity;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.IntentBundleHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.transfer.MultiADInfoPullTransfer;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多广告位广告类
 */

public class GetMultiAdApi {
    /**
     * Keyed by ad ID followed by slot ID, so ad "a1" in slot "s9" is stored as "a1s9". getInfos
     * writes it and both notice methods read it. Each call on the wrapper is synchronized, but a
     * containsKey followed by a put is two calls.
     */
    private Map<String, ADFullInfoEntity> adFullInfoEntityMap = Collections.synchronizedMap(new HashMap<String, ADFullInfoEntity>());

    /**
     * 获取广告位信息的api
     */
    public Map<String, Map<String, Object>> getInfos(Context context, String appID
            , List<AppAdReqParamsEntity> appAdReqParamsEntityList) {
        // The outer map goes from the slot ID in each reply to that slot's field map. Slots whose
        // reply failed or had no ad info get no entry. After an exception, only the slots already
        // added are returned.
        Map<String, Map<String, Object>> result = new HashMap<>();
        List<ImpressionEntity> impressionEntityList = new ArrayList<>();
        // The list is what the pull sends; the map lets each reply find its request entity, and so
        // its slot type, by slot ID. With duplicate slot IDs in the request, both stay in the list
        // but the map keeps the later one.
        Map<String, ImpressionEntity> impressionEntityMap = new HashMap<>();
        try {
            // A null or empty request list leaves both collections empty, and the pull below still
            // runs with an empty list.
            if (null != appAdReqParamsEntityList && appAdReqParamsEntityList.size() > 0) {
                for (AppAdReqParamsEntity appAdReqParamsEntity : appAdReqParamsEntityList) {
                    ImpressionEntity impressionEntity = new ImpressionEntity();
                    impressionEntity.setAdslot_id(appAdReqParamsEntity.getAdslot_id());
                    // Every slot takes the shared appID; only slot ID, keywords and type come from
                    // each request entry.
                    impressionEntity.setApp_id(appID);
                    impressionEntity.setAdslot_keywords(appAdReqParamsEntity.getAdslot_keywords());
                    impressionEntity.setAdslot_type(appAdReqParamsEntity.getAdslot_type());
                    impressionEntityList.add(impressionEntity);

                    impressionEntityMap.put(appAdReqParamsEntity.getAdslot_id(), impressionEntity);
                }
            }


            //智能检测设备信息
            if (StringUtils.isEmpty(UserInfoHandler.getUserID())) {
                // Device info is requested when no user ID is known. startService returns without
                // waiting, so the pull does not depend on it finishing.
                Intent deviceInfoIntent = IntentBundleHandler.getDeviceInfoIntent(context, appID);
                context.startService(deviceInfoIntent);
            }
            //请求广告数据
            MultiADInfoPullTransfer multiADInfoPullTransfer = new MultiADInfoPullTransfer();
            // One pull covers all slots; each returned entity is then handled on its own.
            List<BasicDataEntity> basicDataEntityList = multiADInfoPullTransfer.transfer(context, appID, impressionEntityList);
            if (null != basicDataEntityList && basicDataEntityList.size() > 0) {
                for (BasicDataEntity basicDataEntity : basicDataEntityList) {
                    String status = basicDataEntity.getStatus();
                    FiadSDKConstant.logi("status:" + status);
                    // Replies are checked one by one, so a failed slot is skipped without stopping
                    // the others.
                    if (null != status && status.equals(FiadSDKConstant.STATUS_SUCCEED)) {
                        BasicDataEntity.AdInfo adInfo = basicDataEntity.getAd_info();
                        if (null != adInfo) {
                            String url = adInfo.getUrl();
                            String ad_id = adInfo.getAd_id();
                            // The slot ID is read from the reply, not the request. It keys the
                            // result entry, the ADIDCache record and the cache entry, and it is
                            // also used to look up the request entity.
                            String adslot_id = adInfo.getAdslot_id();
                            if (!StringUtils.isEmpty(ad_id)) {
                                // Recorded in ADIDCache only when the ad ID is non-empty.
                                ADIDCache.appendAdID(adInfo.getAdslot_id(), ad_id);
                            }
                            //adslot类型取自请求时拼装的曝光实体
                            String adslotTpye = impressionEntityMap.get(adslot_id).getAdslot_type();
                            // Stays empty when the request's slot type is empty or matches neither
                            // FOCUS_MAP nor LIST_POS, and that empty map is still stored under the
                            // slot ID.
                            Map<String, Object> resultMap = new HashMap<>();

                            if (!StringUtils.isEmpty(adslotTpye)) {
                                // The focus-map fields match FocusMapAdApi's result plus
                                // adslot_type, so callers can branch on the type per slot.
                                if (adslotTpye.equals(AdslotType.FOCUS_MAP.getValue())) {
                                    // A missing content block gives empty strings for title and
                                    // img_url.
                                    String title = adInfo.getContent() != null ? adInfo.getContent().getTitle() : "";
                                    String img_url = adInfo.getContent() != null ? adInfo.getContent().getImg_url() : "";
                                    String position = adInfo.getPosition();
                                    String purpose = adInfo.getPurpose();
                                    resultMap.put("title", title);
                                    resultMap.put("img_url", img_url);
                                    resultMap.put("aim_url", url);
                                    resultMap.put("status", status);
                                    resultMap.put("position", position);
                                    resultMap.put("purpose", purpose);
                                    resultMap.put("adID", ad_id);
                                    resultMap.put("adslot_id", adslot_id);
                                    resultMap.put("adslot_type", AdslotType.FOCUS_MAP.getValue());

                                } else if (adslotTpye.equals(AdslotType.LIST_POS.getValue())) {
                                    String title = adInfo.getContent() != null ? adInfo.getContent().getTitle() : "";
                                    String desc = adInfo.getContent() != null ? adInfo.getContent().getDesc() : "";
                                    List<String> img_urls = adInfo.getContent() != null ? adInfo.getContent().getImg_urls() : null;
                                    String tpl = adInfo.getContent() != null ? adInfo.getContent().getTpl() : "";
                                    String position = adInfo.getPosition();
                                    String purpose = adInfo.getPurpose();
                                    resultMap.put("title", title);
                                    resultMap.put("desc", desc);
                                    resultMap.put("img_urls", img_urls);
                                    resultMap.put("aim_url", url);
                                    resultMap.put("status", status);
                                    resultMap.put("tpl", tpl);
                                    resultMap.put("position", position);
                                    resultMap.put("purpose", purpose);
                                    resultMap.put("adID", ad_id);
                                    resultMap.put("adslot_id", adslot_id);
                                    resultMap.put("adslot_type", AdslotType.LIST_POS.getValue());
                                }
                            }


                            // A second reply carrying the same slot ID replaces the earlier map
                            // for that slot.
                            result.put(adslot_id, resultMap);

                            //缓存广告完整信息,供曝光与点击上报使用
                            if (!adFullInfoEntityMap.containsKey(ad_id + adslot_id)) {
                                ADFullInfoEntity adFullInfoEntity = new ADFullInfoEntity();
                                adFullInfoEntity.setImpressionEntity(impressionEntityMap.get(adslot_id));
                                adFullInfoEntity.setBasicDataEntity(basicDataEntity);
                                adFullInfoEntityMap.put(ad_id + adslot_id, adFullInfoEntity);
                            }

                            FiadSDKConstant.logi("multiAdMap ==> " + result);

                        }
                    }
                }

            }


        } catch (Exception e) {
            // The exception is only printed. No failure status is added, unlike the single-slot
            // classes, so the caller sees just the slots completed before it.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 告知发送广告曝光数据
     */
    public boolean noticePushAdShowData(Context context, String adID, String adslotID) {
        // A no-op that returns true when either ID is empty or this instance never cached the
        // pair. Every path returns true.
        if (StringUtils.isEmpty(adID) || StringUtils.isEmpty(adslotID) || !adFullInfoEntityMap.containsKey(adID + adslotID)) {
            return true;
        }

        //启动service进行信息的发送
        ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslotID);
        ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
        BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();
        if (null != adFullInfoEntity && null != impressionEntity && null != basicDataEntity) {
            // The slot type comes from the stored request entity, so one method reports both
            // focus-map and list-position slots.
            Intent adShowIntent = IntentBundleHandler.getAdShowInfoIntent(context
                    , impressionEntity.getAdslot_id(), impressionEntity.getApp_id()
                    , impressionEntity.getAdslot_keywords(), impressionEntity.getAdslot_type()
                    , basicDataEntity);
            context.startService(adShowIntent);
        }


        return true;
    }

    /**
     * 告知发送广告点击数据
     */
    public boolean noticePushAdClickData(Context context, String adID, String adslotID) {
        // Uses the same lookup and the same true return as the show path.
        if (StringUtils.isEmpty(adID) || StringUtils.isEmpty(adslotID) || !adFullInfoEntityMap.containsKey(adID + adslotID)) {
            return true;
        }

        //启动service进行信息的发送
        ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslotID);
        ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
        BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();
        if (null != adFullInfoEntity && null != impressionEntity && null != basicDataEntity) {
            // The click intent uses the same stored fields, including the stored slot type, as the
            // show intent.
            Intent adClickIntent = IntentBundleHandler.getAdClickInfoIntent(context
                    , impressionEntity.getAdslot_id(), impressionEntity.getApp_id()
                    , impressionEntity.getAdslot_keywords(), impressionEntity.getAdslot_type()
                    , basicDataEntity);
            context.startService(adClickIntent);
        }

        return true;
    }
}
