/*
 * Counts stored events and, once enough have piled up, posts an upload task to its own background
 * looper thread. onEventStored raises the count and decides when to flush, and updateConfigure
 * sets the threshold and debug flag that decision reads. The count is reset after each post.
 */
package com.calbedor.ta.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.core.upload.DataUploader;

public class DataUploadThread extends HandlerThread implements VisibilityListener{

    private int maxCachedBeforeSend = 20;
    private long eventCount;
    private boolean debugMode;
    private Handler handler;

    DataUploadThread() {
        super("TaDataUpload");

        // The thread must be started before getLooper, which waits until the looper exists; the
        // Handler is built on that looper.
        start();
        eventCount = 0;

        handler = new Handler(getLooper());
    }

    @Override
    public void onEventStored(long eventId, boolean startupOrSuspend) {
        synchronized(VisibilityListener.class){
            eventCount++;
            // A startup or suspend event flushes at once. Otherwise debug mode flushes on every
            // event, and the default threshold of 20 flushes on the 20th.
            if (startupOrSuspend || eventCount >= (debugMode? 1:maxCachedBeforeSend)) {
                handler.post(new DataUploader());
                eventCount = 0;
            }
        }
    }

    /**
     * 更新配置数据
     * @param configure 配置数据
     */
    @Override
    public void updateConfigure(TAConfigure configure) {
        this.debugMode = configure != null && configure.debugable();
        Logger.enabled = debugMode;

        // A null configure turns debug off and restores the default threshold of 20.
        this.maxCachedBeforeSend = (configure != null)? configure.maximumCachedBeforeSend() : 20;
    }

}
