/*
 * Response envelope with an int code, a message and one ActivityXjsEntity. That entity carries the
 * page numbers and the item list itself.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ActivityXjsEntity;

/**
 * 活动列表：data 为分页的活动（NewsXjsPagerActivityFragment 按 ActivityXjsEntity 读取）
 */
public class ActivityXjsDto {
    private int code;
    private String msg;
    private ActivityXjsEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ActivityXjsEntity getData() {
        return data;
    }
}
