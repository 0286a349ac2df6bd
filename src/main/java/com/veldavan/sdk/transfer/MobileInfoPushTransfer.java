/*
 * Uploads device information to the gather device endpoint. transfer uses only the app id from the
 * impression. It sends app info built through the collector, the user entity serialized as it
 * stands, the full device info from MobileInfoHandler.getMobileInfo, and extra data. A non-null
 * reply is parsed into ResultEntity and passed to StoreUserData.saveUserData before being
 * returned.
 */
package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.collector.MobileInfoCollector;
import com.veldavan.sdk.connector.NetworkConnector;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.AppDataEntity;
import com.veldavan.sdk.entity.ExtDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.ResultEntity;
import com.veldavan.sdk.entity.User;
import com.veldavan.sdk.handler.MobileInfoHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.util.JsonUtil;
import com.veldavan.sdk.util.StoreUserData;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MobileInfoPushTransfer implements DataPushTransfer {
    /**
     * Built once per instance from the gather base URL and the device path.
     */
    private String gatherURL = FiadSDKConstant.GATHER_BASE_URL + FiadSDKConstant.DEVICE_PATH;
    private AppDataEntity appDataEntity = new AppDataEntity();
    private User user = new User();
    private ExtDataEntity extDataEntity = new ExtDataEntity();

    @Override
    public ResultEntity transfer(Context context, ImpressionEntity impressionEntity) throws Exception {
        Map<String, String> params = new HashMap<>();
        try {
            // Here the collector is used only for the app field; the device field is built from
            // the context directly.
            MobileInfoCollector mobileInfoCollector = new MobileInfoCollector(context);

            appDataEntity.setApp_id(impressionEntity.getApp_id());
            params.put("app", MobileInfoHandler.updateAppInfo(appDataEntity, mobileInfoCollector));

            user.setUser_id(UserInfoHandler.getUserID());
            // Unlike the ad transfers, the user entity is serialized directly without
            // updateUserInfo, so only the fields set on it, such as this user id, are sent.
            params.put("user", JsonUtil.toJsonStr(user));

            // Uses getMobileInfo with the context instead of the dynamic device string the ad
            // requests send.
            params.put("device", MobileInfoHandler.getMobileInfo(context));
            params.put("ext_data", JsonUtil.toJsonStr(extDataEntity));
            FiadSDKConstant.logv("params:" + params);

            final String gatherDeviceInfo = new NetworkConnector().requestPostBySyn(gatherURL, params);
            FiadSDKConstant.logv("gatherURL:" + gatherURL);
            FiadSDKConstant.logi("gatherDeviceInfo:" + gatherDeviceInfo);

            // Starts as null and stays null when the connector returns null, so no stale value
            // from an earlier call can be returned.
            ResultEntity bdResultEntity = null;
            if (gatherDeviceInfo != null) {
                bdResultEntity = JsonUtil.getInstance().fromJson(gatherDeviceInfo, ResultEntity.class);
                // The parsed reply is stored before returning; malformed JSON throws in fromJson
                // first, so nothing is stored in that case.
                new StoreUserData().saveUserData(bdResultEntity);
            }
            return bdResultEntity;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw e;
        }
    }

}
