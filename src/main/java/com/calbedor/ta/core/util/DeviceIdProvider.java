/*
 * Generates a random device id on the first call, saves it through PrefsStore, and returns the
 * stored value on later calls.
 */
package com.calbedor.ta.core.util;

import android.content.Context;

import java.util.UUID;

/**
 * 设备 id：首次生成后保存在本地，之后一直使用同一个。
 */
public class DeviceIdProvider {
    private static final String KEY_DEVICE_ID = "ta_device_id";

    /**
     * The method is synchronized, so two threads calling it for the first time in this process
     * cannot both generate and store different ids.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId = PrefsStore.getString(context, KEY_DEVICE_ID, null);
        // An empty stored value is treated the same as a missing one and gets replaced. The new id
        // is a 32-character hex UUID with its dashes removed.
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PrefsStore.putString(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
