/*
 * Static readers for device properties: IMEI, user-given device name, screen size, locale and a
 * root check. Each one returns a fallback value instead of throwing when the source is
 * unavailable.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Any exception, including a missing phone-state permission, yields "", as does a null
     * TelephonyManager or a null id.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 没有权限或系统不再提供
            return "";
        }
    }

    /**
     * 用户给设备起的名字，取不到时用型号
     */
    public static String getDeviceName(Context context) {
        String name = null;
        if (context != null) {
            try {
                // Reads the global "device_name" setting. Any failure leaves name null, so the
                // model fallback below applies.
                name = Settings.Global.getString(context.getContentResolver(), "device_name");
            } catch (Exception e) {
                name = null;
            }
        }
        // Both a null and an empty name fall back to Build.MODEL, so the result is never empty
        // unless the model is.
        return name == null || name.length() == 0 ? Build.MODEL : name;
    }

    public static int getScreenWidth() {
        // Uses the system Resources rather than an activity's, so the pixel count comes from the
        // default display metrics, not a window's size.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static Locale getLocale(Context context) {
        // The deprecated Configuration.locale field is read here. If it is null, the JVM default
        // locale is used.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * 是否已 root：常见位置存在 su
     */
    public static boolean isRooted() {
        // Returns true as soon as any one listed path exists; if none of the six exist, it returns
        // false.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
                "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
