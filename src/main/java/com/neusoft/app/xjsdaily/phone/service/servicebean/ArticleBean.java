/*
 * Holds one article: uuid, title, picture and detail strings, a voteId, and created and updated
 * times as longs that read 0 when absent.
 */
package com.neusoft.app.xjsdaily.phone.service.servicebean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, any field change alters the derived UID.
 */
public class ArticleBean implements Serializable {
    private String uuid;
    private String title;
    private String picture;
    private String detail;
    private String voteId;
    private long created;
    private long updated;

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

    public String getVoteId() {
        return voteId;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }
}
