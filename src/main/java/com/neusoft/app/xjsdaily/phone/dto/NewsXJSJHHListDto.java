/*
 * Response envelope with an int code, a message and one NewsXjsJHHMainDataEntity payload, read
 * through getters.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsXjsJHHMainDataEntity;

public class NewsXJSJHHListDto {
    private int code;
    private String msg;
    private NewsXjsJHHMainDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NewsXjsJHHMainDataEntity getData() {
        return data;
    }
}
