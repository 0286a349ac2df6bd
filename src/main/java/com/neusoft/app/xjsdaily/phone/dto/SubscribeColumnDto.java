/*
 * Carries an int code, a text field named message rather than msg, and a list of
 * SubscribeColumnEntity items.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.SubscribeColumnEntity;
import java.util.List;

public class SubscribeColumnDto {
    private int code;
    private String message;
    private List<SubscribeColumnEntity> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<SubscribeColumnEntity> getData() {
        return data;
    }
}
