/*
 * Bundles comment data for one article into a plain holder: the articleid, a msg__ entity, two
 * lists of CommentEntity named hots and comments, a single comment and a String commentFlag. Every
 * field starts null and is filled only through its setter.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.CommentEntity;
import com.neusoft.app.xjsdaily.phone.entity.CommentMsgEntity;

import java.util.List;

public class CommentNewDto {
    private String articleid;
    private CommentMsgEntity msg__;
    private List<CommentEntity> hots;
    private List<CommentEntity> comments;
    private String commentFlag;
    /**
     * The single comment is kept apart from both lists, and setting it does not add it to hots or
     * comments.
     */
    private CommentEntity comment;
    public List<CommentEntity> getComments() {
		return comments;
	}

	public void setComments(List<CommentEntity> comments) {
		this.comments = comments;
	}

	public List<CommentEntity> getHots() {
		return hots;
	}

	public void setHots(List<CommentEntity> hots) {
		this.hots = hots;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public CommentMsgEntity getMsg__() {
		return msg__;
	}

	public void setMsg__(CommentMsgEntity msg__) {
		this.msg__ = msg__;
	}

	public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }
}
