/*
 * Wraps a list of ArticleBean; getArticleList returns null when the list was never filled.
 */
package com.neusoft.app.xjsdaily.phone.service.servicebean;

import java.io.Serializable;
import java.util.List;

public class ArticleList implements Serializable {
    private List<ArticleBean> articleList;

    public List<ArticleBean> getArticleList() {
        return articleList;
    }
}
