/*
 * Poster chosen by Social for network id 6. Each method returns at once without posting, calling
 * back or broadcasting, and canPost reports false. It keeps no account of its own, only the
 * Activity and the SocialManager from BasePoster.
 */
package ru.telralor.social.model.client;

import android.app.Activity;
import android.net.Uri;

import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;

public class InstagramPoster extends BasePoster{

    public InstagramPoster(Activity activity) {
        super(activity);
    }

    @Override
    public void requestProfile(PostController.PostListener listener) {

    }

    @Override
    public void postImage(Uri imageFileUri, PostValue value, LegacyPostCallback callback) {

    }

    @Override
    public void postImageUrl(String imageUrl, PostValue value, LegacyPostCallback callback) {

    }

    @Override
    public boolean canPost(PostValue value) {
        return false;
    }

    @Override
    public void post2(PostValue value) throws Exception {

    }

    @Override
    public void postWithShare(final PostValue value) throws Exception {

    }
}
