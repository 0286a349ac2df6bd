/*
 * Response envelope with an int code, a message and a single AdEntity payload, exposed through
 * getters only.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.AdEntity;

public class AdDto {
    private int code;
    private String msg;
    private AdEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AdEntity getData() {
        return data;
    }
}
