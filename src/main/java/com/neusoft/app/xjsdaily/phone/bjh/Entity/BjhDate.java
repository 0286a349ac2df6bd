/*
 * Serializable wrapper pairing a string code with a BjhDateEntity payload under data. Because code
 * is a String, a check against it needs equals.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private BjhDateEntity data;

	public String getCode() {
		return code;
	}

	public BjhDateEntity getData() {
		return data;
	}
}
