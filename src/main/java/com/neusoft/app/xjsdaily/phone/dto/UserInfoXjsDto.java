/*
 * Response envelope with an int code, a message and one UserInfoXjsNetEntity payload, exposed
 * through getters only.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsNetEntity;

public class UserInfoXjsDto {
    private int code;
    private String msg;
    private UserInfoXjsNetEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoXjsNetEntity getData() {
        return data;
    }
}
