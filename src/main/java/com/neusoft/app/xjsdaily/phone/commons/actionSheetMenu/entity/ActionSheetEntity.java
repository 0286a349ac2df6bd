/*
 * Holds one menu entry as a tag string plus a display string. The constructor sets both, setters
 * can replace them later, and nothing checks for null or repeated tags.
 */
package com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity;

/**
 * 功能描述：底部菜单项（标识 + 显示文字）
 */
public class ActionSheetEntity {

	private String tag;
	private String name;

	public ActionSheetEntity(String tag, String name) {
		this.tag = tag;
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
