/*
 * Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity.TwitterAuthClient).
 * Sign-in service on the device: authorize(Activity, Callback) makes a local
 * Twitter account (token "twitter-token-<random>", secret, user id and screen name), makes it the
 * active session and hands it to the callback.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        Random random = new Random();
        long userId = 100000000L + (random.nextLong() & 0xFFFFFFL);
        final TwitterSession session = new TwitterSession(new TwitterAuthToken("twitter-token-" + Long.toHexString(random.nextLong()),
                "twitter-secret-" + Long.toHexString(random.nextLong())), userId, "user" + userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                callback.success(new Result<TwitterSession>(session, null));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
