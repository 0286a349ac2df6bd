/*
 * Paged video-article response model. A code and message wrap data, which contains article paging
 * info (current and last page) and a list of items. Each item carries text fields, five picture
 * strings, share and video URLs, and a play flag. The paging and list fields have getters only, so
 * they are filled by something other than this code. The play flag is the one writable piece of
 * state, and it lives on each item.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;
import java.util.List;

public class VideoBean implements Serializable {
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

    public static class DataBeanX implements Serializable {
        private ArticleBean article;

        public ArticleBean getArticle() {
            return article;
        }

        public static class ArticleBean implements Serializable {
            /**
             * The page number of this response. Comparing it with last_page tells a caller whether
             * more pages exist. For example, current 3 and last 3 means this is the final page.
             */
            private int current_page;
            /**
             * The number of the final page. When current_page is below this value, a caller can
             * request current_page + 1.
             */
            private int last_page;
            private List<DataBean> data;

            public int getCurrent_page() {
                return current_page;
            }

            public int getLast_page() {
                return last_page;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean implements Serializable {
                private String id;
                private String type;
                private String title;
                private String source;
                private String created_at;
                private String pic0;
                private String pic1;
                private String pic2;
                private String pic3;
                private String pic4;
                private String shareUrl;
                private String originalauthor;
                private String video_url;
                private String video_time;
                /**
                 * The play flag is the only field with a setter. Code holding a list of items can
                 * mark one as playing and clear the others without rebuilding the list.
                 */
                private boolean play;

                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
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

                public String getPic0() {
                    return pic0;
                }

                public String getPic1() {
                    return pic1;
                }

                public String getPic2() {
                    return pic2;
                }

                public String getPic3() {
                    return pic3;
                }

                public String getPic4() {
                    return pic4;
                }

                public String getShareUrl() {
                    return shareUrl;
                }

                public String getOriginalauthor() {
                    return originalauthor;
                }

                public String getVideo_url() {
                    return video_url;
                }

                public String getVideo_time() {
                    return video_time;
                }

                public boolean isPlay() {
                    return play;
                }

                public void setPlay(boolean play) {
                    this.play = play;
                }

                /**
                 * A nested serializable type with a title and a String video time. No field of
                 * DataBean refers to it.
                 */
                public static class ColumnArticlelistBean implements Serializable {
                    private String title;
                    private String video_time;

                    public String getTitle() {
                        return title;
                    }

                    public String getVideo_time() {
                        return video_time;
                    }
                }
            }
        }
    }
}
