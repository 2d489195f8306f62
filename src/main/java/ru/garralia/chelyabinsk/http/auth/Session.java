/*
 * Process-wide holder of one SessionStorage behind the TokenStore interface, plus a helper that
 * sends a local unauthorized broadcast.
 */
package ru.garralia.chelyabinsk.http.auth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class Session {

    private final TokenStore storage;
    private static Session instance = null;

    private Session(Context context) {
        super();
        storage = new SessionStorage(context);
    }

    public static TokenStore getStorage() {
        // Throws NullPointerException if init has not run yet.
        return instance.storage;
    }

    public static void init(Context context) {
        // Each call replaces the previous instance.
        instance = new Session(context);
    }

    public static void sendUnauthorized(Context context) {
        Intent i = new Intent();
        i.setAction("action unauthorized");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(i);
    }

}
