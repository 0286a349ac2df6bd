/*
 * Pairs one StoryXjsNetEntity, article, with a list of further StoryXjsNetEntity entries, both
 * serialized together.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 文章、图集、专题、活动、外部连接 通用实体类，具体看type区分类型
 */
public class ArticleXjsNetEntity  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Declared without private, so classes in the same package can assign article directly,
	 * bypassing setArticle.
	 */
	StoryXjsNetEntity article; 
	private List<StoryXjsNetEntity> article_children;// 图集的第一条信息在article里面，后面的在这里。
	public StoryXjsNetEntity getArticle() {
		return article;
	}
	public void setArticle(StoryXjsNetEntity article) {
		this.article = article;
	}
	public List<StoryXjsNetEntity> getArticle_children() {
		return article_children;
	}
	public void setArticle_children(List<StoryXjsNetEntity> article_children) {
		this.article_children = article_children;
	}
	
}
