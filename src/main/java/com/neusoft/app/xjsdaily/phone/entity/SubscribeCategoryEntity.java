/*
 * Row type for the afinal table subscribecategory. It stores a category with its channel and
 * column ids, an isSubscribed value, an order and a showSubscribed flag.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "subscribecategory")
public class SubscribeCategoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String uuid;
	private String category;
	private String channelId;
	private String columnId;
	/**
	 * An int with a setter. The class gives no meaning to its values, and 0 is the default.
	 */
	private int isSubscribed;
	/**
	 * Writable but with no getter, so an object cannot report its own order.
	 */
	private int orderId;
	/**
	 * A boolean, unlike isSubscribed, and defaults to false.
	 */
	private boolean showSubscribed;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getCategory() {
		return category;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getColumnId() {
		return columnId;
	}

	public int getIsSubscribed() {
		return isSubscribed;
	}

	public void setIsSubscribed(int isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public boolean isShowSubscribed() {
		return showSubscribed;
	}

	public void setShowSubscribed(boolean showSubscribed) {
		this.showSubscribed = showSubscribed;
	}
}
