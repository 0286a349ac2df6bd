/*
 * Holds a record as plain mutable state: an outer object with three fields, plus nested static
 * classes for the payers block, the article and the article's attachments. No method computes,
 * validates or copies anything. Each setter stores the given reference, and each getter returns
 * that same reference, so callers sharing an instance see each other's changes. No call order is
 * required, and any field never set reads as null, 0 or 0.0 according to its type.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Only this outer class declares Serializable, and it has no serialVersionUID, so the runtime
 * derives one from the class structure. Adding, removing or retyping members changes that value,
 * and instances serialized before the change will no longer read back.
 */
public class ImageOssEntity implements Serializable {
    private PayersBean payers;
    private ArticleBean article;
    /**
     * The wildcard type lets any list be stored, but elements can only be read as Object and
     * nothing but null can be added through it. Callers must check the element type before
     * casting.
     */
    private List<?> recommend_article;

    /**
     * Both payers and article start null, because no constructor or initializer creates them, so
     * callers must null-check before reaching into nested values.
     */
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

    /**
     * Returns the very list held in the field, so a caller that changes it changes this entity's
     * state too.
     */
    public List<?> getRecommend_article() {
        return recommend_article;
    }

    public void setRecommend_article(List<?> recommend_article) {
        this.recommend_article = recommend_article;
    }

