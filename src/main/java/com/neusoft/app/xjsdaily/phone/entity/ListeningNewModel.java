/*
 * Paged response: code, then data.article holding a next_page_url string and a list of entries
 * with id, name, article count and big icon.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ListeningNewModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private DataBeanX data;

	public int getCode() {
		return code;
	}

	public DataBeanX getData() {
		return data;
	}

	public static class DataBeanX implements Serializable {
		private static final long serialVersionUID = 1L;

		private ArticleBean article;

		public ArticleBean getArticle() {
			return article;
		}

		public static class ArticleBean implements Serializable {
			private static final long serialVersionUID = 1L;

			/**
			 * Unlike the int last_page in ListeningAllModel, the paging value here is a String
			 * that is null when absent.
			 */
			private String next_page_url;
			private List<DataBean> data;

			public String getNext_page_url() {
				return next_page_url;
			}

			public List<DataBean> getData() {
				return data;
			}

			public static class DataBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String id;
				private String name;
				/**
				 * articleCount is a String, so numeric use needs parsing, e.g.
				 * Integer.parseInt("12") gives 12, while a null or non-numeric value throws
				 * NumberFormatException.
				 */
				private String articleCount;
				private String iconBig;

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public String getArticleCount() {
					return articleCount;
				}

				public String getIconBig() {
					return iconBig;
				}
			}
		}
	}
}
