/*
 * Holds a status code, a message and a nested payload made up of one main article record, a list
 * of child article records and a payers summary, all as plain objects with getters and setters.
 * Readers start at getData() and go down to getArticle(), getArticle_children() or getPayers(),
 * and from the article to getColumn(). No method holds logic, checks input or depends on call
 * order. Each getter returns its stored field unchanged and each setter overwrites it. Lists and
 * nested beans are kept and handed back as the same instances, so they are shared with whoever
 * passed them in.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class and each nested class implement Serializable, and none declares
 * serialVersionUID. The JVM therefore computes an identifier from each class's structure, so
 * adding, removing or retyping a field can stop older serialized copies from being read back.
 * Serializing an instance also requires every object reachable from it to be serializable,
 * including whatever runtime values sit in the Object-typed fields and in the List<?> of
 * PayersBean; otherwise writing fails with NotSerializableException.
 */
public class MelodiousDetailsModel implements Serializable {

    /**
     * As a primitive, code reads as 0 when it was never set. A caller cannot tell an unset code
     * from an explicit 0 through this getter alone.
     */
    private int code;
    /**
     * Stays null until a value is assigned. Nothing here links it to code, so a caller that shows
     * it should handle null.
     */
    private String msg;
    /**
     * Nothing in this class checks code before data is read, so data can be null whatever code
     * holds. Callers must null-check before going down to the article, children or payers.
     */
    private DataBean data;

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
     * Returns the stored instance, not a copy, so changes made through the returned DataBean are
     * seen by every other holder of this model.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the three parts of the payload. Each of them may be null on its own, because no
     * constructor or setter requires any of them.
     */
    public static class DataBean implements Serializable {

        private ArticleBean article;
        private PayersBean payers;
        /**
         * A null list and an empty list are different states here. Code that loops over children
         * should treat null as no children rather than assume an empty list was stored.
         */
        private List<ArticleChildrenBean> article_children;

        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public PayersBean getPayers() {
            return payers;
        }

        public void setPayers(PayersBean payers) {
            this.payers = payers;
        }

        /**
         * Hands back the same list object that was stored, so adding or removing elements through
         * the result changes this bean's contents.
         */
        public List<ArticleChildrenBean> getArticle_children() {
            return article_children;
        }


        /**
         * Keeps the caller's list by reference. Later changes the caller makes to that list show
         * up here, and passing null clears the field.
         */
        public void setArticle_children(List<ArticleChildrenBean> article_children) {
            this.article_children = article_children;
        }
        /**
         * Repeats many of ArticleBean's field names, such as id, title, pic0 to pic4, shareUrl and
         * video_url, but the two classes share no supertype. A field added to one is not present
         * in the other and must be added separately where both need it.
         */
        public static class ArticleChildrenBean implements Serializable {

            private String id;
            private String title;
            private String type;
            /**
             * Kept as a String, so any ordering or flag test on it needs an explicit parse or a
             * string comparison. With plain string ordering, "10" sorts before "9".
             */
            private String top;
            private String created_at;
            private String template;
            /**
             * Unlike ishear, this value is a String and not an int, so comparisons must use equals
             * on the text and must allow for null.
             */
            private String aIsBigPic;
            private String sysAuthorId;
            private String source;
            private String tag;
            private String aPicSmall3ratio2;
            /**
             * Typed as Object, so this field accepts whatever value is assigned. Readers must
             * check the runtime type with instanceof before casting, or a wrong cast throws
             * ClassCastException.
             */
            private Object aPicBig16ratio9;
            private Object pic0;
            private Object pic1;
            private Object pic2;
            private Object listTemplatePic0;
            private String subtitle;
            private String aisneedtitleimage;
            private String sysDisTopic;
            private String aAbstract;
            private String aEditor;
            private String originalauthor;
            private String aColumnID;
            private String aColumnRelID;
            private String video_time;
            private String video_url;
            /**
             * An int that defaults to 0 when unset, while hearstatus and hearurl beside it are
             * Object and default to null. The three can therefore disagree about whether a value
             * was ever supplied.
             */
            private int ishear;
            private Object hearstatus;
            private Object hearurl;
            private String column_content;
            private String shareUrl;
            private String pic3;
            private Object pic4;
            private Object aLinkID;
            private Object aLinkName;
            private String aUrl;
            private String aCopyright;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            /**
             * The accessor names capitalize the second letter of the field, as in aIsBigPic and
             * getAIsBigPic. Under java.beans introspection the property name keeps both leading
             * capitals ("AIsBigPic"), so tools that bind by bean property see a different key from
             * tools that bind by field name.
             */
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

