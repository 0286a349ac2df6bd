/*
 * Serializable wrapper holding a list of BjhAttentionEntity records under data.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhTestBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<BjhAttentionEntity> data;

	public List<BjhAttentionEntity> getData() {
		return data;
	}
}
