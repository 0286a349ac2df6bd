/*
 * Read-only pair of a region name and a region code, both held as text.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class RegionInfoXjsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String regionName;
	/**
	 * A String, so codes with leading zeros keep them.
	 */
	private String regionCode;

	public String getRegionName() {
		return regionName;
	}

	public String getRegionCode() {
		return regionCode;
	}
}
