/*
 * Describes one download request: the source url, a keyword, a tip text and the kind of file,
 * given as a FileType.
 */
package com.neusoft.app.xjsdaily.phone.dto;

public class DownloadReqDto {
    private String url;
    /**
     * keyWord has a getter but no setter in this class, so it stays null unless the field is
     * filled some other way.
     */
    private String keyWord;
    private String tip;
    private FileType fileType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    /**
     * 下载文件类型
     */
    public enum FileType {
        /**
         * Exactly three kinds of file are defined, so a switch over FileType needs a branch for
         * each of them.
         */
        CAPTUR, ICON, PDF
    }
}
