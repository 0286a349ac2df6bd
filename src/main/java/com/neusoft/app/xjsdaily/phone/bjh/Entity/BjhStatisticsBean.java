/*
 * Serializable holder of one story's like flag, like count and comment count; each addLike call
 * sets the flag to "1" and adds one to the like count.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhStatisticsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String likeFlag;
	private int likesCnt;
	private int commentsCnt;

	public String getLikeFlag() {
		return likeFlag;
	}

	public int getLikesCnt() {
		return likesCnt;
	}

	/** 点赞成功：记为已赞，赞数加一 */
	public void addLike() {
		likeFlag = "1";
		likesCnt++;
	}

	public int getCommentsCnt() {
		return commentsCnt;
	}
}
