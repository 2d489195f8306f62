/*
 * Stand-in for Twitter Kit's TwitterApiClient (com.twitter.sdk.android.core.TwitterApiClient).
 * The services answer on the device for the active session's local account.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {
    private final AccountService accountService;
    private final StatusesService statusesService;
    private final MediaService mediaService;

    /**
     * Package-private here, whereas the SDK lets apps construct TwitterApiClient with a session.
     */
    TwitterApiClient(SessionManager sessionManager) {
        accountService = new AccountService(sessionManager);
        statusesService = new StatusesService(sessionManager);
        mediaService = new MediaService(sessionManager);
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public StatusesService getStatusesService() {
        return statusesService;
    }

    public MediaService getMediaService() {
        return mediaService;
    }
}
