/*
 * Response envelope whose comment field is a list of string-to-string maps, so every value arrives
 * as text and missing keys return null.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import java.util.List;
import java.util.Map;

public class UserCommentResDto {
    private int code;
    private String msg;
    private List<Map<String, String>> comment;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Map<String, String>> getComment() {
        return comment;
    }
}
