/*
 * Response envelope with an int code, a message and one NewsXjsSearchMainDataEntity payload.
 * getData returns null when unset.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsXjsSearchMainDataEntity;

public class NewsXjsSearchDto {
    private int code;
    private String msg;
    private NewsXjsSearchMainDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NewsXjsSearchMainDataEntity getData() {
        return data;
    }
}
