/*
 * Checks whether a string is an 11-digit mainland mobile number: a 1, then a digit from 3 to 9,
 * then nine more digits.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：字符串校验
 */
public class StringUtils {

	/**
	 * 大陆手机号码11位数，匹配格式：前三位固定格式+后8位任意数
	 * 13、14、15、16、17、18、19 号段
	 */
	public static boolean isChinaPhoneLegal(String str) {
		if (str == null) {
			return false;
		}
		// Example: "13000000000" matches, while "12000000000" or any 10-digit string fails. The
		// pattern is compiled on each call.
		String regExp = "^1[3-9]\\d{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return m.matches();
	}
}
