/*
 * Carries an int code, a text field named message rather than msg, and a list of
 * SubscribeCategoryEntity items.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import java.util.List;

public class SubscribeCategoryDto {
    private int code;
    private String message;
    private List<SubscribeCategoryEntity> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<SubscribeCategoryEntity> getData() {
        return data;
    }
}
