/*
 * Serializable column record that the afinal @Table annotation maps to a SQLite table named
 * column. It holds an int id separate from the String columnId, the column's name, type and style,
 * and three Integer fields for order, recommend and static settings that can be null.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="column")
public class ColumnEntity  implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String columnId;
	private String columnName;
	private String columnType;//栏目类型 1为用户自定义订阅栏目，非1为原始栏目
	private int columnStyle;
	/**
	 * These three Integer fields are public and also have accessors, so they can be changed
	 * directly without going through a setter.
	 */
	public Integer orderId;
	public Integer staticColumn;
	public Integer recommend;
	
	public Integer getStaticColumn() {
		return staticColumn;
	}

	public void setStaticColumn(Integer staticColumn) {
		this.staticColumn = staticColumn;
	}

	public Integer getRecommend() {
		return recommend;
	}

	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}

	/**
	 * Sets columnId, columnName, columnType, orderId from ord and recommend from r, boxing both
	 * ints; id and columnStyle stay 0 and staticColumn stays null.
	 */
	public ColumnEntity(String columnId,String columnName,String columnType,int ord,int r){
		super();
		this.columnId = columnId;
		this.columnName = columnName;
		this.columnType = columnType;
		this.orderId = ord;
		this.recommend = r;
	}
	
	public ColumnEntity() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public int getColumnStyle() {
		return columnStyle;
	}

	public void setColumnStyle(int columnStyle) {
		this.columnStyle = columnStyle;
	}

}
