/*
 * Read-only result of an int code and a desc string; the code reads 0 if absent.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class CommentMsgEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String desc;

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
