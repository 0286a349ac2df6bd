/*
 * Response envelope whose list of MyMessageSystemItemEntity items is nested one level inside data,
 * inside a DataBean.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.MyMessageSystemItemEntity;
import java.util.List;

public class MyMessageSystemXjsDto {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The items are read as getData().getData(). The outer DataBean and its inner list can each be
     * null.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MyMessageSystemItemEntity> data;

        public List<MyMessageSystemItemEntity> getData() {
            return data;
        }
    }
}
