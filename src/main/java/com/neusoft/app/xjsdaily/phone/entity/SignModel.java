/*
 * Holds the result of a sign-in request as plain data: an int code, a msg string and a nested
 * DataBean with the sign-in details. SignModel and DataBean have no logic of their own; every
 * member is a field with a getter and setter that store and return the value unchanged. Nothing
 * here checks, converts or derives a value, so totals and per-category values can disagree if
 * callers set them separately. The object is filled through its setters, read back through its
 * getters, and can be passed on with Java serialization because both classes implement
 * Serializable.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes that value, and bytes written by the earlier shape then fail to read
 * with InvalidClassException.
 */
public class SignModel implements Serializable{

    /**
     * Primitive int, so it reads 0 when never set; it cannot tell "not set" from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so readers must check it before calling any DataBean
     * getter.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without a SignModel instance. It must be
     * Serializable because SignModel refers to it, and Java serialization writes the whole object
     * graph.
     */
    public static class DataBean implements Serializable {

        private String sign;
        private int days;
        /**
         * Types are mixed on purpose in the code: days, reward_score, sum_score and every *_count
         * field are int, while login_score, reward_day and the other *_score fields are String.
         * Arithmetic on the String ones needs parsing first, and Integer.parseInt throws
         * NumberFormatException on null or non-numeric text.
         */
        private String login_score;
        private int reward_score;
        private String reward_day;
        private String user_score;
        private String comment_score;
        private String praise_score;
        private String collect_score;
        private String read_score;
        private String answer_score;
        private String share_score;
        private String subscribe_score;
        private int praise_count;
        private int discuss_count;
        private int collect_count;
        private int read_count;
        private int share_count;
        private int order_count;
        private int answer_count;
        /**
         * Stored as given, not computed from the *_score fields. Setting one of those leaves this
         * total unchanged.
         */
        private int sum_score;
        /**
         * Holds whatever List it was given. Serializing the outer object only works if that list's
         * runtime class is itself serializable.
         */
        private List<Integer> login_date;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getDiscuss_count() {
            return discuss_count;
        }

        public void setDiscuss_count(int discuss_count) {
            this.discuss_count = discuss_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public int getShare_count() {
            return share_count;
        }

        public void setShare_count(int share_count) {
            this.share_count = share_count;
        }

        public int getOrder_count() {
            return order_count;
        }

        public void setOrder_count(int order_count) {
            this.order_count = order_count;
        }

        public int getAnswer_count() {
            return answer_count;
        }

        public void setAnswer_count(int answer_count) {
            this.answer_count = answer_count;
        }

        public int getSum_score() {
            return sum_score;
        }

        public void setSum_score(int sum_score) {
            this.sum_score = sum_score;
        }

        public String getLogin_score() {
            return login_score;
        }

        public void setLogin_score(String login_score) {
            this.login_score = login_score;
        }

        public int getReward_score() {
            return reward_score;
        }

        public void setReward_score(int reward_score) {
            this.reward_score = reward_score;
        }

        public String getReward_day() {
            return reward_day;
        }

        public void setReward_day(String reward_day) {
            this.reward_day = reward_day;
        }

        public String getUser_score() {
            return user_score;
        }

        public void setUser_score(String user_score) {
            this.user_score = user_score;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getComment_score() {
            return comment_score;
        }

        public void setComment_score(String comment_score) {
            this.comment_score = comment_score;
        }

        public String getPraise_score() {
            return praise_score;
        }

        public void setPraise_score(String praise_score) {
            this.praise_score = praise_score;
        }

        public String getCollect_score() {
            return collect_score;
        }

        public void setCollect_score(String collect_score) {
            this.collect_score = collect_score;
        }

        public String getRead_score() {
            return read_score;
        }

        public void setRead_score(String read_score) {
            this.read_score = read_score;
        }

        public String getAnswer_score() {
            return answer_score;
        }

        public void setAnswer_score(String answer_score) {
            this.answer_score = answer_score;
        }

        public String getShare_score() {
            return share_score;
        }

        public void setShare_score(String share_score) {
            this.share_score = share_score;
        }

        public String getSubscribe_score() {
            return subscribe_score;
        }

        public void setSubscribe_score(String subscribe_score) {
            this.subscribe_score = subscribe_score;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up in
         * this object. Null until setLogin_date is called.
         */
        public List<Integer> getLogin_date() {
            return login_date;
        }

        public void setLogin_date(List<Integer> login_date) {
            this.login_date = login_date;
        }
    }
}
