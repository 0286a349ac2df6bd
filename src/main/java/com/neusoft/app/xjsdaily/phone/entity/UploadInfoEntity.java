/*
 * Bundles one upload submission: a news id, title, content, contact name, telephone, email and
 * remark, plus the list of UploadFileEntity files. All fields are plain get/set pairs with no
 * checks, so empty or null values pass through unchanged.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.util.List;

public class UploadInfoEntity {

	private String newsid;
	private String title;
	private String content;
	private String name;
	/**
	 * Stored as text, so formatting characters and leading zeros are kept.
	 */
	private String telephone;
	private String email;
	private String remark;
	/**
	 * The setter stores the caller's list itself, not a copy, so later edits to that list show up
	 * here.
	 */
	private List<UploadFileEntity> uploadList;

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<UploadFileEntity> getUploadList() {
		return uploadList;
	}

	public void setUploadList(List<UploadFileEntity> uploadList) {
		this.uploadList = uploadList;
	}
}
