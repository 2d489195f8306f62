/*
 * Reads a JSON string field, returning an empty string when the field is missing, empty, or the
 * text "null" in any letter case.
 */
package ru.telralor.social.action;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonHelper {
	public static String optStringOrEmpty(JSONObject jsonObject, String value) {
		String r = jsonObject.optString(value);
		if (TextUtils.isEmpty(r) || "null".equalsIgnoreCase(r)) {
			r = "";
		}
		return r;
	}
}
