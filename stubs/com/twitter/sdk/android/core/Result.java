/*
 * Stand-in for Twitter Kit's Result<T> (com.twitter.sdk.android.core.Result).
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;
    public final retrofit2.Response<T> response;

    public Result(T data, retrofit2.Response<T> response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public String toString() {
        return "Result{" + data + "}";
    }
}
