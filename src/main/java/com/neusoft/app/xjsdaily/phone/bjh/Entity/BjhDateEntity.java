/*
 * Holds one response's news lists plus a last-request-time string; the accessors store and return
 * the same List references without copying, so changing a returned list changes this entity.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;
import java.util.List;

public class BjhDateEntity implements Serializable {
    /**
     * Kept as a raw string; nothing here parses it as a time.
     */
    private String lastReuestTime;
    private List<BJHNewsEntity> bjhRecommends;

    public List<BJHNewsEntity> getBjhRecommendTurns() {
        return bjhRecommendTurns;
    }

    public void setBjhRecommendTurns(List<BJHNewsEntity> bjhRecommendTurns) {
        this.bjhRecommendTurns = bjhRecommendTurns;
    }

    /**
     * Field position has no effect in Java; it is declared after its accessors but behaves like
     * the other fields.
     */
    private List<BJHNewsEntity> bjhRecommendTurns;

    public String getLastReuestTime() {
        return lastReuestTime;
    }

    public void setLastReuestTime(String lastReuestTime) {
        this.lastReuestTime = lastReuestTime;
    }

    public List<BJHNewsEntity> getBjhRecommends() {
        return bjhRecommends;
    }

    public void setBjhRecommends(List<BJHNewsEntity> bjhRecommends) {
        this.bjhRecommends = bjhRecommends;
    }

    public List<BJHNewsEntity> getBjhFocusTurns() {
        return bjhFocusTurns;
    }

    public void setBjhFocusTurns(List<BJHNewsEntity> bjhFocusTurns) {
        this.bjhFocusTurns = bjhFocusTurns;
    }

    public List<BJHNewsEntity> getBjhList() {
        return bjhList;
    }

    public void setBjhList(List<BJHNewsEntity> bjhList) {
        this.bjhList = bjhList;
    }

    /**
     * Focus turns and the plain list follow the same pass-through accessors as the other lists.
     */
    private List<BJHNewsEntity> bjhFocusTurns;
    private List<BJHNewsEntity> bjhList;
}
