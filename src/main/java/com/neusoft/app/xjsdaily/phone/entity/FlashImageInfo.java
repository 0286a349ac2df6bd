/*
 * Row type for the SQLite table "flashimage" through the afinal @Table annotation, storing an int
 * id and a picture URL.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "flashimage")
public class FlashImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String picUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
