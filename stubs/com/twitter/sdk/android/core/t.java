/*
 * Stand-in for Twitter Kit's TwitterException (com.twitter.sdk.android.core.TwitterException,
 * obfuscated com.twitter.sdk.android.core.t).
 */
package com.twitter.sdk.android.core;

public class t extends RuntimeException {
    public t(String message) {
        super(message);
    }
}
