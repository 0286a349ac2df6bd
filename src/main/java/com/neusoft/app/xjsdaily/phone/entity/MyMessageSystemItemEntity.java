/*
 * Read-only holder for one system message: a title, a summary and a created_at timestamp.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class MyMessageSystemItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String summary;
	/**
	 * Kept as a String, so no date parsing or validation happens here.
	 */
	private String created_at;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getCreated_at() {
		return created_at;
	}
}
