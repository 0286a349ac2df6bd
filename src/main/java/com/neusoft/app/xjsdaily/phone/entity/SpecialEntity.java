/*
 * Read-only pair of a column id and a name.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class SpecialEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * There are only getters, so values must arrive by deserialization or reflection.
	 */
	private String columnId;
	private String name;

	public String getColumnId() {
		return columnId;
	}

	public String getName() {
		return name;
	}
}
