/*
 * Static get and put helpers for int, long and String values. All of them use one private
 * SharedPreferences file, so keys from different callers share one namespace.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sdk 自己的 SharedPreferences 存储
 */
public class PrefsStore {
    /**
     * Every helper reads and writes this single preferences file, so keys such as "ta_device_id"
     * must stay unique across all callers.
     */
    private static final String NAME = "com.calbedor.ta.prefs";

    /**
     * This looks the file up on every call instead of caching it. Each caller must pass a non-null
     * Context.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after a put already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
