/*
 * Response envelope with an int code, a message and a list of ColumnXjsNetEntity items. getData
 * returns null when the list is absent.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsNetEntity;
import java.util.List;

public class ColumnNewXjsDto {
    private int code;
    private String msg;
    private List<ColumnXjsNetEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ColumnXjsNetEntity> getData() {
        return data;
    }
}
