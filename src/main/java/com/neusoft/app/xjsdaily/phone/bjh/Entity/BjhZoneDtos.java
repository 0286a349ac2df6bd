/*
 * Serializable zone record with a uuid and a name, plus a selected flag that callers can toggle.
 * selected is a primitive boolean and starts as false.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhZoneDtos implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uuid;
	private String name;
	private boolean selected;

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
