/*
 * Carries the invitation code reply as a numeric code and a message, both read-only through
 * getters.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import java.io.Serializable;

/**
 * 填写邀请码返回
 */
public class SendInvitationCodeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
