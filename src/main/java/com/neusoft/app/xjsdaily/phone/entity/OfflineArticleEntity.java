/*
 * Persists one article for offline reading through afinal's SQLite mapping: @Table names the table
 * offlinearticle, and the fields become its columns. Most field names and comments match
 * NewsXjsBaseEntity, plus columnId, storeDateTime and newsId for bookkeeping and thirty spare text
 * columns bz1 to bz30. It has no list or nested-object fields, so child articles, column lists and
 * leader data from the base entity are not kept here. Unlike the base entity, getaUrl returns null
 * unchanged, and id is an int rather than a String.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The name string fixes the SQLite table independent of the class name; changing it points reads
 * and writes at a different table, so rows stored under the old name would no longer be found.
 */
@Table(name="offlinearticle")
public class OfflineArticleEntity implements Serializable {

	/**
	 * Fixed at 1 so Java serialization accepts older serialized forms after fields change;
	 * changing it makes reading those forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	  private   int  id;
	  /**
	   * Separate from aColumnID below; the two are independent columns, and filling one leaves the
	   * other null.
	   */
	  private   String  columnId;
	  private   String  storeDateTime;
	  /**
	   * Kept apart from the int id above, so a String article id can be stored here while id keeps
	   * its own value.
	   */
	  private   String  newsId;
	  /**
	   * Stored as text even though the comment describes a timestamp, so any ordering by it
	   * compares strings unless parsed first.
	   */
	  private   String  aOrder;//文章排序号,时间戳
	private   String  type;//文章类型 0:文字 1:普通图片 2:大图模式 3:滚动图片 4:专题
	  private   String  tag;//标签
	  private   String  aColumnID;
	  private   String  title;//文章标题
	  private   String  imagePath;//图片url
	private   String  aLinkName;//链接类型
	  private   String  aAbstract;//文章摘要
	  private   String  aIsBigPic;//是否是大图
	private   String  subtitle;//新闻副标题
	  private   String  template;//栏目模板
	  private   String  column_status;//栏目(不使用)   0:不设置显示模式 1：隐藏 2：文字显示 3：显示首图 4：多图
	  private   String  sysAuthorId;
	  private   String  ossJson;//H5的json
	  private   String  cdnJson;//mobile BOS的json
	  private   String  source;//新闻来源
	  private   String  shareUrl;//分享链接
	private   String  activityBegin;//活动开始时间
	private   String  activityEnd;//活动结束时间
/**
 * Activity state code kept as text, matching the activityType field of NewsXjsBaseEntity.
 */
private   String  activityType;
	private   String  top;//　１：此文章是头条，0：不是头条
	  private   String  created_at;
	  private   String  sysDisTopic;//分类
	  private   String  aUrl;
	  private   String  aLinkID;//栏目ID
	  private   String  aCopyright;
	  private   String  pic4;
	  private   String  pic3;
	  private   String  pic2;
	  private   String  pic1;
	  private   String  pic0;
	private   String aisneedtitleimage;//是否需要新闻主图
	private  String isSelect;//是否选中

private String createTimestamp;//创建时间

private String web_url;//长图专题的url
private String status_name;//长图专题信息状态
private String share_url;//长图专题的分享连接

	/**
	 * Primitive int, so it reads 0 rather than null when no value was assigned or loaded.
	 */
	private int clicknum;//点击量
private String content_type;//内容类型
/**
 * bz1 to bz30 are thirty generic String columns, each with a plain getter and setter. Nothing in
 * this class gives any of them a meaning, so what each holds is decided wherever they are written.
 */
private String bz1;
	private String bz2;
	private String bz3;
	private String bz4;
	private String bz5;
	private String bz6;
	private String bz7;
	private String bz8;
	private String bz9;
	private String bz10;
	private String bz11;
	private String bz12;
	private String bz13;
	private String bz14;
	private String bz15;
	private String bz16;
	private String bz17;
	private String bz18;
	private String bz19;
	private String bz20;
	private String bz21;
	private String bz22;
	private String bz23;
	private String bz24;
	private String bz25;
	private String bz26;
	private String bz27;
	private String bz28;
	private String bz29;
	private String bz30;


	/**
	 * Returns 0 until a value is set or loaded, since the field is a primitive int.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getStoreDateTime() {
		return storeDateTime;
	}

	public void setStoreDateTime(String storeDateTime) {
		this.storeDateTime = storeDateTime;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getaColumnID() {
		return aColumnID;
	}

	public void setaColumnID(String aColumnID) {
		this.aColumnID = aColumnID;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSysAuthorId() {
		return sysAuthorId;
	}

	public void setSysAuthorId(String sysAuthorId) {
		this.sysAuthorId = sysAuthorId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getaOrder() {
		return aOrder;
	}

	public void setaOrder(String aOrder) {
		this.aOrder = aOrder;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic0() {
		return pic0;
	}

	public void setPic0(String pic0) {
		this.pic0 = pic0;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getaLinkName() {
		return aLinkName;
	}

	public void setaLinkName(String aLinkName) {
		this.aLinkName = aLinkName;
	}

	public String getaAbstract() {
		return aAbstract;
	}

	public void setaAbstract(String aAbstract) {
		this.aAbstract = aAbstract;
	}

	public String getaIsBigPic() {
		return aIsBigPic;
	}

	public void setaIsBigPic(String aIsBigPic) {
		this.aIsBigPic = aIsBigPic;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getSysDisTopic() {
		return sysDisTopic;
	}

	public void setSysDisTopic(String sysDisTopic) {
		this.sysDisTopic = sysDisTopic;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getColumn_status() {
		return column_status;
	}

	public void setColumn_status(String column_status) {
		this.column_status = column_status;
	}

	public String getOssJson() {
		return ossJson;
	}

	public void setOssJson(String ossJson) {
		this.ossJson = ossJson;
	}

	/**
	 * Returns null as stored, unlike NewsXjsBaseEntity.getaUrl, which substitutes "". Copying
	 * through that getter into this entity stores "" for a missing link, and copying back out of
	 * this one yields null, which the base getter turns into "" again.
	 */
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

