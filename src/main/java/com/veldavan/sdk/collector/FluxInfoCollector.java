package com.veldavan.sdk.collector;

import android.net.TrafficStats;
import android.os.Process;

/**
 * @Title: FluxInfoCollector.java
 * @Description: 流量信息收集器
 * 
 */
public class FluxInfoCollector {

	/**
	 * @Title: txBytesInfoGenerate
	 * @Description: 获取设备发送的流量的方法
	 * @return
	 */
	public static long txBytesInfoGenerate() {

		// Bytes sent by this app's UID since boot, not by the whole device; TrafficStats returns
		// UNSUPPORTED (-1) where per-UID stats are missing.
		return TrafficStats.getUidTxBytes(Process.myUid());
	}

	/**
	 * @Title: rxBytesInfoGenerate
	 * @Description: 获取设备接收的流量的方法
	 * @return
	 */
	public static long rxBytesInfoGenerate() {
		// Bytes received by this app's UID since boot; also -1 where unsupported.
		return TrafficStats.getUidRxBytes(Process.myUid());

	}
}
