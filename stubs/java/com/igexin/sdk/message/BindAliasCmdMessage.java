// Stand-in for Getui push SDK (com.igexin.sdk) BindAliasCmdMessage, written from this app's callers.
package com.igexin.sdk.message;

/** Result of binding an alias (action 10010). */
public class BindAliasCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10010;
    private String sn;
    private String code;

    public BindAliasCmdMessage() {
        super(ACTION);
    }

    public BindAliasCmdMessage(String sn, String code) {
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
