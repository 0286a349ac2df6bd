/*
 * Row type for the SQLite table "myhistorydata" through the afinal @Table annotation, storing an
 * item id, the page it came from, title, source, creation time, share URL, a store time and six bz
 * strings.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "myhistorydata")
public class MyHistoryDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int id reads 0 until setId; newId below is a separate String.
	 */
	private int id;
	private String newId;
	private String fromPage;
	private String title;
	private String source;
	private String createdAt;
	private String shareUrl;
	/**
	 * storeDateTime is a String, so any ordering by it depends on the text format the caller
	 * writes.
	 */
	private String storeDateTime;
	/**
	 * bz1 to bz6 are plain Strings with getters and setters, so any text can be stored and each is
	 * null until set.
	 */
	private String bz1;
	private String bz2;
	private String bz3;
	private String bz4;
	private String bz5;
	private String bz6;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setStoreDateTime(String storeDateTime) {
		this.storeDateTime = storeDateTime;
	}

	public String getBz1() {
		return bz1;
	}

	public void setBz1(String bz1) {
		this.bz1 = bz1;
	}

	public String getBz2() {
		return bz2;
	}

	public void setBz2(String bz2) {
		this.bz2 = bz2;
	}

	public String getBz3() {
		return bz3;
	}

	public void setBz3(String bz3) {
		this.bz3 = bz3;
	}

	public String getBz4() {
		return bz4;
	}

	public void setBz4(String bz4) {
		this.bz4 = bz4;
	}

	public String getBz5() {
		return bz5;
	}

	public void setBz5(String bz5) {
		this.bz5 = bz5;
	}

	public String getBz6() {
		return bz6;
	}

	public void setBz6(String bz6) {
		this.bz6 = bz6;
	}
}
