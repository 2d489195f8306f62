/*
 * Same flow as PostResultReceiver but for type-4 PostValueCallback listeners: each broadcast
 * yields one onSuccess or onError call carrying the PostValue read from the intent.
 */
package ru.telralor.social.receiver;

import android.content.Intent;
import android.os.Bundle;

import ru.telralor.social.callback.PostValueCallback;
import ru.telralor.social.callback.TypedCallback;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

public class PostValueResultReceiver extends SocialResultReceiver {

    private PostValueCallback callback;

    public PostValueResultReceiver(TypedCallback callback) {
        // SocialResultReceiver.create hands type-4 callbacks here; the cast throws
        // ClassCastException for any other callback.
        this.callback = (PostValueCallback) callback;
    }

    @Override
    void onSuccess(Social social, Intent intent) {
        Bundle bundle = intent.getBundleExtra("put_extra_post_value");
        PostValue value = (PostValue) bundle.getSerializable("put_extra_post_value");
        callback.onSuccess(social, value);
    }

    @Override
    void onFailure(Social social, Intent intent, Exception ex) {
        // The base onFailure is empty; calling it first keeps any shared failure handling there
        // ahead of the callback.
        super.onFailure(social, intent, ex);
        Bundle bundle = intent.getBundleExtra("put_extra_post_value");
        PostValue value = (PostValue) bundle.getSerializable("put_extra_post_value");
        callback.onError(social, value, ex);
    }

}
