/*
 * Keeps a disk-backed bitmap cache: saveBitmap writes a bitmap as a JPEG in the cache directory
 * and returns its path, put links a path to a key, loadBitmap decodes the file for a key, and
 * clear deletes each mapped file. saveBitmap does not record the path itself, so callers pass its
 * result to put before loadBitmap or clear can see it. Each public method locks on the instance.
 */
package com.aliyun.svideo.sdk.internal.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.common.utils.BitmapUtil;
import com.aliyun.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 *  Bitmap缓存
 */
public class BitmapCache<K> {

    /**
     * Key to image path; only put adds entries, and the first path stored for a key is kept.
     */
    private Hashtable<K, String> pathMap = new Hashtable<K, String>();
    private String cacheDir;

    public BitmapCache(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Returns null when the key is unmapped, its path is empty, or the path is not an existing
     * regular file.
     */
    public synchronized Bitmap loadBitmap(K key) {
        String bitmapPath = this.pathMap.get(key);
        if (!TextUtils.isEmpty(bitmapPath)) {
            File file = new File(bitmapPath);
            if (file.exists() && file.isFile()) {
                return BitmapUtil.safeDecodeFile(bitmapPath, null);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public synchronized String saveBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: cacheDir "/c" and name "a" give "/c/a.jpeg".
        String filePath = cacheDir + File.separator + name + ".jpeg";
        try {
            BitmapUtil.generateFileFromBitmap(bitmap, filePath, "image/jpeg");
        } catch (IOException e) {
            Log.e("AliYunLog", "Create cache file failed!");
            return null;
        }
        return filePath;
    }

    /**
     * Deletes only files registered through put, then empties the map.
     */
    public synchronized void clear() {
        if (pathMap != null) {
            Iterator<Map.Entry<K, String>> iterator = pathMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, String> item = iterator.next();
                if (!TextUtils.isEmpty(item.getValue())) {
                    FileUtils.deleteFile(item.getValue());
                }
            }
            pathMap.clear();
        }
    }

    public synchronized void put(K key, String value) {
        if (value != null) {
            // A later put for an existing key is ignored rather than replacing its path.
            if (!pathMap.containsKey(key)) {
                pathMap.put(key, value);
            }
        }
    }

    public synchronized boolean contains(K key) {
        return pathMap.containsKey(key);
    }
}
