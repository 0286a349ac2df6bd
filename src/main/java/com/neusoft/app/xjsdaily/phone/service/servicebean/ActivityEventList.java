/*
 * Maps an activity list response: a success flag and a list of entries, each with title, detail,
 * share and image links, a type, a voteId and two long timestamps.
 */
package com.neusoft.app.xjsdaily.phone.service.servicebean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change makes earlier serialized instances unreadable.
 */
public class ActivityEventList implements Serializable {
    private boolean success;
    private List<ListBean> list;

    public boolean isSuccess() {
        return success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String title;
        private String detailUrl;
        private String shareUrl;
        private String type;
        private String voteId;
        private String titleImg;
        /**
         * Both timestamps are longs and read 0 when absent.
         */
        private long created;
        private long updated;

        public String getTitle() {
            return title;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getType() {
            return type;
        }

        public String getVoteId() {
            return voteId;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public long getCreated() {
            return created;
        }

        public long getUpdated() {
            return updated;
        }
    }
}
