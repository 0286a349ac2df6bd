/*
 * A page of ColumnChildItemEntity groups plus a next_page_url string, both read-only.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnChildMainEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ColumnChildItemEntity> data;
	/**
	 * Null when never assigned, as with any String field.
	 */
	private String next_page_url;

	public List<ColumnChildItemEntity> getData() {
		return data;
	}

	public String getNext_page_url() {
		return next_page_url;
	}
}
