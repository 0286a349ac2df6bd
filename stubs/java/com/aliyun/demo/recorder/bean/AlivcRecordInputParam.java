// Stand-in for AliVC short-video SDK/demo (recorder demo) AlivcRecordInputParam, written from this app's callers.
package com.aliyun.demo.recorder.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

/** 录制参数 */
public class AlivcRecordInputParam implements Serializable {
    private int resolutionMode;
    private int ratioMode;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality;
    private int gop;
    private VideoCodecs videoCodec;

    public int getResolutionMode() {
        return resolutionMode;
    }

    public int getRatioMode() {
        return ratioMode;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public int getGop() {
        return gop;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            param.ratioMode = ratioMode;
            return this;
        }

        public Builder setMaxDuration(int maxDuration) {
            param.maxDuration = maxDuration;
            return this;
        }

        public Builder setMinDuration(int minDuration) {
            param.minDuration = minDuration;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}
