/*
 * Response envelope for a special topic. Its DataBean holds an image url, comment text and a name,
 * the topic's own story list, the sub-special entries, and stories grouped by string key.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.SpecialEntity;
import java.util.List;
import java.util.Map;

public class SpecialDto {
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
        private String imgUrl;
        private String comment;
        private String name;
        private List<NewsEntity> appStoryDSList;
        private List<SpecialEntity> subSpecials;
        /**
         * Nothing in this class links these map keys to the subSpecials entries. Look up a key and
         * get null if it is missing, then check the list before iterating.
         */
        private Map<String, List<NewsEntity>> subSpecialsStories;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getComment() {
            return comment;
        }

        public String getName() {
            return name;
        }

        public List<NewsEntity> getAppStoryDSList() {
            return appStoryDSList;
        }

        public List<SpecialEntity> getSubSpecials() {
            return subSpecials;
        }

        public Map<String, List<NewsEntity>> getSubSpecialsStories() {
            return subSpecialsStories;
        }
    }
}
