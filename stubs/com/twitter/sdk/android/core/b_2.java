/*
 * Stand-in for Twitter Kit's Callback<T> (com.twitter.sdk.android.core.Callback, obfuscated
 * com.twitter.sdk.android.core.b_2), a retrofit2.Callback: a(Result) is success, a(TwitterException)
 * failure.
 */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class b_2<T> implements retrofit2.Callback<T> {

    /** success(Result&lt;T&gt;) */
    public abstract void a(j<T> result);

    /** failure(TwitterException) */
    public abstract void a(t exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            a(new j<>(response.body(), response));
        } else {
            a(new t(response.message()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        a(throwable instanceof t ? (t) throwable : new t(throwable.getMessage()));
    }
}
