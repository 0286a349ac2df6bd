/*
 * A mutable map of event parameters that also carries an event code and a creation timestamp.
 * Calling calDuration later stores the elapsed time both in a field and under "e_dur".
 */
package com.calbedor.ta.entity;

import java.util.HashMap;

/**
 * 通用事件信息：事件编码 + 事件参数；带时长的事件从创建时开始计时。
 */
public class TRSOperationInfo extends HashMap<String, Object> {
    private final String eventCode;
    private final long startTime;
    /**
     * Stays 0 until calDuration is called.
     */
    private long duration;

    public TRSOperationInfo(String eventCode) {
        this.eventCode = eventCode;
        this.startTime = System.currentTimeMillis();
    }

    public String getEventCode() {
        return eventCode;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * 以创建到现在的时间作为事件时长
     */
    public void calDuration() {
        // Created at t=1000 and called at t=1500, this gives 500, written to the field and to
        // "e_dur". A second call overwrites both with a larger value.
        duration = System.currentTimeMillis() - startTime;
        put("e_dur", duration);
    }
}
