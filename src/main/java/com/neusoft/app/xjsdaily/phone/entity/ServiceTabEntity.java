/*
 * Response model for tabs of services: code, then a list of named groups. Each group holds a list
 * of services with a name, URL, icon, isBold and localResoureId. Every nested field has a setter,
 * so these lists can also be built or edited locally rather than only read.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ServiceTabEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;
		/**
		 * Null when not filled, so iterating needs a null check first.
		 */
		private List<ServicesBean> services;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<ServicesBean> getServices() {
			return services;
		}

		public void setServices(List<ServicesBean> services) {
			this.services = services;
		}

		public static class ServicesBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String name;
			private String url;
			private String icon;
			/**
			 * Held as a String, not a boolean, so callers compare text. The class gives no meaning
			 * to its values.
			 */
			private String isBold;
			/**
			 * Defaults to 0 when nothing sets it, for example on entries filled only with url and
			 * icon.
			 */
			private int localResoureId;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getIsBold() {
				return isBold;
			}

			public void setIsBold(String isBold) {
				this.isBold = isBold;
			}

			public int getLocalResoureId() {
				return localResoureId;
			}

			public void setLocalResoureId(int localResoureId) {
				this.localResoureId = localResoureId;
			}
		}
	}
}
