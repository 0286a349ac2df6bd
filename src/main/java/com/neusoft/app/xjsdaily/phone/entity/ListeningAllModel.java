package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class ListeningAllModel implements Serializable {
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

			private int current_page;
			private int last_page;
			private List<DataBean> data;

			public int getCurrent_page() {
				return current_page;
			}

			public int getLast_page() {
				return last_page;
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
				private String title;
				private String created_at;
				private String pic0;
				private String pic1;
				private String pic2;
				private String pic3;
				private String pic4;

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
				}

				public String getTitle() {
					return title;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public String getCreated_at() {
					return created_at;
				}

				public void setCreated_at(String created_at) {
					this.created_at = created_at;
				}

				public String getPic0() {
					return pic0;
				}

				public void setPic0(String pic0) {
					this.pic0 = pic0;
				}

				public String getPic1() {
					return pic1;
				}

				public void setPic1(String pic1) {
					this.pic1 = pic1;
				}

				public String getPic2() {
					return pic2;
				}

				public void setPic2(String pic2) {
					this.pic2 = pic2;
				}

				public String getPic3() {
					return pic3;
				}

				public void setPic3(String pic3) {
					this.pic3 = pic3;
				}

				public String getPic4() {
					return pic4;
				}

				public void setPic4(String pic4) {
					this.pic4 = pic4;
				}
			}
		}
	}
}
