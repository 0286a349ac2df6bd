/*
 * Response envelope whose list of MyCommentXjsItemEntity items is nested one level inside data,
 * inside a DataBean.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.MyCommentXjsItemEntity;
import java.util.List;

public class MyCommentXjsDto {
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
     * The items are read as getData().getData(). The outer payload and the inner list can each be
     * null.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MyCommentXjsItemEntity> data;

        public List<MyCommentXjsItemEntity> getData() {
            return data;
        }
    }
}
