/*
 * Sends one correlation request that pairs the SDK's own device id with a device id, client code
 * and extra fields supplied by the caller. run gathers mpId, the SDK device id and an Android
 * version name, logs the request, posts it through the shared HttpSender and logs the response.
 * Failures are only logged; unlike DeviceIdSender and UserAccountReporter there is no pendingRetry
 * slot, so a failed request is not sent again by this class.
 */
package com.calbedor.ta.upload;

import android.os.Build;

import com.calbedor.ta.core.HttpSender;
import com.calbedor.ta.core.SdkContext;
import com.calbedor.ta.core.ServiceLocator;
import com.calbedor.ta.http.HttpResponse2;
import com.calbedor.ta.core.util.AndroidVersionInfo;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.core.util.SdkUtils;

import java.util.Map;

public class CorrelationReporter implements Runnable {
    private String deviceId;

    private String clientCode;

    private Map<String, String> extras;

    public CorrelationReporter(String deviceId, String clientCode, Map<String, String> extras) {
        this.deviceId = deviceId;
        this.clientCode = clientCode;
        this.extras = extras;
    }

    @Override
    public void run() {
        try {
            HttpSender httpSender = ServiceLocator.getHttpSender();
            SdkContext sdkContext = SdkContext.getInstance();
            long mpId = sdkContext.getMpId();
            String sdkVersion = AndroidVersionInfo.getInstance().getVersionName(Build.VERSION.SDK_INT);
            String uuid = sdkContext.getDeviceId();

            // The literal "2.0.0" fills the parameter the logging helper calls appVersion, and the
            // same literal is passed to postCorrelation.
            logCorrelationRequest(mpId, uuid, deviceId, clientCode, sdkVersion, "2.0.0");
            HttpResponse2 response = httpSender.postCorrelation(mpId, uuid, deviceId, clientCode, sdkVersion, "2.0.0", extras);
            logCorrelationResponse(response.toString());
        } catch (Exception e) {
            Logger.warn("catch exception when send device id.", e);
        }
    }

    private void logCorrelationRequest(long mpId, String uuid, String deviceId, String clientCode, String sdkVersion, String appVersion){
        Logger.debug(SdkUtils.format("CorrelationsWithOthers:{mpId:%d, uuid:%s, deviceId:%s, mc:%s, ov:%s, sv:%s}", mpId, uuid, deviceId, clientCode, sdkVersion, appVersion));
    }

    private void logCorrelationResponse(String response){
        Logger.debug(SdkUtils.format("CorrelationsWithOthers Response:%s", response));
    }
}
