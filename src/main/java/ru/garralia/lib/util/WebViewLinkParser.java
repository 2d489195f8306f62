/*
 * Reads query parameters from deep-link strings: either a long value by name, or the "link" and
 * "link_title" values for a web view screen.
 */
package ru.garralia.lib.util;

import android.net.Uri;

import ru.garralia.lib.gui.fragments.WebViewFragment;

public class WebViewLinkParser {
    public static long parseLongParam(String deepLink, String paramName) {
        long result = -1;
        Uri deeplinkUri = Uri.parse(deepLink);
        if (deeplinkUri != null) {
            // An absent parameter gives null, and Long.parseLong throws NumberFormatException for
            // null or non-numeric text. -1 is returned only when the Uri is null.
            result = Long.parseLong(deeplinkUri.getQueryParameter(paramName));
        }

        return result;
    }

    public static WebViewFragment.WebViewSettings parseWebViewFragment(String deepLink) {
        WebViewFragment.WebViewSettings result = new WebViewFragment.WebViewSettings();
        Uri deeplinkUri = Uri.parse(deepLink);

        if (deeplinkUri != null) {
            // Missing parameters leave the url or title null, and fromDeepLink is set to true
            // either way.
            result.setUrl(deeplinkUri.getQueryParameter("link"))
                    .setTitle(deeplinkUri.getQueryParameter("link_title"))
                    .setFromDeepLink(true);
        }

        return result;
    }

}
