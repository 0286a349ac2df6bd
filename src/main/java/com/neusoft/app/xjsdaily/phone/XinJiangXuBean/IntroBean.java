/*
 * Holds one result as a small, mutable tree of plain values: a top level with a code, a message
 * and a data part, the data part wrapping one article, and the article carrying a column object,
 * one picture attachment object and a list of attachment objects. Every type is a bean with the
 * implicit no-argument constructor, private fields and a getter and setter pair per field, and
 * none of its methods compute, check or convert anything. Reading a value means walking down
 * getData(), then getArticle(), then the article's own getters, and each link stays null until its
 * setter fills it. All five types implement Serializable, so a filled tree can be written and read
 * back as one object graph with Java serialization.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree; a new instance has code 0 and null data and msg. It overrides neither equals
 * nor hashCode, so two instances holding identical values are still different objects to
 * List.contains or a HashSet. No serialVersionUID is declared, so Java serialization computes one
 * from the class structure, and adding, removing or retyping a field makes bytes written before
 * the change fail to read back with InvalidClassException.
 */
public class IntroBean implements Serializable {

    /**
     * As an int, code reads 0 both when it was never set and when it was set to 0; nothing here
     * records which case applies.
     */
    private int code;
    /**
     * Null until setData is called, so a chain such as getData().getArticle() on a fresh instance
     * throws NullPointerException at the first step.
     */
    private DataBean data;
    /**
     * Independent of code: setting one never changes the other, and both are stored exactly as
     * given.
     */
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored DataBean itself, not a copy, so changes made through the returned object
     * are seen by everyone holding this root.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Accepts null without a check, which drops the whole data subtree; the next getData() then
     * returns null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it keeps no reference to an enclosing root and can be built on its own
     * with new IntroBean.DataBean(); a root reaches it only through its data field.
     */
    public static class DataBean implements Serializable {

        /**
         * The wrapper's only field, null until setArticle; getArticle() on a new DataBean
         * therefore returns null.
         */
        private ArticleBean article;

        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        /**
         * Flat record of one article's values, with no logic beyond plain reads and writes. Seven
         * of its fields are typed Object rather than String, so they hold whatever object was
         * assigned and callers must test with instanceof before casting. Its six int fields start
         * at 0 and every reference field starts at null on a new instance.
         */
        public static class ArticleBean implements Serializable {

            /**
             * Kept as a String, so comparing or sorting ids with String.compareTo is by
             * characters: "10" orders before "9".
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
            private String tag;
            private String aPicSmall3ratio2;
            private String aPicBig16ratio9;
            private String pic0;
            /**
             * pic1 and pic2 are Object while pic0, pic3 and pic4 are String, so code that handles
             * all five picture slots the same way needs a type check on these two. If an Object
             * field holds a value that is not Serializable when the tree is written, serialization
             * fails with NotSerializableException.
             */
            private Object pic1;
            private Object pic2;
            private Object listTemplatePic0;
            private Object subtitle;
            private String content;
            private String aCopyright;
            /**
             * Object-typed, unlike aLinkID below which is a String; the two are set separately and
             * nothing ties their values together.
             */
            private Object aUrl;
            private String aLinkID;
            private Object aLinkName;
            private String sysDisTopic;
            private Object aAbstract;
            private String aEditor;
            /**
             * Width and height are kept as Strings and nothing here parses them; a caller doing
             * arithmetic must parse and handle bad text itself, and Integer.parseInt(null) throws
             * NumberFormatException.
             */
            private String video_width;
            private String video_height;
            private String sysIsPopMsg;
            /**
             * Separate from livestatus further down, which is an int; no setter writes both, so
             * the two can hold unrelated values.
             */
            private String aLiveStatus;
            private String aLiveStart;
            private String aLiveEnd;
            /**
             * Separate from liveHeadUrl further down; each has its own getter and setter, and
             * setting one leaves the other unchanged.
             */
            private String aLiveHeadUrl;
            private String apicshare;
            /**
             * An int stored beside hearurl; the two are set separately, so any combination, for
             * example 0 with a non-null hearurl, can be held.
             */
            private int ishear;
            private String hearurl;
            private String pic3;
            private String pic4;
            /**
             * A String, while ismobile just below is an int, so the two cannot be read or tested
             * the same way.
             */
            private String ischarge;
            private int ismobile;
            private int livestatus;
            private String liveHeadUrl;
            private String column_name;
            private int video_child_column;
            /**
             * One picture attachment held on its own, apart from the attachment list at the end;
             * nothing here adds it to that list or keeps the two in step.
             */
            private AttachmentPicBean attachment_pic;
            private String aCountDiscuss;
            private int is_praise;
            private int is_collect;
            private String shareUrl;
            /**
             * Null until setColumn, so getColumn().getStatus() on a fresh article throws
             * NullPointerException.
             */
            private ColumnBean column;
            /**
             * Null, not an empty list, until setAttachment, so a for-each over getAttachment()
             * needs a null check first. When the tree is serialized, the List implementation
             * stored here must be serializable as well.
             */
            private List<AttachmentBean> attachment;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Accessor names capitalise the field's first letter, so aIsAddAd gives getAIsAddAd.
             * Under the JavaBeans rule a name whose first two letters are capitals keeps its case,
             * so introspection reports the property as AIsAddAd, not aIsAddAd.
             */
            public String getAIsAddAd() {
                return aIsAddAd;
            }

