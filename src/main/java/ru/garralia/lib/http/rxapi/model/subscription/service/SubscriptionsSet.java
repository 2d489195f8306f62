/*
 * Models saving subscriptions. Request wraps a list of Subscription under the key subscriptions,
 * and the reply's Result has no fields.
 */
package ru.garralia.lib.http.rxapi.model.subscription.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.model.subscription.Subscription;

public class SubscriptionsSet {

    public static class Request extends AuthRequest {
        @SerializedName("subscriptions")
        List<Subscription> subscriptions;

        public Request(List<Subscription> subscriptions) {
            // Keeps the caller's list itself, so later changes to that list show up when the
            // request is serialized.
            this.subscriptions = subscriptions;
        }
    }

    public static class Response extends GeneralResponse<Response.Result>{
        public static class Result {
            //absolute empty
        }
    }
}
