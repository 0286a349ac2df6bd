/*
 * Describes one topic column and its contents as mutable data. Its scalar fields are all Strings
 * and read null until set, and four more fields link to other entity types: a list of
 * NewsXjsBaseEntity, a single NewsXjsArticleEntity, a list of SubjectMoreColumnItemEntity and a
 * ColumnChildMainEntity. Every accessor stores or returns a value or reference unchanged; none
 * checks, copies or derives anything. Many field names match StoryXjsNetEntity, but several flags
 * that are int there are String here, and this class does not implement Serializable. As a result,
 * it cannot be written with ObjectOutputStream the way StoryXjsNetEntity can.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.util.List;

/**
 * 专题栏目的子对象。
 *
 */
public class SubjectMoreListMainDataEntity {

    /**
     * Every scalar field in this class is a String, including flags and live-status values.
     * Compare them with equals after a null check, not with ==.
     */
    private String id;
    private String aIsAddAd;
    private String title;
    private String aColumnID;
    private String type;
    private String top;
    private String created_at;
    private String template;
    private String aIsBigPic;
    private String sysAuthorId;
    private String source;
    /**
     * Appears in this class and not in StoryXjsNetEntity. The same is true of aPicBig16ratio9,
     * listTemplatePic0, sysIsPopMsg, the aLive* times, hearstatus and liveHeadUrl, so a copy into
     * that class has nowhere to put them.
     */
    private String banner;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Refers to tag, which is declared further down. Java allows methods to use fields declared
     * later in the class body.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String tag;
    private String aPicSmall3ratio2;
    /**
     * Kept apart from aPicSmall3ratio2; setting one picture field never fills the other.
     */
    private String aPicBig16ratio9;
    private String pic0;
    private String pic1;
    private String pic2;
    private String listTemplatePic0;
    private String subtitle;
    private String content;
    private String aCopyright;
    private String aUrl;
    private String shareUrl;
    private String aLinkID;
    private String aLinkName;
    private String sysDisTopic;
    private String aAbstract;
    private String aEditor;
    private String video_width;
    private String video_height;
    private String sysIsPopMsg;
    /**
     * A separate field from livestatus below, and aLiveHeadUrl is likewise separate from
     * liveHeadUrl. Setting one field of a pair leaves the other null, so readers must pick the one
     * their data actually fills.
     */
    private String aLiveStatus;
    private String aLiveStart;
    private String aLiveEnd;
    private String aLiveHeadUrl;
    /**
     * String here, while the field with the same name in StoryXjsNetEntity is an int. Moving a
     * value between the two needs Integer.parseInt one way and String.valueOf the other.
     */
    private String ishear;
    private String hearstatus;
    private String hearurl;
    private String apicshare;
    private String livestatus;
    private String liveHeadUrl;
    private String column_name;
    private String video_child_column;
    private String pic3;
    private String pic4;
    private String is_praise;
    private String is_collect;


    /**
     * Its name differs by one letter from column_articles, yet the two fields are unrelated. This
     * one holds a list, the other a single NewsXjsArticleEntity, and setting one never touches the
     * other.
     */
    private List<NewsXjsBaseEntity> column_article;
    private NewsXjsArticleEntity column_articles;

    /**
     * Null until setColumns is called; an empty list and a null list are different states here.
     */
    private List<SubjectMoreColumnItemEntity> columns;

    /**
     * A single nested object, held by reference like the other linked entities.
     */
    private ColumnChildMainEntity column_child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getaPicSmall3ratio2() {
        return aPicSmall3ratio2;
    }

    public void setaPicSmall3ratio2(String aPicSmall3ratio2) {
        this.aPicSmall3ratio2 = aPicSmall3ratio2;
    }

    public String getaPicBig16ratio9() {
        return aPicBig16ratio9;
    }

    public void setaPicBig16ratio9(String aPicBig16ratio9) {
        this.aPicBig16ratio9 = aPicBig16ratio9;
    }

    public String getPic0() {
        return pic0;
    }

    public void setPic0(String pic0) {
        this.pic0 = pic0;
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

    public String getListTemplatePic0() {
        return listTemplatePic0;
    }

    public void setListTemplatePic0(String listTemplatePic0) {
        this.listTemplatePic0 = listTemplatePic0;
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

    public String getSysIsPopMsg() {
        return sysIsPopMsg;
    }

    public void setSysIsPopMsg(String sysIsPopMsg) {
        this.sysIsPopMsg = sysIsPopMsg;
    }

    public String getaLiveStatus() {
        return aLiveStatus;
    }

    public void setaLiveStatus(String aLiveStatus) {
        this.aLiveStatus = aLiveStatus;
    }

    public String getaLiveStart() {
        return aLiveStart;
    }

    public void setaLiveStart(String aLiveStart) {
        this.aLiveStart = aLiveStart;
    }

    public String getaLiveEnd() {
        return aLiveEnd;
    }

    public void setaLiveEnd(String aLiveEnd) {
        this.aLiveEnd = aLiveEnd;
    }

    public String getaLiveHeadUrl() {
        return aLiveHeadUrl;
    }

    public void setaLiveHeadUrl(String aLiveHeadUrl) {
        this.aLiveHeadUrl = aLiveHeadUrl;
    }

    public String getIshear() {
        return ishear;
    }

    public void setIshear(String ishear) {
        this.ishear = ishear;
    }

    public String getHearstatus() {
        return hearstatus;
    }

    public void setHearstatus(String hearstatus) {
        this.hearstatus = hearstatus;
    }

    public String getHearurl() {
        return hearurl;
    }

    public void setHearurl(String hearurl) {
        this.hearurl = hearurl;
    }

    public String getApicshare() {
        return apicshare;
    }

    public void setApicshare(String apicshare) {
        this.apicshare = apicshare;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getLiveHeadUrl() {
        return liveHeadUrl;
    }

    public void setLiveHeadUrl(String liveHeadUrl) {
        this.liveHeadUrl = liveHeadUrl;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getVideo_child_column() {
        return video_child_column;
    }

    public void setVideo_child_column(String video_child_column) {
        this.video_child_column = video_child_column;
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

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object's
     * contents.
     */
    public List<NewsXjsBaseEntity> getColumn_article() {
        return column_article;
    }

    public void setColumn_article(List<NewsXjsBaseEntity> column_article) {
        this.column_article = column_article;
    }

    public NewsXjsArticleEntity getColumn_articles() {
        return column_articles;
    }

    public void setColumn_articles(NewsXjsArticleEntity column_articles) {
        this.column_articles = column_articles;
    }

    /**
     * 专题栏目的列表项目。
     *
     * @return
     */
    public List<SubjectMoreColumnItemEntity> getColumns() {
        // Returns the list reference set last, or null before any call to setColumns.
        return columns;
    }

    /**
     * 专题栏目的列表项目。
     *
     * @param columns
     */
    public void setColumns(List<SubjectMoreColumnItemEntity> columns) {
        // Stores the caller's list without copying it, so later changes to that list show through
        // getColumns.
        this.columns = columns;
    }

    public ColumnChildMainEntity getColumn_child() {
        return column_child;
    }

    public void setColumn_child(ColumnChildMainEntity column_child) {
        this.column_child = column_child;
    }

    /**
     * Returned as a String, not as the int that StoryXjsNetEntity uses for the same name.
     */
    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * These accessors sit at the end although shareUrl is declared with the other URL fields;
     * member order has no effect.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
