/*
 * Stand-in for Twitter Kit's AccountService (com.twitter.sdk.android.core.services.AccountService):
 * verifyCredentials gives the active session's local user.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.TwitterSession;

import retrofit2.Call;

public class AccountService {
    private final SessionManager sessionManager;

    public AccountService(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * The three flags are ignored, and profile fields the server would fill come back empty.
     */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new LocalCall<User>(sessionManager) {
            @Override
            User answer(TwitterSession session) {
                return new User("", "", session.getUserId(), "", session.getUserName(), "", session.getUserName());
            }
        };
    }
}
