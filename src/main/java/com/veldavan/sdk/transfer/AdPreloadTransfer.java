/*
 * Asks the preload URL for a spread-screen preload entity. transfer sends the slot id, type and
 * keywords plus the ids PreloadVideoHandler reports as already preloaded, together with user,
 * device and extra data. It sends no app field. The synchronous reply is parsed into
 * SpreadScreenPreloadEntity unless it is null or the text "null". This class implements none of
 * the transfer interfaces, so callers use it directly.
 */
package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.collector.MobileInfoCollector;
import com.veldavan.sdk.connector.NetworkConnector;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.AdslotEntity;
import com.veldavan.sdk.entity.ExtDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.SpreadScreenPreloadEntity;
import com.veldavan.sdk.entity.User;
import com.veldavan.sdk.handler.MobileInfoHandler;
import com.veldavan.sdk.handler.PreloadVideoHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.util.JsonUtil;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AdPreloadTransfer {
    /**
     * Preload requests go to their own URL constant rather than the gather base plus a path.
     */
    private String gatherURL = FiadSDKConstant.REQ_AD_PRELOAD_URL;
    private AdslotEntity adslotEntity = new AdslotEntity();
    private User user = new User();
    private ExtDataEntity extDataEntity = new ExtDataEntity();

    /**
     * The slot entity is an instance field rewritten on each call, so calls on one instance must
     * not overlap.
     */
    public SpreadScreenPreloadEntity transfer(Context context, ImpressionEntity impressionEntity) throws Exception {
        Map<String, String> params = new HashMap<>();
        try {
            MobileInfoCollector mobileInfoCollector = new MobileInfoCollector(context);

            adslotEntity.setAdslot_id(impressionEntity.getAdslot_id());
            adslotEntity.setAdslot_type(impressionEntity.getAdslot_type());
            adslotEntity.setAdslot_keywords(impressionEntity.getAdslot_keywords());

            // Whatever string the handler returns is sent as preloaded_ids.
            String preloadIds = PreloadVideoHandler.getPreloadedIds();
            adslotEntity.setPreloaded_ids(preloadIds);
            params.put("impression", JsonUtil.toJsonStr(adslotEntity));

            user.setUser_id(UserInfoHandler.getUserID());
            params.put("user", MobileInfoHandler.updateUserInfo(user, mobileInfoCollector));

            params.put("device", MobileInfoHandler.createMobileDynamicInfoStr(mobileInfoCollector));
            // The extra-data entity is never filled here and is sent as constructed.
            params.put("ext_data", JsonUtil.toJsonStr(extDataEntity));
            FiadSDKConstant.logv("params:" + params);

            final String adPreloadResult = new NetworkConnector().requestPostBySyn(gatherURL, params);
            FiadSDKConstant.logv("ad preload data url:" + gatherURL);
            FiadSDKConstant.logi("adPreloadResult:" + adPreloadResult);
            // A reply that is exactly the four-character text "null" is treated like no reply and
            // returns null without parsing. Any other non-null reply is parsed, and bad JSON
            // raises JsonSyntaxException.
            return adPreloadResult != null && !adPreloadResult.equals("null") ? JsonUtil.getInstance().fromJson(adPreloadResult, SpreadScreenPreloadEntity.class) : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw e;
        }
    }

}
