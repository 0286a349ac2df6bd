package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import java.util.List;

public class DigitalNewsDto {
    private int code;
    private String msg;
    private List<NewsEntity> news;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewsEntity> getNews() {
        return news;
    }
}
