/*
 * Contract for recording page, account and app events, with recordPageEventAt taking an explicit
 * timestamp. It also covers setting the configuration, device-id changes and correlation. Because
 * it extends ConfigListener and LocationListener, a tracker also accepts configuration updates and
 * locations.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

/**
 * 根据 ParamKeys 定义的参数 进行处理
 */
public interface TrackerApi extends ConfigListener, LocationListener {
    void recordPageEvent(EventParams params);

    void recordPageEventAt(EventParams params, long timestamp);

    void recordAccountEvent(TRSAccountEventType type, TRSUserAccount account);

    void recordAppEvent(TRSAppEvent appEvent);

    void initConfigure(TAConfigure configure);

    void sendSelfDeviceId(String oldId, String newId);

    void setCorrelation(String deviceId, String clientCode, Map<String, String> extras);

}
