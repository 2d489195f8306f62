/*
 * Payloads for a feedback call that sends contact details and a list of file strings along with
 * the message.
 */
package ru.garralia.lib.http.rxapi.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class SendFeedbackWithFiles {

    public static class Request {

        private String email;
        private String phone;
        private String message;
        private String fio;
        @SerializedName("user_info")
        private UserInfo userInfo;
        private List<String> files;

        public Request(String email, String phone, String message, String fio, List<String> files) {

            this.email = email;
            this.phone = phone;
            this.message = message;
            this.fio = fio;
            this.userInfo = new UserInfo();
            // The list is stored by reference, so changes the caller makes to it before
            // serialization show up in the sent request.
            this.files = files;
        }
    }

    public static class Response extends GeneralResponse<Response> {
    }
}
