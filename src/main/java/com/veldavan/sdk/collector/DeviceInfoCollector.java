/*
 * Reports whether the device has a connected network, and names the connection as one fixed
 * string: NONE, WIFI, UNKNOWN, or 2G, 3G or 4G for mobile subtypes. Both public methods go through
 * getActiveNetworkInfo. That method turns a null context, a missing ConnectivityManager or a
 * SecurityException into null, so callers get NONE or false instead of an exception. Every member
 * is static and the class keeps no state.
 */
package com.veldavan.sdk.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * @Title: DeviceInfoCollector.java
 * @Description: 设备网络信息收集器
 *
 */
public class DeviceInfoCollector {

	/**
	 * @Title: isNetworkAvailable
	 * @Description: 判断网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * @Title: getNetworkType
	 * @Description: 获取网络类型: WIFI, 2G, 3G, 4G, UNKNOWN, 无网络时返回 NONE
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Any other connection type, such as Ethernet, gives UNKNOWN, so only mobile connections
		// reach the subtype switch.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "UNKNOWN";
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";
			// Subtypes not listed above, including NETWORK_TYPE_UNKNOWN and any newer ones, fall
			// through to UNKNOWN.
			default:
				return "UNKNOWN";
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (SecurityException e) {
			return null;
		}
	}
}
