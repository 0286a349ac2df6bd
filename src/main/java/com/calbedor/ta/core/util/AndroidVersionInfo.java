/*
 * A process-wide singleton that maps an API level to a readable Android version name, using a
 * table built once in the constructor.
 */
package com.calbedor.ta.core.util;

import android.util.SparseArray;

/**
 * API level 与 Android 版本名的对应
 */
public class AndroidVersionInfo {
    private static final AndroidVersionInfo INSTANCE = new AndroidVersionInfo();

    private final SparseArray<String> names = new SparseArray<>();

    private AndroidVersionInfo() {
        // Array position i holds the name for API level i + 1. For example, index 0 "1.0" is level
        // 1, index 19 "4.4W" is level 20, and the last entry "15" is level 35.
        String[] versions = {
                "1.0", "1.1", "1.5", "1.6", "2.0", "2.0.1", "2.1", "2.2", "2.3", "2.3.3",
                "3.0", "3.1", "3.2", "4.0", "4.0.3", "4.1", "4.2", "4.3", "4.4", "4.4W",
                "5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1", "9", "10", "11",
                "12", "12L", "13", "14", "15"};
        for (int i = 0; i < versions.length; i++) {
            names.put(i + 1, versions[i]);
        }
    }

    public static AndroidVersionInfo getInstance() {
        return INSTANCE;
    }

    public String getVersionName(int sdkInt) {
        String name = names.get(sdkInt);
        // Levels with no entry, such as 0 or 36, fall back to the number itself, so 36 returns
        // "36".
        return name == null ? String.valueOf(sdkInt) : name;
    }
}
