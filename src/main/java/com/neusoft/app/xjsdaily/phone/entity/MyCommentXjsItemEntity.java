/*
 * A comment item with id, text, time, praise count and flag, author name and avatar, a selection
 * string and the NewsXjsBaseEntity article it belongs to.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class MyCommentXjsItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String created_at;
	/**
	 * Both praise fields are writable Strings, so in-place updates must write numbers back as
	 * text.
	 */
	private String countPraise;
	private String is_praise;
	private String user_name;
	private String user_avatar;
	/**
	 * isSelect is a String rather than a boolean, so selection state is whatever text a caller
	 * stores, and null when never set.
	 */
	private String isSelect;
	private NewsXjsBaseEntity article;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getCountPraise() {
		return countPraise;
	}

	public void setCountPraise(String countPraise) {
		this.countPraise = countPraise;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public NewsXjsBaseEntity getArticle() {
		return article;
	}
}
