/*
 * Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core.Twitter): a(TwitterConfig) is
 * initialize.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    /** initialize(TwitterConfig) */
    public static void a(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static TwitterConfig getConfig() {
        return config;
    }
}
