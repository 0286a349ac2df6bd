/*
 * Same item properties as BjhMapPropertiesBean but without Serializable and with needPush as an
 * int, plus nested types for like and comment statistics and a status message. Every member is a
 * plain field with a getter and setter, so objects are filled and read field by field with no
 * validation.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

public class BjhmapProperties {

    /**
     * An int defaults to 0 on a fresh instance, so an unset push flag reads as 0, never null.
     */
    private int needPush;
    private String categorys;
    private String bjhColumnId;
    private BjhUserDtosBean bjhUser;
    private String hasRelation;
    /**
     * Inside this class the simple name BjhStatisticsBean resolves to the nested class below,
     * which shadows any same-named type in the package.
     */
    private BjhStatisticsBean bjhStatistics;
    private String bjhChannelId;
    private String voteId;

    public int getNeedPush() {
        return needPush;
    }

    public void setNeedPush(int needPush) {
        this.needPush = needPush;
    }

    public String getCategorys() {
        return categorys;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
    }

    public String getBjhColumnId() {
        return bjhColumnId;
    }

    public void setBjhColumnId(String bjhColumnId) {
        this.bjhColumnId = bjhColumnId;
    }

    public BjhUserDtosBean getBjhUser() {
        return bjhUser;
    }

    public void setBjhUser(BjhUserDtosBean bjhUser) {
        this.bjhUser = bjhUser;
    }

    public String getHasRelation() {
        return hasRelation;
    }

    public void setHasRelation(String hasRelation) {
        this.hasRelation = hasRelation;
    }

    public BjhStatisticsBean getBjhStatistics() {
        return bjhStatistics;
    }

    public void setBjhStatistics(BjhStatisticsBean bjhStatistics) {
        this.bjhStatistics = bjhStatistics;
    }

    public String getBjhChannelId() {
        return bjhChannelId;
    }

    public void setBjhChannelId(String bjhChannelId) {
        this.bjhChannelId = bjhChannelId;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }


    /**
     * Static nested class, so it can be created without an outer BjhmapProperties instance.
     */
    public static class BjhStatisticsBean {
        /**
         * uid : null
         * likeFlag : 0
         * likesCnt : 0
         * msg__ : {"code":0,"desc":"success"}
         * commentsCnt : 0
         */

        private String uid;
        /**
         * The int counters default to 0, so an instance built without values reports no like, zero
         * likes and zero comments.
         */
        private int likeFlag;
        private int likesCnt;
        /**
         * The trailing underscores are part of the field name, and the getter and setter repeat
         * them.
         */
        private MsgBean msg__;
        private int commentsCnt;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getLikeFlag() {
            return likeFlag;
        }

        public void setLikeFlag(int likeFlag) {
            this.likeFlag = likeFlag;
        }

        public int getLikesCnt() {
            return likesCnt;
        }

        public void setLikesCnt(int likesCnt) {
            this.likesCnt = likesCnt;
        }

        public MsgBean getMsg__() {
            return msg__;
        }

        public void setMsg__(MsgBean msg__) {
            this.msg__ = msg__;
        }

        public int getCommentsCnt() {
            return commentsCnt;
        }

        public void setCommentsCnt(int commentsCnt) {
            this.commentsCnt = commentsCnt;
        }

        /**
         * Status block pairing a numeric code with a text description, as in the sample above
         * where code 0 goes with success.
         */
        public static class MsgBean {
            /**
             * code : 0
             * desc : success
             */

            private int code;
            private String desc;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
