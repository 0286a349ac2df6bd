// Stand-in for Getui push SDK (com.igexin.sdk) GTPushMessage, written from this app's callers.
package com.igexin.sdk.message;

import java.io.Serializable;

/** Fields every Getui message carries. */
public class GTPushMessage implements Serializable {
    private String appid;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[appid=" + appid + ", pkgName=" + pkgName + ", clientId=" + clientId + "]";
    }
}
