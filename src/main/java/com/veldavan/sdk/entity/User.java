/*
 * Holds a platform device id and a user id as strings. Both are null until their setters run.
 */
package com.veldavan.sdk.entity;

public class User {
	private String platform_device_id;
	private String user_id;

	public String getPlatform_device_id() {
		return platform_device_id;
	}

	public void setPlatform_device_id(String platform_device_id) {
		this.platform_device_id = platform_device_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
