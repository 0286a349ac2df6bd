/*
 * Holds two lists of ColumnXjsNetEntity, column and columnNews, as one serializable value; both
 * start null and the setters store the given list itself rather than a copy.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 *主页顶部那个菜单，收藏集合。
 */
public class ColumnXjsMainDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ColumnXjsNetEntity> column;
	private List<ColumnXjsNetEntity> columnNews;
	public List<ColumnXjsNetEntity> getColumn() {
		return column;
	}
	public void setColumn(List<ColumnXjsNetEntity> column) {
		this.column = column;
	}
	public List<ColumnXjsNetEntity> getColumnNews() {
		return columnNews;
	}
	public void setColumnNews(List<ColumnXjsNetEntity> columnNews) {
		this.columnNews = columnNews;
	}

}
