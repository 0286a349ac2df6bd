/*
 * Holds the slot id, type, keywords and app id for an ad request. Unlike AdslotEntity, none of its
 * getters replace null, so unset fields read back as null.
 */
package com.veldavan.sdk.entity;

public class AppAdReqParamsEntity {

	private String adslot_id;
	private String adslot_type;
	private String adslot_keywords;
	private String app_id;

	public String getAdslot_id() {
		return adslot_id;
	}

	public void setAdslot_id(String adslot_id) {
		this.adslot_id = adslot_id;
	}

	public String getAdslot_keywords() {
		return adslot_keywords;
	}

	public void setAdslot_keywords(String adslot_keywords) {
		this.adslot_keywords = adslot_keywords;
	}

	public String getAdslot_type() {
		return adslot_type;
	}

	public void setAdslot_type(String adslot_type) {
		this.adslot_type = adslot_type;
	}
	
	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	
}