	public String getCdnJson() {
		return cdnJson;
	}

	public void setCdnJson(String cdnJson) {
		this.cdnJson = cdnJson;
	}

	public String getaCopyright() {
		return aCopyright;
	}

	public void setaCopyright(String aCopyright) {
		this.aCopyright = aCopyright;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
/**
 * Declared in the middle of the methods; it is still a column like the fields at the top, since
 * the mapping works from the fields and not from where they appear.
 */
private String  aPosition;

	public String getaPosition() {
		return aPosition;
	}

	public void setaPosition(String aPosition) {
		this.aPosition = aPosition;
	}


	public String getAisneedtitleimage() {
		return aisneedtitleimage;
	}

	public void setAisneedtitleimage(String aisneedtitleimage) {
		this.aisneedtitleimage = aisneedtitleimage;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}


	public String getActivityBegin() {
		return activityBegin;
	}

	public void setActivityBegin(String activityBegin) {
		this.activityBegin = activityBegin;
	}

	public String getActivityEnd() {
		return activityEnd;
	}

	public void setActivityEnd(String activityEnd) {
		this.activityEnd = activityEnd;
	}


	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}


	public String getCreateTimestamp() {
		return createTimestamp;
	}

	public void setCreateTimestamp(String createTimestamp) {
		this.createTimestamp = createTimestamp;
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

	public int getClicknum() {
		return clicknum;
	}

	public void setClicknum(int clicknum) {
		this.clicknum = clicknum;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	/**
	 * Plain accessors for the spare columns, with no conversion or null handling, so unset columns
	 * read back as null.
	 */
	public String getBz1() {
		return bz1;
	}

	public void setBz1(String bz1) {
		this.bz1 = bz1;
	}

	public String getBz2() {
		return bz2;
	}

	public void setBz2(String bz2) {
		this.bz2 = bz2;
	}

	public String getBz3() {
		return bz3;
	}

	public void setBz3(String bz3) {
		this.bz3 = bz3;
	}

	public String getBz4() {
		return bz4;
	}

	public void setBz4(String bz4) {
		this.bz4 = bz4;
	}

	public String getBz5() {
		return bz5;
	}

	public void setBz5(String bz5) {
		this.bz5 = bz5;
	}

	public String getBz6() {
		return bz6;
	}

	public void setBz6(String bz6) {
		this.bz6 = bz6;
	}

	public String getBz7() {
		return bz7;
	}

	public void setBz7(String bz7) {
		this.bz7 = bz7;
	}

	public String getBz8() {
		return bz8;
	}

	public void setBz8(String bz8) {
		this.bz8 = bz8;
	}

	public String getBz9() {
		return bz9;
	}

	public void setBz9(String bz9) {
		this.bz9 = bz9;
	}

	public String getBz10() {
		return bz10;
	}

	public void setBz10(String bz10) {
		this.bz10 = bz10;
	}

	public String getBz11() {
		return bz11;
	}

	public void setBz11(String bz11) {
		this.bz11 = bz11;
	}

	public String getBz12() {
		return bz12;
	}

	public void setBz12(String bz12) {
		this.bz12 = bz12;
	}

	public String getBz13() {
		return bz13;
	}

	public void setBz13(String bz13) {
		this.bz13 = bz13;
	}

	public String getBz14() {
		return bz14;
	}

	public void setBz14(String bz14) {
		this.bz14 = bz14;
	}

	public String getBz15() {
		return bz15;
	}

	public void setBz15(String bz15) {
		this.bz15 = bz15;
	}

	public String getBz16() {
		return bz16;
	}

	public void setBz16(String bz16) {
		this.bz16 = bz16;
	}

	public String getBz17() {
		return bz17;
	}

	public void setBz17(String bz17) {
		this.bz17 = bz17;
	}

	public String getBz18() {
		return bz18;
	}

	public void setBz18(String bz18) {
		this.bz18 = bz18;
	}

	public String getBz19() {
		return bz19;
	}

	public void setBz19(String bz19) {
		this.bz19 = bz19;
	}

	public String getBz20() {
		return bz20;
	}

	public void setBz20(String bz20) {
		this.bz20 = bz20;
	}

	public String getBz21() {
		return bz21;
	}

	public void setBz21(String bz21) {
		this.bz21 = bz21;
	}

	public String getBz22() {
		return bz22;
	}

	public void setBz22(String bz22) {
		this.bz22 = bz22;
	}

	public String getBz23() {
		return bz23;
	}

	public void setBz23(String bz23) {
		this.bz23 = bz23;
	}

	public String getBz24() {
		return bz24;
	}

	public void setBz24(String bz24) {
		this.bz24 = bz24;
	}

	public String getBz25() {
		return bz25;
	}

	public void setBz25(String bz25) {
		this.bz25 = bz25;
	}

	public String getBz26() {
		return bz26;
	}

	public void setBz26(String bz26) {
		this.bz26 = bz26;
	}

	public String getBz27() {
		return bz27;
	}

	public void setBz27(String bz27) {
		this.bz27 = bz27;
	}

	public String getBz28() {
		return bz28;
	}

	public void setBz28(String bz28) {
		this.bz28 = bz28;
	}

	public String getBz29() {
		return bz29;
	}

	public void setBz29(String bz29) {
		this.bz29 = bz29;
	}

	public String getBz30() {
		return bz30;
	}

	public void setBz30(String bz30) {
		this.bz30 = bz30;
	}
}
