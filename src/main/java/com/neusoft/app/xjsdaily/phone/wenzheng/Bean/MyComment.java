/*
 * Outer type has no fields of its own and only hosts the nested comment entry type.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.Bean;

import java.io.Serializable;
import java.util.List;

public class MyComment implements Serializable {
    /**
     * Like HotCommentBean, but it adds a title, has no id or image url, and has no setters, so the
     * support count and flag cannot be changed after loading.
     */
    public static class MycommentsBean implements Serializable {
        private String username;
        private String title;
        private String content;
        private String address;
        private long created;
        private int supports;
        private boolean support;
        private List<CommentRepliesBean> commentReplies;

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public long getCreated() {
            return created;
        }

        public int getSupports() {
            return supports;
        }

        public boolean isSupport() {
            return support;
        }

        public List<CommentRepliesBean> getCommentReplies() {
            return commentReplies;
        }
    }
}
