// Stand-in for AliVC short-video SDK/demo (alivclittlevideo demo) Common, written from this app's callers (only a field type there).
package com.aliyun.apsara.alivclittlevideo.utils;

public class Common {
}
