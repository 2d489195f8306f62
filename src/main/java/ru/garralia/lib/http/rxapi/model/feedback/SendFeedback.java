/*
 * Payloads for a plain feedback call with an email, a message and device and session info.
 */
package ru.garralia.lib.http.rxapi.model.feedback;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class SendFeedback {

    public static class Request {

        private String email;
        private String message;
        @SerializedName("user_info")
        private UserInfo userInfo;

        /**
         * Delegates with a fresh UserInfo, which reads the session stored at that moment; the
         * three-argument form lets a caller supply or reuse its own.
         */
        public Request(String email, String message) {
            this(email, message, new UserInfo());
        }

        public Request(String email, String message, UserInfo userInfo) {
            this.email = email;
            this.message = message;
            this.userInfo = userInfo;
        }
    }

    public static class Response extends GeneralResponse<Response> {}
}
