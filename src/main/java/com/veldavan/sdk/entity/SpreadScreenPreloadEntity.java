package com.veldavan.sdk.entity;

/**
 * Holds a status string and an optional AdInfo record describing one ad. Every field is a nullable
 * string passed through unchanged.
 */
public class SpreadScreenPreloadEntity {

	private String status;
	/**
	 * Stays null until setAd_info is called; getAd_info can return null.
	 */
	private AdInfo ad_info;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public AdInfo getAd_info() {
		return ad_info;
	}

	public void setAd_info(AdInfo ad_info) {
		this.ad_info = ad_info;
	}

	/**
	 * This is a non-static inner class, so each AdInfo instance needs an enclosing
	 * SpreadScreenPreloadEntity to be created.
	 */
	public class AdInfo{
		private String ad_id;
		private String tenant_id;
		private String url;
		private String adslot_id;
		private String material_type;
		private String ad_type;
		/**
		 * Kept as a string like the other fields; no value set is checked here.
		 */
		private String scaling;
		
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
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getAdslot_id() {
			return adslot_id;
		}
		public void setAdslot_id(String adslot_id) {
			this.adslot_id = adslot_id;
		}
		public String getMaterial_type() {
			return material_type;
		}
		public void setMaterial_type(String material_type) {
			this.material_type = material_type;
		}
		public String getAd_type() {
			return ad_type;
		}
		public void setAd_type(String ad_type) {
			this.ad_type = ad_type;
		}
		public String getScaling() {
			return scaling;
		}
		public void setScaling(String scaling) {
			this.scaling = scaling;
		}
	}
}
