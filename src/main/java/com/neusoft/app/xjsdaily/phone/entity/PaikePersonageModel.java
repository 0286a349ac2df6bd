/*
 * Response model for a person page: code, then a DataBeanX holding the other user, four counts, an
 * isattention value and one material list of videos. It matches the first part of
 * PaikePersonNewModel but has no atlas or activity lists.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class PaikePersonageModel implements Serializable {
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
		 * The only field of DataBeanX with a setter.
		 */
		private int isattention;
		private OtheruserBean otheruser;
		/**
		 * The counts are ints that default to 0, so an absent count reads as zero.
		 */
		private int materialnumber;
		private int follownumber;
		private int fansnumber;
		private int likes;
		private MaterialBean material;

		public int getIsattention() {
			return isattention;
		}

		public void setIsattention(int isattention) {
			this.isattention = isattention;
		}

		public OtheruserBean getOtheruser() {
			return otheruser;
		}

		public int getMaterialnumber() {
			return materialnumber;
		}

		public int getFollownumber() {
			return follownumber;
		}

		public int getFansnumber() {
			return fansnumber;
		}

		public int getLikes() {
			return likes;
		}

		public MaterialBean getMaterial() {
			return material;
		}

		public static class OtheruserBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String id;
			private String head;
			private String nickName;

			public String getId() {
				return id;
			}

			public String getHead() {
				return head;
			}

			public String getNickName() {
				return nickName;
			}
		}

		/**
		 * Unlike the MaterialBean in PaikePersonNewModel, there is no last_page here, so this list
		 * carries no paging bound and paging must be tracked by the caller.
		 */
		public static class MaterialBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private List<DataBean> data;

			public List<DataBean> getData() {
				return data;
			}

			/**
			 * video_name and video_url can be rewritten after loading. createtime, video_time and
			 * picture_url are read-only.
			 */
			public static class DataBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String video_name;
				private String video_url;
				/**
				 * Text, not a parsed time.
				 */
				private String createtime;
				private int video_time;
				private String picture_url;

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

				public String getCreatetime() {
					return createtime;
				}

				public int getVideo_time() {
					return video_time;
				}

				public String getPicture_url() {
					return picture_url;
				}
			}
		}
	}
}
