/*
 * Sets or clears the launcher icon badge through ShortcutBadger and returns ShortcutBadger's
 * success flag.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 功能描述：桌面图标角标
 */
public class BadgeUtil {

	/**
	 * 设置角标数，0 时清除
	 */
	public static boolean applyBadgeCount(Context context, int count) {
		// Negative counts are handled like 0 and clear the badge instead of showing a number.
		if (count <= 0) {
			return ShortcutBadger.removeCount(context);
		}
		return ShortcutBadger.applyCount(context, count);
	}

	public static boolean resetBadgeCount(Context context) {
		return ShortcutBadger.removeCount(context);
	}
}
