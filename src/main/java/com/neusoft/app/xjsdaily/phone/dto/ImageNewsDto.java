/*
 * Response envelope for one image story. Its DataBean holds a story id, a title, content text and
 * a string-to-string property map.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import java.util.Map;

public class ImageNewsDto {
    private int code;
    private String msg;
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

    public static class DataBean {
        private String storyId;
        private String title;
        private String content;
        /**
         * The map has plain String values, so any number or flag stored in it must be parsed by
         * the reader, and a missing key returns null.
         */
        private Map<String, String> mapProperties;

        public String getStoryId() {
            return storyId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public Map<String, String> getMapProperties() {
            return mapProperties;
        }
    }
}
