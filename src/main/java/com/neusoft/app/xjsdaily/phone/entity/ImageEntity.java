/*
 * Row type for the SQLite table "image" through the afinal @Table annotation, describing one image
 * tied to a news item: its URL and description, the news id, title and channel, an int order and
 * three credit strings.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "image")
public class ImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * newsId and channelId link the image to its news item, and nothing here checks that they are
	 * non-null.
	 */
	private String newsId;
	private String newsTitle;
	private String channelId;
	private String imageUrl;
	private String description;
	/**
	 * The field is named setOrder, so its bean setter is setSetOrder; as an int it reads 0 until
	 * set.
	 */
	private int setOrder;
	private String photographer;
	private String producer;
	private String signeditor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSetOrder(int setOrder) {
		this.setOrder = setOrder;
	}

	public String getPhotographer() {
		return photographer;
	}

	public void setPhotographer(String photographer) {
		this.photographer = photographer;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getSigneditor() {
		return signeditor;
	}

	public void setSigneditor(String signeditor) {
		this.signeditor = signeditor;
	}
}
