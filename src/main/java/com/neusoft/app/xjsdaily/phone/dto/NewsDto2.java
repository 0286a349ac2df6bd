/*
 * Response envelope with an int code, a message and a list of NewsEntity items under data rather
 * than news.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import java.util.List;

public class NewsDto2 {
    private int code;
    private String msg;
    private List<NewsEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewsEntity> getData() {
        return data;
    }
}
