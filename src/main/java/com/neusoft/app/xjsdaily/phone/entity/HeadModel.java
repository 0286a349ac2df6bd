/*
 * Response with an int code and a data bean carrying one skinPictures string, both read-only.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class HeadModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Holds one String, and nothing here splits or checks it.
		 */
		private String skinPictures;

		public String getSkinPictures() {
			return skinPictures;
		}
	}
}
