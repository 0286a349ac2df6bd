// Stand-in for AliVC short-video SDK/demo (com.aliyun.svideo.sdk) VideoQuality, written from this app's callers.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
