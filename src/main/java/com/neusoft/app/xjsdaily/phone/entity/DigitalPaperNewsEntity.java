/*
 * Serializable news item with id, title, URL, summary and picture strings plus an int comment
 * count.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class DigitalPaperNewsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All String fields are null until their setters run.
	 */
	private String newsId;
	private String title;
	private String newsUrl;
	private String summary;
	private String picUrl;
	/**
	 * A primitive int, so it reads 0 until setCommentCount runs, and no getter here reads it back.
	 */
	private int commentCount;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
