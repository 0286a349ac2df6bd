/*
 * Row type for the afinal table userinfoxjs, holding a user's profile. It covers ids, token,
 * names, contact, invite and score fields, reporter settings, location codes and names, social
 * account names, VIP fields, web token data, status, sex, birthday, an organization flag, a video
 * token and head. Most fields can only be written through this class. The readable ones are id,
 * userId, token, name, nickName, mobile, myCode, scoreNow, address, qqName, wechatName, weiboName
 * and head. Every value except id is a String, so numbers, dates and flags stay as text.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "userinfoxjs")
public class UserInfoXjsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Local row key under afinal's id naming rule, not the same as userId.
	 */
	private int id;
	private String userId;
	/**
	 * token, web_token and videotoken are three separate strings. Setting one leaves the others as
	 * they were.
	 */
	private String token;
	private String appID;
	private String name;
	private String nickName;
	private String mobile;
	private String email;
	private String myCode;
	private String inviterID;
	/**
	 * Text, so adding points needs parsing first: "120" plus 5 gives 125 only after
	 * Integer.parseInt, while string concatenation gives "1205".
	 */
	private String scoreNow;
	private String code;
	private String reporterID;
	private String isOpenReporterSpace;
	private String reporterType;
	/**
	 * province, city and district sit beside province_name, city_name and district_name. Each
	 * place therefore has two fields, and callers must set both to keep them matching.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	private String level_name;
	private String qqName;
	private String wechatName;
	private String weiboName;
	/**
	 * A String, so comparing expiry times needs parsing. Plain string comparison orders them
	 * correctly only if every value uses the same fixed-width format.
	 */
	private String vip_expirationtime;
	/**
	 * is_free, is_vip and isorganization are text flags, and the class does not say which strings
	 * mean yes.
	 */
	private String is_free;
	private String is_vip;
	private String province_name;
	private String city_name;
	private String district_name;
	private String web_token;
	private String web_time;
	private String status;
	private String sex;
	private String birthday;
	private String isorganization;
	private String videotoken;
	private String head;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMyCode() {
		return myCode;
	}

	public void setMyCode(String myCode) {
		this.myCode = myCode;
	}

	public void setInviterID(String inviterID) {
		this.inviterID = inviterID;
	}

	public String getScoreNow() {
		return scoreNow;
	}

	public void setScoreNow(String scoreNow) {
		this.scoreNow = scoreNow;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setReporterID(String reporterID) {
		this.reporterID = reporterID;
	}

	public void setIsOpenReporterSpace(String isOpenReporterSpace) {
		this.isOpenReporterSpace = isOpenReporterSpace;
	}

	public void setReporterType(String reporterType) {
		this.reporterType = reporterType;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getQqName() {
		return qqName;
	}

	public void setQqName(String qqName) {
		this.qqName = qqName;
	}

	public String getWechatName() {
		return wechatName;
	}

	public void setWechatName(String wechatName) {
		this.wechatName = wechatName;
	}

	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public void setVip_expirationtime(String vip_expirationtime) {
		this.vip_expirationtime = vip_expirationtime;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public void setWeb_token(String web_token) {
		this.web_token = web_token;
	}

	public void setWeb_time(String web_time) {
		this.web_time = web_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setIsorganization(String isorganization) {
		this.isorganization = isorganization;
	}

	public void setVideotoken(String videotoken) {
		this.videotoken = videotoken;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
