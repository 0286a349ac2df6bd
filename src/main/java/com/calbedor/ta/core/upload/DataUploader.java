/*
 * Runs two upload passes in sequence on whatever thread executes this Runnable, with the legacy
 * pass always first.
 */
package com.calbedor.ta.core.upload;

import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.upload.CompatDataUploader;
import com.calbedor.ta.upload.MujingDataUploader;

/**
 * 数据上传任务：先上传旧版 SDK 数据库中遗留的数据，再上传本地缓存的事件。
 */
public class DataUploader implements Runnable {

    @Override
    public void run() {
        try {
            // This pass has its own try block, so if it throws, the warning is logged and the
            // cached-event pass below still runs.
            new CompatDataUploader().run();
        } catch (Exception e) {
            Logger.warn("compat data upload error.", e);
        }
        // Failures here are only logged and never propagate out of run().
        try {
            new MujingDataUploader().run();
        } catch (Exception e) {
            Logger.warn("data upload error.", e);
        }
    }
}
