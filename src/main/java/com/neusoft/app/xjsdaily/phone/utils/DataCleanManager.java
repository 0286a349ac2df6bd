/*
 * Measures and empties cache directories. getFolderSize sums file lengths recursively,
 * getFormatSize turns a byte count into short text with K, M, GB or TB, and cleanCustomCache
 * deletes everything below a path while keeping the directory itself.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 功能描述：缓存大小统计与清除
 */
public class DataCleanManager {

	/**
	 * 获取文件夹大小（字节）
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		// listFiles returns null on an I/O error or a missing permission, and such a directory
		// then counts as 0 bytes.
		File[] fileList = file.listFiles();
		if (fileList != null) {
			for (File f : fileList) {
				if (f.isDirectory()) {
					size = size + getFolderSize(f);
				} else {
					size = size + f.length();
				}
			}
		}
		return size;
	}

	/**
	 * 格式化单位
	 */
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Anything under 1024 bytes shows as 0K. 1536 bytes gives 1.5, which prints as 1.50K with
		// two decimals rounded half up.
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}

	/**
	 * 清除自定义路径下的文件（保留目录本身）
	 */
	public static void cleanCustomCache(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		deleteFilesByDirectory(new File(filePath));
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
				// Children are removed first because File.delete fails on a non-empty directory;
				// failed deletes are ignored.
				item.delete();
			}
		}
	}
}
