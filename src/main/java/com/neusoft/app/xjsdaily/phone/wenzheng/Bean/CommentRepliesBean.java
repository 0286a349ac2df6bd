/*
 * Serializable reply entry with text content and a long creation value, readable only through
 * getters.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.Bean;

import java.io.Serializable;

public class CommentRepliesBean implements Serializable {
    private String content;
    private long created;

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }
}
