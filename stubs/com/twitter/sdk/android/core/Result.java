/*
 * Stand-in for Twitter Kit's Result<T> (com.twitter.sdk.android.core.Result): data is field a.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    /** data */
    public final T a;
    public final retrofit2.Response<T> response;

    public Result(T data, retrofit2.Response<T> response) {
        this.a = data;
        this.response = response;
    }

    @Override
    public String toString() {
        return "Result{" + a + "}";
    }
}
