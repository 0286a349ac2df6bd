/*
 * Paged search response. data holds the current and last page numbers plus a list of results, and
 * each result has an id, title, description, banner, photo and an int subscribed value.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import java.util.List;

public class XjsSearchDto {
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

    public static class DataBeanX {
        /**
         * Both page numbers are primitive ints, so they read as 0 when the response omits them.
         * Loop bounds built from them then run zero times.
         */
        private int current_page;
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

        public static class DataBean {
            private String id;
            private String title;
            private String description;
            private String banner;
            private String photo;
            private int subscribed;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getBanner() {
                return banner;
            }

            public String getPhoto() {
                return photo;
            }

            public int getSubscribed() {
                return subscribed;
            }

            /**
             * Only this field has a setter, so a caller can update one result's subscribed value
             * in place, for example after a subscribe call, without fetching the page again.
             */
            public void setSubscribed(int subscribed) {
                this.subscribed = subscribed;
            }
        }
    }
}
