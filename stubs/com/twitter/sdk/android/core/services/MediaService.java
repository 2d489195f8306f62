/*
 * Stand-in for Twitter Kit's MediaService (com.twitter.sdk.android.core.services.MediaService):
 * an upload by the active session gets a media id.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.models.h;
import com.twitter.sdk.android.core.v;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.RequestBody;
import retrofit2.Call;

public class MediaService {
    private static final AtomicLong lastId = new AtomicLong();

    private final SessionManager sessionManager;

    public MediaService(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public Call<h> upload(RequestBody media, RequestBody mediaData, RequestBody additionalOwners) {
        return new LocalCall<h>(sessionManager) {
            @Override
            h answer(v session) {
                return new h(String.valueOf(lastId.incrementAndGet()));
            }
        };
    }
}
