/*
 * Holds an app's id, name, version code and version name as strings; it has only setters, so
 * nothing in this class reads the values back.
 */
package com.veldavan.sdk.entity;

public class AppDataEntity {
    private String app_id;
    private String app_name;
    private String app_version;
    private String app_version_name;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }
}
