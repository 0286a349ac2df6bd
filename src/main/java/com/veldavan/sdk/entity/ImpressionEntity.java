/*
 * Keeps per-ad details used by the WebView containers, which read getAddress when building their
 * JavaScript bridges.
 */
package com.veldavan.sdk.entity;

/**
 * User Action Information.
 */
public class ImpressionEntity {
	private String ad_id;
	private String tenant_id;
	private String adslot_id;

	private String adslot_type;
	private String adslot_keywords;

	private String app_id;
	private String picture;
	/**
	 * Both containers pass this class reference into their bridge objects when webload runs.
	 */
	private Class<?> Address;
	private String touchType;
	private String logo_url;
	
	private String redirectURL;
	
	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getAdslot_id() {
		// A null id is replaced by "" and stored, so callers never see null here; ad_id and
		// tenant_id get no such default.
		if (adslot_id == null) {
			adslot_id = "";
		}
		return adslot_id;
	}

	public void setAdslot_id(String adslot_id) {
		this.adslot_id = adslot_id;
	}

	public String getAdslot_keywords() {
		if (adslot_keywords == null) {
			adslot_keywords = "";
		}
		return adslot_keywords;
	}

	public void setAdslot_keywords(String adslot_keywords) {
		this.adslot_keywords = adslot_keywords;
	}

	public String getAdslot_type() {
		if (adslot_type == null) {
			adslot_type = "";
		}
		return adslot_type;
	}

	public void setAdslot_type(String adslot_type) {
		this.adslot_type = adslot_type;
	}

	public String getApp_id() {
		// app_id follows the same null-to-empty rule as the slot fields, while picture, touchType,
		// logo_url and redirectURL can still return null.
		if(app_id == null){
			app_id = "";
		}
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public Class<?> getAddress() {
		return Address;
	}

	public void setAddress(Class<?> address) {
		Address = address;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTouchType() {
		return touchType;
	}

	public void setTouchType(String touchType) {
		this.touchType = touchType;
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

	
	
	
}
