package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class VersionBean implements Serializable {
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

		private int minVersion;
		private String description;
		private String versionUpdateAndroid;

		public int getMinVersion() {
			return minVersion;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getVersionUpdateAndroid() {
			return versionUpdateAndroid;
		}
	}
}
