/*
 * Response envelope with an int code, a message and one LocationAreaXjsEntity payload, read
 * through getters.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.LocationAreaXjsEntity;

public class LocationAreaXjsDto {
    private int code;
    private String msg;
    private LocationAreaXjsEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LocationAreaXjsEntity getData() {
        return data;
    }
}
