/*
 * Row type for the afinal table readrecord, recording a news id, its type, a read time and stored
 * content.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "readrecord")
public class ReadRecordEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String newsId;
	private String newsType;
	/**
	 * Like newsId and newsType, this can only be written through the class. Only id and
	 * newsContent can be read back from an object.
	 */
	private String readTime;
	private String newsContent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
}
