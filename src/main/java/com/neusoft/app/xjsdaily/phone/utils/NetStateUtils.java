/*
 * Classifies the active network connection into one of five integer codes: none, Wi-Fi, or a 2G,
 * 3G or 4G generation for mobile data. It asks ConnectivityManager for the active network and
 * reports none when there is no network or it is not connected. For mobile links it maps the
 * telephony subtype to a generation.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 功能描述：网络类型判断
 */
public class NetStateUtils {

	/** 无网络 */
	public static final int NETWORK_NONE = 0;
	/** WIFI */
	public static final int NETWORK_WIFI = 1;
	/** 2G */
	public static final int NETWORK_2G = 2;
	/** 3G */
	public static final int NETWORK_3G = 3;
	/** 4G 及以上 */
	public static final int NETWORK_4G = 4;

	/**
	 * 获取当前网络类型：0 无网络 1 WIFI 2 2G 3 3G 4 4G
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return NETWORK_NONE;
		}
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return NETWORK_NONE;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// Subtypes listed under the first two groups map to 2G and 3G. Every other mobile
			// subtype, including LTE and any newer or unknown one, falls to 4G.
			switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return NETWORK_2G;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return NETWORK_3G;
				default:
					return NETWORK_4G;
			}
		}
		// Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, are also
		// reported as NETWORK_4G.
		return NETWORK_4G;
	}
}
