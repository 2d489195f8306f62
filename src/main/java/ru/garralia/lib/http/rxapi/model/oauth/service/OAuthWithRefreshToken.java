package ru.garralia.lib.http.rxapi.model.oauth.service;

import com.google.gson.annotations.SerializedName;

/**
 * Backend sign-in with a refresh token instead of an access token; the reply carries the session
 * at top level, as for OAuthWithToken.
 */
public class OAuthWithRefreshToken {

    public static class Response extends OAuthWithToken.Response {
    }

    public static class Request {
        @SerializedName("refresh_token")
        private String refreshToken;
        @SerializedName("client")
        private String client;

        public Request(String refreshToken, String client) {
            this.refreshToken = refreshToken;
            this.client = client;
        }
    }
}
