package ru.garralia.lib.features.social.listener;

import android.content.Context;

import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

/**
 * The app's listener on the social layer (SocialManager.addListener): keeps the application
 * context; the layer reports its results as broadcasts, so the events need no work here.
 */
public class SocialListener implements PostController.PostListener {
    private final Context context;

    public SocialListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAuthorized(Social acc) {
    }

    @Override
    public void onAuthError(Social acc, Exception ex) {
    }

    @Override
    public void onPostSuccess(Social acc, PostValue data) {
    }

    @Override
    public void onPosted(Social acc) {
    }

    @Override
    public void onPostError(Social acc, Exception ex) {
    }

    @Override
    public void onRepostSuccess(Social acc, PostValue data) {
    }

    @Override
    public void onRepostError(Social acc, Exception ex) {
    }

    @Override
    public void onRepostFailed(Social acc, Exception ex) {
    }
}
