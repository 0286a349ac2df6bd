/*
 * Converts between date strings, timestamps and display text. getDateTime accepts second or
 * millisecond timestamps and three date patterns, and getTimeFormatText builds relative labels for
 * lists. The formatters create a new SimpleDateFormat on each call, so no instance of that
 * non-thread-safe class is shared.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：日期处理
 */
public class DateUtil {

	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_SHORT_DATE = "yyyyMMdd";

	private static final long ONE_MINUTE = 60 * 1000L;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;

	/**
	 * 把日期字符串转换为毫秒数，支持 yyyy-MM-dd HH:mm:ss / yyyy-MM-dd HH:mm / yyyy-MM-dd
	 * 以及秒或毫秒时间戳；无法解析时返回 0
	 */
	public static long getDateTime(String dateStr) {
		if (TextUtils.isEmpty(dateStr)) {
			return 0;
		}
		String str = dateStr.trim();
		// Exactly 10 digits are read as seconds and exactly 13 as milliseconds; other digit counts
		// fall through to pattern parsing.
		if (str.matches("^\\d{10}$")) {
			return Long.parseLong(str) * 1000L;
		}
		if (str.matches("^\\d{13}$")) {
			return Long.parseLong(str);
		}
		// Turns shapes such as yyyy/MM/ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss before matching.
		str = str.replace('T', ' ').replace('/', '-');
		String[] patterns = {FORMAT_DATE_TIME, "yyyy-MM-dd HH:mm", FORMAT_DATE};
		for (String pattern : patterns) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
				sdf.setLenient(false);
				// Patterns are tried longest first, each on a prefix of its own length, so
				// trailing milliseconds or zone text are dropped. Strict parsing rejects
				// out-of-range fields such as month 13 and moves on to the next pattern.
				String part = str.length() > pattern.length() ? str.substring(0, pattern.length()) : str;
				Date date = sdf.parse(part);
				if (date != null) {
					return date.getTime();
				}
			} catch (ParseException e) {
				// 尝试下一个格式
			}
		}
		return 0;
	}

	/**
	 * 列表显示用的时间：刚刚、x分钟前、x小时前、昨天、x天前，再早显示日期
	 */
	public static String getTimeFormatText(long time) {
		if (time <= 0) {
			return "";
		}
		// Values below 10^11 are taken as seconds and scaled to milliseconds.
		if (time < 100000000000L) {
			// 秒级时间戳
			time = time * 1000L;
		}
		long now = System.currentTimeMillis();
		long diff = now - time;
		// Future times show the full stamp. Past ones step through minutes, hours, yesterday for
		// 24 to 48 hours, and days up to 30: a 90-minute gap gives 1小时前 and 36 hours gives 昨天.
		if (diff < 0) {
			return getStringDateTimeFromLong(time, "yyyy-MM-dd HH:mm");
		}
		if (diff < ONE_MINUTE) {
			return "刚刚";
		}
		if (diff < ONE_HOUR) {
			return diff / ONE_MINUTE + "分钟前";
		}
		if (diff < ONE_DAY) {
			return diff / ONE_HOUR + "小时前";
		}
		if (diff < 2 * ONE_DAY) {
			return "昨天";
		}
		if (diff < 30 * ONE_DAY) {
			return diff / ONE_DAY + "天前";
		}
		Calendar nowCal = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		if (nowCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
			return getStringDateTimeFromLong(time, "MM-dd");
		}
		return getStringDateTimeFromLong(time, FORMAT_DATE);
	}

	/**
	 * 毫秒数按格式转字符串
	 */
	public static String getStringDateTimeFromLong(long time, String format) {
		if (time < 100000000000L && time > 0) {
			time = time * 1000L;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(new Date(time));
	}

	/**
	 * 日期按格式转字符串
	 */
	public static String getStringFormatDateTime(Date date, String format) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(date);
	}

	/**
	 * 当前日期 yyyyMMdd
	 */
	public static String getStringFormatCurrentShortTime() {
		return getStringFormatDateTime(new Date(), FORMAT_SHORT_DATE);
	}
}
