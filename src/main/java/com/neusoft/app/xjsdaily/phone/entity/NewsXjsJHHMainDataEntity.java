/*
 * Serializable wrapper for one list of NewsXjsBaseEntity articles; the list is null until
 * setArticles is called, and the getter returns the stored reference unchanged.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class NewsXjsJHHMainDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NewsXjsBaseEntity> articles;

    public List<NewsXjsBaseEntity> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsXjsBaseEntity> articles) {
        this.articles = articles;
    }

}
