/*
 * Requests ads for several slots in one batch and keeps only the LIST_POS results, indexed both by
 * position and by slot ID, for building FiadListView instances later. reqAdInfos must run first,
 * because it fills the impression map and both result maps that the has/new methods read. Views
 * built by slot are also tracked in a static weak set, which pauseVideo walks to pause every
 * tracked view in the process.
 */
package com.veldavan.sdk.view;

import android.content.Context;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.AppAdReqParamsEntity;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.IntentBundleHandler;
import com.veldavan.sdk.handler.MultiAdHtmlServer;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.transfer.MultiADHtmlInfoPullTransfer;
import com.veldavan.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ListPosAdViewManager {

    private static final String TAG = "ListPosAdViewManager";

    /**
     * Static and weak-keyed, so it is shared by all managers and a view leaves the set once it is
     * garbage collected. Only newViewBySlot adds to it.
     */
    private static Set<FiadListView> listViews =  Collections.newSetFromMap(new WeakHashMap<FiadListView, Boolean>());

    /**
     * Filled from the request list before the network call, keyed by slot ID. It supplies each
     * response's slot type and the impression given to each view.
     */
    private Map<String,ImpressionEntity> impressionMap;

    private Map<String,BasicDataHtmlEntity> adPositionBasicDataEntityMap;

    private Map<String,BasicDataHtmlEntity> adslotBasicDataEntityMap;

    public ListPosAdViewManager() {
        impressionMap = new HashMap<>();
        adPositionBasicDataEntityMap = new HashMap<>();
        adslotBasicDataEntityMap = new HashMap<>();
    }


    /**
     * Returns slot ID to position for each LIST_POS ad that came back with a position. The result
     * is empty for a null or empty request list, and it is partial if an exception stops the loop.
     */
    public Map<String,String> reqAdInfos(Context context, String appId , List<AppAdReqParamsEntity> appAdReqParamsEntityList) {


        Map<String,String> adPositionMap = new HashMap<>();

        if (appAdReqParamsEntityList != null && appAdReqParamsEntityList.size() > 0) {

            new MultiAdHtmlServer();

            List<ImpressionEntity> impressionEntityList = new ArrayList<>();
            for (AppAdReqParamsEntity appAdReqParamsEntity : appAdReqParamsEntityList) {
                ImpressionEntity impressionEntity = new ImpressionEntity();
                impressionEntity.setAdslot_id(appAdReqParamsEntity.getAdslot_id());
                impressionEntity.setApp_id(appId);
                impressionEntity.setAdslot_keywords(appAdReqParamsEntity.getAdslot_keywords());
                impressionEntity.setAdslot_type(appAdReqParamsEntity.getAdslot_type());
                impressionEntityList.add(impressionEntity);
                // A repeated slot ID in the request list overwrites the earlier impression in the
                // map.
                impressionMap.put(appAdReqParamsEntity.getAdslot_id(),impressionEntity);
            }

            if (StringUtils.isEmpty(UserInfoHandler.getUserID())) {

                context.startService(IntentBundleHandler.getDeviceInfoIntent(context, appId));
            }

            try {

                MultiADHtmlInfoPullTransfer transfer = new MultiADHtmlInfoPullTransfer();
                // Any exception from the transfer or the loop below is printed and swallowed.
                // Entries stored before it stay in the maps.
                List<BasicDataHtmlEntity> basicDataHtmlEntityList = transfer.transfer(context, appId, impressionEntityList);

                for (BasicDataHtmlEntity basicDataHtmlEntity : basicDataHtmlEntityList) {
                    ImpressionEntity impressionEntity = impressionMap.get(basicDataHtmlEntity.getAdslot_id());
                    BasicDataHtmlEntity.AdInfo adInfo = basicDataHtmlEntity.getAd_info();

                    // The slot type comes from the request, not the response, so ads for
                    // non-LIST_POS slots are ignored.
                    if (impressionEntity.getAdslot_type().equals(AdslotType.LIST_POS.getValue())) {

                        if(adInfo != null && adInfo.getPosition() != null) {
                            String position = adInfo.getPosition();
                            String adslotID = adInfo.getAdslot_id();

                            // The position key comes from ad_info, and the slot key from ad_info's
                            // own adslot ID. Two ads sharing a position leave only the later one.
                            adPositionBasicDataEntityMap.put(position, basicDataHtmlEntity);
                            adslotBasicDataEntityMap.put(adslotID,basicDataHtmlEntity);
                            adPositionMap.put(adslotID,position);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return  adPositionMap;
    }




    /**
     * Returns null when no ad was stored for the position. Views made here are not added to
     * listViews, so pauseVideo does not reach them.
     */
    public FiadListView newViewByPosition(Context context, String position) {

        FiadListView fiadListView = null;
        if (adPositionBasicDataEntityMap.containsKey(position)) {
            BasicDataHtmlEntity basicDataHtmlEntity = adPositionBasicDataEntityMap.get(position);
            ImpressionEntity impressionEntity = impressionMap.get(basicDataHtmlEntity.getAdslot_id());
            fiadListView = new FiadListView(context, basicDataHtmlEntity, impressionEntity);
        }
        return fiadListView;
    }




    public boolean isHasAdByPosition(String position) {
        return adPositionBasicDataEntityMap.containsKey(position);
    }


    public boolean isHasAdBySlot(String adSlot) {
        return adslotBasicDataEntityMap.containsKey(adSlot);
    }



    /**
     * Returns null when the slot has no stored ad. Otherwise the new view is registered for
     * pauseVideo.
     */
    public FiadListView newViewBySlot(Context context, String adSlot) {

        FiadListView fiadListView = null;
        if (adslotBasicDataEntityMap.containsKey(adSlot)) {
            BasicDataHtmlEntity basicDataHtmlEntity = adslotBasicDataEntityMap.get(adSlot);
            ImpressionEntity impressionEntity = impressionMap.get(adSlot);
            fiadListView = new FiadListView(context, basicDataHtmlEntity, impressionEntity);

            listViews.add(fiadListView);
        }
        return fiadListView;
    }

    /**
     * Pauses every live view created by newViewBySlot through any manager instance, since the set
     * is static.
     */
    public void pauseVideo() {

        if(listViews != null) {

            for(FiadListView listView : listViews) {
                if(listView != null) {
                    listView.pauseVideo();
                    FiadSDKConstant.logi("pauseVideo:");
                }
            }
        } else {
            FiadSDKConstant.logi("listViews:null");
        }
    }
}
