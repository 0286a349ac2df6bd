/*
 * Serializable read-only record grouping a uuid and a name with a hasZone flag, a list of account
 * entries and a list of zones.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhAttentionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uuid;
	private String name;
	/**
	 * Primitive int, so an absent value reads as 0.
	 */
	private int hasZone;
	private List<BjhUserDtosBean> userDtos;
	private List<BjhZoneDtos> zoneDtos;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public int getHasZone() {
		return hasZone;
	}

	public List<BjhUserDtosBean> getUserDtos() {
		return userDtos;
	}

	public List<BjhZoneDtos> getZoneDtos() {
		return zoneDtos;
	}
}
