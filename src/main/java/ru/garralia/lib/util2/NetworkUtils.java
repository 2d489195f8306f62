/*
 * Reports whether the active network is connected, using the application context's
 * ConnectivityManager.
 */
package ru.garralia.lib.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (manager != null) {
            networkInfo = manager.getActiveNetworkInfo();
        }
        // False when the service or the active network info is missing, or when that network is
        // not connected.
        return networkInfo != null && networkInfo.isConnected();

    }
}
