/*
 * Holds a chat response as nested read-only beans: an int code, then a data object with an
 * online-user string and a list of discussion entries, each carrying its author's nickname bean.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type also implements Serializable because Java serialization of this object walks
 * into data, discusses and user, and a non-serializable member there would fail with
 * NotSerializableException.
 */
public class ChatModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String online_users;
		private List<DiscussesBean> discusses;

		public String getOnline_users() {
			return online_users;
		}

		public List<DiscussesBean> getDiscusses() {
			return discusses;
		}

		public static class DiscussesBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String commentDate;
			private String commentManId;
			private String content;
			private String user_avatar;
			private UserBean user;

			public String getCommentDate() {
				return commentDate;
			}

			public String getCommentManId() {
				return commentManId;
			}

			public String getContent() {
				return content;
			}

			public String getUser_avatar() {
				return user_avatar;
			}

			public UserBean getUser() {
				return user;
			}

			public static class UserBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String nickName;

				public String getNickName() {
					return nickName;
				}

				/**
				 * This is the only setter in the nested tree, so the nickname can be replaced in
				 * place while every other value stays as first filled.
				 */
				public void setNickName(String nickName) {
					this.nickName = nickName;
				}
			}
		}
	}
}
