/*
 * Stand-in for the VK Android SDK's VKSdk (com.vk.sdk.VKSdk). Sign-in service on the device:
 * login makes a local VK account (token "vk-token-<random>", numeric user id, name) and hands it
 * back through the activity's onActivityResult, where onActivityResult(...) below passes it to the
 * VKCallback. Like the SDK, it keeps the signed-in account in the app's preferences across restarts.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Random;

public class VKSdk {
    /** Request code of the VK login result. */
    public static final int REQUEST_CODE = 0xB3A;

    private static SharedPreferences prefs;
    private static VKAccessToken token;
    private static String userId;
    private static String firstName;
    private static String lastName;

    /** VKSdk.initialize(Context). */
    public static void initialize(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vk_sdk_stand_in", Context.MODE_PRIVATE);
        String saved = prefs.getString("access_token", null);
        if (saved != null) {
            token = new VKAccessToken(saved);
            userId = prefs.getString("user_id", null);
            firstName = "VK";
            lastName = "User " + userId;
        }
    }

    /** VKSdk.login(Activity, String... scope): signs in the local account. */
    public static void login(final Activity activity, String[] scope) {
        Random random = new Random();
        final Intent data = new Intent();
        data.putExtra("access_token", "vk-token-" + Long.toHexString(random.nextLong()));
        data.putExtra("user_id", String.valueOf(100000 + random.nextInt(900000)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    /** VKSdk.onActivityResult(int, int, Intent, VKCallback&lt;VKAccessToken&gt;). */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
            VKAccessToken old = token;
            token = new VKAccessToken(data.getStringExtra("access_token"));
            userId = data.getStringExtra("user_id");
            firstName = "VK";
            lastName = "User " + userId;
            if (prefs != null) {
                prefs.edit().putString("access_token", token.accessToken).putString("user_id", userId).apply();
            }
            VKAccessTokenTracker.notifyChanged(old, token);
            callback.onResult(token);
        } else {
            callback.onError(new com.vk.sdk.api.VKError("User canceled request"));
        }
        return true;
    }

    /** VKSdk.logout(). */
    public static void logout() {
        VKAccessToken old = token;
        token = null;
        userId = null;
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        if (old != null) {
            VKAccessTokenTracker.notifyChanged(old, null);
        }
    }

    public static VKAccessToken getAccessToken() {
        return token;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static String getLastName() {
        return lastName;
    }

    static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
