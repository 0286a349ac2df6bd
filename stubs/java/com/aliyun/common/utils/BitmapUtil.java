// Stand-in for AliVC short-video SDK/demo (com.aliyun.common.utils) BitmapUtil, written from the in-tree BitmapCache.
package com.aliyun.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** Decodes a file; null instead of an OutOfMemoryError. */
    public static Bitmap safeDecodeFile(String path, BitmapFactory.Options opts) {
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Writes the bitmap to path as JPEG ("image/jpeg"), PNG ("image/png") or WEBP ("image/webp"). */
    public static void generateFileFromBitmap(Bitmap bitmap, String path, String mimeType) throws IOException {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if ("image/png".equals(mimeType)) {
            format = Bitmap.CompressFormat.PNG;
        } else if ("image/webp".equals(mimeType)) {
            format = Bitmap.CompressFormat.WEBP;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("compress failed: " + path);
            }
        } finally {
            out.close();
        }
    }
}
