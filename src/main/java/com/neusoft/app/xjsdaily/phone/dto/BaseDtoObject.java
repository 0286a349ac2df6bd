/*
 * Carries only an int code and a message string, with no payload field.
 */
package com.neusoft.app.xjsdaily.phone.dto;

public class BaseDtoObject {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
