/*
 * Response envelope whose list of HotXjsEntity items sits two levels down, under data and then
 * discuss.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.HotXjsEntity;
import java.util.List;

public class HotXjsDto {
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
     * Reaching the items takes getData().getDiscuss().getData(). Any of the three levels can be
     * null, so each step needs its own check.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DiscussBean discuss;

        public DiscussBean getDiscuss() {
            return discuss;
        }

        public static class DiscussBean {
            private List<HotXjsEntity> data;

            public List<HotXjsEntity> getData() {
                return data;
            }
        }
    }
}
