/*
 * Holds one video article payload as plain mutable state: a top-level object with a payers block,
 * an article block and a recommendation list, each reached only through getters and setters. No
 * method computes or checks anything. Every setter stores its argument as given, including null,
 * and every getter returns the stored reference, so callers share any list or object they pass in.
 * Unset int fields read as 0 and unset reference fields as null, so callers cannot tell them apart
 * from a value explicitly set to 0 or null. Both nested types are static, so they can be created
 * without an outer instance.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a member changes that id, and instances serialized before the
 * change then fail to deserialize.
 */
public class VideoOssEntity implements Serializable {

	private PayersBean payers;
	private ArticleBean article;
	/**
	 * The wildcard element type means code holding this list can read elements only as Object and
	 * can add nothing but null. Whoever builds the list decides what it really contains.
	 */
	private List<?> recommend_article;

	public PayersBean getPayers() {
		return payers;
	}

	public void setPayers(PayersBean payers) {
		this.payers = payers;
	}

	public ArticleBean getArticle() {
		return article;
	}

	public void setArticle(ArticleBean article) {
		this.article = article;
	}

	public List<?> getRecommend_article() {
		return recommend_article;
	}

	public void setRecommend_article(List<?> recommend_article) {
		this.recommend_article = recommend_article;
	}

	/**
	 * Pairs a count with a list, but nothing here keeps num equal to info.size(), so the two can
	 * differ. An unset num reads 0 even when info has entries.
	 */
	public static class PayersBean {

		private int num;
		private List<?> info;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public List<?> getInfo() {
			return info;
		}

		public void setInfo(List<?> info) {
			this.info = info;
		}
	}

	/**
	 * Flat article record mixing String, int and Object fields. Setters do no validation or
	 * conversion, so an unset type and a stored type of 0 look the same to readers.
	 */
	public static class ArticleBean {

		private String aColumnRelID;
		private String column_name;
		private String content;
		private int top;
		private int template;
		private String created_at;
		private String id;
		private int is_praise;
		private int is_collect;
		/**
		 * Typed Object rather than String, so any value fits and readers must test with instanceof
		 * before casting. pic3 and pic4 below are String, so the five picture fields do not share
		 * one type.
		 */
		private Object listTemplatePic0;
		private Object pic0;
		private Object pic1;
		private Object pic2;
		private String pic3;
		private String pic4;
		private Object originalauthor;
		private Object author;
		private String aUrl;
		private String aKeyword;
		private String aEditor;
		private int aCountDiscuss;
		private int aCopyright;
		private String sysDisTopic;
		private String aColumnID;
		private String sysAuthorId;
		private String aAbstract;
		private int aIsBigPic;
		private int aisneedtitleimage;
		private Object aLinkID;
		private int aIsAddAd;
		private String subtitle;
		private String source;
		private int column_status;
		private String tag;
		private String shareUrl;
		private String title;
		private int type;
		private String video_url;
		private Object aLinkName;
		/**
		 * Height and width are separate ints with no shared check, and either reads 0 when unset.
		 * For example, width 640 with an unset height would make a width/height ratio divide by
		 * zero.
		 */
		private int video_height;
		private int video_child_column;
		private int video_width;
		private String cssfileurl;
		private String video_css;
		private Object contentImages;

		public int getVideo_height() {
			return video_height;
		}

		public void setVideo_height(int video_height) {
			this.video_height = video_height;
		}

		public Object getContentImages() {
			return contentImages;
		}

		public void setContentImages(Object contentImages) {
			this.contentImages = contentImages;
		}

		/**
		 * Accessors for fields starting with a lower-case a followed by a capital capitalise that
		 * a. For example, aColumnRelID maps to getAColumnRelID and setAColumnRelID, while
		 * aisneedtitleimage, with no inner capital, becomes getAisneedtitleimage.
		 */
		public String getAColumnRelID() {
			return aColumnRelID;
		}

		public void setAColumnRelID(String aColumnRelID) {
			this.aColumnRelID = aColumnRelID;
		}

		public String getColumn_name() {
			return column_name;
		}

