package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhDateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private List<BjhUserDtosBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<BjhUserDtosBean> getData() {
		return data;
	}

	public void setData(List<BjhUserDtosBean> data) {
		this.data = data;
	}
}
