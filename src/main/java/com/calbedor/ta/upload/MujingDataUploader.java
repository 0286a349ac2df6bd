/*
 * Drains stored events to the server, then runs follow-up work. run loads up to 20 events at a
 * time from the EventStore, parses each payload into a JSON array, uploads it, and deletes those
 * ids only when the response is successful with status "ok". The loop ends when the store returns
 * nothing, after 20 passes, or after 3 exceptions. It then runs any pending DeviceIdSender or
 * UserAccountReporter again and finally runs CompatDataUploader on the same thread.
 */
package com.calbedor.ta.upload;

import com.calbedor.ta.core.EventStore;
import com.calbedor.ta.core.ServiceLocator;
import com.calbedor.ta.http.HttpResponse2;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.core.util.SdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据上传--上传器.
 */
public class MujingDataUploader implements Runnable {

    /**
     * 从 SQLLite 中每次取得的最大记录数.
     */
    private static final int BATCH_SIZE = 20;

    @Override
    public void run() {
        Logger.info("MUJING data start upload.");

        EventStore eventStore = ServiceLocator.getEventStore();

        int error_count = 0; //保存上传异常次数
        int batch_count = 0; //保存上传批次数
        while (true) {
            if (error_count >= 3) {
                break;
            }

            // BATCH_SIZE also caps the number of passes, so one run handles at most 20 × 20 = 400
            // events.
            if (batch_count >= BATCH_SIZE) {
                break;
            }

            try {
                // 要发送的数据数组
                JSONArray itemArray;
                // 要清理的数据id.
                long[] eventIds;

                // 取数据库中 BATCH_SIZE 条事件记录, 存在 itemArray 中, 同时把其 id 列表同时存在 eventIds 中.
                EventStore.EventRecord[] events = eventStore.loadEvents(BATCH_SIZE);
                if (events == null || events.length == 0) {
                    break;
                } else {
                    itemArray = new JSONArray();
                    eventIds = new long[events.length];

                    for (int index = 0; index < events.length; index++) {
                        itemArray.put(new JSONObject(events[index].getPayload()));
                        eventIds[index] = events[index].getId();
                    }
                }

                String itemText = itemArray.toString();
                logConstructMessage(events.length, itemText);

                // 向 SDK 服务端发送这些事件记录.
                HttpResponse2 response = ServiceLocator.getHttpSender().uploadEvents(itemText);
                // On an unsuccessful or non-"ok" response the events stay stored, yet the pass
                // still counts toward the 20-pass limit.
                if (response.isSuccessful() && "ok".equals(response.getBody().getStatus())) {
                    eventStore.deleteEvents(eventIds);
                }

                logConstructResponse(response.toString());
                batch_count++;
            } catch (Exception ex) {
                error_count++;
                Logger.warn("MUJING data upload error.", ex);
                // A failed pass counts toward both limits, so three exceptions end the loop before
                // 20 passes are reached.
                batch_count++;
            }
        }

        Logger.info("MUJING data upload finished.");

        // 重发的再试一次
        if (DeviceIdSender.pendingRetry != null) {
            DeviceIdSender.pendingRetry.run();
        }
        if (UserAccountReporter.pendingRetry != null) {
            UserAccountReporter.pendingRetry.run();
        }

        // 老 SDK 升级兼容的
        new CompatDataUploader().run();
    }

    private void logConstructMessage(int eventCount, String text) {
        Logger.debug(SdkUtils.format("ConstructMessage: {count:%d, data:%s}", eventCount, text));
    }

    private void logConstructResponse(String message) {
        Logger.debug(SdkUtils.format("ConstructMessage: %s", message));
    }
}
