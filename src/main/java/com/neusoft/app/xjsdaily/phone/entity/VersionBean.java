/*
 * Wraps version-check data in a single data field; its nested bean carries a minimum version
 * number, a description text and an Android update string.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class VersionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * An int, so it reads 0 when the data omits it.
		 */
		private int minVersion;
		private String description;
		private String versionUpdateAndroid;

		public int getMinVersion() {
			return minVersion;
		}

		public String getDescription() {
			return description;
		}

		public String getVersionUpdateAndroid() {
			return versionUpdateAndroid;
		}
	}
}
