/*
 * Turns a timestamp string into a relative Chinese label such as "3分钟前", and switches to a
 * yyyy-MM-dd date once the gap reaches seven days.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：问政时间显示（与当前时间的差）
 */
public class NewTimeUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 时间戳（秒或毫秒，字符串形式）转成"x分钟前"之类的文字
	 */
	public static String getDifferTime(String timeStamp) {
		if (TextUtils.isEmpty(timeStamp) || "null".equals(timeStamp)) {
			return "";
		}
		long time;
		try {
			time = Long.parseLong(timeStamp.trim());
		} catch (NumberFormatException e) {
			// Non-numeric input goes to DateUtil.getDateTime. A result of 0 returns the original
			// text as is.
			long parsed = DateUtil.getDateTime(timeStamp);
			if (parsed == 0) {
				return timeStamp;
			}
			time = parsed;
		}
		if (time <= 0) {
			return "";
		}
		// Values below 1e11 are read as seconds: 1500000000 becomes 1500000000000 ms, while a
		// 13-digit millisecond value passes unchanged.
		if (time < 100000000000L) {
			time = time * 1000L;
		}
		long diff = System.currentTimeMillis() - time;
		if (diff < 0) {
			// Times in the future clamp to zero and so show "刚刚".
			diff = 0;
		}
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			// Example: a 90-minute gap is 5400000 ms, which is past HOUR, so 5400000 / 3600000 = 1
			// gives "1小时前".
			return diff / HOUR + "小时前";
		} else if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(new Date(time));
	}
}
