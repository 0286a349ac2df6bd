/*
 * Builds the Intents that the HTML ad path sends to background services. There is a pull request
 * to HtmlBackgroundRequest, which carries a Messenger for replies, and there are show and click
 * reports to PushDataService. Every builder packs plain strings into a Bundle under adPosID,
 * appID, keyword, appType and transferName, where transferName holds the fully qualified name of a
 * transfer class. The two report builders also add adID and tenantID from the ad entity. The
 * methods only build the Intents, and the caller must start them.
 */
package com.veldavan.sdk.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;

import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.service.HtmlBackgroundRequest;
import com.veldavan.sdk.service.PushDataService;

/**
 * 生成intent的handler
 * Intent bundle 传递
 */

public class HtmlIntentBundleHandler {

    /**
     * 获取广告 html 的intent
     *
     * @param context
     * @param handler
     * @param impressionEntity
     * @return
     */
    public static Intent getAdHtmlReqIntent(Context context, Handler handler, ImpressionEntity impressionEntity) {
        // An explicit Intent built from the context and a class, so it targets
        // HtmlBackgroundRequest in the context's own package.
        Intent intent = new Intent(context,
                HtmlBackgroundRequest.class);
        Bundle bundle = new Bundle();
        // A null impressionEntity gives empty strings for all four slot fields instead of a
        // failure, so the request is still built.
        bundle.putString("adPosID", impressionEntity != null ? impressionEntity.getAdslot_id() : "");
        bundle.putString("appID", impressionEntity != null ? impressionEntity.getApp_id() : "");
        bundle.putString("keyword", impressionEntity != null ? impressionEntity.getAdslot_keywords() : "");
        bundle.putString("appType", impressionEntity != null ? impressionEntity.getAdslot_type() : "");
        bundle.putString("transferName", "com.veldavan.sdk.transfer.ADHtmlInfoPullTransfer");
        intent.putExtras(bundle);
        // The Messenger wraps the caller's Handler, so a Message sent back through it is delivered
        // on that Handler's thread.
        intent.putExtra(
                "com.veldavan.sdk.android.service.HtmlBackgroundRequest.EXTRA_MESSAGER",
                new Messenger(handler));

        return intent;
    }

    /**
     * 广告点击上报
     *
     * @param context
     * @param adPosID               广告位 id
     * @param appID                 appID
     * @param keyword               广告位关键词
     * @param appType               广告位类型
     * @param basicDataHtmlEntity   广告基本数据
     * @return
     */
    public static Intent getAdClickInfoIntent(Context context, String adPosID, String appID,
                                              String keyword, String appType, BasicDataHtmlEntity basicDataHtmlEntity) {
        Intent intent;
        intent = new Intent(context, PushDataService.class);
        Bundle bundle = new Bundle();
        bundle.putString("adPosID", adPosID);
        bundle.putString("appID", appID);
        bundle.putString("keyword", keyword);
        bundle.putString("appType", appType);
        // basicDataHtmlEntity and its ad_info are dereferenced without checks, so both must be
        // non-null or this throws a NullPointerException.
        bundle.putString("adID", basicDataHtmlEntity.getAd_info().getAd_id());
        bundle.putString("tenantID", basicDataHtmlEntity.getAd_info().getTenant_id());
        bundle.putString("transferName", "com.veldavan.sdk.transfer.ADClickInfoPushTransfer");
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 广告展示上报
     *
     * @param context
     * @param adPosID               广告位 id
     * @param appID                 appID
     * @param keyword               广告位关键词
     * @param appType               广告位类型
     * @param basicDataHtmlEntity   广告基本数据
     * @return
     */
    public static Intent getAdShowInfoIntent(Context context, String adPosID, String appID,
                                             String keyword, String appType, BasicDataHtmlEntity basicDataHtmlEntity) {
        Intent intent;
        intent = new Intent(context, PushDataService.class);
        Bundle bundle = new Bundle();
        bundle.putString("adPosID", adPosID);
        bundle.putString("appID", appID);
        bundle.putString("keyword", keyword);
        bundle.putString("appType", appType);
        bundle.putString("adID", basicDataHtmlEntity.getAd_info().getAd_id());
        bundle.putString("tenantID", basicDataHtmlEntity.getAd_info().getTenant_id());
        // Only the transferName value differs from getAdClickInfoIntent; every other key and value
        // is built the same way.
        bundle.putString("transferName", "com.veldavan.sdk.transfer.ADShowInfoPushTransfer");
        intent.putExtras(bundle);
        return intent;
    }
}