            /**
             * Returns the Object exactly as stored. Callers that expect a String must check or
             * convert it first, because calling toString() on a non-null value of another type
             * yields that type's text form.
             */
            public Object getAPicBig16ratio9() {
                return aPicBig16ratio9;
            }

            public void setAPicBig16ratio9(Object aPicBig16ratio9) {
                this.aPicBig16ratio9 = aPicBig16ratio9;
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

            public Object getListTemplatePic0() {
                return listTemplatePic0;
            }

            public void setListTemplatePic0(Object listTemplatePic0) {
                this.listTemplatePic0 = listTemplatePic0;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getAisneedtitleimage() {
                return aisneedtitleimage;
            }

            public void setAisneedtitleimage(String aisneedtitleimage) {
                this.aisneedtitleimage = aisneedtitleimage;
            }

            public String getSysDisTopic() {
                return sysDisTopic;
            }

            public void setSysDisTopic(String sysDisTopic) {
                this.sysDisTopic = sysDisTopic;
            }

            public String getAAbstract() {
                return aAbstract;
            }

            public void setAAbstract(String aAbstract) {
                this.aAbstract = aAbstract;
            }

            public String getAEditor() {
                return aEditor;
            }

            public void setAEditor(String aEditor) {
                this.aEditor = aEditor;
            }

            public String getOriginalauthor() {
                return originalauthor;
            }

            public void setOriginalauthor(String originalauthor) {
                this.originalauthor = originalauthor;
            }

            public String getAColumnID() {
                return aColumnID;
            }

            public void setAColumnID(String aColumnID) {
                this.aColumnID = aColumnID;
            }

            public String getAColumnRelID() {
                return aColumnRelID;
            }

            public void setAColumnRelID(String aColumnRelID) {
                this.aColumnRelID = aColumnRelID;
            }

            public String getVideo_time() {
                return video_time;
            }

            public void setVideo_time(String video_time) {
                this.video_time = video_time;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            /**
             * Returns 0 both when the value was never set and when it was set to 0.
             */
            public int getIshear() {
                return ishear;
            }

            public void setIshear(int ishear) {
                this.ishear = ishear;
            }

            public Object getHearstatus() {
                return hearstatus;
            }

            public void setHearstatus(Object hearstatus) {
                this.hearstatus = hearstatus;
            }

            public Object getHearurl() {
                return hearurl;
            }

            public void setHearurl(Object hearurl) {
                this.hearurl = hearurl;
            }

            public String getColumn_content() {
                return column_content;
            }

            public void setColumn_content(String column_content) {
                this.column_content = column_content;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getPic3() {
                return pic3;
            }

            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }

            public Object getPic4() {
                return pic4;
            }

            public void setPic4(Object pic4) {
                this.pic4 = pic4;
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

            public String getAUrl() {
                return aUrl;
            }

            public void setAUrl(String aUrl) {
                this.aUrl = aUrl;
            }

            public String getACopyright() {
                return aCopyright;
            }

            public void setACopyright(String aCopyright) {
                this.aCopyright = aCopyright;
            }
        }
        /**
         * Holds the main record with the widest field set in this model. It adds body text
         * (content), video size, live fields, counters, a nested ColumnBean and per-user int flags
         * to the fields it shares with ArticleChildrenBean.
         */
        public static class ArticleBean implements Serializable {

            private String id;
            private String title;
            private String type;
            private String top;
            private String created_at;
            private String template;
            private String aIsBigPic;
            private String sysAuthorId;
            private String source;
            private String tag;
            private String aPicSmall3ratio2;
            private Object aPicBig16ratio9;
            private Object pic0;
            private Object pic1;
            private Object pic2;
            private Object listTemplatePic0;
            private String subtitle;
            /**
             * Stored as given, with no trimming or escaping. Whatever renders it receives the
             * exact text that was set.
             */
            private String content;
            private String aCopyright;
            private String aUrl;
            private Object aLinkID;
            private Object aLinkName;
            private String sysDisTopic;
            private String aAbstract;
            private String aEditor;
            private String originalauthor;
            private String aColumnID;
            private String pic3;
            private Object pic4;
            /**
             * video_width and video_height default to 0 when unset, so any aspect ratio derived
             * from them must guard against a zero height before dividing. Both are ints, so 640 /
             * 360 gives 1 in integer division, while 640 / 360.0 gives about 1.78.
             */
            private int video_width;
            private int video_height;
            private Object sysIsPopMsg;
            private Object aLiveStatus;
            private Object aLiveStart;
            private Object aLiveEnd;
            private Object aLiveHeadUrl;
            private int ishear;
            private Object hearstatus;
            private Object hearurl;
            private String apicshare;
            private String video_url;
            private String video_time;
            /**
             * An int that starts at 0, while the similarly named aLiveStatus is an Object that
             * starts at null. The two fields are independent, and neither setter updates the
             * other.
             */
            private int livestatus;
            private Object liveHeadUrl;
            /**
             * An int that defaults to 0, with no range check. Any value a setter receives is kept,
             * including negatives.
             */
            private int video_child_column;
            private String column_name;
            private String shareUrl;
            /**
             * The only nested bean inside ArticleBean. It stays null unless setColumn is called,
             * so getColumn().getStatus() throws NullPointerException in that case.
             */
            private ColumnBean column;
            private String cssfileurl;
            private String video_css;
            /**
             * Object, like the picture and live fields, so its shape is whatever was assigned.
             * Readers must test its type before using it.
             */
            private Object author;

            /**
             * Both is_praise and is_collect are ints defaulting to 0, so an unset flag reads the
             * same as an explicit 0.
             */
            private int is_praise;
            private int is_collect;
            private String aIsAddAd;
            /**
             * Counts kept as a String must be parsed before doing arithmetic.
             * Integer.parseInt("12") gives 12, but parseInt throws NumberFormatException for null,
             * for empty text or for "12a".
             */
            private String aCountDiscuss;
            /**
             * An int whose counterpart count aCountDiscuss is a String. A reader combining the two
             * must convert one of them, and no method here keeps them consistent.
             */
            private int aDiscussClosed;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public Object getAPicBig16ratio9() {
                return aPicBig16ratio9;
            }

            public void setAPicBig16ratio9(Object aPicBig16ratio9) {
                this.aPicBig16ratio9 = aPicBig16ratio9;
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

            public Object getListTemplatePic0() {
                return listTemplatePic0;
            }

            public void setListTemplatePic0(Object listTemplatePic0) {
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

            public String getACopyright() {
                return aCopyright;
            }

            public void setACopyright(String aCopyright) {
                this.aCopyright = aCopyright;
            }

            public String getAUrl() {
                return aUrl;
            }

            public void setAUrl(String aUrl) {
                this.aUrl = aUrl;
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

            public String getSysDisTopic() {
                return sysDisTopic;
            }

            public void setSysDisTopic(String sysDisTopic) {
                this.sysDisTopic = sysDisTopic;
            }

            public String getAAbstract() {
                return aAbstract;
            }

            public void setAAbstract(String aAbstract) {
                this.aAbstract = aAbstract;
            }

            public String getAEditor() {
                return aEditor;
            }

            public void setAEditor(String aEditor) {
                this.aEditor = aEditor;
            }

            public int getVideo_width() {
                return video_width;
            }

            public void setVideo_width(int video_width) {
                this.video_width = video_width;
            }

            public int getVideo_height() {
                return video_height;
            }

            public void setVideo_height(int video_height) {
                this.video_height = video_height;
            }

            public Object getSysIsPopMsg() {
                return sysIsPopMsg;
            }

            public void setSysIsPopMsg(Object sysIsPopMsg) {
                this.sysIsPopMsg = sysIsPopMsg;
            }

            public Object getALiveStatus() {
                return aLiveStatus;
            }

            public void setALiveStatus(Object aLiveStatus) {
                this.aLiveStatus = aLiveStatus;
            }

            public Object getALiveStart() {
                return aLiveStart;
            }

            public void setALiveStart(Object aLiveStart) {
                this.aLiveStart = aLiveStart;
            }

            public Object getALiveEnd() {
                return aLiveEnd;
            }

            public void setALiveEnd(Object aLiveEnd) {
                this.aLiveEnd = aLiveEnd;
            }

            public Object getALiveHeadUrl() {
                return aLiveHeadUrl;
            }

            public void setALiveHeadUrl(Object aLiveHeadUrl) {
                this.aLiveHeadUrl = aLiveHeadUrl;
            }

            public int getIshear() {
                return ishear;
            }

            public void setIshear(int ishear) {
                this.ishear = ishear;
            }

            public Object getHearstatus() {
                return hearstatus;
            }

            public void setHearstatus(Object hearstatus) {
                this.hearstatus = hearstatus;
            }

            public Object getHearurl() {
                return hearurl;
            }

            public void setHearurl(Object hearurl) {
                this.hearurl = hearurl;
            }

            public String getApicshare() {
                return apicshare;
            }

            public void setApicshare(String apicshare) {
                this.apicshare = apicshare;
            }

            public String getOriginalauthor() {
                return originalauthor;
            }

            public void setOriginalauthor(String originalauthor) {
                this.originalauthor = originalauthor;
            }

            /**
             * Reads 0 when never set, the same as an explicit 0.
             */
            public int getADiscussClosed() {
                return aDiscussClosed;
            }

            public void setADiscussClosed(int aDiscussClosed) {
                this.aDiscussClosed = aDiscussClosed;
            }

            public String getCssfileurl() {
                return cssfileurl;
            }

            public void setCssfileurl(String cssfileurl) {
                this.cssfileurl = cssfileurl;
            }

            public int getLivestatus() {
                return livestatus;
            }

            public void setLivestatus(int livestatus) {
                this.livestatus = livestatus;
            }

            public Object getLiveHeadUrl() {
                return liveHeadUrl;
            }

            public void setLiveHeadUrl(Object liveHeadUrl) {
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
             * Returns the raw text as stored, with no parsing and no default. It is null if never
             * set.
             */
            public String getACountDiscuss() {
                return aCountDiscuss;
            }

            public void setACountDiscuss(String aCountDiscuss) {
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
            public String getVideo_time() {
                return video_time;
            }
            public void setVideo_time(String video_time) {
                this.video_time = video_time;
            }
            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getPic3() {
                return pic3;
            }

            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }

            public Object getPic4() {
                return pic4;
            }

            public void setPic4(Object pic4) {
                this.pic4 = pic4;
            }

            public Object getAuthor() {
                return author;
            }

            public void setAuthor(Object author) {
                this.author = author;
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

            /**
             * May return null when no column was set. Check for null before calling getStatus().
             */
            public ColumnBean getColumn() {
                return column;
            }

            public void setColumn(ColumnBean column) {
                this.column = column;
            }

            /**
             * Carries a single int. Its status reads 0 both when the value was never set and when
             * it was set to 0.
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
        }
        /**
         * Pairs a count with a list, but neither setter updates the other. num need not equal
         * info.size(), and info can be null while num is positive.
         */
        public static class PayersBean implements Serializable {

            private int num;
            /**
             * The wildcard type lets any List be stored, but through this type elements can only
             * be read as Object. Nothing except null can be added to it.
             */
            private List<?> info;

            public int getNum() {
                return num;
            }
            public void setNum(int num) {
                this.num = num;
            }
            /**
             * Returns the stored list itself. Its element types are unknown here, so callers must
             * check each element's runtime type before casting.
             */
            public List<?> getInfo() {
                return info;
            }
            /**
             * Keeps the caller's list by reference without copying it or touching num. A caller
             * that changes the list's size must also call setNum itself if num is expected to
             * match.
             */
            public void setInfo(List<?> info) {
                this.info = info;
            }
        }
    }
}
