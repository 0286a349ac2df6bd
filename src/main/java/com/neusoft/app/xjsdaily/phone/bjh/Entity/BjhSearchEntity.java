package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhSearchEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private List<BJHNewsEntity> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<BJHNewsEntity> getData() {
		return data;
	}

	public void setData(List<BJHNewsEntity> data) {
		this.data = data;
	}
}
