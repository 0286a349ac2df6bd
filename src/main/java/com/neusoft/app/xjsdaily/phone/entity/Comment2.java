/*
 * Serializable comment bean pairing a comment id and news id with text, HTML text, creator and
 * creation strings, and a like count.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class Comment2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String commentID;
	private String newsID;
	/**
	 * Boxed, so getCommentType may return null; zan below is a primitive and reads 0 when unset.
	 */
	private Integer commentType;
	private String title;
	private String content;
	private String contentHtml;
	private String created;
	private String createdBy;
	private int zan;

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public Integer getCommentType() {
		return commentType;
	}

	public void setCommentType(Integer commentType) {
		this.commentType = commentType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	/**
	 * created and createdBy have no setter, so only deserialization or reflection gives them a
	 * value; otherwise both return null.
	 */
	public String getCreated() {
		return created;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}
}
