package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

public class GroupsDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private DataObjectBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public DataObjectBean getData() {
		return data;
	}

	public void setData(DataObjectBean data) {
		this.data = data;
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

			public void setIs_praise(int is_praise) {
				this.is_praise = is_praise;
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

			public void setData(List<DataBean> data) {
				this.data = data;
			}

			public static class DataBean implements Serializable {
				private static final long serialVersionUID = 1L;

			}
		}
	}
}
