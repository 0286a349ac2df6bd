/*
 * Serializable account record that the afinal SQLite annotation also maps to the table bjhuser, so
 * the same object type can be stored locally and shown in lists. Only id, channelUUID and followed
 * have setters, which lets code change those values on an existing object.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "bjhuser")
public class BjhUserDtosBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String uuid;
	private String name;
	private String headUrl;
	private String intro;
	private String channelUUID;
	/**
	 * followed, influence, fansNum and valid are all strings, so a follow state or a count is
	 * compared or parsed as text.
	 */
	private String followed;
	private String influence;
	private String fansNum;
	private String valid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIntro() {
		return intro;
	}

	public String getChannelUUID() {
		return channelUUID;
	}

	public void setChannelUUID(String channelUUID) {
		this.channelUUID = channelUUID;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getInfluence() {
		return influence;
	}

	public String getFansNum() {
		return fansNum;
	}

	public String getValid() {
		return valid;
	}
}
