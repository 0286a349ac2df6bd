/*
 * Read-only hot comment values (content, user name, avatar, date, top flag) that
 * ItemNewsEntity.NoClassEntity copies into a list item.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class HotXjsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String user_name;
	private String user_avatar;
	private String commentDate;
	/**
	 * Primitive boolean, so false when absent; the NoClassEntity constructor does not copy it.
	 */
	private boolean top;

	public String getContent() {
		return content;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public boolean isTop() {
		return top;
	}
}
