/*
 * Response model with a code and a list of id and name pairs.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * id has only a getter while name can be replaced, so the name can change while the id stays
	 * fixed.
	 */
	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
