/*
 * Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android.core.DefaultLogger,
 * obfuscated com.twitter.sdk.android.core.c_2).
 */
package com.twitter.sdk.android.core;

public class c_2 {
    public final int logLevel;

    public c_2(int logLevel) {
        this.logLevel = logLevel;
    }
}
