/*
 * Stores the session string under one key in a private preferences file and reads it back on each
 * call, so hasSession and clearSession act on the value that setSession writes.
 */
package ru.garralia.lib.http.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

class SharedPrefsSessionStorage implements SessionStorage {

    private Context context;

    public SharedPrefsSessionStorage(Context context) {
        this.context = context;
    }

    @Override
    public String getSession() {
        // A missing key yields an empty string, which hasSession treats as no session.
        return context.getSharedPreferences("session_storage_prefs", Context.MODE_PRIVATE).getString("session", "");
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void setSession(String session) {
        context.getSharedPreferences("session_storage_prefs", Context.MODE_PRIVATE).edit().putString("session",
                session).commit();
    }

    @Override
    public boolean hasSession() {
        // Null and empty strings both count as no session.
        return !TextUtils.isEmpty(getSession());
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void clearSession() {
        // Removes the key instead of storing an empty value; either way hasSession then returns
        // false.
        context.getSharedPreferences("session_storage_prefs", Context.MODE_PRIVATE).edit().remove("session").commit();
    }

}
