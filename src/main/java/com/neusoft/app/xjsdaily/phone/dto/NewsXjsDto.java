/*
 * Response envelope with an int code, a message and one NewsXjsMainDataEntity payload, exposed
 * through getters only.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsXjsMainDataEntity;

public class NewsXjsDto {
    private int code;
    private String msg;
    private NewsXjsMainDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NewsXjsMainDataEntity getData() {
        return data;
    }
}
