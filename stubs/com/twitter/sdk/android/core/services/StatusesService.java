/*
 * Stand-in for Twitter Kit's StatusesService (com.twitter.sdk.android.core.services.StatusesService):
 * update and retweet succeed for the active session and are kept in TWEETS (for tests).
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.models.l;
import com.twitter.sdk.android.core.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class StatusesService {
    /** Every tweet and retweet made. */
    public static final List<l> TWEETS = Collections.synchronizedList(new ArrayList<l>());

    private final SessionManager sessionManager;

    public StatusesService(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public Call<l> update(final String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
                          Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser,
                          final String mediaIds) {
        return new LocalCall<l>(sessionManager) {
            @Override
            l answer(v session) {
                l tweet = new l(TWEETS.size() + 1, status, mediaIds, null);
                TWEETS.add(tweet);
                return tweet;
            }
        };
    }

    public Call<l> retweet(final Long id, Boolean trimUser) {
        return new LocalCall<l>(sessionManager) {
            @Override
            l answer(v session) {
                l tweet = new l(TWEETS.size() + 1, "RT", null, id);
                TWEETS.add(tweet);
                return tweet;
            }
        };
    }
}
