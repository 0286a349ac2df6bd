/*
 * Paged article response: code, then data.article holding a last_page int and a list of entries,
 * each with id, title, created_at and five picture strings pic0 to pic4.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ListeningAllModel implements Serializable {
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
			 * An int, so an absent value reads as 0 rather than null.
			 */
			private int last_page;
			private List<DataBean> data;

			public int getLast_page() {
				return last_page;
			}

			public List<DataBean> getData() {
				return data;
			}

			public static class DataBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String id;
				private String title;
				private String created_at;
				/**
				 * Five separate picture fields instead of a list, so a caller needing every image
				 * reads each getter and skips nulls.
				 */
				private String pic0;
				private String pic1;
				private String pic2;
				private String pic3;
				private String pic4;

				public String getId() {
					return id;
				}

				public String getTitle() {
					return title;
				}

				public String getCreated_at() {
					return created_at;
				}

				public String getPic0() {
					return pic0;
				}

				public String getPic1() {
					return pic1;
				}

				public String getPic2() {
					return pic2;
				}

				public String getPic3() {
					return pic3;
				}

				public String getPic4() {
					return pic4;
				}
			}
		}
	}
}
