package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ADSDataEntity;

/**
 * Response envelope with an int code, a message and one ADSDataEntity payload, read through
 * getters only.
 */
public class ADSXjsDto {
    private int code;
    private String msg;
    private ADSDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ADSDataEntity getData() {
        return data;
    }
}
