/*
 * Carries one story record as a flat, Serializable set of fields: ids, titles, picture and video
 * fields, share and author fields, and per-user flags. Every field has a getter and setter that
 * store and return the value unchanged; there is no validation, conversion or derived state. Six
 * flag fields (ishear, ismobile, livestatus, video_child_column, is_praise, is_collect) are int
 * and read 0 until set, while every other field is a String that reads null until set. An explicit
 * serialVersionUID fixes the serialized identity, and a static accessor exposes it.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class StoryXjsNetEntity implements Serializable {

	/**
	 * Fixed at 1L, so serialized data stays readable after compatible changes such as adding a
	 * field, which then reads as its default. Changing a field's type, for example an int flag to
	 * String, still makes older data fail to read.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String aUrl;
	private String title;
	private String aColumnID;
	private String type;
	private String top;
	private String created_at;
	private String template;
	/**
	 * Holds a String as given; nothing here turns it into a boolean.
	 */
	private String aIsBigPic;
	private String sysAuthorId;
	private String source;
	private String tag;
	private String aPicSmall3ratio2;
	private String pic0;
	private String subtitle;
	private String content;
	private String aCopyright;
	private String aLinkID;
	private String aLinkName;
	private String sysDisTopic;
	private String aIsAddAd;
	private String aAbstract;
	private String aEditor;
	/**
	 * Dimensions are kept as Strings; a caller doing layout math must parse them and handle null.
	 */
	private String video_width;
	private String video_height;
	private String aLiveHeadUrl;
	private String apicshare;
	/**
	 * int here, but the field with the same name in SubjectMoreListMainDataEntity is a String.
	 * Copying between the two classes needs an explicit conversion in each direction.
	 */
	private int ishear;
	private String hearurl;
	private String pic3;
	private String pic4;
	/**
	 * Unlike the int flags around it, this one is a String and reads null, not 0, when unset.
	 */
	private String ischarge;
	private int ismobile;
	private int livestatus;
	private String column_name;
	private int video_child_column;
	/**
	 * Kept as a String, so it cannot be incremented directly.
	 */
	private String aCountDiscuss;
	private String video_css;
	private String shareUrl;
	/**
	 * Reads 0 when the value was never set, so an unset flag looks the same as an explicit 0.
	 */
	private int is_praise;
	private int is_collect;
	private String video_url;
	private String pic1;
	private String pic2;
	private String author;
	private String reporters;
	private String correspondents;
	private String cssfileurl;
	private String originalauthor;
	private String promulgator;
	
	

	/**
	 * These accessors come first although their fields are declared last. Member order has no
	 * effect in Java, so new accessors can go anywhere in the class.
	 */
	public String getPromulgator() {
		return promulgator;
	}

	public void setPromulgator(String promulgator) {
		this.promulgator = promulgator;
	}

	public String getCssfileurl() {
		return cssfileurl;
	}

	public void setCssfileurl(String cssfileurl) {
		this.cssfileurl = cssfileurl;
	}

	public String getOriginalauthor() {
		return originalauthor;
	}

	public void setOriginalauthor(String originalauthor) {
		this.originalauthor = originalauthor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Fields that start with a single lowercase letter keep it lowercase after "get"/"set"
	 * (getaIsAddAd, getaUrl). Code that looks these methods up by name must use this exact
	 * spelling.
	 */
	public String getaIsAddAd() {
		return aIsAddAd;
	}

	public void setaIsAddAd(String aIsAddAd) {
		this.aIsAddAd = aIsAddAd;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getaColumnID() {
		return aColumnID;
	}

	public void setaColumnID(String aColumnID) {
		this.aColumnID = aColumnID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getaIsBigPic() {
		return aIsBigPic;
	}

	public void setaIsBigPic(String aIsBigPic) {
		this.aIsBigPic = aIsBigPic;
	}

	public String getSysAuthorId() {
		return sysAuthorId;
	}

	public void setSysAuthorId(String sysAuthorId) {
		this.sysAuthorId = sysAuthorId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getaPicSmall3ratio2() {
		return aPicSmall3ratio2;
	}

	public void setaPicSmall3ratio2(String aPicSmall3ratio2) {
		this.aPicSmall3ratio2 = aPicSmall3ratio2;
	}

	public String getPic0() {
		return pic0;
	}

	public void setPic0(String pic0) {
		this.pic0 = pic0;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getaCopyright() {
		return aCopyright;
	}

	public void setaCopyright(String aCopyright) {
		this.aCopyright = aCopyright;
	}

	public String getaUrl() {
		return aUrl;
	}

	public void setaUrl(String aUrl) {
		this.aUrl = aUrl;
	}

	public String getaLinkID() {
		return aLinkID;
	}

	public void setaLinkID(String aLinkID) {
		this.aLinkID = aLinkID;
	}

	public String getaLinkName() {
		return aLinkName;
	}

	public void setaLinkName(String aLinkName) {
		this.aLinkName = aLinkName;
	}

	public String getSysDisTopic() {
		return sysDisTopic;
	}

	public void setSysDisTopic(String sysDisTopic) {
		this.sysDisTopic = sysDisTopic;
	}

	public String getaAbstract() {
		return aAbstract;
	}

	public void setaAbstract(String aAbstract) {
		this.aAbstract = aAbstract;
	}

	public String getaEditor() {
		return aEditor;
	}

	public void setaEditor(String aEditor) {
		this.aEditor = aEditor;
	}

	public String getVideo_width() {
		return video_width;
	}

	public void setVideo_width(String video_width) {
		this.video_width = video_width;
	}

	public String getVideo_height() {
		return video_height;
	}

	public void setVideo_height(String video_height) {
		this.video_height = video_height;
	}

	public String getaLiveHeadUrl() {
		return aLiveHeadUrl;
	}

	public void setaLiveHeadUrl(String aLiveHeadUrl) {
		this.aLiveHeadUrl = aLiveHeadUrl;
	}

	public String getApicshare() {
		return apicshare;
	}

	public void setApicshare(String apicshare) {
		this.apicshare = apicshare;
	}

	public int getIshear() {
		return ishear;
	}

	public void setIshear(int ishear) {
		this.ishear = ishear;
	}

	public String getHearurl() {
		return hearurl;
	}

	public void setHearurl(String hearurl) {
		this.hearurl = hearurl;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getIscharge() {
		return ischarge;
	}

	public void setIscharge(String ischarge) {
		this.ischarge = ischarge;
	}

	public int getIsmobile() {
		return ismobile;
	}

	public void setIsmobile(int ismobile) {
		this.ismobile = ismobile;
	}

	public int getLivestatus() {
		return livestatus;
	}

	public void setLivestatus(int livestatus) {
		this.livestatus = livestatus;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public int getVideo_child_column() {
		return video_child_column;
	}

	public void setVideo_child_column(int video_child_column) {
		this.video_child_column = video_child_column;
	}

	public String getaCountDiscuss() {
		return aCountDiscuss;
	}

	public void setaCountDiscuss(String aCountDiscuss) {
		this.aCountDiscuss = aCountDiscuss;
	}

	public String getVideo_css() {
		return video_css;
	}

	public void setVideo_css(String video_css) {
		this.video_css = video_css;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getReporters() {
		return reporters;
	}

	public void setReporters(String reporters) {
		this.reporters = reporters;
	}

	public String getCorrespondents() {
		return correspondents;
	}

	public void setCorrespondents(String correspondents) {
		this.correspondents = correspondents;
	}

	/**
	 * Static, so call it on the class; it returns the same constant used for serialization.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	

}
