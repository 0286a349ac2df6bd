/*
 * Response envelope with an int code, a message and a list of ADSListXjsDto2 items. It has getters
 * only, and the list stays null if never filled.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import java.util.List;

public class ADSListXjsDto {
    private int code;
    private String msg;
    private List<ADSListXjsDto2> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ADSListXjsDto2> getData() {
        return data;
    }
}
