package com.neusoft.app.xjsdaily.phone.dto;

import java.util.List;

public class BaseDto {
    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
