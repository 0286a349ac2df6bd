/*
 * Holds a status code and a string list returned by the feedback image upload, exposed through
 * getters only.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈图片上传返回，data 为图片地址
 */
public class ProPicModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private List<String> data;

	public int getCode() {
		return code;
	}

	public List<String> getData() {
		return data;
	}
}
