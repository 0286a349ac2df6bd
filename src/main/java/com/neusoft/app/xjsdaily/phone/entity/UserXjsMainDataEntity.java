/*
 * Pairs a TokenEntity with a UserInfoXjsNetEntity in one Serializable holder with a fixed
 * serialVersionUID. Each field reads null until its own setter runs, so either may be absent.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

/**
 * XJS的token字段和用户信息字段的封装对象。
 *
 */
public class UserXjsMainDataEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private TokenEntity token;
	private UserInfoXjsNetEntity user_info;
	
	public TokenEntity getToken() {
		return token;
	}
	public void setToken(TokenEntity token) {
		this.token = token;
	}
	public UserInfoXjsNetEntity getUser_info() {
		return user_info;
	}
	public void setUser_info(UserInfoXjsNetEntity user_info) {
		this.user_info = user_info;
	}
	
	
	
}
