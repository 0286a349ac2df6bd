/*
 * Response model for a streaming list: code, then a DataBeanX with a has_more flag, two
 * StremingData lists (live_articles_now and live_articles_teaser) and a nested DataBean holding
 * report_articles. Reaching the report items takes two steps,
 * getData().getData().getReport_articles(), and each step may return null.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingData;
import java.io.Serializable;
import java.util.List;

public class StreamingListModel implements Serializable {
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
		 * False when absent, so a missing flag and an explicit false read the same.
		 */
		private boolean has_more;
		private List<StremingData> live_articles_now;
		private List<StremingData> live_articles_teaser;
		private DataBean data;

		public boolean isHas_more() {
			return has_more;
		}

		public List<StremingData> getLive_articles_now() {
			return live_articles_now;
		}

		public List<StremingData> getLive_articles_teaser() {
			return live_articles_teaser;
		}

		public DataBean getData() {
			return data;
		}

		public static class DataBean implements Serializable {
			private static final long serialVersionUID = 1L;

			private List<StremingData> report_articles;

			public List<StremingData> getReport_articles() {
				return report_articles;
			}
		}
	}
}
