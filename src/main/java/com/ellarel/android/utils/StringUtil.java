/*
 * Two formatting helpers: a fallback for null or blank values, and a joiner that writes a
 * parameter list in query-string form.
 */
package com.ellarel.android.utils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Text helpers of the RemoteAccess framework.
 */
public class StringUtil {

	/** The value as text, or def when it is null or blank. */
	public static String notBlank(Object value, String def) {
		if (value == null || value.toString().trim().length() == 0) {
			return def;
		}
		// A non-blank value is returned untrimmed.
		return value.toString();
	}

	/** The parameters as "name=value" pairs joined by "&" (the cache key of a request). */
	public static String bnvpToString(List<BasicNameValuePair> params) {
		StringBuilder text = new StringBuilder();
		for (BasicNameValuePair param : params) {
			if (text.length() > 0) {
				text.append('&');
			}
			// Names and values are not URL-encoded: pairs a=1 and b=x y give "a=1&b=x y".
			text.append(param.getName()).append('=').append(param.getValue());
		}
		return text.toString();
	}
}
