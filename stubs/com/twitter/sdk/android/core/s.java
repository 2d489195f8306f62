/*
 * Stand-in for Twitter Kit's TwitterCore (com.twitter.sdk.android.core.TwitterCore, obfuscated
 * com.twitter.sdk.android.core.s): a() getInstance, f() getSessionManager, h() getApiClient.
 */
package com.twitter.sdk.android.core;

public class s {
    private static s instance;

    private final SessionManager sessionManager = new SessionManager();
    private final TwitterApiClient apiClient = new TwitterApiClient(sessionManager);

    /** getInstance() */
    public static synchronized s a() {
        if (instance == null) instance = new s();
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
