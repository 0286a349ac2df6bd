/*
 * Fetches one list-position ad for a slot, returns its fields as a flat map for the host app, and
 * later sends show and click reports for that ad. getInfos builds an ImpressionEntity, pulls the
 * ad through ADInfoPullTransfer, and caches the impression and response together under the ad ID
 * joined to the slot ID. noticePushAdShowData and noticePushAdClickData read that cache, so they
 * only report ads that an earlier getInfos call returned for the same ad and slot pair.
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

public class ListPosAdView {

    /**
     * Keyed by adID + adslotID joined as strings, e.g. ad "a1" in slot "s9" gives "a1s9". It is
     * synchronized so getInfos and the notice methods can run on different threads.
     */
    private Map<String,ADFullInfoEntity> adFullInfoEntityMap = Collections.synchronizedMap(new HashMap<String, ADFullInfoEntity>());


    /**
     * Returns an empty map when the response is null, not successful or has no ad_info. It returns
     * a map holding only "status" = STATUS_DEFEAT when an exception is thrown before any key is
     * put.
     */
    public Map<String,Object> getInfos(final Context context, String adslotID, String appID, String keywords) {

        ImpressionEntity impressionEntity = new ImpressionEntity();
        impressionEntity.setAdslot_id(adslotID);
        impressionEntity.setApp_id(appID);
        impressionEntity.setAdslot_keywords(keywords);
        impressionEntity.setAdslot_type(AdslotType.LIST_POS.getValue());

        Map<String,Object> listPosAdMap = new HashMap<>();

        try {

            // With no user ID yet, a device-info service is started first. The ad pull below does
            // not wait for it.
            if(StringUtils.isEmpty(UserInfoHandler.getUserID())){

                context.startService(IntentBundleHandler.getDeviceInfoIntent(context,impressionEntity.getApp_id()));
            }


            ADInfoPullTransfer transfer = new ADInfoPullTransfer();
            BasicDataEntity basicDataEntity = transfer.transfer(context, impressionEntity);

            if(basicDataEntity != null) {

                String status = basicDataEntity.getStatus();
                FiadSDKConstant.logi("status:" + status);
                // Any status other than STATUS_SUCCEED leaves the map empty, so callers see no
                // "status" key in that case.
                if(status != null && status.equals(FiadSDKConstant.STATUS_SUCCEED)) {

                    BasicDataEntity.AdInfo adInfo = basicDataEntity.getAd_info();
                    if(adInfo != null) {

                        //获得广告跳转的url
                        String aim_url = adInfo.getUrl();
                        //获得广告id
                        String adID = adInfo.getAd_id();

                        // The ad ID is recorded in ADIDCache under the slot only when it is
                        // non-empty.
                        if (!StringUtils.isEmpty(adID)) {
                            ADIDCache.appendAdID(impressionEntity.getAdslot_id(), adID);
                        }

                        //获得广告标题
                        String title = adInfo.getContent() != null ? adInfo.getContent().getTitle() : "";
                        //获得广告描述
                        String desc = adInfo.getContent() != null ? adInfo.getContent().getDesc() : "";
                        //获得广告图片链接
                        List<String> img_urls = adInfo.getContent() != null ? adInfo.getContent().getImg_urls() : null;
                        //获得广告样式
                        String tpl = adInfo.getContent() != null ? adInfo.getContent().getTpl() : "";
                        //获得广告展示坑位
                        String position = adInfo.getPosition();
                        //获得广告目的
                        String purpose = adInfo.getPurpose();

                        listPosAdMap.put("title", title);
                        listPosAdMap.put("desc", desc);
                        listPosAdMap.put("img_urls", img_urls);
                        listPosAdMap.put("aim_url", aim_url);
                        listPosAdMap.put("status", status);
                        listPosAdMap.put("tpl", tpl);
                        listPosAdMap.put("position", position);
                        listPosAdMap.put("purpose", purpose);
                        listPosAdMap.put("adID", adID);
                        listPosAdMap.put("adslot_id", adslotID);

                        // Only the first response for a key is kept, so a later fetch of the same
                        // ad in the same slot does not replace the stored impression or response.
                        // A null adID still forms a key, since Java string joining turns null into
                        // "null".
                        if(!adFullInfoEntityMap.containsKey(adID+adslotID)) {
                            ADFullInfoEntity adFullInfoEntity = new ADFullInfoEntity();
                            adFullInfoEntity.setImpressionEntity(impressionEntity);
                            adFullInfoEntity.setBasicDataEntity(basicDataEntity);

                            adFullInfoEntityMap.put(adID+adslotID,adFullInfoEntity);
                        }

                        FiadSDKConstant.logi("listPosAdMap ==> " + listPosAdMap);
                    }
                }
            }
        } catch (Exception e) {
            // Keys already put before the exception stay in the map beside the failure status.
            listPosAdMap.put("status", FiadSDKConstant.STATUS_DEFEAT);
        }

        return listPosAdMap;
    }


    /**
     * Needs an earlier getInfos call that cached this adID and adslotID pair; otherwise nothing is
     * sent. Returns true whether or not a report was started.
     */
    public boolean noticePushAdShowData(final Context context, String adID, String adslotID) {

        if(!StringUtils.isEmpty(adID) && !StringUtils.isEmpty(adslotID) && adFullInfoEntityMap.containsKey(adID+adslotID)) {

            ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslotID);

            ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
            BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();

            // The report uses the stored impression's slot, app and keywords, not the arguments,
            // and is always typed LIST_POS.
            if(adFullInfoEntity != null && impressionEntity != null && basicDataEntity != null) {

                context.startService(IntentBundleHandler.getAdShowInfoIntent(context,
                        impressionEntity.getAdslot_id(),
                        impressionEntity.getApp_id(),
                        impressionEntity.getAdslot_keywords(),
                        AdslotType.LIST_POS.getValue(),
                        basicDataEntity));
            }
        }

        return true;
    }


    /**
     * Same lookup and rules as noticePushAdShowData, but starts the click-report service instead.
     * Also returns true in every case.
     */
    public boolean noticePushAdClickData(final Context context, String adID, String adslotID) {

        if(!StringUtils.isEmpty(adID) && !StringUtils.isEmpty(adslotID) && adFullInfoEntityMap.containsKey(adID+adslotID)) {

            ADFullInfoEntity adFullInfoEntity = adFullInfoEntityMap.get(adID + adslotID);

            ImpressionEntity impressionEntity = adFullInfoEntity.getImpressionEntity();
            BasicDataEntity basicDataEntity = adFullInfoEntity.getBasicDataEntity();

            if(adFullInfoEntity != null && impressionEntity != null && basicDataEntity != null) {

                context.startService(IntentBundleHandler.getAdClickInfoIntent(context,
                        impressionEntity.getAdslot_id(),
                        impressionEntity.getApp_id(),
                        impressionEntity.getAdslot_keywords(),
                        AdslotType.LIST_POS.getValue(),
                        basicDataEntity));
            }
        }

        return true;
    }
}
