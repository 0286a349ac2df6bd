/*
 * Holds a CommentMsgEntity, a comment id, a like total and a refresh time. Unlike its siblings it
 * has no code field, and both ints read as 0 when absent.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.CommentMsgEntity;

public class SupportDto {
    private CommentMsgEntity msg__;
    private String commentid;
    private int likecntsum;
    private int refreshTime;

    public CommentMsgEntity getMsg__() {
        return msg__;
    }

    public String getCommentid() {
        return commentid;
    }

    public int getLikecntsum() {
        return likecntsum;
    }

    public int getRefreshTime() {
        return refreshTime;
    }
}
