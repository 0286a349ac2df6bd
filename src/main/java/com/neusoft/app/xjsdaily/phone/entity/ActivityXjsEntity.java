/*
 * Serializable page of activity items: current and last page numbers plus a list of
 * ActivityItemXjsEntity. Both ints read as 0 when absent.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityXjsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int current_page;
	private int last_page;
	private List<ActivityItemXjsEntity> data;

	public int getCurrent_page() {
		return current_page;
	}

	public int getLast_page() {
		return last_page;
	}

	public List<ActivityItemXjsEntity> getData() {
		return data;
	}
}
