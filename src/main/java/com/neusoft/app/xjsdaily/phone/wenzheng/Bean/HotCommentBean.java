/*
 * Serializable comment entry holding id, author name, image url, text, address, creation value,
 * support count, support flag and nested replies. Only the support count and the support flag have
 * setters, so a like action can update both in place while every other field stays as loaded.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.Bean;

import java.io.Serializable;
import java.util.List;

public class HotCommentBean implements Serializable {
    private String cmtid;
    private String username;
    private String imgurl;
    private String content;
    private String address;
    private long created;
    private int supports;
    private boolean support;
    /**
     * Stays null when no replies were set, so callers must check before iterating.
     */
    private List<CommentRepliesBean> commentReplies;

    public String getCmtid() {
        return cmtid;
    }

    public String getUsername() {
        return username;
    }

    public String getImgurl() {
        return imgurl;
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

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public List<CommentRepliesBean> getCommentReplies() {
        return commentReplies;
    }
}
