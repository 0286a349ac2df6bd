/*
 * Holds the decoded reply of an image upload: a status code, a message and a list of strings in
 * data, each read through getters only.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import java.io.Serializable;
import java.util.List;

/**
 * 美图/征集图片上传返回
 */
public class JsonRepose implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private List<String> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<String> getData() {
		return data;
	}
}
