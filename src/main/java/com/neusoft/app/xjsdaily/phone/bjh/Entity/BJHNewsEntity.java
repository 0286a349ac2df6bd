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
	private long publishTime;
	private int contentType;
	private Integer thumbnailStyle;
	private List<ThumbnailEntity> thumbnails;
	private String lastStoryId;
	private BjhMapPropertiesBean mapProperties;
	private NrcMStoryResource storyResource;
	private List<BjhImageEntity> contentJson;
	private String hasStore;

	public String getStoryId() {
		return storyId;
	}

	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStoryUrl() {
		return storyUrl;
	}

	public void setStoryUrl(String storyUrl) {
		this.storyUrl = storyUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public Integer getThumbnailStyle() {
		return thumbnailStyle;
	}

	public void setThumbnailStyle(Integer thumbnailStyle) {
		this.thumbnailStyle = thumbnailStyle;
	}

	public List<ThumbnailEntity> getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(List<ThumbnailEntity> thumbnails) {
		this.thumbnails = thumbnails;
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
