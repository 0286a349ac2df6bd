/*
 * Reports a change from an old device id to a new one. run clears the static pendingRetry, posts
 * both ids together with mpId, the SDK's current device id and version info, and logs the request
 * and the response. When the post throws or the response is not successful, the instance stores
 * itself in pendingRetry, and MujingDataUploader runs it again after its upload loop.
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

/**
 * 临时ID转移.
 */
public class DeviceIdSender implements Runnable {

    /**
     * Holds at most one failed sender: a later failure overwrites it and every run clears it
     * first, so only the latest failed change waits for a retry.
     */
    public static volatile DeviceIdSender pendingRetry;

    private String deviceId;

    private String oldDeviceId;

    public DeviceIdSender(String oldDeviceId, String newDeviceId) {
        this.oldDeviceId = oldDeviceId;
        this.deviceId = newDeviceId;
    }

    @Override
    public void run() {
        try {
            pendingRetry = null;

            HttpSender httpSender = ServiceLocator.getHttpSender();
            SdkContext sdkContext = SdkContext.getInstance();
            long mpId = sdkContext.getMpId();
            String sdkVersion = AndroidVersionInfo.getInstance().getVersionName(Build.VERSION.SDK_INT);
            String uuid = sdkContext.getDeviceId();

            logSendDeviceId(mpId, oldDeviceId, deviceId, uuid, sdkVersion, "2.0.0");
            HttpResponse2 response = httpSender.postDeviceId(mpId, uuid, sdkVersion, "2.0.0", oldDeviceId, deviceId);
            logSendResponse(response.toString());
            // Turning an unsuccessful response into an exception sends it through the same catch
            // that records the retry.
            if (!response.isSuccessful()) {
                throw new Exception("response code:" + response.getCode());
            }
        } catch (Exception e) {
            pendingRetry = this;
            Logger.warn("catch exception when send device id.", e);
        }
    }


    private void logSendDeviceId(long mpId, String oldId, String newId, String uuid, String sdkVersion, String appVersion){
        Logger.debug(SdkUtils.format("SendDeviceId:{mpId: %d, oldDeviceId:%s, deviceId:%s, uuid:%s, os:%s, sv:%s}", mpId, oldId, newId, uuid, sdkVersion, appVersion));
    }

    private void logSendResponse(String response){
        Logger.debug(SdkUtils.format("SendDeviceId:%s", response));
    }
}
