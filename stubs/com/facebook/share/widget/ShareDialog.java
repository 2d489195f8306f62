/*
 * Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog): showing
 * content shares it at once through ShareApi (kept in ShareApi.SHARED) and reports to the
 * registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(Object content) {
        return content != null;
    }

    public void show(Object content) {
        ShareApi.share(content, callback);
    }
}
