/*
 * Stores three area strings behind getters and setters with no logic: each setter keeps the given
 * value as-is, and each getter returns it.
 */
package com.neusoft.app.xjsdaily.phone.entity;

public class LocationAreaXjsEntity {
    /**
     * All three start null and stay so until set, and no format or length is checked.
     */
    private String area_name;
    private String adcode;
    private String area_province;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_province() {
        return area_province;
    }

    public void setArea_province(String area_province) {
        this.area_province = area_province;
    }
}
