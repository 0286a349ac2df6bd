/*
 * List response whose data object holds a list of DataBean groups, each with id, name, title,
 * status, description, background image and category strings.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class GroupsListEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private DataObjectBean data;

	public int getCode() {
		return code;
	}

	public DataObjectBean getData() {
		return data;
	}

	/**
	 * The list is reached as getData().getData(), so a caller null-checks both levels before
	 * reading it.
	 */
	public static class DataObjectBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<DataBean> data;

		public List<DataBean> getData() {
			return data;
		}

		public static class DataBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String id;
			private String name;
			private String title;
			private String status;
			private String describe;
			private String bgImage;
			private String category_id;
			private String category_name;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			/**
			 * The only setter, so name can be replaced in place while every other field stays as
			 * filled.
			 */
			public void setName(String name) {
				this.name = name;
			}

			public String getTitle() {
				return title;
			}

			public String getStatus() {
				return status;
			}

			public String getDescribe() {
				return describe;
			}

			public String getBgImage() {
				return bgImage;
			}

			public String getCategory_id() {
				return category_id;
			}

			public String getCategory_name() {
				return category_name;
			}
		}
	}
}
