package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhChannelRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private BjhUserDtosBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public BjhUserDtosBean getData() {
		return data;
	}

	public void setData(BjhUserDtosBean data) {
		this.data = data;
	}
}
