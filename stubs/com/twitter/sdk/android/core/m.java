/*
 * Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core.Twitter, obfuscated
 * com.twitter.sdk.android.core.m): a(TwitterConfig) is initialize.
 */
package com.twitter.sdk.android.core;

public class m {
    private static q config;

    /** initialize(TwitterConfig) */
    public static void a(q twitterConfig) {
        config = twitterConfig;
    }

    public static q getConfig() {
        return config;
    }
}
