package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class BaseObjectEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}
}
