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

	public void setLikeFlag(String likeFlag) {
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
}
