/*
 * Base for Poster implementations. It keeps the Activity and the SocialManager singleton, and
 * subclasses read their account from that manager's storage. logError writes under the
 * "POSTING_ERROR" tag only in PostController debug mode.
 */
package ru.telralor.social.model.client;

import android.app.Activity;
import android.util.Log;

import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.SocialManager;

public abstract class BasePoster implements Poster {
    protected SocialManager socialManager;
    protected Activity activity;
    String tag = "POSTING_ERROR";

    public BasePoster(Activity activity){
        this.activity = activity;
        this.socialManager = SocialManager.getInstance(activity);
    }

    protected void logError(String msg){
        if(PostController.getDebug())
            Log.e(tag, msg);
    }
}
