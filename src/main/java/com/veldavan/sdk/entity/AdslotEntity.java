/*
 * Holds identifiers and keywords for one ad slot as plain strings. The three slot getters turn a
 * null field into an empty string and store it. The ad, tenant, staged and preloaded getters
 * return null when unset.
 */
package com.veldavan.sdk.entity;

public class AdslotEntity {

	private String ad_id;
	private String tenant_id;
	private String adslot_id;
	private String adslot_type;
	private String adslot_keywords;
	private String staged_ids;
	private String preloaded_ids;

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
		// The empty string is written back, so later reads return the same value without the
		// check.
		if (adslot_id == null) {
			adslot_id = "";
		}
		return adslot_id;
	}

	public void setAdslot_id(String adslot_id) {
		this.adslot_id = adslot_id;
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

	public String getAdslot_keywords() {
		if (adslot_keywords == null) {
			adslot_keywords = "";
		}
		return adslot_keywords;
	}

	public void setAdslot_keywords(String adslot_keywords) {
		this.adslot_keywords = adslot_keywords;
	}

	/**
	 * The format of this string is not enforced by the class; it is stored and returned as given.
	 */
	public String getStaged_ids() {
		return staged_ids;
	}

	public void setStaged_ids(String staged_ids) {
		this.staged_ids = staged_ids;
	}

	public String getPreloaded_ids() {
		return preloaded_ids;
	}

	public void setPreloaded_ids(String preloaded_ids) {
		this.preloaded_ids = preloaded_ids;
	}

}
