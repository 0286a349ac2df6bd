/*
 * Storage contract for events: insert a map, check for pending ones, load a batch, and delete by
 * ids.
 */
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

    /**
     * Pairs a stored event's id with its payload string; only core classes can create one.
     */
    class EventRecord {
        String payload;
        long id;

        EventRecord(long id, String payload) {
            this.id = id;
            this.payload = payload;
        }

        public String getPayload() {
            return this.payload;
        }

        public long getId() {
            return this.id;
        }
    }
}
