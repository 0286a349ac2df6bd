/*
 * Row type for the afinal table subscribecolumn, pairing a uuid and a channel id with an order
 * number.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "subscribecolumn")
public class SubscribeColumnEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String uuid;
	private String channelId;
	/**
	 * Can be set but not read through the class. Defaults to 0 until set.
	 */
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

	public String getChannelId() {
		return channelId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
