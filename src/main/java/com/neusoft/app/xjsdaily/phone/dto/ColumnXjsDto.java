/*
 * Response envelope with an int code, a message and one ColumnXjsMainDataEntity payload, read
 * through getters only.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsMainDataEntity;

public class ColumnXjsDto {
    private int code;
    private String msg;
    private ColumnXjsMainDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ColumnXjsMainDataEntity getData() {
        return data;
    }
}
