package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private BjhDateEntity data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public BjhDateEntity getData() {
		return data;
	}

	public void setData(BjhDateEntity data) {
		this.data = data;
	}
}
