/*
 * Read-only id, title and iconBig strings; no method in the class assigns them, and each is null
 * when absent.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class ColumnJshEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String iconBig;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIconBig() {
		return iconBig;
	}
}
