/*
 * Turns a post-with-image result broadcast into PostUriCallback calls, after
 * SocialResultReceiver.onReceive has resolved the Social and chosen the success or failure path.
 * Both paths read the PostValue from a bundle extra and the image uri from a string extra.
 */
package ru.telralor.social.receiver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.telralor.social.callback.PostUriCallback;
import ru.telralor.social.callback.TypedCallback;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

public class ImagePostResultReceiver extends SocialResultReceiver {

    private PostUriCallback callback;

    public ImagePostResultReceiver(TypedCallback callback) {
        // SocialResultReceiver.create passes type-5 callbacks here; a callback of any other
        // interface fails this cast with ClassCastException.
        this.callback = (PostUriCallback) callback;
    }

    @Override
    void onSuccess(Social social, Intent intent) {
        String stringUri = intent.getStringExtra("put_string_uri_image");
        Bundle bundle = intent.getBundleExtra("put_extra_post_value");
        PostValue value = (PostValue) bundle.getSerializable("put_extra_post_value");
        // The literal text "null" marks a post without an image and is reported to the callback as
        // Uri.EMPTY; any other text goes through Uri.parse.
        if (!stringUri.equals("null")) {
            Uri uri = Uri.parse(stringUri);
            callback.onSuccess(social, value, uri);
        } else {
            callback.onSuccess(social, value, Uri.EMPTY);
        }
    }

    @Override
    void onFailure(Social social, Intent intent, Exception ex) {
        super.onFailure(social, intent, ex);
        String stringUri = intent.getStringExtra("put_string_uri_image");
        Bundle bundle = intent.getBundleExtra("put_extra_post_value");
        PostValue value = (PostValue) bundle.getSerializable("put_extra_post_value");
        if (!stringUri.equals("null")) {
            Uri uri = Uri.parse(stringUri);
            callback.onError(social, value, uri, ex);
        } else {
            callback.onError(social, value, Uri.EMPTY, ex);
        }
    }

}
