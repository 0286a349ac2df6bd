/*
 * Read-only pair of a nickname and a head portrait URL string, each null when absent.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class CommentUserEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String headPortraitUrl;

	public String getNickname() {
		return nickname;
	}

	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}
}