            public void setAIsAddAd(String aIsAddAd) {
                this.aIsAddAd = aIsAddAd;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAColumnID() {
                return aColumnID;
            }

            public void setAColumnID(String aColumnID) {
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

            /**
             * Underscored fields keep their spelling in accessor names, so created_at gives
             * getCreated_at and setCreated_at.
             */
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

            public String getAIsBigPic() {
                return aIsBigPic;
            }

            public void setAIsBigPic(String aIsBigPic) {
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

            public String getAPicSmall3ratio2() {
                return aPicSmall3ratio2;
            }

            public void setAPicSmall3ratio2(String aPicSmall3ratio2) {
                this.aPicSmall3ratio2 = aPicSmall3ratio2;
            }

            public String getAPicBig16ratio9() {
                return aPicBig16ratio9;
            }

            public void setAPicBig16ratio9(String aPicBig16ratio9) {
                this.aPicBig16ratio9 = aPicBig16ratio9;
            }

            public String getPic0() {
                return pic0;
            }

            public void setPic0(String pic0) {
                this.pic0 = pic0;
            }

            /**
             * Returns Object; a caller expecting text must check instanceof String, because a
             * (String) cast throws ClassCastException for any other type, while null passes the
             * cast.
             */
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

            public Object getListTemplatePic0() {
                return listTemplatePic0;
            }

            public void setListTemplatePic0(Object listTemplatePic0) {
                this.listTemplatePic0 = listTemplatePic0;
            }

            public Object getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(Object subtitle) {
                this.subtitle = subtitle;
            }

            /**
             * Returns the article's own content; the two attachment classes each have a separate
             * content field, and no method copies between them.
             */
            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getACopyright() {
                return aCopyright;
            }

            public void setACopyright(String aCopyright) {
                this.aCopyright = aCopyright;
            }

            public Object getAUrl() {
                return aUrl;
            }

            public void setAUrl(Object aUrl) {
                this.aUrl = aUrl;
            }

            public String getALinkID() {
                return aLinkID;
            }

            public void setALinkID(String aLinkID) {
                this.aLinkID = aLinkID;
            }

            public Object getALinkName() {
                return aLinkName;
            }

            public void setALinkName(Object aLinkName) {
                this.aLinkName = aLinkName;
            }

            public String getSysDisTopic() {
                return sysDisTopic;
            }

            public void setSysDisTopic(String sysDisTopic) {
                this.sysDisTopic = sysDisTopic;
            }

            /**
             * Returns whatever object setAAbstract last stored, or null on a new article; no
             * conversion to text happens here.
             */
            public Object getAAbstract() {
                return aAbstract;
            }

            public void setAAbstract(Object aAbstract) {
                this.aAbstract = aAbstract;
            }

            public String getAEditor() {
                return aEditor;
            }

            public void setAEditor(String aEditor) {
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

            public String getALiveStatus() {
                return aLiveStatus;
            }

            public void setALiveStatus(String aLiveStatus) {
                this.aLiveStatus = aLiveStatus;
            }

            public String getALiveStart() {
                return aLiveStart;
            }

            public void setALiveStart(String aLiveStart) {
                this.aLiveStart = aLiveStart;
            }

            public String getALiveEnd() {
                return aLiveEnd;
            }

            public void setALiveEnd(String aLiveEnd) {
                this.aLiveEnd = aLiveEnd;
            }

            public String getALiveHeadUrl() {
                return aLiveHeadUrl;
            }

            public void setALiveHeadUrl(String aLiveHeadUrl) {
                this.aLiveHeadUrl = aLiveHeadUrl;
            }

            public String getApicshare() {
                return apicshare;
            }

            public void setApicshare(String apicshare) {
                this.apicshare = apicshare;
            }

            /**
             * Returns 0 on a new article, the same as after an explicit setIshear(0).
             */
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

            /**
             * Reads the int field only; getALiveStatus above reads a different, String-typed
             * field.
             */
            public int getLivestatus() {
                return livestatus;
            }

            public void setLivestatus(int livestatus) {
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

            public int getVideo_child_column() {
                return video_child_column;
            }

            public void setVideo_child_column(int video_child_column) {
                this.video_child_column = video_child_column;
            }

            /**
             * Returns the stored object itself, not a copy, or null on a new article.
             */
            public AttachmentPicBean getAttachment_pic() {
                return attachment_pic;
            }

            public void setAttachment_pic(AttachmentPicBean attachment_pic) {
                this.attachment_pic = attachment_pic;
            }

            public String getACountDiscuss() {
                return aCountDiscuss;
            }

            public void setACountDiscuss(String aCountDiscuss) {
                this.aCountDiscuss = aCountDiscuss;
            }

            public int getIs_praise() {
                return is_praise;
            }

            /**
             * Changes only this in-memory article; for example setIs_praise(1) is seen by every
             * holder of this object and by nothing else.
             */
            public void setIs_praise(int is_praise) {
                this.is_praise = is_praise;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public void setIs_collect(int is_collect) {
                this.is_collect = is_collect;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public ColumnBean getColumn() {
                return column;
            }

            public void setColumn(ColumnBean column) {
                this.column = column;
            }

            /**
             * Returns the list itself, so add or remove calls on the result change this article's
             * attachments directly.
             */
            public List<AttachmentBean> getAttachment() {
                return attachment;
            }

            /**
             * Stores the caller's list reference without copying; changes the caller makes to that
             * list later show through getAttachment.
             */
            public void setAttachment(List<AttachmentBean> attachment) {
                this.attachment = attachment;
            }

            /**
             * Static nested holder for a single int; a new instance reports status 0 until
             * setStatus is called.
             */
            public static class ColumnBean implements Serializable {

                private int status;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }

            /**
             * Has the same fields, in the same order, as AttachmentBean below, with one
             * difference: attUrl is Object here and String there. The two classes share no common
             * type besides Object and Serializable, so one cannot be passed where the other is
             * expected, and copying between them takes field-by-field code with a check or
             * conversion for attUrl.
             */
            public static class AttachmentPicBean implements Serializable {

                private String sysDocumentId;
                private String sysDeleteFlag;
                private String attArticleId;
                private String attType;
                private String attPath;
                /**
                 * Object-typed here, so getAttUrl in this class returns Object, while the same
                 * getter in AttachmentBean returns String.
                 */
                private Object attUrl;
                private String attContent;
                /**
                 * Stored as text, so sorting by it compares characters: "10" orders before "2".
                 */
                private String attOrder;
                private Object attIndexed;
                private Object attPicPath;
                private Object attPicUrl;
                private Object extOrder;
                private String createUserId;
                private String createTimestamp;
                private Object updateUserId;
                private String updateTimestamp;
                private Object data_source;
                private Object relatedSysDocId;
                private Object relatedArticleId;
                private String sysIsEnabled;
                /**
                 * Stored as Strings, unlike video_time below; nothing here parses or checks them.
                 */
                private String resWidth;
                private String resHeight;
                /**
                 * The only int field in this class, so a new object has 0 here while every other
                 * field is null.
                 */
                private int video_time;
                private Object barrager;
                private Object barrageWords;
                private Object discuss_time;
                private String attPathUrl;
                private String content;

                public String getSysDocumentId() {
                    return sysDocumentId;
                }

                public void setSysDocumentId(String sysDocumentId) {
                    this.sysDocumentId = sysDocumentId;
                }

                public String getSysDeleteFlag() {
                    return sysDeleteFlag;
                }

                public void setSysDeleteFlag(String sysDeleteFlag) {
                    this.sysDeleteFlag = sysDeleteFlag;
                }

                public String getAttArticleId() {
                    return attArticleId;
                }

                public void setAttArticleId(String attArticleId) {
                    this.attArticleId = attArticleId;
                }

                public String getAttType() {
                    return attType;
                }

                public void setAttType(String attType) {
                    this.attType = attType;
                }

                public String getAttPath() {
                    return attPath;
                }

                public void setAttPath(String attPath) {
                    this.attPath = attPath;
                }

                /**
                 * Returns Object; a caller that needs a String must check with instanceof before
                 * casting.
                 */
                public Object getAttUrl() {
                    return attUrl;
                }

                public void setAttUrl(Object attUrl) {
                    this.attUrl = attUrl;
                }

                public String getAttContent() {
                    return attContent;
                }

                public void setAttContent(String attContent) {
                    this.attContent = attContent;
                }

                public String getAttOrder() {
                    return attOrder;
                }

                public void setAttOrder(String attOrder) {
                    this.attOrder = attOrder;
                }

                public Object getAttIndexed() {
                    return attIndexed;
                }

                public void setAttIndexed(Object attIndexed) {
                    this.attIndexed = attIndexed;
                }

                public Object getAttPicPath() {
                    return attPicPath;
                }

                public void setAttPicPath(Object attPicPath) {
                    this.attPicPath = attPicPath;
                }

                public Object getAttPicUrl() {
                    return attPicUrl;
                }

                public void setAttPicUrl(Object attPicUrl) {
                    this.attPicUrl = attPicUrl;
                }

                public Object getExtOrder() {
                    return extOrder;
                }

                public void setExtOrder(Object extOrder) {
                    this.extOrder = extOrder;
                }

                public String getCreateUserId() {
                    return createUserId;
                }

                public void setCreateUserId(String createUserId) {
                    this.createUserId = createUserId;
                }

                public String getCreateTimestamp() {
                    return createTimestamp;
                }

                public void setCreateTimestamp(String createTimestamp) {
                    this.createTimestamp = createTimestamp;
                }

                public Object getUpdateUserId() {
                    return updateUserId;
                }

                public void setUpdateUserId(Object updateUserId) {
                    this.updateUserId = updateUserId;
                }

                public String getUpdateTimestamp() {
                    return updateTimestamp;
                }

                public void setUpdateTimestamp(String updateTimestamp) {
                    this.updateTimestamp = updateTimestamp;
                }

                public Object getData_source() {
                    return data_source;
                }

                public void setData_source(Object data_source) {
                    this.data_source = data_source;
                }

                public Object getRelatedSysDocId() {
                    return relatedSysDocId;
                }

                public void setRelatedSysDocId(Object relatedSysDocId) {
                    this.relatedSysDocId = relatedSysDocId;
                }

                public Object getRelatedArticleId() {
                    return relatedArticleId;
                }

                public void setRelatedArticleId(Object relatedArticleId) {
                    this.relatedArticleId = relatedArticleId;
                }

                public String getSysIsEnabled() {
                    return sysIsEnabled;
                }

                public void setSysIsEnabled(String sysIsEnabled) {
                    this.sysIsEnabled = sysIsEnabled;
                }

                public String getResWidth() {
                    return resWidth;
                }

                public void setResWidth(String resWidth) {
                    this.resWidth = resWidth;
                }

                public String getResHeight() {
                    return resHeight;
                }

                public void setResHeight(String resHeight) {
                    this.resHeight = resHeight;
                }

                /**
                 * Returns 0 on a new object, which cannot be told apart from an explicit
                 * setVideo_time(0).
                 */
                public int getVideo_time() {
                    return video_time;
                }

                public void setVideo_time(int video_time) {
                    this.video_time = video_time;
                }

                public Object getBarrager() {
                    return barrager;
                }

                public void setBarrager(Object barrager) {
                    this.barrager = barrager;
                }

                public Object getBarrageWords() {
                    return barrageWords;
                }

                public void setBarrageWords(Object barrageWords) {
                    this.barrageWords = barrageWords;
                }

                public Object getDiscuss_time() {
                    return discuss_time;
                }

                public void setDiscuss_time(Object discuss_time) {
                    this.discuss_time = discuss_time;
                }

                public String getAttPathUrl() {
                    return attPathUrl;
                }

                public void setAttPathUrl(String attPathUrl) {
                    this.attPathUrl = attPathUrl;
                }

                /**
                 * Reads this attachment's own content, not the article's content field.
                 */
                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            /**
             * Element type of the article's attachment list. No field holds a reference to the
             * owning ArticleBean; attArticleId is only a String, and nothing here checks it
             * against the article's id.
             */
            public static class AttachmentBean implements Serializable {

                private String sysDocumentId;
                private String sysDeleteFlag;
                private String attArticleId;
                private String attType;
                private String attPath;
                /**
                 * A String here, unlike AttachmentPicBean where the same name is typed Object.
                 */
                private String attUrl;
                private String attContent;
                private String attOrder;
                private Object attIndexed;
                private Object attPicPath;
                private Object attPicUrl;
                private Object extOrder;
                private String createUserId;
                private String createTimestamp;
                private Object updateUserId;
                private String updateTimestamp;
                private Object data_source;
                private Object relatedSysDocId;
                private Object relatedArticleId;
                private String sysIsEnabled;
                private String resWidth;
                private String resHeight;
                /**
                 * The only int field in this class, so it reads 0 on a new object while every
                 * other field reads null.
                 */
                private int video_time;
                private Object barrager;
                private Object barrageWords;
                private Object discuss_time;
                private String attPathUrl;
                private String content;

                public String getSysDocumentId() {
                    return sysDocumentId;
                }

                public void setSysDocumentId(String sysDocumentId) {
                    this.sysDocumentId = sysDocumentId;
                }

                public String getSysDeleteFlag() {
                    return sysDeleteFlag;
                }

                public void setSysDeleteFlag(String sysDeleteFlag) {
                    this.sysDeleteFlag = sysDeleteFlag;
                }

                public String getAttArticleId() {
                    return attArticleId;
                }

                public void setAttArticleId(String attArticleId) {
                    this.attArticleId = attArticleId;
                }

                public String getAttType() {
                    return attType;
                }

                public void setAttType(String attType) {
                    this.attType = attType;
                }

                public String getAttPath() {
                    return attPath;
                }

                public void setAttPath(String attPath) {
                    this.attPath = attPath;
                }

                /**
                 * Returns String directly, so no cast is needed, unlike
                 * AttachmentPicBean.getAttUrl.
                 */
                public String getAttUrl() {
                    return attUrl;
                }

                public void setAttUrl(String attUrl) {
                    this.attUrl = attUrl;
                }

                public String getAttContent() {
                    return attContent;
                }

                public void setAttContent(String attContent) {
                    this.attContent = attContent;
                }

                public String getAttOrder() {
                    return attOrder;
                }

                public void setAttOrder(String attOrder) {
                    this.attOrder = attOrder;
                }

                public Object getAttIndexed() {
                    return attIndexed;
                }

                public void setAttIndexed(Object attIndexed) {
                    this.attIndexed = attIndexed;
                }

                public Object getAttPicPath() {
                    return attPicPath;
                }

                public void setAttPicPath(Object attPicPath) {
                    this.attPicPath = attPicPath;
                }

                public Object getAttPicUrl() {
                    return attPicUrl;
                }

                public void setAttPicUrl(Object attPicUrl) {
                    this.attPicUrl = attPicUrl;
                }

                public Object getExtOrder() {
                    return extOrder;
                }

                public void setExtOrder(Object extOrder) {
                    this.extOrder = extOrder;
                }

                public String getCreateUserId() {
                    return createUserId;
                }

                public void setCreateUserId(String createUserId) {
                    this.createUserId = createUserId;
                }

                public String getCreateTimestamp() {
                    return createTimestamp;
                }

                public void setCreateTimestamp(String createTimestamp) {
                    this.createTimestamp = createTimestamp;
                }

                public Object getUpdateUserId() {
                    return updateUserId;
                }

                public void setUpdateUserId(Object updateUserId) {
                    this.updateUserId = updateUserId;
                }

                public String getUpdateTimestamp() {
                    return updateTimestamp;
                }

                public void setUpdateTimestamp(String updateTimestamp) {
                    this.updateTimestamp = updateTimestamp;
                }

                public Object getData_source() {
                    return data_source;
                }

                public void setData_source(Object data_source) {
                    this.data_source = data_source;
                }

                public Object getRelatedSysDocId() {
                    return relatedSysDocId;
                }

                public void setRelatedSysDocId(Object relatedSysDocId) {
                    this.relatedSysDocId = relatedSysDocId;
                }

                public Object getRelatedArticleId() {
                    return relatedArticleId;
                }

                public void setRelatedArticleId(Object relatedArticleId) {
                    this.relatedArticleId = relatedArticleId;
                }

                public String getSysIsEnabled() {
                    return sysIsEnabled;
                }

                public void setSysIsEnabled(String sysIsEnabled) {
                    this.sysIsEnabled = sysIsEnabled;
                }

                public String getResWidth() {
                    return resWidth;
                }

                public void setResWidth(String resWidth) {
                    this.resWidth = resWidth;
                }

                public String getResHeight() {
                    return resHeight;
                }

                public void setResHeight(String resHeight) {
                    this.resHeight = resHeight;
                }

                public int getVideo_time() {
                    return video_time;
                }

                /**
                 * Accepts any int, negative values included; no range is checked.
                 */
                public void setVideo_time(int video_time) {
                    this.video_time = video_time;
                }

                public Object getBarrager() {
                    return barrager;
                }

                public void setBarrager(Object barrager) {
                    this.barrager = barrager;
                }

                public Object getBarrageWords() {
                    return barrageWords;
                }

                public void setBarrageWords(Object barrageWords) {
                    this.barrageWords = barrageWords;
                }

                public Object getDiscuss_time() {
                    return discuss_time;
                }

                public void setDiscuss_time(Object discuss_time) {
                    this.discuss_time = discuss_time;
                }

                public String getAttPathUrl() {
                    return attPathUrl;
                }

                public void setAttPathUrl(String attPathUrl) {
                    this.attPathUrl = attPathUrl;
                }

                public String getContent() {
                    return content;
                }

                /**
                 * Writes only this attachment's content; ArticleBean.content and
                 * AttachmentPicBean.content keep their own values.
                 */
                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
