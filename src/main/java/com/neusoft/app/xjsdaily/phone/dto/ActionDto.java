package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ActionEntity;
import java.util.List;

/**
 * Response envelope with an int code, a message, a startRecord value and a list of ActionEntity
 * items under the name news.
 */
public class ActionDto {
    private int code;
    private String msg;
    /**
     * startRecord is held as a String, not a number, so any arithmetic on it needs parsing and a
     * null check first.
     */
    private String startRecord;
    private List<ActionEntity> news;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getStartRecord() {
        return startRecord;
    }

    public List<ActionEntity> getNews() {
        return news;
    }
}
