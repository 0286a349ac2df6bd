/*
 * Converts between JSON text and Java objects through one shared static Gson instance, which all
 * three methods reuse.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 功能描述：Gson 解析工具
 */
public class JsonTools {

	private static final Gson gson = new Gson();

	/**
	 * json 字符串转对象
	 */
	public static <T> T gsonToObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * json 字符串转对象（泛型类型）
	 */
	public static <T> T gsonToObject(String json, Type type) {
		// Takes a Type so generic targets such as a parameterized List keep their element type,
		// which the Class overload cannot express.
		return gson.fromJson(json, type);
	}

	/**
	 * 对象转 json 字符串
	 */
	public static String objectToJson(Object obj) {
		return gson.toJson(obj);
	}
}
