/*
 * Mutable pair of a thumbnail URL and an int type.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class ThumbnailEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String thumbnailUrl;
	/**
	 * Stays 0 until set. The class assigns no meaning to any type value.
	 */
	private int type;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
