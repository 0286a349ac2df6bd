/*
 * Holds an app id, an ad slot id and its keywords, a logo URL, an int logo, and a Class reference
 * named address.
 */
package com.veldavan.sdk.entity;

public class SpreadScreenEntity {
    private String app_id;
    private String adslot_id;
    private String adslot_keywords;
    private String logo_url;
    /**
     * logo has a setter but no getter, so its value can't be read back through this class.
     */
    private int logo;
    /**
     * No method here assigns address, so getAddress returns null.
     */
    private Class<?> address;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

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

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public Class<?> getAddress() {
        return address;
    }
}
