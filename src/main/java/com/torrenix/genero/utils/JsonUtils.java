/*
 * Wraps org.json lookups so that missing input, parse failures and absent keys give the caller's
 * default instead of an exception.
 */
package com.torrenix.genero.utils;

import org.json.JSONObject;

/**
 * Reads org.json values with defaults.
 */
public class JsonUtils {

	/** The object the text holds, or defaultValue when it is not a JSON object. */
	public static JSONObject parseJsonObject(String text, JSONObject defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			LogUtils.logError("JsonUtils", "parseJsonObject e = " + e);
			return defaultValue;
		}
	}

	/** The value as an int (a numeric string counts), else defaultValue. */
	public static int getIntValue(JSONObject json, String key, int defaultValue) {
		if (json == null) {
			return defaultValue;
		}
		// optInt also turns "12" into 12 and truncates decimals, e.g. 3.9 becomes 3.
		return json.optInt(key, defaultValue);
	}

	public static String getStringValue(JSONObject json, String key, String defaultValue) {
		// isNull is true for an absent key or a JSON null, so both give the default instead of the
		// text "null".
		if (json == null || json.isNull(key)) {
			return defaultValue;
		}
		return json.optString(key, defaultValue);
	}
}
