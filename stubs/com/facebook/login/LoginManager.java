/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager).
 * Sign-in service on the device: logging in makes a local Facebook account
 * (token "facebook-token-<random>", user id and name) and hands it to the registered callback.
 * Obfuscated members: a() getInstance, b() logOut, a(DefaultAudience), a(LoginBehavior),
 * a(CallbackManager, FacebookCallback) registerCallback, a(Activity, Collection) logInWithPublishPermissions.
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

    /** getInstance() */
    public static synchronized LoginManager a() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** logOut() */
    public void b() {
        AccessToken.a(null);
    }

    /** setDefaultAudience(DefaultAudience) */
    public LoginManager a(DefaultAudience audience) {
        return this;
    }

    /** setLoginBehavior(LoginBehavior) */
    public LoginManager a(LoginBehavior behavior) {
        return this;
    }

    /** registerCallback(CallbackManager, FacebookCallback&lt;LoginResult&gt;) */
    public void a(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** logInWithPublishPermissions(Activity, Collection&lt;String&gt;) */
    public void a(Activity activity, Collection<String> permissions) {
        Random random = new Random();
        String userId = String.valueOf(1000000000L + (random.nextLong() & 0xFFFFFFFL));
        final AccessToken token = new AccessToken("facebook-token-" + Long.toHexString(random.nextLong()),
                new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000), userId, "Facebook User " + userId.substring(userId.length() - 4));
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) target.onSuccess(new LoginResult(token));
            }
        });
    }
}
