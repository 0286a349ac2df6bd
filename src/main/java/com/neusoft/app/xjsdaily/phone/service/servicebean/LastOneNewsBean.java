/*
 * Pairs a success flag with a single ArticleBean; article is null when the data carried none.
 */
package com.neusoft.app.xjsdaily.phone.service.servicebean;

import java.io.Serializable;

public class LastOneNewsBean implements Serializable {
    private boolean success;
    private ArticleBean article;

    public boolean isSuccess() {
        return success;
    }

    public ArticleBean getArticle() {
        return article;
    }
}
