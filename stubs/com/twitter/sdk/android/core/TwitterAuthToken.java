/*
 * Stand-in for Twitter Kit's TwitterAuthToken (com.twitter.sdk.android.core.TwitterAuthToken);
 * token is field b, secret field c.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    /** token */
    public final String b;
    /** secret */
    public final String c;

    public TwitterAuthToken(String token, String secret) {
        this.b = token;
        this.c = secret;
    }

    @Override
    public String toString() {
        return "token=" + b;
    }
}
