/*
 * Holds a response as a tree of mutable objects. The top object carries an integer code, a message
 * string and one DataBean. The DataBean holds a list of LiveBean entries, and each LiveBean holds
 * its own fields plus two lists of AttachmentBean. No method computes anything: each getter
 * returns the field as stored and each setter replaces it, so whoever fills the tree decides every
 * value. Every class in the tree implements Serializable, so the whole tree can be written with
 * standard Java serialization as long as every value actually placed in it is serializable too.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object walks into data and, through it, into every live entry and
 * attachment, so a failure anywhere below stops the whole write. No serialVersionUID is declared,
 * so the runtime derives one from the class shape. Adding or removing a field changes that value
 * and makes copies serialized before the change unreadable.
 */
public class DirectBroadcastingRoomAdapterModel  implements Serializable {

    /**
     * Starts at 0 until setCode runs, so a freshly built object cannot be told apart from one
     * whose code was set to 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called. Callers that chain getData().getLive() must check each step,
     * since nothing here creates the nested objects.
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
     * Returns the same DataBean instance that is stored, so changes made through it show up in
     * this object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it holds no hidden reference to an outer instance and can be created and
     * serialized on its own.
     */
    public static class DataBean implements Serializable {
        /**
         * The list is stored and returned by reference with no copy, so adding or removing entries
         * through the getter changes this bean. List itself is not Serializable: serialization
         * works only if the concrete list passed to setLive is, while a null value is written
         * without error.
         */
        private List<LiveBean> live;

        public List<LiveBean> getLive() {
            return live;
        }

        public void setLive(List<LiveBean> live) {
            this.live = live;
        }

        /**
         * One entry of the live list. Its fields are independent, and nothing here checks them
         * against one another, for example whether sysHaveAttach agrees with the attachment lists.
         */
        public static class LiveBean implements Serializable {

            private String sysDocumentId;
            /**
             * Stored as a String. Nothing here filters entries by it, so a list may contain
             * entries with any value in this field.
             */
            private String sysDeleteFlag;
            private String sysAuthors;
            private String sysTopic;
            /**
             * Fields typed Object accept a value of any class, so readers must check with
             * instanceof before casting. Whatever object is stored here also has to be
             * serializable, otherwise writing the whole tree throws NotSerializableException.
             */
            private Object sysHaveAttach;
            private String sysAuthorid;
            private String aRootId;
            private Object aParentId;
            private String aStatus;
            private Object aGood;
            private Object aKeyword;
            private Object aTag;
            private Object aAbstract;
            private Object aUrl;
            private String aContent;
            private Object aAttachments;
            /**
             * Kept as text, so any arithmetic needs an explicit parse. Integer.parseInt("1200")
             * gives 1200, but "1,200" or null throws, so null and non-digit text must be handled
             * first.
             */
            private String aWordCount;
            private String aIsSensitive;
            private Object aDiscussClosed;
            private Object aShutup;
            private Object aCountClick;
            private Object aCountDiscuss;
            private Object aCountPraise;
            private String aCountFoot;
            private Object aOrder;
            private Object aLongitude;
            private Object aLatitude;
            private Object aLocation;
            private Object aCountClickInitial;
            private Object aCountShare;
            private Object aCountShareClick;
            private String createUserId;
            /**
             * Timestamps are raw strings that are neither checked nor parsed here. Sorting them by
             * string comparison matches time order only if every value uses the same fixed-width
             * format.
             */
            private String createTimestamp;
            private Object updateUserId;
            private String updateTimestamp;
            private String sysAuthorsIsShow;
            /**
             * Its accessors are spelled getAsourcetype and setAsourcetype, while the other
             * a-prefixed fields capitalize the second letter, as in getARootId. Code that finds
             * properties by accessor name therefore sees two different spellings.
             */
            private String asourcetype;
            private String createAt;
            /**
             * Both lists are typed with AttachmentBean, so their elements can be read without
             * casts. Either list may be null or empty, and callers iterating over them need to
             * handle null before looping.
             */
            private List<AttachmentBean> attachment;
            private List<AttachmentBean> attachment_video;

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

            public String getSysAuthors() {
                return sysAuthors;
            }

            public void setSysAuthors(String sysAuthors) {
                this.sysAuthors = sysAuthors;
            }

            public String getSysTopic() {
                return sysTopic;
            }

            public void setSysTopic(String sysTopic) {
                this.sysTopic = sysTopic;
            }

            public Object getSysHaveAttach() {
                return sysHaveAttach;
            }

            public void setSysHaveAttach(Object sysHaveAttach) {
                this.sysHaveAttach = sysHaveAttach;
            }

            public String getSysAuthorid() {
                return sysAuthorid;
            }

            public void setSysAuthorid(String sysAuthorid) {
                this.sysAuthorid = sysAuthorid;
            }

            public String getARootId() {
                return aRootId;
            }

            public void setARootId(String aRootId) {
                this.aRootId = aRootId;
            }

            public Object getAParentId() {
                return aParentId;
            }

            public void setAParentId(Object aParentId) {
                this.aParentId = aParentId;
            }

            public String getAStatus() {
                return aStatus;
            }

            public void setAStatus(String aStatus) {
                this.aStatus = aStatus;
            }

            public Object getAGood() {
                return aGood;
            }

            public void setAGood(Object aGood) {
                this.aGood = aGood;
            }

            public Object getAKeyword() {
                return aKeyword;
            }

            public void setAKeyword(Object aKeyword) {
                this.aKeyword = aKeyword;
            }

            public Object getATag() {
                return aTag;
            }

            public void setATag(Object aTag) {
                this.aTag = aTag;
            }

            public Object getAAbstract() {
                return aAbstract;
            }

            public void setAAbstract(Object aAbstract) {
                this.aAbstract = aAbstract;
            }

