package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ListeningNewModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private DataBeanX data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public DataBeanX getData() {
		return data;
	}

	public void setData(DataBeanX data) {
		this.data = data;
	}

	public static class DataBeanX implements Serializable {
		private static final long serialVersionUID = 1L;

		private ArticleBean article;

		public ArticleBean getArticle() {
			return article;
		}

		public void setArticle(ArticleBean article) {
			this.article = article;
		}

		public static class ArticleBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String next_page_url;
			private List<DataBean> data;

			public String getNext_page_url() {
				return next_page_url;
			}

			public List<DataBean> getData() {
				return data;
			}

			public void setData(List<DataBean> data) {
				this.data = data;
			}

			public static class DataBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String id;
				private String name;
				private String articleCount;
				private String iconBig;

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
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
