/*
 * Nested model holding a status, an app id, one AdInfo and a UserInfo; AdInfo in turn holds a
 * Content block with a title, a description, image links and a video link. Only app_id, img_url
 * and video_url have setters. No other field is assigned in this code, so a newly built object
 * returns null from every getter.
 */
package com.veldavan.sdk.entity;

import java.util.List;

public class BasicDataEntity {
    private String status;
    /**
     * app_id has a setter but no getter, so within this class it can be written but never read.
     */
    private String app_id;
    private AdInfo ad_info;
    private UserInfo user_info;

    public String getStatus() {
        return status;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public AdInfo getAd_info() {
        return ad_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    /**
     * Every ad field is a String, including ones that look like numbers or flags, such as
     * countdown and full_screen, so callers have to parse them and handle null.
     */
    public static class AdInfo {
        private String ad_id;
        private String adslot_id;
        private String ad_type;
        private String material_type;
        private String tenant_id;
        private String url;
        private String position;
        private String purpose;
        private String scaling;
        private String full_screen;
        private String countdown;
        private String touch_type;
        private String phone_no;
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

        public String getMaterial_type() {
            return material_type;
        }

        public String getTenant_id() {
            return tenant_id;
        }

        public String getUrl() {
            return url;
        }

        public String getPosition() {
            return position;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getScaling() {
            return scaling;
        }

        public String getFull_screen() {
            return full_screen;
        }

        public String getCountdown() {
            return countdown;
        }

        public String getTouch_type() {
            return touch_type;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public Content getContent() {
            return content;
        }

        public static class Content {
            private String title;
            private String desc;
            private String img_url;
            /**
             * The getter returns this list object itself, not a copy, so a caller that changes the
             * returned list changes this Content.
             */
            private List<String> img_urls;
            private String tpl;
            private String video_url;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg_url() {
                return img_url;
            }

            /**
             * img_url and video_url are the only Content fields with setters, so they can be
             * replaced after the object is built.
             */
            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public List<String> getImg_urls() {
                return img_urls;
            }

            public String getTpl() {
                return tpl;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }
        }
    }

    /**
     * is_modify is kept as a String, not a boolean.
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
