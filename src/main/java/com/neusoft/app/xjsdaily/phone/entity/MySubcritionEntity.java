/*
 * Describes one subscribable item: an id, title, description and banner, plus a subscribed flag.
 * The flag is the only field callers can change after the object is filled.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class MySubcritionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String description;
	private String banner;
	private boolean subscribed;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getBanner() {
		return banner;
	}

	/**
	 * Uses the get prefix rather than is. Reads false until something sets or fills it.
	 */
	public boolean getSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}
}
