/*
 * Maps a response that has an int code, a message and a data bean holding two int flags, is_praise
 * and is_collect.
 */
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

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Both flags are ints and read 0 when the data omits them.
		 */
		private int is_praise;
		private int is_collect;

		public int getIs_praise() {
			return is_praise;
		}

		public int getIs_collect() {
			return is_collect;
		}
	}
}
