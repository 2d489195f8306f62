/*
 * Stand-in for Twitter Kit's TwitterConfig (com.twitter.sdk.android.core.TwitterConfig) and its
 * Builder (a(DefaultLogger) logger, a(TwitterAuthConfig) twitterAuthConfig, a(boolean) debug,
 * a() build).
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public final Context context;
    public final TwitterAuthConfig authConfig;
    public final boolean debug;

    private TwitterConfig(Builder builder) {
        this.context = builder.context;
        this.authConfig = builder.authConfig;
        this.debug = builder.debug;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** logger(Logger) */
        public Builder a(DefaultLogger logger) {
            return this;
        }

        /** twitterAuthConfig(TwitterAuthConfig) */
        public Builder a(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        /** debug(boolean) */
        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** build() */
        public TwitterConfig a() {
            return new TwitterConfig(this);
        }
    }
}
