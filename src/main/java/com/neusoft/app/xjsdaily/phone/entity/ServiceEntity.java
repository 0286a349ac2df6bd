/*
 * Holds one service entry, an int and two strings, as an afinal-mapped bean stored in the table
 * named below.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name ="service")
public class ServiceEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * No accessor is declared for id, so code outside this class can reach it only through
	 * reflection.
	 */
	private int id;
	/**
	 * Stored as an int, so an unset value reads 0 rather than null.
	 */
	private int serviceImageResID;
	private String serviceUrl;
	private String serviceTitle;

	public int getServiceImageResID() {
		return serviceImageResID;
	}

	public void setServiceImageResID(int serviceImageResID) {
		this.serviceImageResID = serviceImageResID;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getServiceTitle() {
		return serviceTitle;
	}

	public void setServiceTitle(String serviceTitle) {
		this.serviceTitle = serviceTitle;
	}


}
