/*
 * Stand-in for Twitter Kit's StatusesService (com.twitter.sdk.android.core.services.StatusesService):
 * update and retweet succeed for the active session and are kept in TWEETS (for tests).
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class StatusesService {
    /** Every tweet and retweet made. */
    public static final List<Tweet> TWEETS = Collections.synchronizedList(new ArrayList<Tweet>());

    private final SessionManager sessionManager;

    public StatusesService(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public Call<Tweet> update(final String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
                          Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser,
                          final String mediaIds) {
        return new LocalCall<Tweet>(sessionManager) {
            @Override
            Tweet answer(TwitterSession session) {
                // Only status and mediaIds are used, and ids run 1, 2, 3 by recorded count.
                Tweet tweet = new Tweet(TWEETS.size() + 1, status, mediaIds, null);
                TWEETS.add(tweet);
                return tweet;
            }
        };
    }

    public Call<Tweet> retweet(final Long id, Boolean trimUser) {
        return new LocalCall<Tweet>(sessionManager) {
            @Override
            Tweet answer(TwitterSession session) {
                // The text is fixed, and the retweeted id is not checked.
                Tweet tweet = new Tweet(TWEETS.size() + 1, "RT", null, id);
                TWEETS.add(tweet);
                return tweet;
            }
        };
    }
}
