/*
 * Lists the server calls the SDK makes: posting account, device-id change and cross-app
 * correlation data, and uploading event JSON. Each returns a response or throws IOException. There
 * is also a shake-debug request, which reports through a callback. ServiceLocator supplies a
 * TAApiClient as the implementation.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.http.HttpClient;
import com.calbedor.ta.http.HttpResponse2;

import java.io.IOException;
import java.util.Map;

/**
 * 与统计服务端通信的接口
 */
public interface HttpSender {

    HttpResponse2 postUserAccount(long mpId, String wmDeviceId, String uidstr, String userName, String extraInfo) throws IOException;


    HttpResponse2 postDeviceId(long mpId, String wmDeviceId, String osVersion, String sdkVersion, String oldDeviceId, String deviceId) throws IOException;


    HttpResponse2 postCorrelation(long mpId, String wmDeviceId, String deviceId, String machineCode, String osVersion, String sdkVersion, Map<String, String> deviceInfo) throws IOException;

    HttpResponse2 uploadEvents(String json) throws IOException;

    void sendShakeDebugRequest(long mpId, String wmDeviceId, String model, String deviceName, HttpClient.HttpCallback2 callback);
}
