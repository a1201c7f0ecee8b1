/*
 * Parses through an anonymous TypeToken subclass, which keeps the Map<String, String> generic type
 * at runtime, so Gson builds a map whose values are read as strings.
 */
package com.welsara.ssenterprise.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 工具
 */
public class CxGsonUtil {

	/**
	 * 把一层的 JSON 对象转为 Map
	 */
	public static Map<String, String> parseData(String json) {
		return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
		}.getType());
	}
}
