/*
 * Static entry point that wraps one TAService kept in a static field. Either init validates the
 * configuration with TAService.checkInitParams, then builds the service on the application
 * context. Any exception is logged rather than rethrown, which leaves the field unchanged. The
 * other calls forward to the service and do nothing while it is null, except getCurrentConfigure,
 * which returns null, and getRecorder, which returns a no-op recorder.
 */
package com.calbedor.ta;

import android.content.Context;

import com.calbedor.ta.core.TAService;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.entity.TRSOperationInfo;

import java.util.Map;

/**
 * analysis sdk(Android)
 * <p>
 * 该类提供了 统计上传地址、appkey的设定；设置是否显示日志。
 * </p>
 *
 */
public class TAController implements ITAConstant {

    /**
     * Null until an init succeeds; a later successful init replaces it with a new service.
     */
    private static TAService sTaService;

    /**
     * 初始化
     * <p>
     * 在使用sdk提供的方法前 应该先调用 init
     * </p>
     *
     * @param context
     * @param configure
     */
    public static void init(Context context, TAConfigure configure) {
        try {
            TAService.checkInitParams(context, configure);
            sTaService = new TAService(context.getApplicationContext(), configure);
        } catch (Exception e) {
            Logger.error("TA SDK init error.", e);
        }
    }

    /**
     * 初始化，sdk配置参数从Manifest中读取
     * <p>
     * 在使用sdk提供的方法前 应该先调用 init
     * </p>
     *
     * @param context
     */
    public static void init(Context context) {
        try {
            // Values come from the manifest meta-data. If they cannot be read, the result is still
            // a configuration with null and zero fields, which checkInitParams then judges.
            TAConfigure configure = new TAConfigure.Builder(context).build();
            TAService.checkInitParams(context, configure);
            sTaService = new TAService(context.getApplicationContext(), configure);
        } catch (Exception e) {
            Logger.error("TA SDK init error.", e);
        }
    }

    /**
     * 获取当前使用的配置
     *
     * @return
     */
    public static TAConfigure getCurrentConfigure() {
        if (sTaService == null) {
            return null;
        } else {
            return sTaService.getConfigure();
        }
    }

    /**
     * 应用配置到TA
     *
     * @param configure
     */
    public static void applyConfigure(TAConfigure configure) {
        if (sTaService != null) {
            sTaService.updateConfigure(configure);
        }
    }

    /**
     * 覆盖本次启动的deviceId
     *
     * @param appkey
     * @param deviceId
     */
    public static void sendAppSelfDeviceID(String appkey, String deviceId) {
        if (sTaService != null) {
            sTaService.setSelfDeviceId(appkey, deviceId);
        }
    }

    /**
     * 覆盖本次启动的deviceId
     *
     * @param deviceId
     */
    public static void sendAppSelfDeviceID(String deviceId) {
        if (sTaService != null) {
            // Same as the two-argument form, with a null app key.
            sTaService.setSelfDeviceId(null, deviceId);
        }
    }

    /**
     * 设置是否开启debug
     *
     * @param enabled
     */
    public static void setDebuggable(boolean enabled) {
        if (sTaService != null) {
            // Reads the current configuration and returns if it already has the requested debug
            // value, so an unchanged value causes no rebuild or update.
            TAConfigure taConfigure = TAController.getCurrentConfigure();
            if (taConfigure == null) {
                return;
            }
            if (enabled == taConfigure.debugable()) {
                return;
            }
            // Configurations have no setters, so the change is made by copying the current one
            // into a builder, altering only debugable, and applying the result through
            // updateConfigure.
            TAController.applyConfigure(new TAConfigure.Builder(TAController.getCurrentConfigure())
                    .debugable(enabled)
                    .build());
        }
    }

    /**
     * 跨应用关联
     *
     * @param appKey
     * @param type
     * @param extras
     */
    public static void setCorrelationWithOthers(String appKey, String type, Map<String, String> extras) {
        if (sTaService != null) {
            sTaService.setCorrelationWithOthers(appKey, type, extras);
        }
    }

    /**
     * 记录通用事件
     * <p>
     * 使用该方法 可以记录单独事件（非页面事件）。
     * <p>
     *
     * @param operationInfo
     */
    public static void recordGeneral(TRSOperationInfo operationInfo) {
        if (sTaService != null && operationInfo != null) {
            sTaService.onEvent(operationInfo.getEventCode(), operationInfo);
        }
    }

    /**
     * 记录带时长的事件；如播放暂停、播放停止、登出等带有持续时长的通用事件
     *
     * @param operationInfo
     */
    public static void recordGeneralWithDuration(TRSOperationInfo operationInfo) {
        if (sTaService != null && operationInfo != null) {
            // A duration of zero or less is treated as unset, and the info object computes its own
            // before the event is recorded.
            if (operationInfo.getDuration() <= 0) {
                operationInfo.calDuration();
            }
            sTaService.onEvent(operationInfo.getEventCode(), operationInfo);
        }
    }

    /**
     * 设置app事件监听
     *
     * @param callback
     */
    public static void setApplicationEventListener(ApplicationEventListener callback) {
        if (sTaService != null) {
            sTaService.setEventListener(callback);
        }
    }

    /**
     * 获取记录者
     *
     * @return 当sdk初始化后, 返回非空的recorder.
     * sdk未初始化, 返回无操作的EMPTY对象
     */
    public static IRecorder getRecorder() {
        // The service itself is returned as the recorder, so callers can use the result without a
        // null check before or after init.
        return sTaService == null ? IRecorder.EMPTY : sTaService;
    }

    /**
     * 设置地理位置
     * <p>
     * 由使用者自己获取地理位置后 进行设置
     * </p>
     *
     * @param latitude
     * @param longitude
     */
    public static void setLocation(double latitude, double longitude) {
        if (sTaService != null) {
            sTaService.setLocation(latitude, longitude);
        }
    }

    public static void reset() {
    }
}
