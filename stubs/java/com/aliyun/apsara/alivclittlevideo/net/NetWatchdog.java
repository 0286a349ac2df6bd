// Stand-in for AliVC short-video SDK/demo (alivclittlevideo demo) NetWatchdog, written from this app's callers (only a field type there).
package com.aliyun.apsara.alivclittlevideo.net;

public class NetWatchdog {
}
