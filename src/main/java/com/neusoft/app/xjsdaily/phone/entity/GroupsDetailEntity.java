/*
 * Detail response split into two parts under data: a topic bean with a count, praise number, an
 * is_praise int and a share URL, and a topic-question bean with an answer count and a list of
 * question entries. All values are read-only, and each nested type is Serializable so the whole
 * tree can be serialized together.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class GroupsDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private DataObjectBean data;

	public int getCode() {
		return code;
	}

	public DataObjectBean getData() {
		return data;
	}

	public static class DataObjectBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private TopicBean topic;
		private TopicQuestionBean topicQuestion;

		public TopicBean getTopic() {
			return topic;
		}

		public TopicQuestionBean getTopicQuestion() {
			return topicQuestion;
		}

		public static class TopicBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String count;
			private String praiseNum;
			/**
			 * is_praise is an int here, unlike the String form in CommentXjsDataItemEntity, so it
			 * reads 0 when absent.
			 */
			private int is_praise;
			private String share_url;

			public String getCount() {
				return count;
			}

			public String getPraiseNum() {
				return praiseNum;
			}

			public int getIs_praise() {
				return is_praise;
			}

			public String getShare_url() {
				return share_url;
			}
		}

		public static class TopicQuestionBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private String answer_num;
			private List<DataBean> data;

			public String getAnswer_num() {
				return answer_num;
			}

			public List<DataBean> getData() {
				return data;
			}

			/**
			 * Each entry carries a nickname, created_at, title and content, all Strings and null
			 * when missing.
			 */
			public static class DataBean implements Serializable {
				private static final long serialVersionUID = 1L;

				private String nickName;
				private String created_at;
				private String title;
				private String content;

				public String getNickName() {
					return nickName;
				}

				public String getCreated_at() {
					return created_at;
				}

				public String getTitle() {
					return title;
				}

				public String getContent() {
					return content;
				}
			}
		}
	}
}
