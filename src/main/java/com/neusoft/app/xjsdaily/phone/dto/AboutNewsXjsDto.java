/*
 * Response envelope with an int code, a message and a list of StoryXjsNetEntity items. The fields
 * have no setters, so getData returns null if the list was never filled.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import java.util.List;

public class AboutNewsXjsDto {
    private int code;
    private String msg;
    private List<StoryXjsNetEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<StoryXjsNetEntity> getData() {
        return data;
    }
}
