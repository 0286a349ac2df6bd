/*
 * Read-only reply entry holding a user name and a content string; it is the element type of the
 * discuss_child list in CommentXjsDataItemEntity.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class CommentXjsDiscussChildEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user_name;
	private String content;

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}
}
