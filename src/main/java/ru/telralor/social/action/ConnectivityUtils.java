package ru.telralor.social.action;

import android.content.Context;

import ru.garralia.lib.util2.NetworkUtils;

/**
 * Network state for the social layer; the app's NetworkUtils does the check.
 */
public class ConnectivityUtils {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
