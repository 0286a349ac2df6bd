package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhAttentionDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private List<BjhAttentionEntity> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<BjhAttentionEntity> getData() {
		return data;
	}

	public void setData(List<BjhAttentionEntity> data) {
		this.data = data;
	}
}
