/*
 * Serializable container for a list of questions. Each question entry carries its texts, its
 * status codes, an optional Answer and its vote and comment counters. Only the list, the vote
 * count and the voted flag have setters, so a vote can update an entry in place while all other
 * fields stay as loaded. Every nested type fixes serialVersionUID at 1.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import java.io.Serializable;
import java.util.List;

/**
 * 问政问题列表（/wenzheng/question/list）
 */
public class WenZhengQuestions implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个问题
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String uuid;
        private String title;
        private String titleImg;
        private String name;
        private String detail;
        private String fieldName;
        private int status;// 1 待审核 2 审核通过 3 审核不通过
        /**
         * Unlike status, which is an int, replyStatus holds its codes as a String, so "0" and "1"
         * must be compared with equals, not ==.
         */
        private String replyStatus;// 0 未回复 1 已回复
        /**
         * Also a String, so its values need string comparison.
         */
        private String anonymous;// 提问人是否匿名
        /**
         * Null when no answer was set; callers must check before reading its fields.
         */
        private Answer answer;
        private long created;
        private int upVoteNumber;
        /**
         * An int flag paired with upVoteNumber; both have setters so a vote can change them
         * together.
         */
        private int hasDevoted;// 是否点赞过
        /**
         * A String, not an int, so arithmetic needs parsing first.
         */
        private String commentNumber;
        private String time;
        private String storyUrl;
        private String streetDetail;

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public String getFieldName() {
            return fieldName;
        }

        public int getStatus() {
            return status;
        }

        public String getReplyStatus() {
            return replyStatus;
        }

        public String getAnonymous() {
            return anonymous;
        }

        public Answer getAnswer() {
            return answer;
        }

        public long getCreated() {
            return created;
        }

        public int getUpVoteNumber() {
            return upVoteNumber;
        }

        public void setUpVoteNumber(int upVoteNumber) {
            this.upVoteNumber = upVoteNumber;
        }

        public int getHasDevoted() {
            return hasDevoted;
        }

        public void setHasDevoted(int hasDevoted) {
            this.hasDevoted = hasDevoted;
        }

        public String getCommentNumber() {
            return commentNumber;
        }

        public String getTime() {
            return time;
        }

        public String getStoryUrl() {
            return storyUrl;
        }

        public String getStreetDetail() {
            return streetDetail;
        }
    }

    /**
     * 问题的回复
     */
    public static class Answer implements Serializable {
        /**
         * Read-only reply record with a creator, creation and update values as longs, the reply
         * text and a reply person.
         */
        private static final long serialVersionUID = 1L;

        private String createdBy;
        private long created;
        private long updated;
        private String content;
        private String replyPerson;

        public String getCreatedBy() {
            return createdBy;
        }

        public long getCreated() {
            return created;
        }

        public long getUpdated() {
            return updated;
        }

        public String getContent() {
            return content;
        }

        public String getReplyPerson() {
            return replyPerson;
        }
    }
}
