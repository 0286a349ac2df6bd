package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class UserInfoXjsNetEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String appID;
	private String name;
	private String nickName;
	private String mobile;
	private String email;
	private String myCode;
	private String inviterID;
	private String scoreNow;
	private String code;
	private String reporterID;
	private String isOpenReporterSpace;
	private String reporterType;
	private String province;
	private String city;
	private String district;
	private String address;
	private String level_name;
	private String qqName;
	private String wechatName;
	private String weiboName;
	private String vip_expirationtime;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppID() {
		return appID;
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

	public String getEmail() {
		return email;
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

	public String getInviterID() {
		return inviterID;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getReporterID() {
		return reporterID;
	}

	public void setReporterID(String reporterID) {
		this.reporterID = reporterID;
	}

	public String getIsOpenReporterSpace() {
		return isOpenReporterSpace;
	}

	public void setIsOpenReporterSpace(String isOpenReporterSpace) {
		this.isOpenReporterSpace = isOpenReporterSpace;
	}

	public String getReporterType() {
		return reporterType;
	}

	public void setReporterType(String reporterType) {
		this.reporterType = reporterType;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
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

	public String getLevel_name() {
		return level_name;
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

	public String getVip_expirationtime() {
		return vip_expirationtime;
	}

	public void setVip_expirationtime(String vip_expirationtime) {
		this.vip_expirationtime = vip_expirationtime;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getWeb_token() {
		return web_token;
	}

	public void setWeb_token(String web_token) {
		this.web_token = web_token;
	}

	public String getWeb_time() {
		return web_time;
	}

	public void setWeb_time(String web_time) {
		this.web_time = web_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIsorganization() {
		return isorganization;
	}

	public void setIsorganization(String isorganization) {
		this.isorganization = isorganization;
	}

	public String getVideotoken() {
		return videotoken;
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
