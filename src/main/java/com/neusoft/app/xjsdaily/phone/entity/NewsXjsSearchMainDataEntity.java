/*
 * Wraps a search result list of NewsXjsBaseEntity items under data, exposed read-only.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class NewsXjsSearchMainDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<NewsXjsBaseEntity> data;

	/**
	 * Returns null, not an empty list, when no list was assigned.
	 */
	public List<NewsXjsBaseEntity> getData() {
		return data;
	}
}
