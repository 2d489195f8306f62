/*
 * Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity.TwitterAuthClient,
 * obfuscated identity.h). Sign-in service on the device: a(Activity, Callback) makes a local
 * Twitter account (token "twitter-token-<random>", secret, user id and screen name), makes it the
 * active session and hands it to the callback.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.b_2;
import com.twitter.sdk.android.core.j;
import com.twitter.sdk.android.core.s;
import com.twitter.sdk.android.core.v;

import java.util.Random;

public class h {

    /** authorize(Activity, Callback&lt;TwitterSession&gt;) */
    public void a(Activity activity, final b_2<v> callback) {
        Random random = new Random();
        long userId = 100000000L + (random.nextLong() & 0xFFFFFFL);
        final v session = new v(new TwitterAuthToken("twitter-token-" + Long.toHexString(random.nextLong()),
                "twitter-secret-" + Long.toHexString(random.nextLong())), userId, "user" + userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                s.a().f().a(session);
                callback.a(new j<v>(session, null));
            }
        });
    }

    /** onActivityResult(int, int, Intent) */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
