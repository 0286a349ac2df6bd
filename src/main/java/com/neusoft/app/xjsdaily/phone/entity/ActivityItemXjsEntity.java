/*
 * Serializable holder for one activity item: identifying text, type and classification, begin, end
 * and creation times, image data, a limit setting, enable and review states, organization, region,
 * click and surplus counts, and several display and link strings. Accessors only read and write
 * the fields, with no checks or conversion, so whatever a caller or deserializer stores is
 * returned unchanged.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

/**
 * 专题实体类
 */
public class ActivityItemXjsEntity implements Serializable {
	/**
	 * Fixing serialVersionUID at 1 lets Java serialization read streams written before a field was
	 * added, leaving the new field at its default; changing a field's type can still make reading
	 * fail.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String activityType;
	private String activityClassify;
	/**
	 * Begin and end are kept as raw Strings, so any ordering between them must parse them first; a
	 * plain String comparison orders by characters, not by time.
	 */
	private String activityBegin;
	private String activityEnd;
	/**
	 * imageName is typed Object, so a caller of getImageName must check its runtime type before
	 * casting, since a wrong cast throws ClassCastException.
	 */
	private Object imageName;
	private String imagePath;
	private String isPersionLimit;
	/**
	 * Like imageName, persionLimit is an Object, while isPersionLimit is a String; the two are set
	 * independently and nothing here keeps them consistent.
	 */
	private Object persionLimit;
	private String createTimestamp;
	private String isEnabled;
	private String reviewStatus;
	private String organization;
	private String region;// 地区

	/**
	 * clicknum and surplus are ints that start at 0, so a missing value reads as zero rather than
	 * null.
	 */
	private int clicknum;
	private int surplus;
	private String h5URL;
	/**
	 * Several fields keep underscore names, and their accessors such as getWeb_url follow them, so
	 * the bean property names keep the underscore; renaming a field or accessor changes the name
	 * any name-based mapper uses.
	 */
	private String web_url;// 活动详情
	private String status_name;// 活动状态名称 进行中、已结束
	private String share_url;// 分享的链接
	private String activityType_name;// 活动类型名称
	private String joinName;// 立即报名等

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActivityType() {
		return this.activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityClassify() {
		return this.activityClassify;
	}

	public void setActivityClassify(String activityClassify) {
		this.activityClassify = activityClassify;
	}

	public String getActivityBegin() {
		return this.activityBegin;

	}

	public void setActivityBegin(String activityBegin) {
		this.activityBegin = activityBegin;
	}

	public String getActivityEnd() {
		return this.activityEnd;
	}

	public void setActivityEnd(String activityEnd) {
		this.activityEnd = activityEnd;
	}

	public Object getImageName() {
		return this.imageName;
	}

	public void setImageName(Object imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getIsPersionLimit() {
		return this.isPersionLimit;
	}

	public void setIsPersionLimit(String isPersionLimit) {
		this.isPersionLimit = isPersionLimit;
	}

	public Object getPersionLimit() {
		return this.persionLimit;
	}

	public void setPersionLimit(Object persionLimit) {
		this.persionLimit = persionLimit;
	}

	public String getCreateTimestamp() {
		return this.createTimestamp;
	}

	public void setCreateTimestamp(String createTimestamp) {
		this.createTimestamp = createTimestamp;
	}

	public String getIsEnabled() {
		return this.isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getReviewStatus() {
		return this.reviewStatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public String getOrganization() {
		return this.organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getRegion() {
		return this.region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getClicknum() {
		return this.clicknum;
	}

	public void setClicknum(int clicknum) {
		this.clicknum = clicknum;
	}

	public String getH5URL() {
		return this.h5URL;
	}

	public void setH5URL(String h5URL) {
		this.h5URL = h5URL;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getActivityType_name() {
		return activityType_name;
	}

	public void setActivityType_name(String activityType_name) {
		this.activityType_name = activityType_name;
	}

	public int getSurplus() {
		return surplus;
	}

	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}

	public String getJoinName() {
		return joinName;
	}

	public void setJoinName(String joinName) {
		this.joinName = joinName;
	}
}
