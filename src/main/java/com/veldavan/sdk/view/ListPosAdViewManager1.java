/*
 * Loads list-position ads for several slots asynchronously through a single shared instance.
 * reqAdInfos records one impression per slot and subscribes to MultiAdHtmlServer on the IO
 * scheduler. Results are delivered on the main thread to infoBeanObserver, which rebuilds the
 * position-keyed map that newView and isHasAd read. Until onNext has run, those two methods find
 * no ads.
 */
package com.veldavan.sdk.view;

import android.content.Context;
import android.util.Log;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.entity.AppAdReqParamsEntity;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.MultiAdHtmlServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListPosAdViewManager1 {

    private static final String TAG = "ListPosAdViewManager1";

    private Subscription subscription;
    private static ListPosAdViewManager1 mListPosAdViewManager;
    private Map<String,ImpressionEntity> impressionMap = new HashMap<>();
    private Map<String,BasicDataHtmlEntity> basicDataEntityMap = new HashMap<>();

    private ListPosAdViewManager1() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ListPosAdViewManager1 newInstance() {

        if (mListPosAdViewManager == null) {
            mListPosAdViewManager = new ListPosAdViewManager1();
        }

        return mListPosAdViewManager;
    }


    /**
     * Returns at once without waiting for the result. Each call replaces the stored subscription
     * and adds its slots to impressionMap.
     */
    public void reqAdInfos(Context context, String appId, List<AppAdReqParamsEntity> appAdReqParamsEntityList) {

        if(appAdReqParamsEntityList != null && appAdReqParamsEntityList.size() > 0) {
            MultiAdHtmlServer multiAdHtmlServer = new MultiAdHtmlServer();

            List<ImpressionEntity> impressionEntityList = new ArrayList<>();
            for(AppAdReqParamsEntity appAdReqParamsEntity : appAdReqParamsEntityList) {
                ImpressionEntity impressionEntity = new ImpressionEntity();
                impressionEntity.setAdslot_id(appAdReqParamsEntity.getAdslot_id());
                impressionEntity.setApp_id(appId);
                impressionEntity.setAdslot_keywords(appAdReqParamsEntity.getAdslot_keywords());
                impressionEntity.setAdslot_type(appAdReqParamsEntity.getAdslot_type());
                impressionEntityList.add(impressionEntity);
                impressionMap.put(appAdReqParamsEntity.getAdslot_id(),impressionEntity);
            }

            subscription = multiAdHtmlServer.getMultiAd(context, appId, impressionEntityList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(infoBeanObserver);

        }


    }

    /**
     * Runs on the Android main thread because of observeOn above.
     */
    Observer<List<BasicDataHtmlEntity>> infoBeanObserver = new Observer<List<BasicDataHtmlEntity>>() {

        @Override
        public void onCompleted() {
          Log.i(TAG, "focus map is loaded finished.");
        }

        @Override
        public void onError(Throwable e) {
            Log.i(TAG, "onError: " + e.toString());
            e.printStackTrace();
        }

        @Override
        public void onNext(List<BasicDataHtmlEntity> infoBeans) {

            // Each emission replaces the whole map, so ads from an earlier response are dropped.
            basicDataEntityMap = new HashMap<>();
            if (infoBeans != null && infoBeans.size() > 0) {

                for (BasicDataHtmlEntity basicDataHtmlEntity : infoBeans) {

                    ImpressionEntity impressionEntity = impressionMap.get(basicDataHtmlEntity.getAdslot_id());

                    BasicDataHtmlEntity.AdInfo adInfo = basicDataHtmlEntity.getAd_info();

                    // Only slots requested as LIST_POS are kept. The type is looked up through
                    // impressionMap by the response's slot ID.
                    if (impressionEntity.getAdslot_type().equals(AdslotType.LIST_POS.getValue())) {

                        String position = adInfo.getPosition();
                        String adslotID = adInfo.getAdslot_id();

                        // Keyed by position alone, so two ads at the same position leave only the
                        // later one.
                        basicDataEntityMap.put(position, basicDataHtmlEntity);
                    }
                }
            }
            Log.i(TAG, "focus map on next being.");
        }
    };


    /**
     * Returns null until onNext has stored an ad for this position.
     */
    public FiadListView newView(Context context, String position) {

        FiadListView fiadListView = null;
        if (basicDataEntityMap.containsKey(position)) {
            BasicDataHtmlEntity basicDataHtmlEntity = basicDataEntityMap.get(position);
            ImpressionEntity impressionEntity = impressionMap.get(basicDataHtmlEntity.getAdslot_id());
            fiadListView = new FiadListView(context, basicDataHtmlEntity, impressionEntity);
        }

        return fiadListView;
    }


    public boolean isHasAd(String position) {

       return basicDataEntityMap.containsKey(position);
    }
}
