package com.calbedor.ta.core;

import java.util.Map;

public interface EventStore {

    /**
     * 插入一条事件
     *
     * @param event event
     */
    long insertEvent(Map<String, Object> event);

    boolean hasPendingEvents();

    EventRecord[] loadEvents(int batchSize);

    int deleteEvents(long[] ids);

    class EventRecord {
        String payload;
        long timestamp;

        EventRecord(long timestamp, String payload) {
            this.timestamp = timestamp;
            this.payload = payload;
        }

        public String getPayload() {
            return this.payload;
        }

        public long getTimestamp() {
            return this.timestamp;
        }
    }
}
