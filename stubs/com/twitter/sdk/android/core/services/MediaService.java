/*
 * Stand-in for Twitter Kit's MediaService (com.twitter.sdk.android.core.services.MediaService):
 * an upload by the active session gets a media id.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.RequestBody;
import retrofit2.Call;

public class MediaService {
    private static final AtomicLong lastId = new AtomicLong();

    private final SessionManager sessionManager;

    public MediaService(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public Call<Media> upload(RequestBody media, RequestBody mediaData, RequestBody additionalOwners) {
        return new LocalCall<Media>(sessionManager) {
            @Override
            Media answer(TwitterSession session) {
                // The request bodies are ignored, and ids count up from 1 across all instances.
                return new Media(String.valueOf(lastId.incrementAndGet()));
            }
        };
    }
}
