/*
 * Holds the battery level and IP as strings; they are set through setters and never read back
 * here.
 */
package com.veldavan.sdk.entity;

public class MobileDynamicInfoEntity {
    private String battery_level;
    private String ip;

    public void setBattery_level(String battery_level) {
        this.battery_level = battery_level;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
