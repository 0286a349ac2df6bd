/*
 * Row type for the afinal table user. It holds an account's ids, names, login fields, contact
 * details, sex, avatar, platform, comment count and invite codes. Telephone, mobile, email,
 * commentNumber and inviteCode can be set but not read back through the class, while userName and
 * nickName can only be read.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table is named user. Renaming it makes afinal look up a different table.
 */
@Table(name = "user")
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Local row key under afinal's id naming rule. userId is a separate String identifier.
	 */
	private int id;
	/**
	 * uuid and userId are independent strings, and nothing here keeps them in step.
	 */
	private String uuid;
	private String userId;
	private String userName;
	private String nickName;
	private String account;
	private String password;
	private String telephone;
	private String mobile;
	private String email;
	private String sex;
	private String avatar;
	private String platform;
	/**
	 * Held as a String, so any counting requires the caller to parse it first.
	 */
	private String commentNumber;
	private String inviteCode;
	/**
	 * inviteCodeBy is readable and writable, unlike inviteCode, which has only a setter.
	 */
	private String inviteCodeBy;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getInviteCodeBy() {
		return inviteCodeBy;
	}

	public void setInviteCodeBy(String inviteCodeBy) {
		this.inviteCodeBy = inviteCodeBy;
	}
}
