/*
 * Response envelope with an int code, a message and a single NewsEntity under data, read through
 * getters.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;

public class NewsDtoDetail {
    private int code;
    private String msg;
    private NewsEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NewsEntity getData() {
        return data;
    }
}
