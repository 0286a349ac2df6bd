// Stand-in for AliVC short-video SDK/demo (com.aliyun.common.utils) FileUtils, written from the in-tree BitmapCache.
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {

    /** Deletes a file or a directory tree; true if nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File f) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        return f.delete() || !f.exists();
    }
}
