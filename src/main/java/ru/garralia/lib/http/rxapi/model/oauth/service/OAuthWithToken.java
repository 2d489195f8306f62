/*
 * Request and reply models for exchanging a token and a client name for a session id, which the
 * reply maps from the session_id key. Unlike most replies here, Response does not extend
 * GeneralResponse and instead carries its own error code and message.
 */
package ru.garralia.lib.http.rxapi.model.oauth.service;

import com.google.gson.annotations.SerializedName;

public class OAuthWithToken {
    public static class Response {
        public static final int CODE_NO_ERROR = 0;

        private int errorCode;
        private String errorMessage;
        @SerializedName("session_id")
        private String session;

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getSession() {
            return session;
        }

        /**
         * Any nonzero errorCode counts as an error, and only zero means success.
         */
        public boolean hasError() {
            return errorCode != CODE_NO_ERROR;
        }
    }

    public static class Request {
        @SerializedName("token")
        private String token;
        @SerializedName("client")
        private String client;

        public Request(String token, String client) {
            this.token = token;
            this.client = client;
        }
    }
}
