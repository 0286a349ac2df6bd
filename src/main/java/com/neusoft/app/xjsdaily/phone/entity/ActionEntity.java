/*
 * Serializable record for one action item: id, title, link and picture url, state, start and end
 * times, and a number. The fixed serialVersionUID keeps stored copies readable after compatible
 * changes.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class ActionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String newsTitle;
	private String newsUrl;
	private String newsPicUrl;
	/**
	 * The state, both times and the number are all raw strings, and nothing in this class parses,
	 * orders or validates them.
	 */
	private String activityState;
	private String startTime;
	private String endTime;
	private String number;

	public String getNewsId() {
		return newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public String getNewsPicUrl() {
		return newsPicUrl;
	}

	public String getActivityState() {
		return activityState;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getNumber() {
		return number;
	}
}