    /**
     * Groups a count and a list that are set independently. Nothing keeps num equal to the size of
     * info, so the two may disagree.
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
     * Being a static nested class, it can be created without an enclosing ImageOssEntity and holds
     * no reference to one.
     */
    public static class ArticleBean {
        /**
         * Fields typed Object accept any value, so their getters give no type guarantee. Check
         * with instanceof before casting, since a wrong cast fails at run time with
         * ClassCastException.
         */
        private Object tag;
        /**
         * Primitive int fields cannot hold null. When never set they read 0, which cannot be told
         * apart from an explicit zero.
         */
        private int template;
        private int top;
        /**
         * Both video sizes default to 0.0 and are independent of each other. Dividing one by the
         * other while the divisor is unset gives Infinity or NaN rather than throwing, because
         * double division by zero raises no exception.
         */
        private double video_width;
        private double video_height;
        private Object author;
        private int type;
        private String cssfileurl;
        private String shareUrl;
        /**
         * aColumnRelID is typed Object, while aColumnID is a String; the two are stored separately
         * and nothing ties one to the other.
         */
        private Object aColumnRelID;
        private String aColumnID;
        private String title;
        private int video_child_column;
        private Object aEditor;
        private String column_name;
        private Object subtitle;
        private String id;
        private Object listTemplatePic0;
        private String created_at;
        private String originalauthor;
        private Object pic4;
        private Object pic3;
        private Object pic2;
        private Object pic1;
        private Object pic0;
        private String video_css;
        private Object source;
        private int aCopyright;
        private Object aLinkID;
        private Object aLinkName;
        private Object aUrl;
        private Object aAbstract;
        private Object aKeyword;
        private int aIsBigPic;
        private int aIsAddAd;
        private int aisneedtitleimage;
        private int aCountDiscuss;
        private String apicshare;
        private int is_praise;
        private int is_collect;
        private int column_status;
        private Object sysDisTopic;
        private Object sysAuthorId;
        /**
         * Unlike the wildcard lists, this list is typed with AttachmentBean, so elements come out
         * without a cast. The list itself is null until set.
         */
        private List<AttachmentBean> attachment;
        private Object content;

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public int getTemplate() {
            return template;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public double getVideo_width() {
            return video_width;
        }

        public void setVideo_width(double video_width) {
            this.video_width = video_width;
        }

        public double getVideo_height() {
            return video_height;
        }

        public void setVideo_height(double video_height) {
            this.video_height = video_height;
        }

        public Object getAuthor() {
            return author;
        }

        public void setAuthor(Object author) {
            this.author = author;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCssfileurl() {
            return cssfileurl;
        }

        public void setCssfileurl(String cssfileurl) {
            this.cssfileurl = cssfileurl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * Under JavaBeans naming, a name after "get" that starts with two capitals keeps its
         * capital. So getAColumnRelID defines the property AColumnRelID rather than aColumnRelID,
         * and the same holds for the other getA accessors here. Code that binds by bean property
         * name sees these capitalized names, not the field names.
         */
        public Object getAColumnRelID() {
            return aColumnRelID;
        }

        public void setAColumnRelID(Object aColumnRelID) {
            this.aColumnRelID = aColumnRelID;
        }

        public String getAColumnID() {
            return aColumnID;
        }

        public void setAColumnID(String aColumnID) {
            this.aColumnID = aColumnID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVideo_child_column() {
            return video_child_column;
        }

        public void setVideo_child_column(int video_child_column) {
            this.video_child_column = video_child_column;
        }

        public Object getAEditor() {
            return aEditor;
        }

        public void setAEditor(Object aEditor) {
            this.aEditor = aEditor;
        }

        public String getColumn_name() {
            return column_name;
        }

        public void setColumn_name(String column_name) {
            this.column_name = column_name;
        }

        public Object getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(Object subtitle) {
            this.subtitle = subtitle;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getListTemplatePic0() {
            return listTemplatePic0;
        }

        public void setListTemplatePic0(Object listTemplatePic0) {
            this.listTemplatePic0 = listTemplatePic0;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getOriginalauthor() {
            return originalauthor;
        }

        public void setOriginalauthor(String originalauthor) {
            this.originalauthor = originalauthor;
        }

        public Object getPic4() {
            return pic4;
        }

        public void setPic4(Object pic4) {
            this.pic4 = pic4;
        }

        public Object getPic3() {
            return pic3;
        }

        public void setPic3(Object pic3) {
            this.pic3 = pic3;
        }

        public Object getPic2() {
            return pic2;
        }

        public void setPic2(Object pic2) {
            this.pic2 = pic2;
        }

        public Object getPic1() {
            return pic1;
        }

        public void setPic1(Object pic1) {
            this.pic1 = pic1;
        }

        public Object getPic0() {
            return pic0;
        }

        public void setPic0(Object pic0) {
            this.pic0 = pic0;
        }

        public String getVideo_css() {
            return video_css;
        }

        public void setVideo_css(String video_css) {
            this.video_css = video_css;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public int getACopyright() {
            return aCopyright;
        }

        public void setACopyright(int aCopyright) {
            this.aCopyright = aCopyright;
        }

        public Object getALinkID() {
            return aLinkID;
        }

        public void setALinkID(Object aLinkID) {
            this.aLinkID = aLinkID;
        }

        public Object getALinkName() {
            return aLinkName;
        }

        public void setALinkName(Object aLinkName) {
            this.aLinkName = aLinkName;
        }

        public Object getAUrl() {
            return aUrl;
        }

        public void setAUrl(Object aUrl) {
            this.aUrl = aUrl;
        }

        public Object getAAbstract() {
            return aAbstract;
        }

        public void setAAbstract(Object aAbstract) {
            this.aAbstract = aAbstract;
        }

        public Object getAKeyword() {
            return aKeyword;
        }

        public void setAKeyword(Object aKeyword) {
            this.aKeyword = aKeyword;
        }

        public int getAIsBigPic() {
            return aIsBigPic;
        }

        public void setAIsBigPic(int aIsBigPic) {
            this.aIsBigPic = aIsBigPic;
        }

        public int getAIsAddAd() {
            return aIsAddAd;
        }

        public void setAIsAddAd(int aIsAddAd) {
            this.aIsAddAd = aIsAddAd;
        }

        /**
         * Unlike the getA accessors, this name has only one capital after "get", so its bean
         * property is aisneedtitleimage, matching the field.
         */
        public int getAisneedtitleimage() {
            return aisneedtitleimage;
        }

        public void setAisneedtitleimage(int aisneedtitleimage) {
            this.aisneedtitleimage = aisneedtitleimage;
        }

        public int getACountDiscuss() {
            return aCountDiscuss;
        }

        public void setACountDiscuss(int aCountDiscuss) {
            this.aCountDiscuss = aCountDiscuss;
        }

        public String getApicshare() {
            return apicshare;
        }

        public void setApicshare(String apicshare) {
            this.apicshare = apicshare;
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

        public int getColumn_status() {
            return column_status;
        }

        public void setColumn_status(int column_status) {
            this.column_status = column_status;
        }

        public Object getSysDisTopic() {
            return sysDisTopic;
        }

        public void setSysDisTopic(Object sysDisTopic) {
            this.sysDisTopic = sysDisTopic;
        }

        public Object getSysAuthorId() {
            return sysAuthorId;
        }

        public void setSysAuthorId(Object sysAuthorId) {
            this.sysAuthorId = sysAuthorId;
        }

        /**
         * Returns the stored list itself, not a copy. Adding or removing elements through the
         * result, where the list allows it, changes this bean's attachments.
         */
        public List<AttachmentBean> getAttachment() {
            return attachment;
        }

        public void setAttachment(List<AttachmentBean> attachment) {
            this.attachment = attachment;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        /**
         * Pairs two independent strings that are null until set. The class does not override
         * equals or hashCode, so two attachments holding the same values are still unequal under
         * equals.
         */
        public static class AttachmentBean {
            private String attPath;
            private String attContent;

            public String getAttPath() {
                return attPath;
            }

            public void setAttPath(String attPath) {
                this.attPath = attPath;
            }

            public String getAttContent() {
                return attContent;
            }

            public void setAttContent(String attContent) {
                this.attContent = attContent;
            }
        }
    }
}
