package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class GroupsListEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private DataObjectBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public DataObjectBean getData() {
		return data;
	}

	public void setData(DataObjectBean data) {
		this.data = data;
	}

	public static class DataObjectBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<DataBean> data;

		public List<DataBean> getData() {
			return data;
		}

		public void setData(List<DataBean> data) {
			this.data = data;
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

			public void setId(String id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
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
