/*
 * Gathers device, app and network facts for a Context and returns them as strings or ints. When a
 * value can't be read, it falls back to an empty string, 0 or a substitute value. The collector
 * keeps the application context when there is one, so holding it does not keep an Activity alive.
 * The network type comes from DeviceInfoCollector, and the device id falls back to ANDROID_ID.
 * Version code and version name share the getPackageInfo lookup.
 */
package com.veldavan.sdk.collector;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * @Title: MobileInfoCollector.java
 * @Description: 手机信息收集器
 *
 */
public class MobileInfoCollector {

	private Context context;

	public MobileInfoCollector(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 设备号(IMEI), 取不到时使用 ANDROID_ID
	 */
	public String getDeviceId() {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			// 没有权限或系统不再提供
		}
		// A null id and an empty id both fall back, and getAndroidId turns a missing setting into
		// an empty string, so this never returns null.
		return deviceId != null && deviceId.length() > 0 ? deviceId : getAndroidId();
	}

	public String getNetworkType() {
		return DeviceInfoCollector.getNetworkType(context);
	}

	/**
	 * 本机 IPv4 地址
	 */
	public String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback IPv4 address, in the order the system lists
					// interfaces and their addresses, skipping IPv6; with no match, or if
					// enumeration throws, the method returns an empty string.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getAndroidId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String getPlatform() {
		return "android";
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getOsType() {
		return "Android";
	}

	/**
	 * 电量百分比
	 */
	public String getBatteryLevel() {
		// With a null receiver, registerReceiver only returns the current sticky
		// ACTION_BATTERY_CHANGED intent and registers nothing, so there is nothing to unregister.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return "";
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (level < 0 || scale <= 0) {
			return "";
		}
		// Integer division truncates to a whole percent: level 37 with scale 50 gives 3700 / 50 =
		// 74, and level 2 with scale 3 gives 66.
		return String.valueOf(level * 100 / scale);
	}

	public int getScreenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 是否模拟器
	 */
	public boolean isEmulator() {
		// True as soon as any one of these build-property patterns matches; a device that matches
		// none of them is reported as a real device.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
	}

	public String getAppName() {
		PackageManager pm = context.getPackageManager();
		CharSequence label = context.getApplicationInfo().loadLabel(pm);
		return label == null ? "" : label.toString();
	}

	public int getAppVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public String getAppVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
