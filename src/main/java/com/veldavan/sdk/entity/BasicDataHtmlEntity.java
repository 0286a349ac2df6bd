/*
 * Same outer shape as BasicDataEntity, except that adslot_id also appears at the top level. Its
 * AdInfo has size, vertical and horizontal strings, and a Content that holds a single html string
 * in place of media links. Only app_id has a setter, and it has no getter. Every other field is
 * read-only here and is null on a newly built object.
 */
package com.veldavan.sdk.entity;

public class BasicDataHtmlEntity {
    private String status;
    private String app_id;
    /**
     * This top-level adslot_id is separate from AdInfo.adslot_id; nothing here keeps the two
     * equal.
     */
    private String adslot_id;
    private AdInfo ad_info;
    private UserInfo user_info;

    public String getStatus() {
        return status;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getAdslot_id() {
        return adslot_id;
    }

    public AdInfo getAd_info() {
        return ad_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public static class AdInfo {
        private String ad_id;
        private String adslot_id;
        private String ad_type;
        private String tenant_id;
        private String position;
        private String scaling;
        private String size;
        private String vertical;
        private String horizontal;
        private Content content;

        public String getAd_id() {
            return ad_id;
        }

        public String getAdslot_id() {
            return adslot_id;
        }

        public String getAd_type() {
            return ad_type;
        }

        public String getTenant_id() {
            return tenant_id;
        }

        public String getPosition() {
            return position;
        }

        public String getScaling() {
            return scaling;
        }

        public String getSize() {
            return size;
        }

        public String getVertical() {
            return vertical;
        }

        public String getHorizontal() {
            return horizontal;
        }

        public Content getContent() {
            return content;
        }

        public static class Content {
            private String html;

            public String getHtml() {
                return html;
            }
        }
    }

    /**
     * Has the same fields as BasicDataEntity.UserInfo but is a separate type, so the two can't be
     * used in place of each other.
     */
    public static class UserInfo {
        private String user_id;
        private String is_modify;

        public String getUser_id() {
            return user_id;
        }

        public String getIs_modify() {
            return is_modify;
        }
    }
}
