/*
 * Fetches one focus-map ad for the caller and reports its impressions and clicks when asked.
 * getInfos builds the request and pulls the ad on the calling thread. It returns the ad's fields
 * in a plain map and remembers the request and response under a key made of the ad id followed by
 * the slot id. The two notice methods look up that key and start a reporting service. They do
 * something only after getInfos has returned the same ad for the same slot.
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
import java.util.Map;

/**
 * 自定义焦点图
 */

public class FocusMapAdView {
    /**
     * The key joins the ad id and the slot id, so ad "a7" in slot "s2" gives "a7s2". Entries are
     * never removed, and the first entry stored for a key stays for the life of this object.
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
        // Returns an empty map when the response is null, not successful or has no ad info. With
        // ad info, the map holds title, img_url, aim_url, status, position, purpose, adID and
        // adslot_id. Any exception sets status to STATUS_DEFEAT and keeps any entries already put.
        ImpressionEntity impressionEntity = new ImpressionEntity();

        // 设置请求参数
        impressionEntity.setAdslot_id(adslot_id);
        impressionEntity.setApp_id(app_id);
        impressionEntity.setAdslot_keywords(adslot_keywords);
        impressionEntity.setAdslot_type(AdslotType.FOCUS_MAP.getValue());

        Map<String, Object> focusMapAdMap = new HashMap<String, Object>();

        try {
            /**
             * 启动service获取USERID
             */
            String userID = UserInfoHandler.getUserID();
            // A missing user id only starts the device-info service; the ad request below goes
            // ahead without waiting for it.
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
                        // An empty ad id is not written to the cache, but the ad is still returned
                        // and stored under a key built from that id.
                        if (!StringUtils.isEmpty(adID)) {
                            ADIDCache.appendAdID(impressionEntity.getAdslot_id(), adID);
                        }

                        // Without content, title and img_url become empty strings rather than
                        // null.
                        String title = adInfo.getContent() != null ? adInfo.getContent().getTitle() : "";
                        String img_url = adInfo.getContent() != null ? adInfo.getContent().getImg_url() : "";
                        String position = adInfo.getPosition();
                        String purpose = adInfo.getPurpose();

                        focusMapAdMap.put("title", title);
                        focusMapAdMap.put("img_url", img_url);
                        focusMapAdMap.put("aim_url", aim_url);
                        focusMapAdMap.put("status", status);
                        focusMapAdMap.put("position", position);
                        focusMapAdMap.put("purpose", purpose);
                        focusMapAdMap.put("adID", adID);
                        focusMapAdMap.put("adslot_id", adslot_id);

                        // A repeated ad for the same slot keeps the entity from the first fetch,
                        // so later reports use that first request and response.
                        if (!adFullInfoEntityMap.containsKey(adID + adslot_id)) {
                            ADFullInfoEntity adFullInfoEntity = new ADFullInfoEntity();
                            adFullInfoEntity.setImpressionEntity(impressionEntity);
                            adFullInfoEntity.setBasicDataEntity(basicDataEntity);
                            adFullInfoEntityMap.put(adID + adslot_id, adFullInfoEntity);
                        }

                        FiadSDKConstant.logi("focusMapAdMap ==> " + focusMapAdMap);
                    }
                }
            }
        } catch (Exception e) {
            // 捕获异常，返回失败状态
            focusMapAdMap.put("status", FiadSDKConstant.STATUS_DEFEAT);
        }

        return focusMapAdMap;
    }

    public boolean noticePushAdShowData(Context context, String adID, String adslot_id) {
        // Always returns true. An empty id, an ad and slot pair that getInfos never stored, or
        // missing stored data just means no report is sent.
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
                            AdslotType.FOCUS_MAP.getValue(),
                            basicDataEntity));
                }
            }
        }
        return true;
    }

    /**
     * Uses the same lookup and the same rules as the show report, but starts the click-report
     * service instead.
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
                            AdslotType.FOCUS_MAP.getValue(),
                            basicDataEntity));
                }
            }
        }
        return true;
    }
    
}
