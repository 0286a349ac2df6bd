/*
 * Response envelope with an int code, a message and a single ArticleXjsNetEntity payload under
 * data.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ArticleXjsNetEntity;

public class StoryXjsDto {
    private int code;
    private String msg;
    private ArticleXjsNetEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArticleXjsNetEntity getData() {
        return data;
    }
}
