package com.calbedor.ta.core;

import com.calbedor.ta.http.HttpClient;
import com.calbedor.ta.http.HttpResponse2;

import java.io.IOException;
import java.util.Map;

/**
 * 与统计服务端通信的接口
 */
public interface HttpSender {

    HttpResponse2 postEvent(long mpId, String deviceId, String appKey, String eventCode, String Webinfo) throws IOException;


    HttpResponse2 postEventWithValue(long mpId, String deviceId, String appKey, String eventCode, String Webinfo, String eventValue) throws IOException;


    HttpResponse2 postEventWithExtras(long mpId, String deviceId, String appKey, String eventCode, String Webinfo, String eventValue, Map<String, String> extras) throws IOException;

    HttpResponse2 fetchConfig(String appKey) throws IOException;

    void sendAsync(long mpId, String deviceId, String appKey, String type, HttpClient.HttpCallback2 callback);
}
