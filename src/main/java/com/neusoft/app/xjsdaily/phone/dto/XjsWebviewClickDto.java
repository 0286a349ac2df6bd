/*
 * Holds the parameters of one action passed from a web page: a type and url, a file list with an
 * index, and a set of upload and time limits kept as strings.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import java.util.List;

public class XjsWebviewClickDto {
    private String type;
    private String url;
    private List<String> file;
    /**
     * Primitive int, so it reads as 0 when the action omits it, and that cannot be told apart from
     * an explicit first index.
     */
    private int index;
    private String uploadtype;
    /**
     * This and the following limits (minimum count, certificate flag, max size, max and min time,
     * project, input) are Strings. A reader must parse them and handle null or non-numeric text
     * before comparing.
     */
    private String uploadpicnum;
    private String minuploadpicnum;
    private String hascertificate;
    private String uploadpicmaxsize;
    private String maxTime;
    private String minTime;
    private String project;
    private String input;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getFile() {
        return file;
    }

    public int getIndex() {
        return index;
    }

    public String getUploadtype() {
        return uploadtype;
    }

    public String getUploadpicnum() {
        return uploadpicnum;
    }

    public String getMinuploadpicnum() {
        return minuploadpicnum;
    }

    public String getHascertificate() {
        return hascertificate;
    }

    public String getUploadpicmaxsize() {
        return uploadpicmaxsize;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public String getProject() {
        return project;
    }

    public String getInput() {
        return input;
    }
}
