/*
 * A static wrapper over android.util.Log with the fixed tag "TA_SDK". The enabled flag gates
 * verbose, debug and info output.
 */
package com.calbedor.ta.core.util;

import android.util.Log;

/**
 * sdk 日志；enabled 为 false 时只输出错误和警告。
 */
public class Logger {
    private static final String TAG = "TA_SDK";

    /**
     * The field is volatile, so a change made on one thread is seen by logging calls on other
     * threads without extra locking.
     */
    public static volatile boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void infoWithError(String msg, Throwable tr) {
        if (enabled) {
            Log.i(TAG, msg, tr);
        }
    }

    /**
     * The warn and error methods skip the enabled check, so they always reach logcat.
     */
    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
