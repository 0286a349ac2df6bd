/*
 * Holds one hot-message entry: a content_type string plus two payloads, article and activity, both
 * typed as NewsXjsBaseEntity.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class MyMessageHotItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * There is only a getter, so nothing in this class changes the value after it is filled.
	 */
	private String content_type;
	private NewsXjsBaseEntity article;
	private NewsXjsBaseEntity activity;

	public String getContent_type() {
		return content_type;
	}

	public NewsXjsBaseEntity getArticle() {
		return article;
	}

	public NewsXjsBaseEntity getActivity() {
		return activity;
	}
}
