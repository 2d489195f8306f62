/*
 * Holds the request and reply bodies for rating a novelty. The request carries the session from
 * AuthRequest plus the novelty id and the mark, set through chained setters. The reply's result
 * holds a Rating and a Balance.
 */
package ru.garralia.lib.http.rxapi.model.novelty.service;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.model.novelty.Rating;
import ru.garralia.lib.model.Balance;

/**
 * Only groups the two bodies and has no state of its own.
 */
public class NoveltyFill {

    /**
     * Rates one novelty: novelty_id and the user's mark (1 to 5) as user_rating.
     */
    public static class Request extends AuthRequest {
        @SerializedName("novelty_id")
        private int noveltyId;
        @SerializedName("user_rating")
        private int userRating;

        /**
         * Each setter returns this so a request can be built in one chain. A field that is never
         * set is sent as 0.
         */
        public Request setNoveltyId(int noveltyId) {
            this.noveltyId = noveltyId;
            return this;
        }

        public Request setUserRating(int userRating) {
            this.userRating = userRating;
            return this;
        }
    }

    public static class Response extends GeneralResponse<Response.Result> {

        public static class Result {
            private Rating rating;
            private Balance balance;

            public Rating getRating() {
                return rating;
            }

            public Balance getBalance() {
                return balance;
            }
        }
    }
}
