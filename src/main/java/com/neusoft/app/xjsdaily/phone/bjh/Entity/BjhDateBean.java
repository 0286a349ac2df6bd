/*
 * Serializable wrapper holding a list of account entries under data. The list is null until set.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhDateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<BjhUserDtosBean> data;

	public List<BjhUserDtosBean> getData() {
		return data;
	}
}
