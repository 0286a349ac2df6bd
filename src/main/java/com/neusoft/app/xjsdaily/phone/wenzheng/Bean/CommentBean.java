/*
 * Serializable holder of a hot-comment list and a new-comment list, exposed only through getters.
 * Either list is null unless something sets the field.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.Bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {
    private List<HotCommentBean> hotComment;
    private List<NewCommentBean> newComment;

    public List<HotCommentBean> getHotComment() {
        return hotComment;
    }

    public List<NewCommentBean> getNewComment() {
        return newComment;
    }
}
