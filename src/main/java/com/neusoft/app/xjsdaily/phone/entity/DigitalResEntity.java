/*
 * Plain record mapped by the afinal @Table annotation to a SQLite table named digitalPaper, with
 * an int id, two image path Strings, a date String, a name and an int plate order. It does not
 * implement Serializable, so unlike the other entities here it cannot go through Java
 * serialization.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 数字报实体
 */
@Table(name="digitalPaper")
public class DigitalResEntity  {

	private int id;
	private String imagePublishPath;
	private String imageNavigationPublishPath;// 沿边
	/**
	 * date is a String, so ordering by it compares characters, not parsed dates.
	 */
	private String date;// 时间
	private String name;
	/**
	 * Defaults to 0 when unset, the same as an explicit 0.
	 */
	private int originalPlateOrder;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImagePublishPath() {
		return imagePublishPath;
	}

	public void setImagePublishPath(String imagePublishPath) {
		this.imagePublishPath = imagePublishPath;
	}

	public String getImageNavigationPublishPath() {
		return imageNavigationPublishPath;
	}

	public void setImageNavigationPublishPath(String imageNavigationPublishPath) {
		this.imageNavigationPublishPath = imageNavigationPublishPath;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOriginalPlateOrder() {
		return originalPlateOrder;
	}

	public void setOriginalPlateOrder(int originalPlateOrder) {
		this.originalPlateOrder = originalPlateOrder;
	}
}
