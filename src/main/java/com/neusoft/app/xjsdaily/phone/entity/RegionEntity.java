/*
 * Selectable region option: an id and a typename exposed only by getters, and a selected flag. The
 * flag starts false and is the only field callers set.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class RegionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String typename;
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getTypename() {
		return typename;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
