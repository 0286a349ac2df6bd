/*
 * Response envelope with an int code, a message and a list of RegionEntity items, read through
 * getters.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.RegionEntity;
import java.util.List;

public class RegionDto {
    private int code;
    private String msg;
    private List<RegionEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RegionEntity> getData() {
        return data;
    }
}
