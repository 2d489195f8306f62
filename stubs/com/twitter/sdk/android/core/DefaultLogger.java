/*
 * Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android.core.DefaultLogger).
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
