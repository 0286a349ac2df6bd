/*
 * Serializable pair of one street and a list of entries, each holding a code and a name.
 * StreetBean and ListBean have identical fields but are separate types, so one cannot be passed
 * where the other is expected. All three types fix serialVersionUID at 1, which keeps serialized
 * forms compatible only while the fields stay unchanged.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import java.io.Serializable;
import java.util.List;

/**
 * 定位所在街道及可选街道列表
 */
public class StreetCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	private StreetBean street;
	private List<ListBean> list;

	public StreetBean getStreet() {
		return street;
	}

	public List<ListBean> getList() {
		return list;
	}

	public static class StreetBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}

	public static class ListBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}
}
