/*
 * Fetches one information-flow ad and reports its impressions and clicks when the host asks.
 * getInfos sends the request synchronously and copies the text, image list, template and target
 * fields into a map for the host to render. It also stores the request and response under the ad
 * id joined with the slot id. The show and click notices start a reporting service only for a pair
 * stored this way, so getInfos must come first.
 */
package com.veldavan.sdk.view;

import android.content.Context;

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
 * 自定义信息流
 */

public class InfoFlowAdView {
    /**
     * The key is the ad id followed by the slot id, for example "a7" and "s2" give "a7s2". Entries
     * are never removed, so each distinct ad and slot pair fetched stays here while this object
     * lives.
     */
    private Map<String, ADFullInfoEntity> adFullInfoEntityMap = Collections.synchronizedMap(new HashMap<String, ADFullInfoEntity>());

    /**
     *
     * @param context
     * @param adslot_id
     * @param app_id
     * @param adslot_keywords
     * @return map <String, Object>
     *         status为请求状态，请求成功时为STATUS_SUCCEED，出现异常时为STATUS_DEFEAT
     */
    public Map<String, Object> getInfos(Context context, String adslot_id, String app_id, String adslot_keywords) {
        // The map comes back empty unless the response is successful and has ad info. When it
        // does, the map carries title, description, img_urls, aim_url, status, tpl, purpose, adID
        // and adslot_id. An exception anywhere sets status to STATUS_DEFEAT.
        ImpressionEntity impressionEntity = new ImpressionEntity();

        // 设置请求参数
        impressionEntity.setAdslot_id(adslot_id);
        impressionEntity.setApp_id(app_id);
        impressionEntity.setAdslot_keywords(adslot_keywords);
        impressionEntity.setAdslot_type(AdslotType.INFO_FLOW.getValue());

        Map<String, Object> infoFlowAdMap = new HashMap<String, Object>();

        try {
            /**
             * 启动service获取USERID
             */
            String userID = UserInfoHandler.getUserID();
            // If no user id is cached yet, the device-info service is started and the ad request
            // continues at once.
            if (StringUtils.isEmpty(userID)) {
                context.startService(IntentBundleHandler.getDeviceInfoIntent(context, impressionEntity.getApp_id()));
            }

            ADInfoPullTransfer adInfoPullTransfer = new ADInfoPullTransfer();
            BasicDataEntity basicDataEntity = adInfoPullTransfer.transfer(context, impressionEntity);
            if (basicDataEntity != null) {
                String status = basicDataEntity.getStatus();
                FiadSDKConstant.logi("status:" + status);
                if (status != null && status.equals(FiadSDKConstant.STATUS_SUCCEED)) {
                    BasicDataEntity.AdInfo adInfo = basicDataEntity.getAd_info();
                    if (adInfo != null) {
                        String aim_url = adInfo.getUrl();
                        String adID = adInfo.getAd_id();
                        // An empty ad id is skipped by the cache but still goes into the result
                        // map and the storage key.
                        if (!StringUtils.isEmpty(adID)) {
                            ADIDCache.appendAdID(impressionEntity.getAdslot_id(), adID);
                        }

                        // Without content, title, description and tpl fall back to empty strings,
                        // but img_urls becomes null, so callers must handle a null list.
                        String title = adInfo.getContent() != null ? adInfo.getContent().getTitle() : "";
                        String description = adInfo.getContent() != null ? adInfo.getContent().getDesc() : "";
                        List<String> img_urls = adInfo.getContent() != null ? adInfo.getContent().getImg_urls() : null;
                        String tpl = adInfo.getContent() != null ? adInfo.getContent().getTpl() : "";
                        String purpose = adInfo.getPurpose();

                        infoFlowAdMap.put("title", title);
                        infoFlowAdMap.put("description", description);
                        infoFlowAdMap.put("img_urls", img_urls);
                        infoFlowAdMap.put("aim_url", aim_url);
                        infoFlowAdMap.put("status", status);
                        infoFlowAdMap.put("tpl", tpl);
                        infoFlowAdMap.put("purpose", purpose);
                        infoFlowAdMap.put("adID", adID);
                        infoFlowAdMap.put("adslot_id", adslot_id);

                        // Only the first fetch of an ad in a slot is stored; later fetches of the
                        // same pair do not replace it.
                        if (!adFullInfoEntityMap.containsKey(adID + adslot_id)) {
                            ADFullInfoEntity adFullInfoEntity = new ADFullInfoEntity();
                            adFullInfoEntity.setImpressionEntity(impressionEntity);
                            adFullInfoEntity.setBasicDataEntity(basicDataEntity);
                            adFullInfoEntityMap.put(adID + adslot_id, adFullInfoEntity);
                        }

                        FiadSDKConstant.logi("infoFlowAdMap ==> " + infoFlowAdMap);
                    }
                }
            }
        } catch (Exception e) {
            // 捕获异常，返回失败状态
            infoFlowAdMap.put("status", FiadSDKConstant.STATUS_DEFEAT);
        }

        return infoFlowAdMap;
    }

    public boolean noticePushAdShowData(Context context, String adID, String adslot_id) {
        // Always returns true, whether or not a report was started. Nothing is sent when either id
        // is empty or when the pair was never stored by getInfos.
        if (!StringUtils.isEmpty(adID) && !StringUtils.isEmpty(adslot_id)) {
            if (adFullInfoEntityMap.containsKey(adID + adslot_id)) {
                ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslot_id);
                ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
                BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();
                if (adFullInfoEntity != null && impressionEntity != null && basicDataEntity != null) {
                    /**
                     * 启动service上报广告展示数据
                     */
                    context.startService(IntentBundleHandler.getAdShowInfoIntent(context,
                            impressionEntity.getAdslot_id(),
                            impressionEntity.getApp_id(),
                            impressionEntity.getAdslot_keywords(),
                            AdslotType.INFO_FLOW.getValue(),
                            basicDataEntity));
                }
            }
        }
        return true;
    }

    /**
     * Mirrors the show notice with the same lookup and conditions, but builds the click-report
     * intent.
     */
    public boolean noticePushAdClickData(Context context, String adID, String adslot_id) {
        if (!StringUtils.isEmpty(adID) && !StringUtils.isEmpty(adslot_id)) {
            if (adFullInfoEntityMap.containsKey(adID + adslot_id)) {
                ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslot_id);
                ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
                BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();
                if (adFullInfoEntity != null && impressionEntity != null && basicDataEntity != null) {
                    /**
                     * 启动service上报广告点击数据
                     */
                    context.startService(IntentBundleHandler.getAdClickInfoIntent(context,
                            impressionEntity.getAdslot_id(),
                            impressionEntity.getApp_id(),
                            impressionEntity.getAdslot_keywords(),
                            AdslotType.INFO_FLOW.getValue(),
                            basicDataEntity));
                }
            }
        }
        return true;
    }

}
