/*
 * Serializable read-only record for one image, holding its source string and its caption.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String src;
	private String caption;

	public String getSrc() {
		return src;
	}

	public String getCaption() {
		return caption;
	}
}
