/*
 * Key/value row for the SQLite table "datastore" through the afinal @Table annotation, with an int
 * id and string key and value.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "datastore")
public class DataStoreEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Nothing here checks key or value, so null, empty or duplicate keys are accepted by this
	 * class.
	 */
	private String key;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
