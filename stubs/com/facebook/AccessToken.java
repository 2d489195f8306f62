/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): the token of the local
 * Facebook account (token "facebook-token-<random>", user id and name made on the device).
 * Like the SDK, the current token is kept in the app's preferences across restarts (loaded by
 * FacebookSdk's sdkInitialize).
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Date expires;
    private final String userId;
    private final String userName;

    /**
     * Takes a user name and no application id or permissions, unlike the SDK's constructor, which
     * needs both and keeps no user name.
     */
    public AccessToken(String token, Date expires, String userId, String userName) {
        this.token = token;
        this.expires = expires;
        this.userId = userId;
        this.userName = userName;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
        Context context = FacebookSdk.getApplicationContext();
        if (context != null) {
            SharedPreferences.Editor editor = prefs(context).edit().clear();
            if (accessToken != null) {
                editor.putString("token", accessToken.token)
                        .putLong("expires", accessToken.expires.getTime())
                        .putString("user_id", accessToken.userId)
                        .putString("user_name", accessToken.userName);
            }
            editor.apply();
        }
    }

    static void load(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token != null) {
            current = new AccessToken(token, new Date(prefs.getLong("expires", 0)),
                    prefs.getString("user_id", null), prefs.getString("user_name", null));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("facebook_sdk_stand_in", Context.MODE_PRIVATE);
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "AccessToken{" + token + "}";
    }
}
