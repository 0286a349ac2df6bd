/*
 * Models a push message as an activity id and title plus a data block holding an id, type, theme
 * and message. Every level implements Serializable so the message can travel in an intent.
 */
package com.neusoft.app.xjsdaily.phone.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
    private String activityId;
    private String title;
    /**
     * Null until it is set or filled in; callers must check it before reading id or type.
     */
    private DataBean data;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String id;
        /**
         * An Integer, so it can be null, and unboxing a null value into an int throws
         * NullPointerException.
         */
        private Integer type;
        private String theme;
        private String msg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getTheme() {
            return theme;
        }

        public String getMsg() {
            return msg;
        }
    }
}
