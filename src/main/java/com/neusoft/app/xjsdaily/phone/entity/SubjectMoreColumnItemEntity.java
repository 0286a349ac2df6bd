/*
 * Mutable id and title pair. Both fields can be read and replaced.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class SubjectMoreColumnItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String, so no numeric checks apply.
	 */
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
