/*
 * Reports whether a package owns the top or base activity of any of the first 100 running tasks,
 * and logs the first match.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class SystemUtils {
	static String TAG = "SystemUtils";

	public static boolean isAppAlive(Context context, String packageName) {
		boolean ret = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = activityManager
				.getRunningTasks(100);
		ActivityManager.RunningTaskInfo info;
		for (int i = 0; i < list.size(); i++) {
			info = list.get(i);
			if ((info.topActivity.getPackageName().equals(packageName))
					|| (info.baseActivity.getPackageName().equals(packageName))) {
				ret = true;
				Log.i(TAG, info.topActivity.getPackageName()
						+ " info.baseActivity.getPackageName()="
						+ info.baseActivity.getPackageName());
				// Stops at the first matching task.
				break;
			}
		}
		return ret;
	}
}
