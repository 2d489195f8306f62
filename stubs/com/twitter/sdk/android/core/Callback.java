/*
 * Stand-in for Twitter Kit's Callback<T> (com.twitter.sdk.android.core.Callback), a
 * retrofit2.Callback: a(Result) is success, a(TwitterException)
 * failure.
 */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {

    /** success(Result&lt;T&gt;) */
    public abstract void a(Result<T> result);

    /** failure(TwitterException) */
    public abstract void a(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            a(new Result<>(response.body(), response));
        } else {
            a(new TwitterException(response.message()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        a(throwable instanceof TwitterException ? (TwitterException) throwable : new TwitterException(throwable.getMessage()));
    }
}
