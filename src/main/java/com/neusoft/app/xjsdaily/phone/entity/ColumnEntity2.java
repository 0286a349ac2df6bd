/*
 * Row type for the SQLite table named "column2" through the afinal @Table annotation, with an int
 * id, string uuid, name and channelId, and three int settings.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "column2")
public class ColumnEntity2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String uuid;
	private String name;
	private String channelId;
	/**
	 * The three int fields default to 0, so an unset value cannot be told apart from an explicit
	 * 0.
	 */
	private int recommend;
	private int fixed;
	private int orderId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public void setFixed(int fixed) {
		this.fixed = fixed;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
