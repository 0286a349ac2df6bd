/*
 * Records the outcome of one download: the url, a keyword, the local path and a status string.
 */
package com.neusoft.app.xjsdaily.phone.dto;

public class DownloadResultDto {
    private String url;
    private String keyWord;
    private String path;
    /**
     * status has a setter but no getter, so it can be written but not read back through this
     * class.
     */
    private String status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
