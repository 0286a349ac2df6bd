/*
 * One page of article results: the items in data, and next_page_url for the following page.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class NewsXjsArticleEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null when nothing filled it, so callers must check it before requesting another page.
	 */
	private String next_page_url;
	private List<NewsXjsBaseEntity> data;

	public String getNext_page_url() {
		return next_page_url;
	}

	public List<NewsXjsBaseEntity> getData() {
		return data;
	}
}
