/*
 * Holds the request and reply bodies for fetching one novelty. The request adds the id to the
 * session fields of AuthRequest, and the reply's result wraps the novelty under "details".
 */
package ru.garralia.lib.http.rxapi.model.novelty.service;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.model.novelty.InnovationDetails;

/**
 * Only groups the two bodies.
 */
public class NoveltyGet {

    /**
     * Fetches one novelty by id, sent as novelty_id.
     */
    public static class Request extends AuthRequest {
        @SerializedName("novelty_id")
        private int noveltyId;

        /**
         * The session is read by AuthRequest's field initializer when this object is built, so
         * build the request right before sending it.
         */
        public Request(int noveltyId) {
            this.noveltyId = noveltyId;
        }
    }

    public static class Response extends GeneralResponse<Response.Result> {

        public static class Result {
            @SerializedName("details")
            private InnovationDetails details;

            public InnovationDetails getDetails() {
                return details;
            }
        }
    }
}
