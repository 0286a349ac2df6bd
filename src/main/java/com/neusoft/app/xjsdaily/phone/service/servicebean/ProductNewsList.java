/*
 * Serializable holder for a list of ProductNewsBean articles, read and replaced as a whole through
 * its getter and setter.
 */
package com.neusoft.app.xjsdaily.phone.service.servicebean;

import java.io.Serializable;
import java.util.List;

public class ProductNewsList implements Serializable {
    private List<ProductNewsBean>articleList;

    public List<ProductNewsBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ProductNewsBean> articleList) {
        this.articleList = articleList;
    }
}
