/*
 * Classifies text by its first non-whitespace character, without parsing it.
 */
package com.ellarel.android.utils;

/**
 * Tells a JSON object from a JSON array (or neither) by the text's first character.
 */
public class Handler_Json {

	public enum JSON_TYPE {
		JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
	}

	public static JSON_TYPE getJSONType(String text) {
		// trim drops leading whitespace, and null text throws NullPointerException. Only the first
		// character counts, so "{oops" is still an object.
		String json = text.trim();
		if (json.startsWith("{")) {
			return JSON_TYPE.JSON_TYPE_OBJECT;
		}
		if (json.startsWith("[")) {
			return JSON_TYPE.JSON_TYPE_ARRAY;
		}
		return JSON_TYPE.JSON_TYPE_ERROR;
	}
}
