/*
 * Publishing contract behind the client that Social.createApiClient returns for each network id.
 * post2 and postWithShare signal failure by throwing. The deprecated image methods report through
 * a LegacyPostCallback, and requestProfile reports to a PostListener.
 */
package ru.telralor.social.model.client;

import android.net.Uri;

import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;

public interface Poster {
    void requestProfile(PostController.PostListener postListener);

    void post2(PostValue value) throws Exception;

    @Deprecated
    void postImage(Uri uri, PostValue value, LegacyPostCallback callback);

    @Deprecated
    void postImageUrl(String url, PostValue value, LegacyPostCallback callback);

    boolean canPost(PostValue value);

    void postWithShare(PostValue value) throws Exception;
}
