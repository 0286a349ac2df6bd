/*
 * Resolves and creates the app's image directories, and extracts file names from paths. Cache
 * directories sit under the cache root, and saved or camera images sit under the files root. Each
 * root prefers external storage when it is mounted and falls back to internal storage. Every
 * directory getter creates its directory before returning the absolute path.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 功能描述：本地缓存目录管理
 */
public class LocalCacheUtil {

	/** 图片缓存目录名 */
	private static final String CACHE_IMG_DIR = "imgCache";
	/** 保存图片目录名 */
	private static final String IMAGES_DIR = "images";
	/** 拍照图片目录名 */
	private static final String CAMERA_DIR = "camera";

	/**
	 * 应用缓存根目录：有外部存储时用外部缓存目录，否则用内部缓存目录
	 */
	private static File getCacheRoot(Context context) {
		// The external directory can still be null even when storage reports mounted, so the null
		// check below also covers that case.
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalCacheDir();
		}
		if (root == null) {
			root = context.getCacheDir();
		}
		return root;
	}

	private static File getFilesRoot(Context context) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalFilesDir(null);
		}
		if (root == null) {
			root = context.getFilesDir();
		}
		return root;
	}

	private static String ensureDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 图片缓存目录（图片加载器的磁盘缓存也放在这里）
	 */
	public static String getCacheImgDir(Context context) {
		return ensureDir(new File(getCacheRoot(context), CACHE_IMG_DIR));
	}

	/**
	 * 按分类（如电子报 bjrb/bjwb）区分的缓存目录
	 */
	public static String getCacheImgDir(Context context, String tip) {
		if (TextUtils.isEmpty(tip)) {
			return getCacheImgDir(context);
		}
		// A tip such as "bjrb" yields a subfolder of the image cache directory, e.g.
		// <cacheRoot>/imgCache/bjrb; getCacheImgDir creates the parent first.
		return ensureDir(new File(getCacheImgDir(context), tip));
	}

	/**
	 * 用户保存图片的目录
	 */
	public static String getImagesDir(Context context) {
		return ensureDir(new File(getFilesRoot(context), IMAGES_DIR));
	}

	/**
	 * 拍照图片目录
	 */
	public static String getCameraImgDir(Context context) {
		return ensureDir(new File(getFilesRoot(context), CAMERA_DIR));
	}

	/**
	 * 取路径最后的文件名
	 */
	public static String getPathLastName(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		// Example: "a/b/c.jpg" gives "c.jpg". A path with no separator comes back whole, and null
		// or empty gives "".
		int index = path.lastIndexOf(File.separator);
		if (index < 0) {
			return path;
		}
		return path.substring(index + 1);
	}
}
