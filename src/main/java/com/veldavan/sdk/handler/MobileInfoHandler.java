/*
 * Turns device and app facts read from a MobileInfoCollector into JSON strings through JsonUtil.
 * createMobileInfoStr snapshots the full device profile, while createMobileDynamicInfoStr captures
 * only the battery level and local IP. The two update methods write collector values into a
 * caller-owned AppDataEntity or User and then serialize it. Both getMobileInfo overloads wrap the
 * full snapshot and turn any exception into a null result.
 */
package com.veldavan.sdk.handler;

import android.content.Context;

import com.veldavan.sdk.collector.MobileInfoCollector;
import com.veldavan.sdk.entity.AppDataEntity;
import com.veldavan.sdk.entity.MobileDynamicInfoEntity;
import com.veldavan.sdk.entity.MobileInfoEntity;
import com.veldavan.sdk.entity.User;
import com.veldavan.sdk.util.JsonUtil;

/**
 * 用于处理手机信息的 handler
 */

public class MobileInfoHandler {
    /**
     * 手机信息转成 json 字符串
     *
     * @param mobileInfoCollector
     * @return
     * @throws Exception
     */
    public static String createMobileInfoStr(MobileInfoCollector mobileInfoCollector) throws Exception {
        // Each getter is called once per invocation, in argument order, and that order must match
        // the MobileInfoEntity constructor's parameter order.
        MobileInfoEntity mobileInfoEntity = new MobileInfoEntity(
                mobileInfoCollector.getDeviceId(),
                mobileInfoCollector.getNetworkType(),
                mobileInfoCollector.getLocalIpAddress(),
                mobileInfoCollector.getAndroidId(),
                mobileInfoCollector.getPlatform(),
                mobileInfoCollector.getOsVersion(),
                mobileInfoCollector.getOsType(),
                mobileInfoCollector.getBatteryLevel(),
                mobileInfoCollector.getScreenHeight(),
                mobileInfoCollector.getScreenWidth(),
                mobileInfoCollector.isEmulator()
        );

        return JsonUtil.toJsonStr(mobileInfoEntity);
    }

    /**
     * 动态的手机数据
     *
     * @param mobileInfoCollector
     * @return
     * @throws Exception
     */
    public static String createMobileDynamicInfoStr(MobileInfoCollector mobileInfoCollector) throws Exception {
        MobileDynamicInfoEntity mobileDynamicInfoEntity = new MobileDynamicInfoEntity();
        // Only battery level and IP are set, so every other field of MobileDynamicInfoEntity keeps
        // the value its no-arg constructor gives it.
        mobileDynamicInfoEntity.setBattery_level(mobileInfoCollector.getBatteryLevel());
        mobileDynamicInfoEntity.setIp(mobileInfoCollector.getLocalIpAddress());

        return JsonUtil.toJsonStr(mobileDynamicInfoEntity);
    }

    /**
     * 更新AppDataEntity
     *
     * @param appDataEntity
     * @param mobileInfoCollector
     * @return
     */
    public static String updateAppInfo(AppDataEntity appDataEntity, MobileInfoCollector mobileInfoCollector) {

        // The entity is changed in place, so the caller's object keeps the new values. A null
        // entity skips the update but is still passed to the serializer.
        if (appDataEntity != null) {
            appDataEntity.setApp_name(mobileInfoCollector.getAppName());
            // The numeric version code becomes a string by concatenation; for example, 12 becomes
            // "12".
            appDataEntity.setApp_version(mobileInfoCollector.getAppVersionCode() + "");
            appDataEntity.setApp_version_name(mobileInfoCollector.getAppVersionName());
        }

        return JsonUtil.toJsonStr(appDataEntity);
    }

    /**
     * 更新User 数据
     *
     * @param user
     * @param mobileInfoCollector
     * @return
     */
    public static String updateUserInfo(User user, MobileInfoCollector mobileInfoCollector) {
        if (user != null) {
            // Only platform_device_id changes, and it takes the Android ID, not getDeviceId().
            user.setPlatform_device_id(mobileInfoCollector.getAndroidId());
        }

        return JsonUtil.toJsonStr(user);
    }
    
    public static String getMobileInfo(Context context) {
        String result = null;
        try {
            // A new collector is built on each call, so values are read fresh. Any failure is
            // printed and reported as null.
            MobileInfoCollector mobileInfoCollector = new MobileInfoCollector(context);
            result = createMobileInfoStr(mobileInfoCollector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String getMobileInfo(MobileInfoCollector mobileInfoCollector) {
        String result = null;
        try {
            // Reuses the caller's collector and follows the same null-on-exception rule as the
            // Context overload.
            result = createMobileInfoStr(mobileInfoCollector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
