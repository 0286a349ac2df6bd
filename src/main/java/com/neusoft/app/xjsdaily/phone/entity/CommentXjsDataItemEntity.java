/*
 * One comment item with its text, date, author name and avatar, a discussion count and a list of
 * child discussion entries.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class CommentXjsDataItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String commentDate;
	/**
	 * countPraise and is_praise are the only writable fields, so the praise state can be updated
	 * in place; both are Strings, so raising the count means parsing, e.g. "4" to 4, adding one
	 * and storing "5".
	 */
	private String countPraise;
	private String is_praise;
	private String user_name;
	private String user_avatar;
	private String discuss_count;
	private List<CommentXjsDiscussChildEntity> discuss_child;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCommentDate() {
		return commentDate;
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

	public String getDiscuss_count() {
		return discuss_count;
	}

	public List<CommentXjsDiscussChildEntity> getDiscuss_child() {
		return discuss_child;
	}
}
