package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class HeadModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String skinPictures;

		public String getSkinPictures() {
			return skinPictures;
		}
	}
}
