/*
 * Stand-in support for Twitter Kit's services: the retrofit2.Call the services return, answered on
 * the device. Without an active session the answer is "401 Authorization Required".
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract class LocalCall<T> implements Call<T> {
    private final SessionManager sessionManager;
    private boolean executed;
    private boolean canceled;

    LocalCall(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    /** The answer for the signed-in session. */
    abstract T answer(TwitterSession session);

    @Override
    public Response<T> execute() throws IOException {
        // Unlike Retrofit, a second execute is not refused.
        executed = true;
        TwitterSession session = sessionManager.getActiveSession();
        if (session == null) {
            throw new TwitterException("401 Authorization Required");
        }
        return Response.success(answer(session));
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        executed = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A canceled call gets no callback here, where Retrofit would call onFailure.
                if (canceled) return;
                TwitterSession session = sessionManager.getActiveSession();
                if (session == null) {
                    // Retrofit would deliver a 401 through onResponse, not onFailure.
                    callback.onFailure(LocalCall.this, new TwitterException("401 Authorization Required"));
                } else {
                    callback.onResponse(LocalCall.this, Response.success(answer(session)));
                }
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        final LocalCall<T> original = this;
        return new LocalCall<T>(sessionManager) {
            @Override
            T answer(TwitterSession session) {
                return original.answer(session);
            }
        };
    }

    @Override
    public okhttp3.Request request() {
        // The URL is fixed, not the call's endpoint.
        return new okhttp3.Request.Builder().url("https://api.twitter.com/1.1/").build();
    }
}
