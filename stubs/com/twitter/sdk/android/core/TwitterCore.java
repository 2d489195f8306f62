/*
 * Stand-in for Twitter Kit's TwitterCore (com.twitter.sdk.android.core.TwitterCore).
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;

    private final SessionManager sessionManager = new SessionManager();
    private final TwitterApiClient apiClient = new TwitterApiClient(sessionManager);

    /**
     * Works without Twitter.initialize, where the SDK throws IllegalStateException.
     */
    public static synchronized TwitterCore getInstance() {
        if (instance == null) instance = new TwitterCore();
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
