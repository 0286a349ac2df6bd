/*
 * Read-only pair of text fields, info and disDuration.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class NrcMStoryResource implements Serializable {
	private static final long serialVersionUID = 1L;

	private String info;
	/**
	 * Held as a String, so any duration arithmetic means parsing by the caller.
	 */
	private String disDuration;

	public String getInfo() {
		return info;
	}

	public String getDisDuration() {
		return disDuration;
	}
}
