/*
 * Row type for the afinal table seachcustomxjs, storing a column id and name plus a customFlag.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Table name spelled as it stands. Renaming it makes afinal read a different table.
 */
@Table(name = "seachcustomxjs")
public class SearchCustomEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String columnid;
	private String columnName;
	/**
	 * No accessor exists, so objects built in code keep 0 here.
	 */
	private int customFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
