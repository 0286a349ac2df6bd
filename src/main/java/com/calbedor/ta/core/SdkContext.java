/*
 * Process-wide holder of the SDK's identity (url, app key, mpId, device id and channel), set from
 * the first configuration passed to init, plus a weak reference to the application context.
 * addCommonParams stamps these values and a device-info map onto event maps. For that reason init
 * must run before it, and before any getter on getInstance().
 */
package com.calbedor.ta.core;

import android.content.Context;

import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.core.util.DeviceIdProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SdkContext {

    private String url;
    private String appKey;
    private long mpId;
    private String deviceId;
    private String channel;
    // created lazily in addCommonParams
    private DeviceInfoMap deviceInfo;
    private WeakReference<Context> contextRef;

    String getUrl() {
        return url;
    }

    public long getMpId() {
        return mpId;
    }

    String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceInfoMap getDeviceInfo() {
        return deviceInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Context getContext() {
        return contextRef.get();
    }

    // ~singleton
    private static SdkContext instance;

    public static SdkContext getInstance() {
        return instance;
    }

    static void init(Context context, TAConfigure configure) {
        synchronized (SdkContext.class) {
            // Only the first call takes effect; later configurations do not change these values.
            if (instance == null) {
                instance = new SdkContext();
                instance.deviceId = DeviceIdProvider.getDeviceId(context);
                // getContext returns null once the referent has been collected.
                instance.contextRef = new WeakReference<>(context.getApplicationContext());
                instance.appKey = configure.appKey();
                instance.mpId = configure.mpId();
                instance.url = configure.url();
                instance.channel = configure.channel();
            }
        }
    }

    public static void addCommonParams(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        map.put(ParamKeys.MP_ID, instance.mpId);
        map.put(ParamKeys.UUID, instance.deviceId);
        map.put(ParamKeys.APP_KEY, instance.appKey);
        map.put(ParamKeys.CHANNEL, instance.channel);
        // The lock makes concurrent first callers build the device map only once. The device
        // queries run at the first event map rather than in init.
        synchronized (DeviceInfoMap.class) {
            if (instance.deviceInfo == null) {
                instance.deviceInfo = new DeviceInfoMap(instance.getContext());
            }
        }
        // Copied last, so any device key already present in the map is overwritten.
        map.putAll(instance.deviceInfo);
    }

}
