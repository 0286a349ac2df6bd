/*
 * Reports a user account change, meaning uid, name and optional extras as JSON, together with mpId
 * and the SDK device id, and logs the request and the response. A null account makes run return at
 * once without touching pendingRetry. On an exception or an unsuccessful response the instance
 * stores itself in the package-visible pendingRetry, which MujingDataUploader runs again after its
 * upload loop; every run clears it first.
 */
package com.calbedor.ta.upload;

import com.calbedor.ta.core.SdkContext;
import com.calbedor.ta.core.ServiceLocator;
import com.calbedor.ta.http.HttpResponse2;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.core.util.SdkUtils;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

import org.json.JSONObject;

/**
 * 上报用户账号变更.
 */
public class UserAccountReporter implements Runnable {

    static volatile UserAccountReporter pendingRetry;

    TRSUserAccount account;

    public UserAccountReporter(TRSUserAccount account) {
        this.account = account;
    }

    @Override
    public void run() {
        if (account == null) {
            return;
        }

        try {
            pendingRetry = null;

            SdkContext sdkContext = SdkContext.getInstance();

            String uuid = sdkContext.getDeviceId();
            long mpId = sdkContext.getMpId();
            String uid = account.uid();
            String uname = account.name();
            Map<String, Object> extras = account.extras();
            String extrasMessage = null;
            // Null or empty extras are sent as a null string rather than "{}"; a map such as
            // {level=3} is sent as {"level":3}.
            if (extras != null && !extras.isEmpty()) {
                extrasMessage = new JSONObject(extras).toString();
            }
            logAccountChanged(mpId, uid, uname, extrasMessage);
            HttpResponse2 response = ServiceLocator.getHttpSender().postUserAccount(mpId, uuid, uid, uname, extrasMessage);
            logAccountResponse(response.toString());
            // Turning an unsuccessful response into an exception reuses the catch that records
            // this instance for a retry.
            if (!response.isSuccessful()) {
                throw new Exception("response code:" + response.getCode());
            }
        } catch (Exception e) {
            pendingRetry = this;
            Logger.warn("catch exception when sent user account.", e);
        }
    }

    private void logAccountChanged(long mpId, String uid, String name, String extras) {
        Logger.debug(SdkUtils.format("UserAccountChanged:{mpId:%d, uid:%s, name:%s, extras:%s}", mpId, uid, name, extras));
    }

    private void logAccountResponse(String response){
        Logger.debug(SdkUtils.format("UserAccountChanged:%s", response));
    }
}
