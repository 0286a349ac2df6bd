/*
 * Runs as a started Android service that fetches a preload ad for one ad slot and, on Wi‑Fi,
 * downloads the ad's file through the system DownloadManager. onStartCommand builds an impression
 * from the intent extras and requests the ad on a background thread. The returned entity is kept
 * in a field so that the completion receiver registered by listener can pass it, with the
 * downloaded file's local URI, to PreloadVideoHandler. Each path ends in stopSelf, either right
 * away when nothing is downloaded or an exception occurs, or after the receiver fires.
 */
package com.veldavan.sdk.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.StrictMode;

import com.veldavan.sdk.collector.DeviceInfoCollector;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.SpreadScreenPreloadEntity;
import com.veldavan.sdk.handler.PreloadVideoHandler;
import com.veldavan.sdk.transfer.AdPreloadTransfer;

import java.net.SocketTimeoutException;

public class PreloadService extends Service {
    /** 预加载广告数据实体 */
    private SpreadScreenPreloadEntity spreadScreenPreloadEntity;

    /** 广播广播接受器 */
    public BroadcastReceiver broadcastReceiver;

    private ImpressionEntity impressionEntity;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Read once before the worker thread starts and captured as final so the runnable can use
        // it.
        final String networkType = DeviceInfoCollector.getNetworkType(this.getApplicationContext());

        impressionEntity = new ImpressionEntity();
        //广告位ID
        String adSlotID = intent.getStringExtra("adSlotID");
        //广告位类型
        String adSlotType = intent.getStringExtra("adSlotType");
        //广告位关键词
        String keyword = intent.getStringExtra("keyword");

        impressionEntity.setAdslot_id(adSlotID);

        impressionEntity.setAdslot_keywords(keyword);

        impressionEntity.setAdslot_type(adSlotType);
        // 请求广告在子线程中进行，不阻塞主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    spreadScreenPreloadEntity = new AdPreloadTransfer().transfer(PreloadService.this.getApplicationContext(), impressionEntity);
                    // Continues only when the transfer returned an entity whose status equals the
                    // success constant; a null result or any other status stops the service.
                    if (spreadScreenPreloadEntity != null && spreadScreenPreloadEntity.getStatus().equals(FiadSDKConstant.STATUS_SUCCEED)) {
                        String url = spreadScreenPreloadEntity.getAd_info().getUrl();
                        // Takes the text after the last slash, so ".../ads/clip.mp4" gives
                        // "clip.mp4"; with no slash, lastIndexOf returns -1 and the whole URL is
                        // kept.
                        String fileName = url.substring(url.lastIndexOf("/") + 1);//获取文件名
                        // Downloads only on a WIFI connection and when needsDownload reports that
                        // this ad id and URL must be fetched; otherwise the service stops with no
                        // download.
                        if (networkType != null && networkType.equals("WIFI") &&PreloadVideoHandler.needsDownload(spreadScreenPreloadEntity.getAd_info().getAd_id(), url)) {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setDestinationInExternalFilesDir(PreloadService.this.getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, fileName);
                            DownloadManager downloadManager = (DownloadManager) PreloadService.this.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The returned id is what the receiver compares against
                            // EXTRA_DOWNLOAD_ID to recognise this download.
                            long Id = downloadManager.enqueue(request);
                            listener(Id);
                        } else {
                            stopSelf();
                        }
                    } else {
                        stopSelf();
                    }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }).start();
        // If the process is killed before stopSelf, the system restarts the service with the same
        // intent, so the extras are read again.
        return Service.START_REDELIVER_INTENT;
    }


    private void listener(final long Id) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (id == Id) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(Id);
                    Cursor c = mDownloadManager.query(query);
                    // Stays empty when the cursor has no row, and that empty string is then passed
                    // to savePreloadVideo.
                    String fileUrl = "";
                    if (c.moveToFirst()) {
                        fileUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    }
                    c.close();
                    try {
                        PreloadVideoHandler handler = new PreloadVideoHandler();
                        // Saving failures are only logged, so stopSelf below still runs
                        // afterwards.
                        handler.savePreloadVideo(spreadScreenPreloadEntity, fileUrl, PreloadService.this.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stopSelf();
            }
        };
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onCreate() {
        // Allows disk and network work on the thread running onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Unregistered only when listener registered it, since registering happens only after
            // a download is enqueued.
            unregisterReceiver(broadcastReceiver);
        }
    }
}
