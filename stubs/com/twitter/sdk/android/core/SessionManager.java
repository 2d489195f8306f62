/*
 * Stand-in for Twitter Kit's SessionManager<TwitterSession> (com.twitter.sdk.android.core.SessionManager):
 * a(session) is setActiveSession, c() clearActiveSession.
 */
package com.twitter.sdk.android.core;

public class SessionManager {
    private TwitterSession activeSession;

    public TwitterSession getActiveSession() {
        return activeSession;
    }

    /** setActiveSession(TwitterSession) */
    public void a(TwitterSession session) {
        activeSession = session;
    }

    /** clearActiveSession() */
    public void c() {
        activeSession = null;
    }
}
