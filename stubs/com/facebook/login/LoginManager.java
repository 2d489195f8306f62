/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager).
 * Sign-in service on the device: logging in makes a local Facebook account
 * (token "facebook-token-<random>", user id and name) and hands it to the registered callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.Random;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public LoginManager setDefaultAudience(DefaultAudience audience) {
        // Ignores the audience, as setLoginBehavior below ignores the behavior; the SDK keeps both
        // for later logins.
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior behavior) {
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        Random random = new Random();
        String userId = String.valueOf(1000000000L + (random.nextLong() & 0xFFFFFFFL));
        final AccessToken token = new AccessToken("facebook-token-" + Long.toHexString(random.nextLong()),
                new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000), userId, "Facebook User " + userId.substring(userId.length() - 4));
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only calls the callback; the SDK also makes the new token current first, so
                // getCurrentAccessToken stays unchanged here.
                if (target != null) target.onSuccess(new LoginResult(token));
            }
        });
    }
}
