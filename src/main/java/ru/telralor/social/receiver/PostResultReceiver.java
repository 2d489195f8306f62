/*
 * Delivers a plain post result broadcast to a PostCallback, passing the Social resolved by
 * SocialResultReceiver and the PostValue read back from the intent.
 */
package ru.telralor.social.receiver;

import android.content.Intent;
import android.os.Bundle;

import ru.telralor.social.callback.PostCallback;
import ru.telralor.social.callback.TypedCallback;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

public class PostResultReceiver extends SocialResultReceiver {

    PostCallback callback;

    public PostResultReceiver(TypedCallback callback) {
        // Chosen by SocialResultReceiver.create for type 2; a callback of another interface fails
        // this cast.
        this.callback = (PostCallback) callback;
    }

    @Override
    void onSuccess(Social social, Intent intent) {
        Bundle bundle = intent.getBundleExtra("put_extra_post_value");
        // The PostValue sits inside a bundle extra whose inner key matches the extra's own name.
        PostValue value = (PostValue) bundle.getSerializable("put_extra_post_value");
        callback.onSuccess(social, value);
    }

    @Override
    void onFailure(Social social, Intent intent, Exception ex) {
        super.onFailure(social, intent, ex);
        Bundle bundle = intent.getBundleExtra("put_extra_post_value");
        PostValue value = (PostValue) bundle.getSerializable("put_extra_post_value");
        callback.onError(social, value, ex);
    }

}
