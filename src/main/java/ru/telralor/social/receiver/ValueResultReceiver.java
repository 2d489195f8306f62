/*
 * Handles type-3 callbacks like SimpleResultReceiver, but for ResultCallback2: only the Social
 * and, on failure, the rebuilt exception are passed on.
 */
package ru.telralor.social.receiver;

import android.content.Intent;

import ru.telralor.social.callback.ResultCallback2;
import ru.telralor.social.callback.TypedCallback;
import ru.telralor.social.model.account.Social;

public class ValueResultReceiver extends SocialResultReceiver {

    private ResultCallback2 callback;

    public ValueResultReceiver(TypedCallback callback) {
        // A callback that is not a ResultCallback2 fails this cast.
        this.callback = (ResultCallback2) callback;
    }

    @Override
    void onSuccess(Social social, Intent intent) {
        callback.onSuccess(social);
    }

    @Override
    void onFailure(Social social, Intent intent, Exception ex) {
        super.onFailure(social, intent, ex);
        callback.onError(social, ex);
    }

}
