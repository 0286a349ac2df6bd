/*
 * Serializable wrapper holding a list of story records under data. The list is null until set.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhSearchEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<BJHNewsEntity> data;

	public List<BJHNewsEntity> getData() {
		return data;
	}
}
