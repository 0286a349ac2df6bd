/*
 * Serializable ad record mapped by the afinal @Table annotation to a table named ad. It has an int
 * id, an ad id string, a title and a news url, each with a getter and setter.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "ad")
public class AdEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String adId;
	private String title;
	private String newsUrl;

	// 广告编号保存在 adId 列（AdDao 按 adId 检索）
	public String getPosterId() {
		return adId;
	}

	/**
	 * The poster id accessors are the only way to read or write adId, so code that stores or
	 * queries this column goes through getPosterId and setPosterId.
	 */
	public void setPosterId(String posterId) {
		this.adId = posterId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
}
