/*
 * Prunes cached preload videos and rewrites their index file. Each entry from
 * PreloadVideoHandler.getPreloadVideoList() is checked: if its download time is older than the
 * time extra, or its url equals the deleteFile extra, its local file is removed and the entry is
 * dropped. The remaining list is then written as UTF-8 JSON to filePath under
 * PRELOADDATA_FILENAME.
 */
package com.veldavan.sdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.PreloadVideoEntity;
import com.veldavan.sdk.handler.PreloadVideoHandler;
import com.veldavan.sdk.util.FileTools;
import com.veldavan.sdk.util.JsonUtil;

import java.util.Iterator;
import java.util.List;

public class ClearOutTimeFileService extends IntentService {

    public ClearOutTimeFileService() {
        super("ClearOutTimeFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            /** 本地广告过期时间 */
            String time = intent.getStringExtra("time");
            /** 本地广告日志文件路径 */
            String filePath = intent.getStringExtra("filePath");
            /** 被删除的文件URL */
            String deleteFile = intent.getStringExtra("deleteFile");

            List<PreloadVideoEntity> preloadVideoList = PreloadVideoHandler.getPreloadVideoList();

            Iterator<PreloadVideoEntity> i = preloadVideoList.iterator();

            while (i.hasNext()) {
                PreloadVideoEntity p = i.next();
                // The times are compared as strings, character by character, so both values need a
                // format whose text order matches time order.
                if (p.getDownload_time().compareTo(time) < 0 || p.getUrl().equals(deleteFile)) {
                    String fileUrl = p.getFileUrl();
                    try {
                        FileTools.removeFile(fileUrl);
                        // The entry is dropped only after removeFile returns, so an entry whose
                        // deletion throws stays listed and is written back for a later pass.
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        i.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            /** 更新本地日志文件 */
            try {
                // The index is rewritten even when nothing was removed; a failed write is only
                // logged and the list on disk stays as it was.
                FileTools.wrireFileToSdcard(JsonUtil.toJsonStr(preloadVideoList).getBytes("UTF8"), filePath, FiadSDKConstant.PRELOADDATA_FILENAME);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
