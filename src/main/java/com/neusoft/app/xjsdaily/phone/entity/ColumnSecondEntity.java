package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnSecondEntity implements Serializable {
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

		private List<SecondMenuBean> secondMenu;

		public List<SecondMenuBean> getSecondMenu() {
			return secondMenu;
		}

		public static class SecondMenuBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String id;
			private String name;
			private String type;
			private boolean checked;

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

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public boolean isChecked() {
				return checked;
			}

			public void setChecked(boolean checked) {
				this.checked = checked;
			}
		}
	}
}
