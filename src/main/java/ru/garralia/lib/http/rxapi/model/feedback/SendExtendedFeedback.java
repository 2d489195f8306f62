/*
 * Payloads for an extended feedback call that carries an id, contact details and a message; each
 * request is stamped with a fresh device and session snapshot.
 */
package ru.garralia.lib.http.rxapi.model.feedback;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class SendExtendedFeedback {

    public static class Request {

        private String id;
        private String email;
        private String phone;
        private String message;
        private String fio;
        @SerializedName("user_info")
        private UserInfo userInfo;

        public Request(String id, String email, String phone, String message, String fio) {

            this.id = id;
            this.email = email;
            this.phone = phone;
            this.message = message;
            this.fio = fio;
            // A new UserInfo is built for each request, so it captures whatever session is stored
            // when this constructor runs.
            this.userInfo = new UserInfo();
        }
    }

    public static class Response extends GeneralResponse<Response> {
    }
}
