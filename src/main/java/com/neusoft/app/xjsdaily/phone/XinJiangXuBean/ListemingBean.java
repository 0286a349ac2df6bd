/*
 * Response model for an article list. A code and message wrap data, which holds an article block
 * with a next-page link and a list of items. Fields are private with getters only, so instances
 * are filled by something other than this code.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;
import java.util.List;

public class ListemingBean implements Serializable {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Wrapper level whose only content is the article block.
     */
    public static class DataBeanX implements Serializable {
        private ArticleBean article;

        public ArticleBean getArticle() {
            return article;
        }

        /**
         * One page of results. next_page_url is the string link for the following page, and data
         * holds the items on this page.
         */
        public static class ArticleBean implements Serializable {
            private String next_page_url;
            private List<DataBean> data;

            public String getNext_page_url() {
                return next_page_url;
            }

            public List<DataBean> getData() {
                return data;
            }

            /**
             * One list item. Every field is a String, including created_at, so any date parsing
             * happens in callers.
             */
            public static class DataBean implements Serializable {
                private String id;
                private String title;
                private String source;
                private String created_at;
                private String pic3;
                private String pic4;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getSource() {
                    return source;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getPic3() {
                    return pic3;
                }

                public String getPic4() {
                    return pic4;
                }
            }
        }
    }
}
