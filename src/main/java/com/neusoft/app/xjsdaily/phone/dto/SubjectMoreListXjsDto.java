/*
 * Response envelope with an int code, a message and one SubjectMoreListMainDataEntity payload.
 * getData returns null when unset.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.SubjectMoreListMainDataEntity;

public class SubjectMoreListXjsDto {
    private int code;
    private String msg;
    private SubjectMoreListMainDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SubjectMoreListMainDataEntity getData() {
        return data;
    }
}
