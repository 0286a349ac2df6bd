/*
 * Mutable holder for a failed request: an int code, a message, an optional map of extra values and
 * the causing throwable. Every field starts as 0 or null and is filled through setters, so readers
 * must allow for null in every field except the code.
 */
package com.neusoft.app.xjsdaily.phone.commons;

import java.util.Map;

/**
 * 功能描述：接口错误信息
 */
public class ErrorInfo {

	private int errorCode;
	private String errorMsg;
	private Map<String, Object> userInfo;
	private Throwable throwable;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Map<String, Object> getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Map<String, Object> userInfo) {
		this.userInfo = userInfo;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
