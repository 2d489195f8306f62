/*
 * Models fetching subscriptions. Request lists the subscription types to ask for under
 * subscription_types, and the reply's Result returns a list of Subscription objects.
 */
package ru.garralia.lib.http.rxapi.model.subscription.service;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.model.subscription.Subscription;

public class SubscriptionsGet {
    public static class Response extends GeneralResponse<Response.Result> {
        public static class Result {
            @SerializedName("subscriptions")
            List<Subscription> subscriptions;

            public List<Subscription> getSubscriptions() {
                return subscriptions;
            }
        }
    }

    public static class Request extends AuthRequest {
        @SerializedName("subscription_types")
        List<String> subscriptionTypes;

        /**
         * Copies the types into a LinkedList in order and skips repeats, so ("a", "b", "a") yields
         * [a, b]. A call with no arguments gives an empty list, while an explicit null array
         * leaves the field null.
         */
        public Request(String... types) {
            if (types != null) {
                subscriptionTypes = new LinkedList<>();
                for (String type : types) {
                    if (!subscriptionTypes.contains(type)) {
                        subscriptionTypes.add(type);
                    }
                }
            } else {
                subscriptionTypes = null;
            }
        }
    }
}
