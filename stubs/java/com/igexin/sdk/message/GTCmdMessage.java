// Stand-in for Getui push SDK (com.igexin.sdk) GTCmdMessage, written from this app's callers.
package com.igexin.sdk.message;

/** Result of a command; getAction() tells which subclass it is (10006 feedback, 10009 tag, 10010/10011 alias). */
public class GTCmdMessage extends GTPushMessage {
    private int action;

    public GTCmdMessage() {
    }

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return super.toString() + "[action=" + action + "]";
    }
}
