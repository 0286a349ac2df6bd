/*
 * Keeps a record of preloaded ad videos as a JSON list in a file under the app's files directory.
 * It answers whether an ad's video is on disk and still valid, or whether it needs downloading.
 * The list is loaded lazily into a static cache, but only after preloadedVideoPath or
 * savePreloadVideo has stored a Context in the static context field. Validity rests on
 * download_time, which is the end of the saving day in yyyyMMdd HH:mm:ss form and is compared as a
 * string with the current time. Replaced or expired videos are handed to ClearOutTimeFileService
 * with a Bundle of time, filePath and deleteFile.
 */
package com.veldavan.sdk.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.PreloadVideoEntity;
import com.veldavan.sdk.entity.SpreadScreenPreloadEntity;
import com.veldavan.sdk.service.ClearOutTimeFileService;
import com.veldavan.sdk.util.FileTools;
import com.veldavan.sdk.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PreloadVideoHandler {
    /**
     * A static cache that is assigned only while it is null, so once loaded it is never re-read
     * from the file; savePreloadVideo appends to it directly.
     */
    private static List<PreloadVideoEntity> preloadVideoEntityList;
    /**
     * Until preloadedVideoPath or savePreloadVideo sets this field, the cache cannot load and the
     * getters see null.
     */
    private static Context context;

    /**
     * 获取预加载视频列表
     *
     * @return
     */
    public static List<PreloadVideoEntity> getPreloadVideoList() {
        // Loads only when the cache is empty and a Context is known; otherwise it returns the
        // cache as it is, which may be null.
        if (preloadVideoEntityList == null && context != null) {
            preloadVideoEntityList = getList();
        }

        return preloadVideoEntityList;
    }

    private static List<PreloadVideoEntity> getList() {
        String filePath = context.getFilesDir() + FiadSDKConstant.PRELOADDATA_FILENAME;
        File preloadDataFile = new File(filePath);
        // Starts as an empty list, so a missing or empty file, or an exception while reading or
        // parsing, gives an empty list instead of null.
        List<PreloadVideoEntity> preloadVideoList = new ArrayList<>();
        try {
            if (preloadDataFile.exists() && preloadDataFile.length() != 0) {
                String jsonString = FileTools.readFileFromSdcard(filePath);
                preloadVideoList = JsonUtil.getInstance().fromJson(jsonString,
                        new TypeToken<List<PreloadVideoEntity>>() {
                        }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preloadVideoList;
    }

    /**
     * 返回已预加载且未过期的视频文件地址，否则清理旧文件并返回 "false"
     *
     * @param basicDataEntity
     * @param c
     * @return
     */
    public static String preloadedVideoPath(BasicDataEntity basicDataEntity, Context c) {

        context = c;
        List<PreloadVideoEntity> preloadVideoList = getPreloadVideoList();
        // Fixed-width fields run from year down to seconds, so string order matches time order,
        // and this matches the format used for download_time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        String time = formatter.format(new Date(System.currentTimeMillis()));

        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        bundle.putString("filePath", context.getFilesDir().toString());
        // Only the first entry whose ad_id matches is examined, because every branch inside that
        // match returns.
        if (preloadVideoList != null) {
            for (int i = 0; i < preloadVideoList.size(); i++) {
                PreloadVideoEntity preloadVideoEntity = preloadVideoList.get(i);
                if (preloadVideoEntity.getAd_id().equals(basicDataEntity.getAd_info().getAd_id())) {
                    String deleteFile = "";
                    // If the stored URL no longer equals the ad's current video_url, the stored
                    // URL is passed as deleteFile and the caller gets "false".
                    if (!preloadVideoEntity.getUrl().equals(basicDataEntity.getAd_info().getContent().getVideo_url())) {
                        deleteFile = preloadVideoEntity.getUrl();
                        bundle.putString("deleteFile", deleteFile);

                        Intent deleteOutTimeIntent = new Intent(
                                context,
                                ClearOutTimeFileService.class);
                        deleteOutTimeIntent.putExtras(bundle);
                        context.startService(deleteOutTimeIntent);
                        return "false";
                    }

                    // download_time is 23:59:59 on the saving day, so any time that day sorts at
                    // or before it and the local file path is returned. From the next day on, the
                    // current time sorts after it and the record counts as expired.
                    if (preloadVideoEntity.getDownload_time().compareTo(time) >= 0) {
                        return preloadVideoEntity.getFileUrl();
                    } else {
                        // deleteFile is still the empty string set above, so the service receives
                        // time and filePath with an empty deleteFile.
                        bundle.putString("deleteFile", deleteFile);
                        Intent deleteOutTimeIntent = new Intent(
                                context,
                                ClearOutTimeFileService.class);
                        deleteOutTimeIntent.putExtras(bundle);
                        context.startService(deleteOutTimeIntent);
                        return "false";
                    }
                }
            }
        }
        return "false";
    }

    /**
     * 判断视频是否需要下载（未下载过或地址已变时返回 true）
     *
     * @param adID
     * @param videoURL
     * @return
     */
    public static boolean needsDownload(String adID, String videoURL) {
        // A null cache counts as nothing preloaded. For the first entry with this adID, a
        // different URL means download and the same URL means skip; expiry is not checked here.
        List<PreloadVideoEntity> preloadVideoList = getPreloadVideoList();
        if (preloadVideoList == null) {
            return true;
        }
        for (int i = 0; i < preloadVideoList.size(); i++) {
            PreloadVideoEntity preloadVideoEntity = preloadVideoList.get(i);
            if (preloadVideoEntity.getAd_id().equals(adID)) {
                if (!preloadVideoEntity.getUrl().equals(videoURL)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 返回已经下载过的广告id
     *
     * @return
     */
    public static String getPreloadedIds() {
        List<PreloadVideoEntity> preloadVideoList = getPreloadVideoList();
        if (preloadVideoList == null) {
            return "";
        }
        // Every id is followed by a comma, so ids a and b give "a,b,", and an empty list gives "".
        StringBuilder result = new StringBuilder();

        List<String> adIDs = new ArrayList<>();
        for (PreloadVideoEntity preloadVideoEntity : preloadVideoList) {
            result.append(preloadVideoEntity.getAd_id() + ",");
        }
        return result.toString();
    }

    /**
     * Records a downloaded video as an entry valid until 23:59:59 today, appends it to the cached
     * list and writes the whole list as UTF-8 JSON. Nothing is saved when the entity or its
     * ad_info is null, and write errors propagate to the caller.
     */
    public void savePreloadVideo(SpreadScreenPreloadEntity spreadScreenPreloadEntity,
                                 String filePath, Context context) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        // Keeps today's date but sets the clock to 23:59:59; milliseconds are left unchanged, and
        // the format drops them.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        String downloadTime = simpleDateFormat.format(calendar.getTime());
        PreloadVideoEntity preloadVideoEntity = new PreloadVideoEntity();
        if (spreadScreenPreloadEntity != null && spreadScreenPreloadEntity.getAd_info() != null) {
            preloadVideoEntity.setAd_id(spreadScreenPreloadEntity.getAd_info().getAd_id());
            preloadVideoEntity.setAdslot_id(spreadScreenPreloadEntity.getAd_info().getAdslot_id());
            preloadVideoEntity.setTenant_id(spreadScreenPreloadEntity.getAd_info().getTenant_id());
            preloadVideoEntity.setUrl(spreadScreenPreloadEntity.getAd_info().getUrl());
            preloadVideoEntity.setDownload_time(downloadTime);
            preloadVideoEntity.setFileUrl(filePath);

            // Setting the context first lets getPreloadVideoList load the existing file if the
            // cache is still empty, so the new entry joins the earlier records instead of
            // replacing them.
            PreloadVideoHandler.context = context;
            List<PreloadVideoEntity> preloadVideoList = getPreloadVideoList();
            preloadVideoList.add(preloadVideoEntity);

            // The serialized list includes every cached entry plus the new one.
            byte[] data = JsonUtil.toJsonStr(preloadVideoList).
                    getBytes("UTF8");
            FileTools.wrireFileToSdcard(data,
                    context.getFilesDir().toString(),
                    FiadSDKConstant.PRELOADDATA_FILENAME);
        }
    }
}
