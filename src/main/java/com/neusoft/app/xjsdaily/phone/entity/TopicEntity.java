/*
 * Row type for the afinal table topic, holding a topic id, channel id, name, description, picture
 * URL and link. Every field can be read and written.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "topic")
public class TopicEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Local primary key under afinal's id naming rule. It is distinct from topicId, which is a
	 * String.
	 */
	private int id;
	/**
	 * Kept separate from id, and nothing here makes it unique, so the same topicId can sit in
	 * several rows.
	 */
	private String topicId;
	private String channelId;
	private String topicName;
	private String topicDesc;
	private String topicPicUrl;
	private String topicUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicDesc() {
		return topicDesc;
	}

	public void setTopicDesc(String topicDesc) {
		this.topicDesc = topicDesc;
	}

	public String getTopicPicUrl() {
		return topicPicUrl;
	}

	public void setTopicPicUrl(String topicPicUrl) {
		this.topicPicUrl = topicPicUrl;
	}

	public String getTopicUrl() {
		return topicUrl;
	}

	public void setTopicUrl(String topicUrl) {
		this.topicUrl = topicUrl;
	}
}
