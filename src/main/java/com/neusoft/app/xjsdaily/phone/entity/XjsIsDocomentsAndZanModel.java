package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class XjsIsDocomentsAndZanModel implements Serializable {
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

		private int is_praise;
		private int is_collect;

		public int getIs_praise() {
			return is_praise;
		}

		public void setIs_praise(int is_praise) {
			this.is_praise = is_praise;
		}

		public int getIs_collect() {
			return is_collect;
		}

		public void setIs_collect(int is_collect) {
			this.is_collect = is_collect;
		}
	}
}
