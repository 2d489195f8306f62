package ru.garralia.lib.http.rxapi.model.base;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.auth.SessionManager;

/**
 * Body of an authenticated request: {"auth": {"session_id": ...}} with the session stored when
 * the request is made.
 */
public class AuthRequest {
    @SerializedName("auth")
    private Auth auth = new Auth(SessionManager.getSessionStorage().getSession());

    public static class Auth {
        @SerializedName("session_id")
        private String sessionId;

        public Auth(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
