/*
 * Describes one file chosen for upload: a name, a path, a size both as a number and as text, a
 * File_Type and an optional Bitmap. Unlike most models here it does not implement Serializable, so
 * ObjectOutputStream cannot write it.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import android.graphics.Bitmap;

public class UploadFileEntity {

	private String fileName;
	private String filePath;
	/**
	 * An int, so it tops out at 2,147,483,647 and larger values cannot be held.
	 */
	private int fileSize;
	/**
	 * Has a setter only, so the text form cannot be read back from this object.
	 */
	private String fileSizeString;
	private File_Type fileType;
	/**
	 * Held by reference, so a list of these entities keeps every bitmap reachable for as long as
	 * the list is.
	 */
	private Bitmap bitmap;

	// 文件类型
	public enum File_Type {
		/**
		 * Only three kinds exist: image, video and audio. A null fileType means none was set.
		 */
		File_Type_Image_album, File_Type_Video_album, File_Type_Audio_album
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileSizeString(String fileSizeString) {
		this.fileSizeString = fileSizeString;
	}

	public File_Type getFileType() {
		return fileType;
	}

	public void setFileType(File_Type fileType) {
		this.fileType = fileType;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
