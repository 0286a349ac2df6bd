package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhRequestImageData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private BJHNewsEntity data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public BJHNewsEntity getData() {
		return data;
	}

	public void setData(BJHNewsEntity data) {
		this.data = data;
	}
}
