/*
 * Holds one news list item as a plain serializable bean. Almost every value is a String kept
 * exactly as assigned, with int fields for the click count and the rolling-topic flag, a nested
 * list of the same type for child articles, a list of ColumnJshEntity and one leader object from
 * NewsXjsZqDto. The only getter with logic is getaUrl, which turns a null link into an empty
 * string and stores it. The class also meets XBanner's BaseBannerInfo contract, but both banner
 * methods return empty strings rather than any article field. Setters do no checking, so codes
 * such as type or top hold whatever the caller assigned.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import com.neusoft.app.xjsdaily.phone.dto.NewsXjsZqDto;
import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so instances can be passed whole between components; BaseBannerInfo lets a list of
 * these be handed to an XBanner, though the two interface methods at the end carry no article
 * data.
 */
public class NewsXjsBaseEntity implements Serializable,BaseBannerInfo {

    /**
     * Keeping this fixed at 1 lets Java serialization accept older serialized forms after fields
     * change; changing it makes reading those forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private   String  aOrder;//文章排序号
    private   String  id;//文章id
    /**
     * The codes are strings, so a check must compare against "0" to "4" as text, not as ints;
     * nothing here rejects other values.
     */
    private   String  type;//文章类型 0:文字 1:普通图片 2:大图模式 3:滚动图片 4:专题
    private   String  tag;//标签
    private   String  aColumnID;
    private   String  title;//文章标题
    private   String  imagePath;//图片url
    private   String  aLinkName;//链接类型

    private   String  aPosition;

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
    private   String  activityType;//活动状态  0:活动未开始  1:活动进行中  2:活动已结束
    /**
     * Single nested leader object, null until setLeadersBean is called; since it is a field of a
     * Serializable class, it must itself be serializable for Java serialization of this entity to
     * succeed.
     */
    private NewsXjsZqDto.DataBean.LeadersBean leadersBean;//领导人实体
/**
 * Child articles of the same type, so one entity can carry a nested list such as the items of a
 * topic; it stays null when never set, so callers must check before iterating.
 */
private List<NewsXjsBaseEntity> article;

    /**
     * Primitive int, so it reads 0 rather than null when no value was assigned.
     */
    private int clicknum;//点击量



    /**
     * Kept as text with "1" meaning headline and "0" not, so tests must compare strings; any other
     * value falls into neither case.
     */
    private   String  top;//　１：此文章是头条，0：不是头条
    private   String  created_at;
    private   String  sysDisTopic;//分类
    private   String  aUrl;
    private   String  aLinkID;//栏目ID
    private   String  aCopyright;

    /**
     * Primitive int defaulting to 0, unlike the string-coded flags around it.
     */
    private   int  isrollspecialtopic;
    /**
     * pic0 to pic4 are five separate image slots, independent of imagePath; each is null until
     * set.
     */
    private   String  pic4;
    private   String  pic3;
    private   String  pic2;
    private   String  pic1;
    private   String  pic0;
    private   String aisneedtitleimage;//是否需要新闻主图
    /**
     * Selection state is a String rather than a boolean, so callers decide which text means
     * selected.
     */
    private  String isSelect;//是否选中

    private String createTimestamp;//创建时间
    /**
     * web_url, status_name and share_url belong to long-image topics; share_url is a separate
     * field from shareUrl above, and setting one does not fill the other.
     */
    private String web_url;//长图专题的url
    private String status_name;//长图专题信息状态
    private String share_url;//长图专题的分享连接
    private String content_type;//内容类型
    public NewsXjsZqDto.DataBean.LeadersBean getLeadersBean() {
        return leadersBean;
    }

    public void setLeadersBean(NewsXjsZqDto.DataBean.LeadersBean leadersBean) {
        this.leadersBean = leadersBean;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Lazily replaces a null link with "" and writes it back, so after the first call the field
     * itself holds "" and is serialized that way. A later setaUrl(null) puts null back until the
     * next call. Every other getter in this class returns null as stored.
     */
    public String getaUrl() {
        if (aUrl==null){
            aUrl="";
        }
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

    public String getaPosition() {
        return aPosition;
    }

    public void setaPosition(String aPosition) {
        this.aPosition = aPosition;
    }

/**
 * Declared among the methods; null until setColumn_jsh is called.
 */
private List<ColumnJshEntity>  column_jsh;




    public List<ColumnJshEntity> getColumn_jsh() {
        return column_jsh;
    }

    public void setColumn_jsh(List<ColumnJshEntity> column_jsh) {
        this.column_jsh = column_jsh;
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

    /**
     * Returns the stored list reference itself, not a copy, so changes a caller makes to it show
     * up in this entity.
     */
    public List<NewsXjsBaseEntity> getArticle() {
        return article;
    }

    public void setArticle(List<NewsXjsBaseEntity> article) {
        this.article = article;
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

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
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

    public int getIsrollspecialtopic() {
        return isrollspecialtopic;
    }

    public void setIsrollspecialtopic(int isrollspecialtopic) {
        this.isrollspecialtopic = isrollspecialtopic;
    }

    /**
     * Always returns "" whatever imagePath holds, so a banner reading this entity through the
     * interface gets an empty image address.
     */
    @Override
    public Object getXBannerUrl() {
        return "";
    }


    /**
     * Returns "" rather than title, so banner captions taken through the interface are blank.
     */
    @Override
    public String getXBannerTitle() {
        return "";
    }
}
