/*
 * Per-user values (account, location and IMEI) held in an object whose static with* methods copy
 * it and change one field, leaving the original untouched. fillParams then writes the current
 * values into an event map.
 */
package com.calbedor.ta.core;

import android.content.Context;

import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.core.util.DeviceInfo;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

/**
 * 用户相关参数（账号、位置、IMEI）；每次修改都返回新的实例
 */
public class UserContextParams {
    private TRSUserAccount account;
    private double[] location;
    private String imei;

    UserContextParams(Context context, TAConfigure configure) {
        // IMEI is read only when the configuration enables it; otherwise it is an empty string.
        imei = configure.obtainIMEIEnabled() ? DeviceInfo.getImei(context) : "";
    }

    private UserContextParams(UserContextParams that) {
        // Copying from null leaves every field null, so fillParams would then put a null IMEI.
        if (that == null) {
            return;
        }
        this.account = that.account;
        // The location array is shared by reference between copies, not cloned.
        this.location = that.location;
        this.imei = that.imei;
    }

    static UserContextParams withAccount(UserContextParams instance, TRSUserAccount account) {
        UserContextParams newInstance = new UserContextParams(instance);
        newInstance.account = account;
        return newInstance;
    }

    static UserContextParams withLocation(UserContextParams instance, double[] location) {
        UserContextParams newInstance = new UserContextParams(instance);
        newInstance.location = location;
        return newInstance;
    }

    static UserContextParams withConfigure(UserContextParams instance, TAConfigure configure) {
        // A null configuration returns the same instance without copying.
        if (configure == null) {
            return instance;
        }
        UserContextParams newInstance = new UserContextParams(instance);
        // Needs SdkContext to be initialized, because its context is used rather than one passed
        // in.
        newInstance.imei = configure.obtainIMEIEnabled() ? DeviceInfo.getImei(SdkContext.getInstance().getContext()) : "";
        return newInstance;
    }

    public static void fillParams(UserContextParams params, Map<String, Object> map) {
        if (params == null) {
            return;
        }
        final TRSUserAccount account = params.account;
        if (account != null) {
            map.put(ParamKeys.UID, account.uid());
            map.put(ParamKeys.SE_USER_NAME, account.name());
        }
        final double[] location = params.location;
        // Index 0 is taken as latitude and index 1 as longitude, so the array needs at least two
        // elements.
        if (location != null) {
            map.put(ParamKeys.LATITUDE, location[0]);
            map.put(ParamKeys.LONGITUDE, location[1]);
        }
        map.put(ParamKeys.IMEI, params.imei);
    }
}
