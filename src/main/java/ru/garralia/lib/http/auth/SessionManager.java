/*
 * Keeps one shared SessionStorage backed by shared preferences, created by init. It also sends a
 * local broadcast so in-process receivers can react to an unauthorized state.
 */
package ru.garralia.lib.http.auth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class SessionManager {
    private static SessionManager instance = null;
    private final SessionStorage storage;

    private SessionManager(Context context) {
        storage = new SharedPrefsSessionStorage(context);
    }

    public static SessionStorage getSessionStorage() {
        // Requires init to have run; before that, instance is null.
        return instance.storage;
    }

    public static void init(Context context) {
        instance = new SessionManager(context);
    }

    public static void broadcastUnauthorized(Context context) {
        final Intent intent = new Intent();
        intent.setAction("action unauthorized");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
