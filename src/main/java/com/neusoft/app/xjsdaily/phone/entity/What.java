/*
 * Mutable pair of a title and an int type, serializable so it can be passed between components;
 * type stays 0 until it is set.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class What implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
