/*
 * String checks for JSON values and URLs that treat the literal text "null" as empty.
 */
package ru.garralia.lib.util2;

import android.text.TextUtils;

import org.json.JSONObject;

public class StringUtils {

    public static String getStringOrEmpty(JSONObject json, String key) {
        // optString turns a JSON null into the text "null", which isNullOrEmpty maps to an empty
        // result.
        String value = json.optString(key);
        if (isNullOrEmpty(value)) {
            return "";
        }
        return value;
    }

    public static boolean isNullOrEmpty(String param) {
        return TextUtils.isEmpty(param) || "null".equalsIgnoreCase(param);
    }

    public static boolean isSameUrl(final String url1, final String url2) {
        String url11 = stripScheme(url1);
        String url21 = stripScheme(url2);
        return url11.equalsIgnoreCase(url21);
    }

    private static String stripScheme(String url) {
        return url.replace("http://", "").replace("https://", "");
    }
}
