/*
 * Response envelope with an int code, a message and a string-to-string map payload read through
 * getData.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import java.util.Map;

public class UserDto {
    private int code;
    private String msg;
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getData() {
        return data;
    }
}
