/*
 * Serializable data record for one story, holding identifiers, text, links, publish time,
 * thumbnails, an image list and extra properties. Nearly every field is read-only through getters.
 * Only hasStore can be changed after construction, so a caller can update that flag on an object
 * already held in lists or passed between screens.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import com.neusoft.app.xjsdaily.phone.entity.NrcMStoryResource;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import java.io.Serializable;
import java.util.List;

public class BJHNewsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String storyId;
	private String columnId;
	private String channelId;
	private String title;
	private String description;
	private String storyUrl;
	private String shareUrl;
	/**
	 * publishTime is a primitive long and contentType a primitive int, so a missing value reads as
	 * 0. thumbnailStyle is an Integer and can be null.
	 */
	private long publishTime;
	private int contentType;
	private Integer thumbnailStyle;
	private List<ThumbnailEntity> thumbnails;
	private String lastStoryId;
	private BjhMapPropertiesBean mapProperties;
	private NrcMStoryResource storyResource;
	/**
	 * Holds BjhImageEntity items, the same type the image pager adapter pages through.
	 */
	private List<BjhImageEntity> contentJson;
	private String hasStore;

	public String getStoryId() {
		return storyId;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getStoryUrl() {
		return storyUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public int getContentType() {
		return contentType;
	}

	public Integer getThumbnailStyle() {
		return thumbnailStyle;
	}

	public List<ThumbnailEntity> getThumbnails() {
		return thumbnails;
	}

	public String getLastStoryId() {
		return lastStoryId;
	}

	public BjhMapPropertiesBean getMapProperties() {
		return mapProperties;
	}

	public NrcMStoryResource getStoryResource() {
		return storyResource;
	}

	public List<BjhImageEntity> getContentJson() {
		return contentJson;
	}

	public String getHasStore() {
		return hasStore;
	}

	public void setHasStore(String hasStore) {
		this.hasStore = hasStore;
	}
}
