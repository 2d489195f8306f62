/*
 * Stand-in for Twitter Kit's SessionManager<TwitterSession> (com.twitter.sdk.android.core.SessionManager).
 */
package com.twitter.sdk.android.core;

public class SessionManager {
    /**
     * Held in memory only; the SDK persists sessions.
     */
    private TwitterSession activeSession;

    public TwitterSession getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
