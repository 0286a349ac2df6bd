// Stand-in for AliVC short-video SDK/demo (editor demo) AlivcEditInputParam, written from this app's callers.
package com.aliyun.svideo.editor.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

import java.io.Serializable;

/** 导入编辑参数 */
public class AlivcEditInputParam implements Serializable {
    private int ratio;
    private VideoDisplayMode scaleMode;
    private VideoQuality videoQuality;
    private int frameRate;
    private int gop;
    private int durationMin;
    private int durationMax;

    public int getRatio() {
        return ratio;
    }

    public VideoDisplayMode getScaleMode() {
        return scaleMode;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getGop() {
        return gop;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public static class Builder {
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Builder setScaleMode(VideoDisplayMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setDurationMin(int durationMin) {
            param.durationMin = durationMin;
            return this;
        }

        public Builder setDurationMax(int durationMax) {
            param.durationMax = durationMax;
            return this;
        }

        public AlivcEditInputParam build() {
            return param;
        }
    }
}
