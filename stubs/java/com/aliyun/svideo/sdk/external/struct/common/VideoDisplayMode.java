// Stand-in for AliVC short-video SDK/demo (com.aliyun.svideo.sdk) VideoDisplayMode (editor scale mode), written from this app's callers.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL
}
