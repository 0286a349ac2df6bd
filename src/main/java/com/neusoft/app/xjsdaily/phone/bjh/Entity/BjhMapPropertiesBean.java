/*
 * Serializable bag of properties for one item: push flag, category, column, channel and vote ids,
 * plus a nested user and a statistics object.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

/**
 * Java serialization of an instance fails with NotSerializableException unless each non-null
 * field's runtime class (including bjhUser and bjhStatistics) is also Serializable.
 */
public class BjhMapPropertiesBean implements Serializable {
    /**
     * Stored as text here, while BjhmapProperties keeps the same property as an int; a value such
     * as "1" would need parsing to move between them.
     */
    private String needPush;
    private String categorys;
    private String bjhColumnId;
    private BjhUserDtosBean bjhUser;
    private String hasRelation;
    private BjhStatisticsBean bjhStatistics;
    private String bjhChannelId;
    private String voteId;

    public String getNeedPush() {
        return needPush;
    }

    public void setNeedPush(String needPush) {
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
}
