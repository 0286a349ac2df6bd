/*
 * Serializable three-level tree. The envelope holds a list of named groups, each group lists
 * leaders, and each leader has a name, a duty, a column id and a list of NewsXjsBaseEntity
 * articles. Every level can be null.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import java.io.Serializable;
import java.util.List;

/**
 * No class in this tree declares serialVersionUID, so the JVM derives one from each class's shape,
 * and adding or removing a field breaks reading back objects serialized earlier.
 */
public class NewsXjsZqDto implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private List<LeadersBean> leaders;

        public String getName() {
            return name;
        }

        public List<LeadersBean> getLeaders() {
            return leaders;
        }

        public static class LeadersBean implements Serializable {
            private String name;
            private String duty;
            private String leaderColumnId;
            /**
             * Serializing a leader also writes this list, so each NewsXjsBaseEntity and the
             * runtime List type must be serializable too, or writeObject throws
             * NotSerializableException.
             */
            private List<NewsXjsBaseEntity> leaderArticles;

            public String getName() {
                return name;
            }

            public String getDuty() {
                return duty;
            }

            public String getLeaderColumnId() {
                return leaderColumnId;
            }

            public List<NewsXjsBaseEntity> getLeaderArticles() {
                return leaderArticles;
            }
        }
    }
}
