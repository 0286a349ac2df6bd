// Stand-in for Getui push SDK (com.igexin.sdk) UnBindAliasCmdMessage, written from this app's callers.
package com.igexin.sdk.message;

/** Result of unbinding an alias (action 10011). */
public class UnBindAliasCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10011;
    private String sn;
    private String code;

    public UnBindAliasCmdMessage() {
        super(ACTION);
    }

    public UnBindAliasCmdMessage(String sn, String code) {
        super(ACTION);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return super.toString() + "[sn=" + sn + ", code=" + code + "]";
    }
}
