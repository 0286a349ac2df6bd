/*
 * Response envelope with an int code, a message and a list of NewsXjsBaseEntity items. getData
 * returns null when the list is absent.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import java.util.List;

public class NewsJHHTopDto {
    private int code;
    private String msg;
    private List<NewsXjsBaseEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewsXjsBaseEntity> getData() {
        return data;
    }
}
