/*
 * Stand-in for Twitter Kit's Result<T> (com.twitter.sdk.android.core.Result, obfuscated
 * com.twitter.sdk.android.core.j): data is field a.
 */
package com.twitter.sdk.android.core;

public class j<T> {
    /** data */
    public final T a;
    public final retrofit2.Response<T> response;

    public j(T data, retrofit2.Response<T> response) {
        this.a = data;
        this.response = response;
    }

    @Override
    public String toString() {
        return "Result{" + a + "}";
    }
}
