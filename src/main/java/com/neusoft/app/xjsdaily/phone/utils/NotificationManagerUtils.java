/*
 * Registers one default-importance notification channel with the system on Android O and above and
 * returns its ID for use when building notifications; on older versions nothing is registered.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationManagerUtils {

	/**
	 * 添加消息通道
	 * 
	 * @param context
	 * @return 通道ID，低于 Android O 时返回 null
	 */
	public static String createNotificationChannel(Context context) {
		// Channels exist only from API 26, so callers on earlier versions get null and must build
		// notifications without a channel ID.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel("channelId", "示例新闻通知", importance);
			channel.setDescription("channelDescription");
			channel.enableVibration(true);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			// 向系统注册通道
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(channel);

			return "channelId";
		} else {
			return null;
		}

	}
}
