/*
 * Serializable ad payload holding content, a link url and a weight string, with a fixed
 * serialVersionUID of 1.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class ADSDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String linkUrl;
	/**
	 * weight is public while the other fields are private, so it can be written directly as well
	 * as read through getWeight.
	 */
	public String weight;

	public String getContent() {
		return content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getWeight() {
		return weight;
	}
}
