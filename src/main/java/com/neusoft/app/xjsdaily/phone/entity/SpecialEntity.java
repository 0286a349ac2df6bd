package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class SpecialEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String columnId;
	private String name;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
