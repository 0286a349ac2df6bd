/*
 * One titled group with an id and a list of NewsXjsBaseEntity articles, exposed only through
 * getters.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnChildItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * Null when never assigned, so callers check it before iterating.
	 */
	private List<NewsXjsBaseEntity> article;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<NewsXjsBaseEntity> getArticle() {
		return article;
	}
}
