/*
 * Small static helpers: locale-aware formatting, null-tolerant map lookup, timestamp formatting
 * and a main-process check.
 */
package com.calbedor.ta.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * sdk 工具方法
 */
public class SdkUtils {

    public static String format(String format, Object... args) {
        // Uses the default locale, so number formatting such as decimal separators follows the
        // device setting.
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * 取 map 中的值并转成字符串，没有时返回 null
     */
    public static String getString(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        // A missing key and a key mapped to null both return null. Any other value goes through
        // toString(), so the Integer 5 becomes "5".
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long time) {
        // A new formatter is created on each call, which avoids sharing a SimpleDateFormat across
        // threads. It uses the JVM default time zone, for example turning 0 into "1970-01-01
        // 08:00:00" under UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前进程是否应用主进程
     */
    public static boolean isMainProcess(Context context) {
        // When the system gives no service, no process list, or no entry for this pid, the method
        // answers true.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // The main process runs under the package name itself. A secondary process such as
                // "pkg:remote" does not match and returns false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
