/*
 * Serializable holder pairing one NewsXjsArticleEntity in article with a list of NewsXjsBaseEntity
 * items in article_top; both start null, and the getters return the stored references without
 * copying.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class NewsXjsMainDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private NewsXjsArticleEntity article;

    private List<NewsXjsBaseEntity> article_top;

    public List<NewsXjsBaseEntity> getArticle_top() {
        return article_top;
    }

    public void setArticle_top(List<NewsXjsBaseEntity> article_top) {
        this.article_top = article_top;
    }

    public NewsXjsArticleEntity getArticle() {
        return article;
    }

    public void setArticle(NewsXjsArticleEntity article) {
        this.article = article;
    }

}
