/*
 * Serializable bean for one comment record, tying the comment text, time and like count to the
 * item it belongs to through detail and column identifiers plus title, picture and news URL
 * strings.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String commentId;
	private String detailTitle;
	private String detailId;
	private String detailType;
	private String columnId;
	private String commentDescription;
	private String commentTime;
	/**
	 * Boxed Integer, so getZanNum can return null; arithmetic such as getZanNum() + 1 throws
	 * NullPointerException when it was never set.
	 */
	private Integer zanNum;
	private String picUrl;
	private String newsUrl;
	/**
	 * Also a boxed Integer, with the same null rule as zanNum.
	 */
	private Integer contentType;

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getDetailTitle() {
		return detailTitle;
	}

	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	/**
	 * detailType has a getter but no setter, so it stays null unless filled by deserialization or
	 * reflection.
	 */
	public String getDetailType() {
		return detailType;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getCommentDescription() {
		return commentDescription;
	}

	public void setCommentDescription(String commentDescription) {
		this.commentDescription = commentDescription;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public Integer getZanNum() {
		return zanNum;
	}

	public void setZanNum(Integer zanNum) {
		this.zanNum = zanNum;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}
}
