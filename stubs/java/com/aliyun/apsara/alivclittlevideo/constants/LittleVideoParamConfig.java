// Stand-in for AliVC short-video SDK/demo (alivclittlevideo demo) LittleVideoParamConfig, written from this app's callers.
package com.aliyun.apsara.alivclittlevideo.constants;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

public class LittleVideoParamConfig {

    public static class Recorder {
        /** 活动视频时长（毫秒），由活动配置接口覆盖 */
        public static int MIN_DURATION_ACTIVITY = 2000;
        public static int MAX_DURATION_ACTIVITY = 15000;
        public static final VideoQuality VIDEO_QUALITY = VideoQuality.SSD;
        public static final VideoCodecs VIDEO_CODEC = VideoCodecs.H264_HARDWARE;
    }

    public static class Editor {
        public static final VideoDisplayMode VIDEO_SCALE = VideoDisplayMode.FILL;
        public static final VideoQuality VIDEO_QUALITY = VideoQuality.SSD;
    }
}
