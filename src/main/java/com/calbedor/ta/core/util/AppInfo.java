/*
 * Static helpers that read the app label, version name, package name and default time zone. Each
 * one answers from the given Context or the JVM default.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.TimeZone;

/**
 * 应用信息
 */
public class AppInfo {

    public static String getAppName(Context context) {
        // loadLabel resolves the label through the PackageManager. A null label turns into the
        // empty string.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppVersion(Context context) {
        // Flag 0 requests only the basic package info. Both a missing package and a null
        // versionName produce "".
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    public static String getTimeZone() {
        // Returns the zone id of the JVM default, for example "Asia/Shanghai". It reflects the
        // device setting when the call is made.
        return TimeZone.getDefault().getID();
    }
}
