package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class NewsXjsArticleEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int current_page;
	private int last_page;
	private String next_page_url;
	private List<NewsXjsBaseEntity> data;

	public int getCurrent_page() {
		return current_page;
	}

	public int getLast_page() {
		return last_page;
	}

	public String getNext_page_url() {
		return next_page_url;
	}

	public List<NewsXjsBaseEntity> getData() {
		return data;
	}

	public void setData(List<NewsXjsBaseEntity> data) {
		this.data = data;
	}
}
