/*
 * Holds one product news item: uuid, title, picture, detail text and a separate detailurl link,
 * plus a created time that reads 0 when absent. It has getters only.
 */
package com.neusoft.app.xjsdaily.phone.service.servicebean;

import java.io.Serializable;

public class ProductNewsBean implements Serializable {
    private String uuid;
    private String title;
    private String picture;
    private String detail;
    private String detailurl;
    private long created;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public long getCreated() {
        return created;
    }
}
