/*
 * Takes a snapshot of device, network, OS, locale and app details, gathered once in the
 * constructor into a map keyed by ParamKeys constants. SdkContext builds it lazily and copies it
 * into every event map.
 */
package com.calbedor.ta.core;

import android.content.Context;

import com.calbedor.ta.core.util.AndroidVersionInfo;
import com.calbedor.ta.core.util.AppInfo;
import com.calbedor.ta.core.util.DeviceInfo;
import com.calbedor.ta.core.util.NetworkInfo;

import java.util.HashMap;
import java.util.Locale;

/**
 * 设备基本信息
 */
@SuppressWarnings("serial")
public class DeviceInfoMap extends HashMap<String, Object> implements ParamKeys {

    DeviceInfoMap(Context context) {
        // A null context yields an empty map rather than an exception.
        if (context == null) {
            return;
        }

        put(NETWORK_TYPE, NetworkInfo.getNetworkType(context));
        put(IP_ADDRESS, NetworkInfo.getIpAddress(context));
        put(CARRIER, NetworkInfo.getCarrier(context));
        put(OS, "Android");
        // This entry holds a version name looked up from the numeric SDK level, not the level
        // itself.
        put(OS_VERSION, AndroidVersionInfo.getInstance().getVersionName(android.os.Build.VERSION.SDK_INT));
        put(SDK_VERSION, "2.0.0");
        put(SCREEN_WIDTH, DeviceInfo.getScreenWidth());
        put(SCREEN_HEIGHT, DeviceInfo.getScreenHeight());
        Locale loc = DeviceInfo.getLocale(context);
        put(LANGUAGE, loc.getLanguage());
        put(COUNTRY, loc.getCountry());
        put(APP_NAME, AppInfo.getAppName(context));
        put(APP_VERSION, AppInfo.getAppVersion(context));
        put(BUNDLE_ID, AppInfo.getBundleId(context));
        put(TIMEZONE, AppInfo.getTimeZone());
        put(JAILBROKEN, DeviceInfo.isRooted());
        put(DEVICE_MODEL, android.os.Build.MODEL);
    }
}
