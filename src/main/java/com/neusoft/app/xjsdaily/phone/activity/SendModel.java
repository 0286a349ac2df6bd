/*
 * Carries only the numeric code returned after feedback is submitted.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import java.io.Serializable;

/**
 * 意见反馈提交返回
 */
public class SendModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;

	public int getCode() {
		return code;
	}
}
