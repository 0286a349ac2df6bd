/*
 * Serializable holder of a single int code, which reads as 0 when never set.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class BaseObjectEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;

	public int getCode() {
		return code;
	}
}
