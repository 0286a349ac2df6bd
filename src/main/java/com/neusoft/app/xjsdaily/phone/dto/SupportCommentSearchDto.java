/*
 * Carries a like flag, like and comment counts and a msg__ entity as one result.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.CommentMsgEntity;

public class SupportCommentSearchDto {
	private int likeFlag;
	/**
	 * The counts are ints that default to 0, so a count that was never set reads the same as a
	 * real zero.
	 */
	private int likesCnt;
	private int commentsCnt;
	private CommentMsgEntity msg__;

	public int getLikeFlag() {
		return likeFlag;
	}
	public void setLikeFlag(int likeFlag) {
		this.likeFlag = likeFlag;
	}
	public int getLikesCnt() {
		return likesCnt;
	}
	public void setLikesCnt(int likesCnt) {
		this.likesCnt = likesCnt;
	}
	public int getCommentsCnt() {
		return commentsCnt;
	}
	public void setCommentsCnt(int commentsCnt) {
		this.commentsCnt = commentsCnt;
	}
	public CommentMsgEntity getMsg__() {
		return msg__;
	}
	public void setMsg__(CommentMsgEntity msg__) {
		this.msg__ = msg__;
	}
}
