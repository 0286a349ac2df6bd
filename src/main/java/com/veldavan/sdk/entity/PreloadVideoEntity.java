/*
 * Holds the ids, source URL, download time and file URL of one preloaded video as strings. No
 * field is validated or defaulted, so every getter returns null until its setter runs.
 */
package com.veldavan.sdk.entity;

public class PreloadVideoEntity {
	private String ad_id;
	private String adslot_id;
	private String tenant_id;
	private String url;
	/**
	 * Stored as a string; the class does not parse it or enforce a time format.
	 */
	private String download_time;
	private String fileUrl;
	
	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAdslot_id() {
		return adslot_id;
	}

	public void setAdslot_id(String adslot_id) {
		this.adslot_id = adslot_id;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownload_time() {
		return download_time;
	}

	public void setDownload_time(String download_time) {
		this.download_time = download_time;
	}

}
