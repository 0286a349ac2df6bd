/*
 * Response envelope whose payload is stored as a plain Object and returned as a list of strings.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import java.util.List;

public class BaseDto {
    private int code;
    private String msg;
    private Object data; // 评论接口返回对象，栏目订阅接口返回字符串数组

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @SuppressWarnings("unchecked")
    public List<String> getData() {
        // Erasure means the cast checks only List, so a map or string in data makes this throw
        // ClassCastException, while a list holding non-strings fails only when an element is read
        // as String. A null data returns null.
        return (List<String>) data;
    }
}