		public void setColumn_name(String column_name) {
			this.column_name = column_name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public int getTemplate() {
			return template;
		}

		public void setTemplate(int template) {
			this.template = template;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * is_praise and is_collect are ints, not booleans, and the setters accept any int, not
		 * only 0 or 1.
		 */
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

		public Object getListTemplatePic0() {
			return listTemplatePic0;
		}

		public void setListTemplatePic0(Object listTemplatePic0) {
			this.listTemplatePic0 = listTemplatePic0;
		}

		public Object getPic0() {
			return pic0;
		}

		public void setPic0(Object pic0) {
			this.pic0 = pic0;
		}

		public Object getPic1() {
			return pic1;
		}

		public void setPic1(Object pic1) {
			this.pic1 = pic1;
		}

		public Object getPic2() {
			return pic2;
		}

		public void setPic2(Object pic2) {
			this.pic2 = pic2;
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

		public Object getOriginalauthor() {
			return originalauthor;
		}

		public void setOriginalauthor(Object originalauthor) {
			this.originalauthor = originalauthor;
		}

		public Object getAuthor() {
			return author;
		}

		public void setAuthor(Object author) {
			this.author = author;
		}

		public String getAUrl() {
			return aUrl;
		}

		public void setAUrl(String aUrl) {
			this.aUrl = aUrl;
		}

		public String getAKeyword() {
			return aKeyword;
		}

		public void setAKeyword(String aKeyword) {
			this.aKeyword = aKeyword;
		}

		public String getAEditor() {
			return aEditor;
		}

		public void setAEditor(String aEditor) {
			this.aEditor = aEditor;
		}

		public int getACountDiscuss() {
			return aCountDiscuss;
		}

		public void setACountDiscuss(int aCountDiscuss) {
			this.aCountDiscuss = aCountDiscuss;
		}

		public int getACopyright() {
			return aCopyright;
		}

		public void setACopyright(int aCopyright) {
			this.aCopyright = aCopyright;
		}

		public String getSysDisTopic() {
			return sysDisTopic;
		}

		public void setSysDisTopic(String sysDisTopic) {
			this.sysDisTopic = sysDisTopic;
		}

		public String getAColumnID() {
			return aColumnID;
		}

		public void setAColumnID(String aColumnID) {
			this.aColumnID = aColumnID;
		}

		public String getSysAuthorId() {
			return sysAuthorId;
		}

		public void setSysAuthorId(String sysAuthorId) {
			this.sysAuthorId = sysAuthorId;
		}

		public String getAAbstract() {
			return aAbstract;
		}

		public void setAAbstract(String aAbstract) {
			this.aAbstract = aAbstract;
		}

		public int getAIsBigPic() {
			return aIsBigPic;
		}

		public void setAIsBigPic(int aIsBigPic) {
			this.aIsBigPic = aIsBigPic;
		}

		public int getAisneedtitleimage() {
			return aisneedtitleimage;
		}

		public void setAisneedtitleimage(int aisneedtitleimage) {
			this.aisneedtitleimage = aisneedtitleimage;
		}

		/**
		 * aLinkID and aLinkName are Object while most text fields here are String, so their
		 * runtime type is whatever was stored.
		 */
		public Object getALinkID() {
			return aLinkID;
		}

		public void setALinkID(Object aLinkID) {
			this.aLinkID = aLinkID;
		}

		public int getAIsAddAd() {
			return aIsAddAd;
		}

		public void setAIsAddAd(int aIsAddAd) {
			this.aIsAddAd = aIsAddAd;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public int getColumn_status() {
			return column_status;
		}

		public void setColumn_status(int column_status) {
			this.column_status = column_status;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Returns the stored string unchanged. It is null when never set, and no URL format check
		 * is done.
		 */
		public String getVideo_url() {
			return video_url;
		}

		public void setVideo_url(String video_url) {
			this.video_url = video_url;
		}

		public Object getALinkName() {
			return aLinkName;
		}

		public void setALinkName(Object aLinkName) {
			this.aLinkName = aLinkName;
		}

		public int getVideo_child_column() {
			return video_child_column;
		}

		public void setVideo_child_column(int video_child_column) {
			this.video_child_column = video_child_column;
		}

		/**
		 * Pairs with video_height above, and the two are never checked against each other.
		 */
		public int getVideo_width() {
			return video_width;
		}

		public void setVideo_width(int video_width) {
			this.video_width = video_width;
		}

		public String getCssfileurl() {
			return cssfileurl;
		}

		public void setCssfileurl(String cssfileurl) {
			this.cssfileurl = cssfileurl;
		}

		/**
		 * video_css and cssfileurl are independent strings, so setting one leaves the other as it
		 * was.
		 */
		public String getVideo_css() {
			return video_css;
		}

		public void setVideo_css(String video_css) {
			this.video_css = video_css;
		}
	}
}
