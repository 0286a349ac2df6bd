/*
 * Response envelope whose payload is a small nested DataBean holding one int subscribed value.
 */
package com.neusoft.app.xjsdaily.phone.dto;

public class ChannelXjsDto {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Being a primitive int, subscribed reads as 0 when the response leaves it unset.
         */
        private int subscribed;

        public int getSubscribed() {
            return subscribed;
        }
    }
}
