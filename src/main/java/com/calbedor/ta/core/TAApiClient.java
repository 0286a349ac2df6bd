/*
 * Builds the SDK's HTTP requests against one base URL and sends them through the HTTP client from
 * ServiceLocator. Device-id and correlation reports share the openapi/appDeviceId endpoint, user
 * logins go to openapi/appLoginUserInfo, event batches to ta and shake requests to
 * tadebug/appShakeData. Every call except the shake request is synchronous, returns the response
 * and declares IOException. The shake request is posted asynchronously and answers through its
 * callback.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.http.HttpClient;
import com.calbedor.ta.http.HttpResponse2;
import com.calbedor.ta.http.RequestBody2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * TA 服务端接口请求：设备 ID、事件数据、自身调试和登录用户信息
 *
 */
public class TAApiClient implements HttpSender {
    private String baseUrl;

    /**
     * Ensures a trailing slash so paths can be appended: a base ending in api becomes api/, and
     * one already ending in / is kept. A null base throws NullPointerException here.
     */
    public TAApiClient(String baseUrl) {
        this.baseUrl = baseUrl +
                       (baseUrl.lastIndexOf("/") == baseUrl.length() - 1 ? "" : "/");
    }

    @Override
    public HttpResponse2 postDeviceId(long mpId, String wmDeviceId, String osVersion,
            String sdkVersion, String oldDeviceId, String deviceId) throws IOException {
        String url = baseUrl + "openapi/appDeviceId";
        RequestBody2 form = new RequestBody2.FormBodyBuilder()
                .addField("mpId", mpId+"")
                .addField("wmDeviceId", wmDeviceId)
                .addField("deviceId", deviceId)
                .addField("oldDeviceId", oldDeviceId)
                .addField("osVersion", osVersion)
                .addField("sdkVersion", sdkVersion)
                .build();
        // The x-ta-sdk-ticket header carries the current time in milliseconds; correlation and
        // user-account posts set the same header.
        Map<String, String> hm = new HashMap<String, String>(1);
        hm.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        return ServiceLocator.getHttpClient().post(url, hm, form);
    }

    @Override
    public HttpResponse2 uploadEvents(String json) throws IOException {
        Map<String, String> hm = new HashMap<String, String>(1);
        // The app key is read from SdkContext on every upload, and the JSON string is sent as the
        // body with the type text/json.
        hm.put("TAAPPKEY", SdkContext.getInstance().getAppKey());
        return ServiceLocator.getHttpClient().post(
                baseUrl + "ta",
                hm,
                RequestBody2.create("text/json", json));
    }

    @Override
    public HttpResponse2 postCorrelation(long mpId, String wmDeviceId,
            String deviceId, String machineCode,
            String osVersion, String sdkVersion, Map<String, String> deviceInfo)
                    throws IOException {
        String url = baseUrl + "openapi/appDeviceId";
        // A null or empty map is sent as {}, so the deviceIdJSON field is always a JSON object
        // string.
        String stringifyDeviceInfo =
                deviceInfo == null || deviceInfo.isEmpty() ? "{}" : new JSONObject(deviceInfo).toString();

        RequestBody2 form = new RequestBody2.FormBodyBuilder()
        .addField("mpId", mpId+"")
        .addField("wmDeviceId", wmDeviceId)
        .addField("deviceId", deviceId)
        .addField("osVersion", osVersion)
        .addField("sdkVersion", sdkVersion)
        .addField("machineCode", machineCode)
        .addField("deviceIdJSON", stringifyDeviceInfo)
        .build();
        Map<String, String> hm = new HashMap<String, String>(1);
        hm.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        return ServiceLocator.getHttpClient().post(url, hm, form);
    }

    @Override
    public void sendShakeDebugRequest(long mpId, String wmDeviceId, String model,
            String deviceName, HttpClient.HttpCallback2 callback) {
        String url = baseUrl + "tadebug/appShakeData";
        RequestBody2 form = new RequestBody2.FormBodyBuilder()
        .addField("mpId", mpId + "")
        .addField("wmDeviceId", wmDeviceId)
        .addField("deviceModel", model)
        .addField("deviceName", deviceName).build();
        // Passes null headers, so this method adds no ticket or app key header, unlike the other
        // posts.
        ServiceLocator.getHttpClient().postAsync(url, null, form, callback);
    }

    @Override
    public HttpResponse2 postUserAccount(long mpId, String wmDeviceId, String uidstr,
            String userName, String extraInfo) throws IOException {
        String url = baseUrl + "openapi/appLoginUserInfo";
        RequestBody2 form = new RequestBody2.FormBodyBuilder()
        .addField("mpId", mpId + "")
        .addField("wmDeviceId", wmDeviceId)
        .addField("uidstr", uidstr)
        .addField("userName", userName)
        .addField("extraInfo", extraInfo)
        .build();
        Map<String, String> hm = new HashMap<String, String>(1);
        hm.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        return ServiceLocator.getHttpClient().post(
                url,
                hm, form);
    }
}
