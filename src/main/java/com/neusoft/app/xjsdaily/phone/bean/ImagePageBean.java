/*
 * Models an image-page reply as nested classes. The top level holds a code and a message; the data
 * level holds an article with its column id, author, share address, praise and collect flags,
 * member and attachment list. Every level implements Serializable, so the whole tree can be put
 * into an intent or bundle. Accessors are partial: some fields can only be read and others only
 * written.
 */
package com.neusoft.app.xjsdaily.phone.bean;

import java.io.Serializable;
import java.util.List;

public class ImagePageBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Stays null until it is set or filled in; callers must check it before reaching for the
     * article.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps only the article and adds no fields of its own.
     */
    public static class DataBean implements Serializable {
        private ArticleBean article;

        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public static class ArticleBean implements Serializable {
            private String aColumnID;
            private String originalauthor;
            private String shareUrl;
            /**
             * Both flags are plain ints that default to 0 when never set; no value range is
             * checked here.
             */
            private int is_praise;
            private int is_collect;
            private MemberBean member;
            /**
             * Null until it is set or filled in; callers must check it before iterating.
             */
            private List<AttachmentBean> attachment;

            public void setAColumnID(String aColumnID) {
                this.aColumnID = aColumnID;
            }

            public String getOriginalauthor() {
                return originalauthor;
            }

            public void setOriginalauthor(String originalauthor) {
                this.originalauthor = originalauthor;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public int getIs_praise() {
                return is_praise;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public MemberBean getMember() {
                return member;
            }

            public List<AttachmentBean> getAttachment() {
                return attachment;
            }

            public void setAttachment(List<AttachmentBean> attachment) {
                this.attachment = attachment;
            }

            /**
             * Only the member's nickname is kept.
             */
            public static class MemberBean implements Serializable {
                private String nickName;

                public String getNickName() {
                    return nickName;
                }
            }

            /**
             * Each attachment carries a path, a full address, a caption and content; only
             * attPathUrl and content can be read back.
             */
            public static class AttachmentBean implements Serializable {
                private String attPath;
                private String attPathUrl;
                private String attContent;
                private String content;

                public void setAttPath(String attPath) {
                    this.attPath = attPath;
                }

                public String getAttPathUrl() {
                    return attPathUrl;
                }

                public void setAttPathUrl(String attPathUrl) {
                    this.attPathUrl = attPathUrl;
                }

                public void setAttContent(String attContent) {
                    this.attContent = attContent;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
