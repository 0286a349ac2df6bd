/*
 * Holds one user's profile as plain strings: identity, contact details, region codes alongside
 * region names, linked social account names, tokens and account flags. The class exposes getters
 * only, so its fields can be filled only by reflection-based mapping or by Java deserialization,
 * and the rest of the code can only read them. Each getter returns the raw field, which is null
 * whenever the source data lacked that entry.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class UserInfoXjsNetEntity implements Serializable {
	/**
	 * Fixed at 1 so that Java serialization does not derive a UID from the class shape. Changing
	 * it makes previously serialized instances unreadable, while adding a field does not.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String, so any numeric, date or yes/no value arrives as text and callers
	 * must parse or compare it themselves. Names mix camelCase and underscores as they stand.
	 * Nothing here assigns the fields, so renaming one breaks any mapping that matches by field
	 * name.
	 */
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

	public String getAppID() {
		return appID;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getMyCode() {
		return myCode;
	}

	public String getInviterID() {
		return inviterID;
	}

	public String getScoreNow() {
		return scoreNow;
	}

	public String getCode() {
		return code;
	}

	public String getReporterID() {
		return reporterID;
	}

	public String getIsOpenReporterSpace() {
		return isOpenReporterSpace;
	}

	public String getReporterType() {
		return reporterType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getLevel_name() {
		return level_name;
	}

	public String getQqName() {
		return qqName;
	}

	public String getWechatName() {
		return wechatName;
	}

	public String getWeiboName() {
		return weiboName;
	}

	public String getVip_expirationtime() {
		return vip_expirationtime;
	}

	public String getIs_free() {
		return is_free;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getWeb_token() {
		return web_token;
	}

	public String getWeb_time() {
		return web_time;
	}

	public String getStatus() {
		return status;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getIsorganization() {
		return isorganization;
	}

	public String getVideotoken() {
		return videotoken;
	}

	public String getHead() {
		return head;
	}
}
