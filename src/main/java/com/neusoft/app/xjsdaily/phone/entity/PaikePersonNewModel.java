/*
 * Response model for one person's profile page: code, then a DataBeanXXX with counts, the other
 * user and three separately paged lists of material. MaterialBean holds video items,
 * AtlasmaterialBean holds picture sets with a title and a first picture, and AvtivitymaterialBean
 * holds mixed items with a type, a video and up to five named pictures. Each list carries its own
 * last_page, so the three page independently. Apart from isattention and a video item's name and
 * URL, values can only be read.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class PaikePersonNewModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when not filled. No status value is checked here.
	 */
	private int code;
	private DataBeanXXX data;

	public int getCode() {
		return code;
	}

	public DataBeanXXX getData() {
		return data;
	}

	/**
	 * Name kept as it stands. It differs from DataBeanX and DataBeanXX nested below, which are
	 * item types, not this container.
	 */
	public static class DataBeanXXX implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * The only writable field in this container. The counts below have no setters, so updating
		 * isattention does not change fansnumber.
		 */
		private int isattention;
		private OtheruserBean otheruser;
		/**
		 * All four counts are ints that default to 0, so a missing count and a real zero look the
		 * same.
		 */
		private int materialnumber;
		private int follownumber;
		private int fansnumber;
		private int likes;
		private MaterialBean material;
		private AtlasmaterialBean atlasmaterial;
		/**
		 * Spelled as it stands. Anything that fills fields by name depends on this exact spelling.
		 */
		private AvtivitymaterialBean avtivitymaterial;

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

		public AtlasmaterialBean getAtlasmaterial() {
			return atlasmaterial;
		}

		public AvtivitymaterialBean getAvtivitymaterial() {
			return avtivitymaterial;
		}

		/**
		 * Same shape as PaikePersonageModel's OtheruserBean but a separate type, so one cannot be
		 * assigned to the other.
		 */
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

		public static class MaterialBean implements Serializable {
			private static final long serialVersionUID = 1L;

			/**
			 * Separate from the last_page values of the other two lists. One list reaching its end
			 * says nothing about the others.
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

				private String activity;
				private String video_name;
				private String video_url;
				/**
				 * Kept as text, so sorting by it compares characters: for example "9" sorts after
				 * "10".
				 */
				private String createtime;
				private int video_time;
				private String picture_url;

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

		public static class AtlasmaterialBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private int last_page;
			private List<DataBeanXX> data;

			public int getLast_page() {
				return last_page;
			}

			public List<DataBeanXX> getData() {
				return data;
			}

			/**
			 * Only the first picture URL is kept for an atlas item, unlike the five slots in
			 * DataBeanX below.
			 */
			public static class DataBeanXX implements Serializable {
				private static final long serialVersionUID = 1L;

				private String title;
				private String picture_url1;

				public String getTitle() {
					return title;
				}

				public String getPicture_url1() {
					return picture_url1;
				}
			}
		}

		public static class AvtivitymaterialBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private int last_page;
			private List<DataBeanX> data;

			public int getLast_page() {
				return last_page;
			}

			public List<DataBeanX> getData() {
				return data;
			}

			public static class DataBeanX implements Serializable {
				private static final long serialVersionUID = 1L;

				/**
				 * This class interprets no type values. Callers decide which of the video and
				 * picture fields apply.
				 */
				private int type;
				private String title;
				private String video_name;
				private String video_url;
				/**
				 * Five fixed name/URL pairs instead of a list. A sixth picture has no slot, and an
				 * item filled with two pictures leaves slots 3 to 5 null.
				 */
				private String picture_name1;
				private String picture_url1;
				private String picture_name2;
				private String picture_url2;
				private String picture_name3;
				private String picture_url3;
				private String picture_name4;
				private String picture_url4;
				private String picture_name5;
				private String picture_url5;

				public int getType() {
					return type;
				}

				public String getTitle() {
					return title;
				}

				public String getVideo_name() {
					return video_name;
				}

				public String getVideo_url() {
					return video_url;
				}

				public String getPicture_name1() {
					return picture_name1;
				}

				public String getPicture_url1() {
					return picture_url1;
				}

				public String getPicture_name2() {
					return picture_name2;
				}

				public String getPicture_url2() {
					return picture_url2;
				}

				public String getPicture_name3() {
					return picture_name3;
				}

				public String getPicture_url3() {
					return picture_url3;
				}

				public String getPicture_name4() {
					return picture_name4;
				}

				public String getPicture_url4() {
					return picture_url4;
				}

				public String getPicture_name5() {
					return picture_name5;
				}

				public String getPicture_url5() {
					return picture_url5;
				}
			}
		}
	}
}
