/*
 * Carries one news list item: story and column ids, title and description, image data, publish
 * time, comment settings, advertising fields and two playback flags, mapped by afinal to the
 * SQLite table news. Most members are plain accessors; the ones with logic are clone, which makes
 * a shallow copy, and getCategorys, which pulls a category string out of the free-form
 * mapProperties map. Nested data such as the thumbnail list, the sub-column list of further
 * NewsEntity objects and the story resource are held by reference, so copies made by clone share
 * them with the original.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "news")
public class NewsEntity implements Serializable ,Cloneable{

	/**
	 * Fixed serialization version, so compatible field changes do not invalidate previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 表ID，自增长
	 */
	private int id;
	/**
	 * 新闻ID
	 */
	private String storyId;
	/**
	 * 频道ID
	 */
	private String columnId;
	/**
	 * 新闻标题
	 */
	private String title;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 缩略图
	 */
	private String pictures;

	/**
	 * Kept apart from the pictures string; the two are set independently and nothing keeps them in
	 * step.
	 */
	private List<ThumbnailEntity> thumbnails;
	/**
	 * 正文网页地址
	 */
	private String storyUrl;
	/**
	 * 发布时间long
	 */
	private long publishTime;
	/**
	 * 新闻样式类型(Common Linkonly TextOnly ImageOnly popup/popup_p recommendation
	 * Special )
	 */
	private String newsType;
	/**
	 * 缩略图间接样式
	 */
	private int thumbnailStyle;
	/**
	 * 缩略图数量
	 */
	private String picturesType;
	/**
	 * 稿件类型 1：图文 2：音频 3：视频
	 */
	private int contentType;
	/**
	 * 分类
	 */
	private int category;
	/**
	 * 是否可以评论（1:可以评论，0：不能评论）
	 */
	private int canComment;
	/**
	 * 评论数量
	 */
	private int commentNum;

	/**
	 * startRecord and nextRecord are held as text; nothing in this class parses or compares them.
	 */
	private String startRecord;

	private String nextRecord;

	private int imageCount;
	/**
	 * 是否是电子报新闻
	 */
	private int isDigitalNews;
	/**
	 * 分享的URL
	 */
	private String shareUrl;
	/**
	 * 针对问政频道返回的voteId
	 */
	private String voteId;
	/**
	 * 针对支持和反对返回的channelId
	 */
	private String channelId;
	
	/**
	 * isPlaying and isPause both start false and are independent; nothing here stops both being
	 * true at once, so callers that toggle one keep the other consistent themselves.
	 */
	private boolean isPlaying = false;
	
	private boolean isPause = false;
	/**
	 * 返回为推荐频道时，此字段非空
	 */
	private String specialId;

	/**
	 * Free-form extra values keyed by name, possibly null; getCategorys reads its categorys entry.
	 */
	private Map<String, Object> mapProperties;
	/**
	 * Self-referential: each element is another NewsEntity, so items can nest, and clone copies
	 * only this list reference.
	 */
	private List<NewsEntity> subColumnList;

	private String lastStoryId;
	
	private NrcMStoryResource  storyResource;
	
	/**
	 * h5广告id
	 */
	private String adID;
	
	/**
	 * h5广告类型（answer、contribute、clickview、vote、video）
	 */
	private String purpose;
	/**
	 * h5广告所在位置
	 */
	private String adPos;
	/**
	 * 是否为广告新闻（0：否，1：是）
	 */
	private String status;
	/**
	 * 只在最多用户中显示出新闻所在的子模块名称
	 */
	private String subTopicName;

	/**
	 * Shallow copy: super.clone() copies every field value, so primitives and strings are
	 * independent in the copy, but thumbnails, mapProperties, subColumnList and storyResource are
	 * the same objects as in the original; changing one of those lists through either object shows
	 * in both.
	 */
	@Override
	public Object clone() {
		NewsEntity o = null;
		try {
			o = (NewsEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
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

	/**
	 * Returns 0 when never set, since the field is a primitive long.
	 */
	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public int getThumbnailStyle() {
		return thumbnailStyle;
	}

	public void setThumbnailStyle(int thumbnailStyle) {
		this.thumbnailStyle = thumbnailStyle;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Returns the raw int; values other than the documented 0 and 1 pass through unchecked.
	 */
	public int getCanComment() {
		return canComment;
	}

	public void setCanComment(int canComment) {
		this.canComment = canComment;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getStartRecord() {
		return startRecord;
	}

	public void setStartRecord(String startRecord) {
		this.startRecord = startRecord;
	}

	public String getNextRecord() {
		return nextRecord;
	}

	public void setNextRecord(String nextRecord) {
		this.nextRecord = nextRecord;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public List<ThumbnailEntity> getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(List<ThumbnailEntity> thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getPicturesType() {
		return picturesType;
	}

	public void setPicturesType(String picturesType) {
		this.picturesType = picturesType;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public int getIsDigitalNews() {
		return isDigitalNews;
	}

	public void setIsDigitalNews(int isDigitalNews) {
		this.isDigitalNews = isDigitalNews;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Map<String, Object> getMapProperties() {
		return mapProperties;
	}

	public void setMapProperties(Map<String, Object> mapProperties) {
		this.mapProperties = mapProperties;
	}

	public List<NewsEntity> getSubColumnList() {
		return subColumnList;
	}

	public void setSubColumnList(List<NewsEntity> subColumnList) {
		this.subColumnList = subColumnList;
	}

	public NrcMStoryResource getStoryResource() {
		return storyResource;
	}

	public void setStoryResource(NrcMStoryResource storyResource) {
		this.storyResource = storyResource;
	}

	public String getLastStoryId() {
		return lastStoryId;
	}

	public void setLastStoryId(String lastStoryId) {
		this.lastStoryId = lastStoryId;
	}
	/**
	 * Returns "" when mapProperties is null, lacks the categorys key, or maps it to null;
	 * otherwise the value's String.valueOf form. Example: a map holding categorys to Integer 12
	 * yields "12", one holding categorys to null yields "", and a null map yields "" without
	 * throwing.
	 */
	public String getCategorys() {
		if(mapProperties!=null&&mapProperties.containsKey("categorys")){
			// The key can be present with a null value; without this check String.valueOf would
			// turn it into the text "null".
			if(mapProperties.get("categorys")==null) {
				return "";
			}
			return String.valueOf(mapProperties.get("categorys"));
		}
		return "";
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Sets only the playing flag; isPause is left as it was.
	 */
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * NewsEntity 的构造函数
	 */
	public NewsEntity() {
		super();
	}

	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getAdPos() {
		return adPos;
	}

	public void setAdPos(String adPos) {
		this.adPos = adPos;
	}

	/**
	 * status is a String, so checks against the documented values need equals on "0" or "1", not
	 * ==, which compares references.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubTopicName() {
		return subTopicName;
	}

	/**
	 * Like the other setters, stores the value unchecked, null included.
	 */
	public void setSubTopicName(String subTopicName) {
		this.subTopicName = subTopicName;
	}
}
