/*
 * Response envelope with an int code, a message and one ZanXjsEntity payload, read through
 * getters.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ZanXjsEntity;

public class ZanXjsDto {
    private int code;
    private String msg;
    private ZanXjsEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZanXjsEntity getData() {
        return data;
    }
}
