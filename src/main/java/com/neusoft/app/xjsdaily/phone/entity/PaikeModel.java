/*
 * Response model for a paged list of video items: code at the top, then data holding last_page and
 * the item list. Each item carries a video name, URL, length, cover picture URL, an isattention
 * value and the posting user's nickName, head and mobile. Some item fields have setters, so a
 * loaded item can be edited in place.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class PaikeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 if the source gave no value. The class itself checks nothing.
	 */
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
		 * Defaults to 0 when absent, which cannot be told apart from a real zero.
		 */
		private int last_page;
		private List<DataBean> data;

		public int getLast_page() {
			return last_page;
		}

		public List<DataBean> getData() {
			return data;
		}

		/**
		 * A different class from the other DataBean types nested in models here, so code that uses
		 * several of them must qualify the name.
		 */
		public static class DataBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String member_id;
			private String activity;
			private String video_name;
			private String video_url;
			/**
			 * An int, so fractional lengths cannot be held. This class sets no unit.
			 */
			private int video_time;
			private String picture_url;
			/**
			 * Held as an int rather than a boolean. No value is given a meaning here, and changes
			 * after loading go through setIsattention.
			 */
			private int isattention;
			private UserBean user;

			public String getMember_id() {
				return member_id;
			}

			public void setMember_id(String member_id) {
				this.member_id = member_id;
			}

			public String getActivity() {
				return activity;
			}

			public String getVideo_name() {
				return video_name;
			}

			public void setVideo_name(String video_name) {
				this.video_name = video_name;
			}

			public String getVideo_url() {
				return video_url;
			}

			public void setVideo_url(String video_url) {
				this.video_url = video_url;
			}

			public int getVideo_time() {
				return video_time;
			}

			public String getPicture_url() {
				return picture_url;
			}

			public int getIsattention() {
				return isattention;
			}

			public void setIsattention(int isattention) {
				this.isattention = isattention;
			}

			public UserBean getUser() {
				return user;
			}

			public void setUser(UserBean user) {
				this.user = user;
			}

			/**
			 * mobile has only a getter, while nickName and head can be rewritten.
			 */
			public static class UserBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String nickName;
				private String head;
				private String mobile;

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

				public String getMobile() {
					return mobile;
				}
			}
		}
	}
}
