/*
 * Forwards a result broadcast to type-1 ModelCallback listeners, reporting only the Social and, on
 * failure, the exception; the intent's other extras are not read.
 */
package ru.telralor.social.receiver;

import android.content.Intent;

import ru.telralor.social.callback.ModelCallback;
import ru.telralor.social.callback.TypedCallback;
import ru.telralor.social.model.account.Social;

public class SimpleResultReceiver extends SocialResultReceiver {

    private ModelCallback callback;

    public SimpleResultReceiver(TypedCallback callback) {
        this.callback = (ModelCallback) callback;
    }

    @Override
    void onSuccess(Social social, Intent intent) {
        callback.onSuccess(social);
    }

    @Override
    void onFailure(Social social, Intent intent, Exception ex) {
        super.onFailure(social, intent, ex);
        // ex carries only the message text taken from the broadcast.
        callback.onError(social, ex);
    }

}
