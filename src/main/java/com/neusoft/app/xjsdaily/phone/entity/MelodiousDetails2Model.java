/*
 * Response with a code and data.discuss, whose data list holds discussion entries with content, a
 * comment date and a user bean carrying nickname and head strings.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class MelodiousDetails2Model implements Serializable {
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

		/**
		 * Reaching an entry takes getData().getDiscuss().getData(), and each level can be null, so
		 * callers check each one before indexing.
		 */
		private DiscussBean discuss;

		public DiscussBean getDiscuss() {
			return discuss;
		}

		public static class DiscussBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private List<DataBean> data;

			public List<DataBean> getData() {
				return data;
			}

			public static class DataBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String content;
				private String commentDate;
				private UserBean user;

				public String getContent() {
					return content;
				}

				public String getCommentDate() {
					return commentDate;
				}

				public UserBean getUser() {
					return user;
				}

				/**
				 * The user bean and its two fields are the only writable parts, so a caller can
				 * attach or fill user info after the entry is built; content and date stay
				 * read-only.
				 */
				public void setUser(UserBean user) {
					this.user = user;
				}

				public static class UserBean implements Serializable {
					private static final long serialVersionUID = 1L;

					private String nickName;
					private String head;

					public String getNickName() {
						return nickName;
					}

					public void setNickName(String nickName) {
						this.nickName = nickName;
					}

					public String getHead() {
						return head;
					}

					public void setHead(String head) {
						this.head = head;
					}
				}
			}
		}
	}
}
