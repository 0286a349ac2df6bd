/*
 * Builds the Intents that the native ad path hands to background services. There is an ad pull to
 * BackgroundRequest, which carries a Messenger for the reply, and there are device-info, ad-show
 * and ad-click reports to PushDataService. Each Intent holds a Bundle of strings whose
 * transferName entry is the fully qualified name of a transfer class. The show and click bundles
 * differ only in that entry. Nothing here starts a service; MultiAdServer and MultiAdHtmlServer,
 * for example, start the device-info Intent themselves.
 */
package com.veldavan.sdk.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;

import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.service.BackgroundRequest;
import com.veldavan.sdk.service.PushDataService;

/**
 * 生成intent的handler
 * Intent bundle 传递
 */

public class IntentBundleHandler {

    /**
     * 获取广告 info 的 intent
     * @param context
     * @param handler
     * @param impressionEntity
     * @return
     */
    public static Intent getAdReqIntent(Context context, Handler handler, ImpressionEntity impressionEntity) {
        // An explicit Intent built from the context and a class, so it targets BackgroundRequest
        // in the context's own package.
        Intent intent = new Intent(context,
                BackgroundRequest.class);
        Bundle bundle = new Bundle();
        // A null impressionEntity gives empty strings for all four slot fields, so a request is
        // still built without slot data.
        bundle.putString("adPosID", impressionEntity != null ? impressionEntity.getAdslot_id() : "");
        bundle.putString("appID", impressionEntity != null ? impressionEntity.getApp_id() : "");
        bundle.putString("keyword", impressionEntity != null ? impressionEntity.getAdslot_keywords() : "");
        bundle.putString("appType", impressionEntity != null ? impressionEntity.getAdslot_type() : "");
        bundle.putString("transferName", "com.veldavan.sdk.transfer.ADInfoPullTransfer");
        intent.putExtras(bundle);
        // The reply Messenger wraps the caller's Handler, so answers arrive as Messages on that
        // Handler's thread; the extra key is specific to BackgroundRequest.
        intent.putExtra(
                "com.veldavan.sdk.android.service.BackgroundRequest.EXTRA_MESSAGER",
                new Messenger(handler));

        return intent;
    }

    /**
     * 获取手机 info 上传的 intent
     * @param context
     * @param appID
     * @return
     */
    public static Intent getDeviceInfoIntent(Context context, String appID) {
        // Unlike the ad reports, the device-info push carries only appID and transferName, with no
        // slot or ad fields.
        Intent intent = new Intent(context, PushDataService.class);
        Bundle bundle = new Bundle();
        bundle.putString("appID", appID);
        bundle.putString("transferName", "com.veldavan.sdk.transfer.MobileInfoPushTransfer");
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 广告展示上报
     * @param context
     * @param adPosID 广告位 id
     * @param appID appID
     * @param keyword 广告位关键词
     * @param appType 广告位类型
     * @param basicDataEntity 广告基本数据
     * @return
     */
    public static Intent getAdShowInfoIntent(Context context, String adPosID, String appID,
                                             String keyword, String appType, BasicDataEntity basicDataEntity) {
        Intent intent;
        intent = new Intent(context, PushDataService.class);
        Bundle bundle = new Bundle();
        bundle.putString("adPosID", adPosID);
        bundle.putString("appID", appID);
        bundle.putString("keyword", keyword);
        bundle.putString("appType", appType);
        // basicDataEntity and its ad_info are dereferenced without checks, so a null entity or
        // ad_info throws a NullPointerException here.
        bundle.putString("adID", basicDataEntity.getAd_info().getAd_id());
        bundle.putString("tenantID", basicDataEntity.getAd_info().getTenant_id());
        bundle.putString("transferName", "com.veldavan.sdk.transfer.ADShowInfoPushTransfer");
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 广告点击上报
     * @param context
     * @param adPosID 广告位 id
     * @param appID appID
     * @param keyword 广告位关键词
     * @param appType 广告位类型
     * @param basicDataEntity 广告基本数据
     * @return
     */
    public static Intent getAdClickInfoIntent(Context context, String adPosID, String appID,
                                              String keyword, String appType, BasicDataEntity basicDataEntity) {
        Intent intent;
        intent = new Intent(context, PushDataService.class);
        Bundle bundle = new Bundle();
        bundle.putString("adPosID", adPosID);
        bundle.putString("appID", appID);
        bundle.putString("keyword", keyword);
        bundle.putString("appType", appType);
        bundle.putString("adID", basicDataEntity.getAd_info().getAd_id());
        bundle.putString("tenantID", basicDataEntity.getAd_info().getTenant_id());
        // Same bundle as getAdShowInfoIntent except for this transferName value.
        bundle.putString("transferName", "com.veldavan.sdk.transfer.ADClickInfoPushTransfer");
        intent.putExtras(bundle);
        return intent;
    }
}
