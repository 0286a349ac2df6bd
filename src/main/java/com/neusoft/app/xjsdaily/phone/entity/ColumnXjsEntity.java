/*
 * Row type for the SQLite table "columnxjs" through the afinal @Table annotation, describing one
 * column with an int id, string flags and order fields, and nullable Integer settings. Values are
 * written through setters, and only some of them can be read back through getters.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "columnxjs")
public class ColumnXjsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so a new instance starts with id 0 until setId is called.
	 */
	private int id;
	private String columnid;
	private String columnorder;
	/**
	 * apporder is an int while columnorder is a String, so the two order values are kept in
	 * different forms and nothing here compares them.
	 */
	private int apporder;
	private String status;
	private String title;
	/**
	 * The flag fields from top to sysDeleteFlag are Strings, not booleans, so any text can be
	 * stored and null means never set.
	 */
	private String top;
	private String canBeHide;
	private String canBeMove;
	private String hide;
	private String option;
	private String extField;
	private String type;
	private String canaddads;
	private String sysDeleteFlag;
	private String columntype;
	/**
	 * These are boxed Integers: getRecommend, getOrderId and getStaticColumn return null when
	 * unset, so unboxing, as in int r = getRecommend(), throws NullPointerException.
	 */
	private Integer recommend;
	private Integer orderId;
	private Integer staticColumn;
	private String region_code;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public void setColumnorder(String columnorder) {
		this.columnorder = columnorder;
	}

	public void setApporder(int apporder) {
		this.apporder = apporder;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public void setCanBeHide(String canBeHide) {
		this.canBeHide = canBeHide;
	}

	public void setCanBeMove(String canBeMove) {
		this.canBeMove = canBeMove;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCanaddads(String canaddads) {
		this.canaddads = canaddads;
	}

	public void setSysDeleteFlag(String sysDeleteFlag) {
		this.sysDeleteFlag = sysDeleteFlag;
	}

	public void setColumntype(String columntype) {
		this.columntype = columntype;
	}

	public Integer getRecommend() {
		return recommend;
	}

	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getStaticColumn() {
		return staticColumn;
	}

	public void setStaticColumn(Integer staticColumn) {
		this.staticColumn = staticColumn;
	}

	public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}
}
