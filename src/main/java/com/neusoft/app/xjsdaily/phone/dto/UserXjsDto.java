/*
 * Response envelope with an int code, a message and one UserXjsMainDataEntity payload, exposed
 * through getters only.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.UserXjsMainDataEntity;

public class UserXjsDto {
    private int code;
    private String msg;
    private UserXjsMainDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserXjsMainDataEntity getData() {
        return data;
    }
}
