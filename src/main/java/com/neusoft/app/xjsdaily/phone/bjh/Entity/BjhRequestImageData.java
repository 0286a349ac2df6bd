/*
 * Serializable wrapper holding one story record under data.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhRequestImageData implements Serializable {
	private static final long serialVersionUID = 1L;

	private BJHNewsEntity data;

	public BJHNewsEntity getData() {
		return data;
	}
}
