/*
 * Serializable paged response of activity records. The envelope has an int code, DataBeanX has the
 * last page, the next-page url and a list, and each DataBean holds an id, title, click count,
 * type, end time, image path and status name.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class CertificateModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private DataBeanX data;

	public int getCode() {
		return code;
	}

	public DataBeanX getData() {
		return data;
	}

	/**
	 * Each nested class implements Serializable with its own serialVersionUID, which Java
	 * serialization needs for the whole tree. The list's runtime type must also be serializable,
	 * or writeObject throws NotSerializableException.
	 */
	public static class DataBeanX implements Serializable {
		private static final long serialVersionUID = 1L;

		private int last_page;
		/**
		 * A string url, not a number, so reading it takes a null check. Nothing here says what a
		 * null value means for further pages.
		 */
		private String next_page_url;
		private List<DataBean> data;

		public int getLast_page() {
			return last_page;
		}

		public String getNext_page_url() {
			return next_page_url;
		}

		public List<DataBean> getData() {
			return data;
		}

		public static class DataBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String id;
			private String title;
			/**
			 * Only clicknum and last_page are primitive ints, so both read as 0 rather than null
			 * when missing.
			 */
			private int clicknum;
			private String activityType;
			private String activityEnd;
			private String imagePath;
			private String status_name;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public int getClicknum() {
				return clicknum;
			}

			public String getActivityType() {
				return activityType;
			}

			public String getActivityEnd() {
				return activityEnd;
			}

			public String getImagePath() {
				return imagePath;
			}

			public String getStatus_name() {
				return status_name;
			}
		}
	}
}
