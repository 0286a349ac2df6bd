package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ActivityItemXjsEntity;
import java.util.List;

public class ActivityXjsDto {
    private int code;
    private String msg;
    private List<ActivityItemXjsEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ActivityItemXjsEntity> getData() {
        return data;
    }
}
