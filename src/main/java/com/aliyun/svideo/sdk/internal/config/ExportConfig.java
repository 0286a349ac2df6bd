/*
 * Holds the settings for a video export (output path, size, frame rate, bitrate, quality, GOP size
 * and rotation) as plain fields with setters and getters that do no checking.
 */
package com.aliyun.svideo.sdk.internal.config;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

/**
 *  配置视频导出时相关参数，包括分辨率、帧率、码率等
 */
public class ExportConfig {

    /**
     * Output file path; stays null until setPath is called.
     */
    private String path;

    /**
     * Numeric fields start at 0 and are stored as given, so zero or negative values pass through
     * unchanged.
     */
    private int width;
    private int height;
    private int frameRate;
    private int bitrate;
    /**
     * Stored separately from bitrate; this class does not derive either from the other.
     */
    private VideoQuality quality;
    private int gopSize;
    private int rotation;

    public String getPath() {
        return this.path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setGopSize(int gopSize) {
        this.gopSize = gopSize;
    }

    public VideoQuality getQuality() {
        return this.quality;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getGopSize() {
        return this.gopSize;
    }

    public int getRotation() {
        return this.rotation;
    }

}
