// Stand-in for AliVC short-video SDK/demo (com.aliyun.svideo.sdk) VideoCodecs, written from this app's callers.
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE, H264_SOFT_OPENH264, H264_SOFT_FFMPEG
}
