package com.veldavan.sdk.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ADIDCache {

	public static Map<String, String> idMap = Collections
			.synchronizedMap(new HashMap<String, String>());

	public static void put(String key, String val) {
		idMap.put(key, val);
	}

	/**
	 * Unknown keys return "", the same as a stored empty value.
	 */
	public static String get(String key) {
		if (idMap.containsKey(key)) {
			return idMap.get(key);
		}
		return "";
	}

	/**
	 * Appends ai to slot ki's comma list unless already present, e.g. "a1" then "a2" gives
	 * "a1,a2".
	 */
	public static void appendAdID(String ki, String ai) {
		// ki:广告位id
		if (idMap.containsKey(ki)) {
			String str = idMap.get(ki);
			if(str != null){
				if(!str.contains(ai)){
					ADIDCache.put(ki, str + "," + ai);
				}
			}
		} else {
			ADIDCache.put(ki, ai);
		}
	}

	public static boolean isHasKey(String key) {
		if (idMap.containsKey(key)) {
			return true;
		} else {
			return false;
		}

	}
}
