/*
 * Wraps a single StoryXjsNetEntity under article, null until setArticle; serializing needs article
 * serializable or null.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class NewsDetailXJSOssEntity implements Serializable {

	private StoryXjsNetEntity article;

	public StoryXjsNetEntity getArticle() {
		return article;
	}

	public void setArticle(StoryXjsNetEntity article) {
		this.article = article;
	}
}
