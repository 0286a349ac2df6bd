/*
 * Wraps a response code and a data bean holding a secondMenu list, whose entries carry id, name
 * and type strings plus a writable checked flag.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnSecondEntity implements Serializable {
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

		private List<SecondMenuBean> secondMenu;

		public List<SecondMenuBean> getSecondMenu() {
			return secondMenu;
		}

		/**
		 * checked is the only writable field, so a caller can mark entries selected in place
		 * without rebuilding the list.
		 */
		public static class SecondMenuBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String id;
			private String name;
			private String type;
			/**
			 * Primitive boolean, so it reads false until set.
			 */
			private boolean checked;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getType() {
				return type;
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
