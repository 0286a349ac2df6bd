/*
 * Holds the decoded reply of an activity image upload: a status code and a list of strings
 * returned as data.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动图片上传返回
 */
public class JsonActivityRepose implements Serializable {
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
