/*
 * Stand-in for the Facebook SDK's ShareApi (com.facebook.share.ShareApi): a share by the local
 * Facebook account succeeds and is kept in SHARED (for tests); without a token it fails.
 */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareApi {
    /** Every content shared (SharePhotoContent or ShareLinkContent). */
    public static final List<Object> SHARED = Collections.synchronizedList(new ArrayList<Object>());

    public static void share(final Object content, final FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AccessToken.getCurrentAccessToken() == null) {
                    if (callback != null) callback.onError(new FacebookException("Share requires a logged-in user"));
                    return;
                }
                SHARED.add(content);
                if (callback != null) callback.onSuccess(new Sharer.Result(String.valueOf(SHARED.size())));
            }
        });
    }
}
