/*
 * Models a file upload. Request adds a MIME type and the file body, both as strings under the keys
 * mime and body, to AuthRequest, and the reply's Result returns an id string.
 */
package ru.garralia.lib.http.rxapi.model.utils.media;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class UploadFile {
    public static class Request extends AuthRequest {
        @SerializedName("mime")
        private String mimeType;
        @SerializedName("body")
        private String body;

        public Request(String mimeType, String body) {
            this.mimeType = mimeType;
            this.body = body;
        }
    }

    public static class Response extends GeneralResponse<Response.Result> {
        public static class Result {
            @SerializedName("id")
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