            public Object getAUrl() {
                return aUrl;
            }

            public void setAUrl(Object aUrl) {
                this.aUrl = aUrl;
            }

            public String getAContent() {
                return aContent;
            }

            public void setAContent(String aContent) {
                this.aContent = aContent;
            }

            public Object getAAttachments() {
                return aAttachments;
            }

            public void setAAttachments(Object aAttachments) {
                this.aAttachments = aAttachments;
            }

            public String getAWordCount() {
                return aWordCount;
            }

            public void setAWordCount(String aWordCount) {
                this.aWordCount = aWordCount;
            }

            public String getAIsSensitive() {
                return aIsSensitive;
            }

            public void setAIsSensitive(String aIsSensitive) {
                this.aIsSensitive = aIsSensitive;
            }

            public Object getADiscussClosed() {
                return aDiscussClosed;
            }

            public void setADiscussClosed(Object aDiscussClosed) {
                this.aDiscussClosed = aDiscussClosed;
            }

            public Object getAShutup() {
                return aShutup;
            }

            public void setAShutup(Object aShutup) {
                this.aShutup = aShutup;
            }

            public Object getACountClick() {
                return aCountClick;
            }

            public void setACountClick(Object aCountClick) {
                this.aCountClick = aCountClick;
            }

            public Object getACountDiscuss() {
                return aCountDiscuss;
            }

            public void setACountDiscuss(Object aCountDiscuss) {
                this.aCountDiscuss = aCountDiscuss;
            }

            public Object getACountPraise() {
                return aCountPraise;
            }

            public void setACountPraise(Object aCountPraise) {
                this.aCountPraise = aCountPraise;
            }

            public String getACountFoot() {
                return aCountFoot;
            }

            public void setACountFoot(String aCountFoot) {
                this.aCountFoot = aCountFoot;
            }

            public Object getAOrder() {
                return aOrder;
            }

            public void setAOrder(Object aOrder) {
                this.aOrder = aOrder;
            }

            public Object getALongitude() {
                return aLongitude;
            }

            public void setALongitude(Object aLongitude) {
                this.aLongitude = aLongitude;
            }

            public Object getALatitude() {
                return aLatitude;
            }

            public void setALatitude(Object aLatitude) {
                this.aLatitude = aLatitude;
            }

            public Object getALocation() {
                return aLocation;
            }

            public void setALocation(Object aLocation) {
                this.aLocation = aLocation;
            }

            public Object getACountClickInitial() {
                return aCountClickInitial;
            }

            public void setACountClickInitial(Object aCountClickInitial) {
                this.aCountClickInitial = aCountClickInitial;
            }

            public Object getACountShare() {
                return aCountShare;
            }

            public void setACountShare(Object aCountShare) {
                this.aCountShare = aCountShare;
            }

            public Object getACountShareClick() {
                return aCountShareClick;
            }

            public void setACountShareClick(Object aCountShareClick) {
                this.aCountShareClick = aCountShareClick;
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

            public String getSysAuthorsIsShow() {
                return sysAuthorsIsShow;
            }

            public void setSysAuthorsIsShow(String sysAuthorsIsShow) {
                this.sysAuthorsIsShow = sysAuthorsIsShow;
            }

            public String getAsourcetype() {
                return asourcetype;
            }

            public void setAsourcetype(String asourcetype) {
                this.asourcetype = asourcetype;
            }

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
            }

            /**
             * Returns the stored list itself, so edits through it change this entry.
             */
            public List<AttachmentBean> getAttachment() {
                return attachment;
            }

            public void setAttachment(List<AttachmentBean> attachment) {
                this.attachment = attachment;
            }

            /**
             * The underscore is kept in both accessor names, so code locating this property by
             * name must use attachment_video.
             */
            public List<AttachmentBean> getAttachment_video() {
                return attachment_video;
            }

            public void setAttachment_video(List<AttachmentBean> attachment_video) {
                this.attachment_video = attachment_video;
            }

            /**
             * One attachment record. attUrl is an Object while attPathUrl is a String; both can be
             * set at once, and nothing here ties them together or picks one for a reader.
             */
            public static class AttachmentBean implements Serializable {

                private String sysDocumentId;
                private String sysDeleteFlag;
                private String attArticleId;
                private String attType;
                private String attPath;
                private Object attUrl;
                private String createUserId;
                private String createTimestamp;
                /**
                 * Unlike LiveBean, whose updateUserId is an Object, this class types updateUserId
                 * as a String, so values cannot be moved between the two without a conversion.
                 */
                private String updateUserId;
                private String updateTimestamp;
                /**
                 * Stored as text, so sorting attachments by it compares characters: "10" sorts
                 * before "9" unless the caller parses both to numbers first.
                 */
                private String attOrder;
                private String attPathUrl;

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

                public Object getAttUrl() {
                    return attUrl;
                }

                public void setAttUrl(Object attUrl) {
                    this.attUrl = attUrl;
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

                public String getUpdateUserId() {
                    return updateUserId;
                }

                public void setUpdateUserId(String updateUserId) {
                    this.updateUserId = updateUserId;
                }

                public String getUpdateTimestamp() {
                    return updateTimestamp;
                }

                public void setUpdateTimestamp(String updateTimestamp) {
                    this.updateTimestamp = updateTimestamp;
                }

                public String getAttOrder() {
                    return attOrder;
                }

                public void setAttOrder(String attOrder) {
                    this.attOrder = attOrder;
                }

                /**
                 * Returns the stored string unchanged; no path joining or URL building happens
                 * here.
                 */
                public String getAttPathUrl() {
                    return attPathUrl;
                }

                public void setAttPathUrl(String attPathUrl) {
                    this.attPathUrl = attPathUrl;
                }
            }
        }
    }
}
