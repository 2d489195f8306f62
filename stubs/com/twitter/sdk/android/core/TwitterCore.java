/*
 * Stand-in for Twitter Kit's TwitterCore (com.twitter.sdk.android.core.TwitterCore): a()
 * getInstance, f() getSessionManager, h() getApiClient.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;

    private final SessionManager sessionManager = new SessionManager();
    private final TwitterApiClient apiClient = new TwitterApiClient(sessionManager);

    /** getInstance() */
    public static synchronized TwitterCore a() {
        if (instance == null) instance = new TwitterCore();
        return instance;
    }

    /** getSessionManager() */
    public SessionManager f() {
        return sessionManager;
    }

    /** getApiClient() */
    public TwitterApiClient h() {
        return apiClient;
    }
}
