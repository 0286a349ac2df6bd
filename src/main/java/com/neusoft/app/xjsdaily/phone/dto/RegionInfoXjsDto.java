/*
 * Response envelope with an int code, a message and a list of RegionInfoXjsEntity items. The list
 * stays null when never filled.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.RegionInfoXjsEntity;
import java.util.List;

public class RegionInfoXjsDto {
    private int code;
    private String msg;
    private List<RegionInfoXjsEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RegionInfoXjsEntity> getData() {
        return data;
    }
}
