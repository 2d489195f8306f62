/*
 * Both public methods build the same AlphaAnimation with opposite start and end values and start
 * it on the view.
 */
package ru.talrolor.survey.base;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fade out and fade in of a view; the listener hears when the fade ends.
 */
public class AnimationHelper {

    /**
     * In milliseconds.
     */
    private static final long DURATION = 300;

    public static void animateHide(View view, Animation.AnimationListener listener) {
        animate(view, 1f, 0f, listener);
    }

    public static void animateShow(View view, Animation.AnimationListener listener) {
        animate(view, 0f, 1f, listener);
    }

    private static void animate(View view, float from, float to, Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        // Without setFillAfter, the view draws at full alpha again once the animation ends. A
        // caller that hides a view should change its visibility in the listener.
        view.startAnimation(animation);
    }
}
