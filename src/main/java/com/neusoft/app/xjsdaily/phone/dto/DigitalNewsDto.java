/*
 * Response envelope with an int code, a message and a list of OriginalMuluEntity items stored as
 * news.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.OriginalMuluEntity;
import java.util.List;

public class DigitalNewsDto {
    private int code;
    private String msg;
    private List<OriginalMuluEntity> news;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the raw List type, so callers see elements as Object and must cast each one to
     * OriginalMuluEntity.
     */
    public List getNews() {
        return news;
    }
}
