/*
 * Stand-in for Twitter Kit's TwitterConfig (com.twitter.sdk.android.core.TwitterConfig,
 * obfuscated com.twitter.sdk.android.core.q) and its Builder (q.a_2: a(DefaultLogger) logger,
 * a(TwitterAuthConfig) twitterAuthConfig, a(boolean) debug, a() build).
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class q {
    public final Context context;
    public final TwitterAuthConfig authConfig;
    public final boolean debug;

    private q(a_2 builder) {
        this.context = builder.context;
        this.authConfig = builder.authConfig;
        this.debug = builder.debug;
    }

    public static class a_2 {
        private final Context context;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        /** logger(Logger) */
        public a_2 a(c_2 logger) {
            return this;
        }

        /** twitterAuthConfig(TwitterAuthConfig) */
        public a_2 a(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        /** debug(boolean) */
        public a_2 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** build() */
        public q a() {
            return new q(this);
        }
    }
}
