/*
 * Status codes are kept as strings, so a match against a response code needs equals rather than
 * ==.
 */
package com.neusoft.app.xjsdaily.phone.commons;

/**
 * 功能描述：请求处理状态
 */
public class ReqStatus {
	public static final String SUCCESS = "0";
	public static final String FAILURE = "1";
}
