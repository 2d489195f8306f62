/*
 * Poster chosen by Social for network id 5. The constructor loads that account from SocialManager
 * storage, but every operation returns without acting and invokes no callback, listener or
 * broadcast. canPost reports false.
 */
package ru.telralor.social.model.client;

import android.app.Activity;
import android.net.Uri;

import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

public class GooglePlusPoster extends BasePoster {
    private Social account;

    public GooglePlusPoster(Activity activity) {
        super(activity);
        // Read from storage once, at construction.
        this.account = socialManager.getStorage().get(5);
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
    public void postWithShare(PostValue value) throws Exception {

    }
}
