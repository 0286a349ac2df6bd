/*
 * Serializable holder for a single int count, read and written through one getter and setter pair.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class ZanXjsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	int parise_num;

	public int getParise_num() {
		return parise_num;
	}

	public void setParise_num(int parise_num) {
		this.parise_num = parise_num;
	}
}
