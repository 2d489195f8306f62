/*
 * Turns a fragment's progress bar and content view into a LoadingIndicator that hides the content
 * behind a tinted spinner on show and fades the content back in on hide. Fragments that own one
 * delegate their ProgressHost methods to it. getProgressCallback walks up the parent-fragment
 * chain so that nested fragments without these views reuse the nearest ancestor's indicator. The
 * indicator reads the fields only when show or hide runs, so it acts on whatever views it was
 * built with.
 */
package ru.garralia.lib.gui.fragments.progressable;

import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;

class ProgressDisplay implements ProgressHost {

    private final Fragment fragment;
    private View contentView;
    private ProgressBar progressBar;
    private final View errorView;

    ProgressDisplay(Fragment fragment, View contentView, ProgressBar progressBar, View errorView) {
        this.fragment = fragment;
        this.contentView = contentView;
        this.progressBar = progressBar;
        this.errorView = errorView;
    }

    /**
     * Returns the first indicator found from f upward. That is f's own indicator when f is a
     * ProgressHost with both views, otherwise its parent's, recursively, and null once a fragment
     * has no parent. For example, a plain child fragment inside a host whose views are bound gets
     * the host's indicator.
     */
    public LoadingIndicator findCallback(Fragment f) {
        LoadingIndicator callback = null;

        if (f instanceof ProgressHost) {
            ProgressHost progressHost = (ProgressHost) f;

            if (progressHost.hasProgressViews()) {
                callback = progressHost.getLoadingCallback();
            } else {
                Fragment ff = f.getParentFragment();
                callback = ff == null ? null : findCallback(ff);
            }
        } else {
            Fragment ff = f.getParentFragment();
            callback = ff == null ? null : findCallback(ff);
        }

        return callback;
    }


    @Override
    public boolean hasProgressViews() {
        // Both views are required because show and hide change the visibility of both.
        return progressBar != null && contentView != null;
    }

    public LoadingIndicator getProgressCallback() {
        return findCallback(fragment);
    }

    protected Animation createFadeAnimation() {
        return AnimationUtils.loadAnimation(fragment.getContext(), LibResources.LibAnimations.fadein);
    }

    protected int getAccentColor() {
        // Returns 0 while the fragment is not added, since getResources would throw on a detached
        // fragment.
        return fragment.isAdded() ? fragment.getResources().getColor(LibResources.LibColors.colorAccent) : 0;
    }

    @Override
    public LoadingIndicator getLoadingCallback() {
        if (!hasProgressViews()) {
            return null;
        }
        return new LoadingIndicator() {
            @Override
            public void show() {
                progressBar.getIndeterminateDrawable().setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_IN);
                progressBar.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void hide() {
                // Skips the swap once the fragment has lost its context, such as after it is
                // detached.
                if (fragment.getContext() == null) return;

                progressBar.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                final Animation animation = createFadeAnimation();
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                contentView.startAnimation(animation);
            }
        };
    }
}
