/*
 * Loading indicator that swaps a progress view and a content root. show hides the content and
 * shows the progress; hide does the reverse and can fade the content in. Both views are bound by
 * id, so show and hide only work after attach.
 */
package ru.garralia.lib.gui.base;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import butterknife.BindView;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.R2;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;

public class ProgressableComponent extends BaseComponent implements LoadingIndicator {

    @BindView(R2.id.progress)
    protected View progressView;

    @BindView(R2.id.root)
    protected View rootView;

    private boolean animateOnHide;

    @Override
    public void show() {
        // Only a ProgressBar gets tinted; any other progress view is just made visible. SRC_IN
        // replaces the indeterminate drawable's colors with the accent color while keeping its
        // shape.
        if (progressView instanceof ProgressBar) {
            Drawable drawable = ((ProgressBar) progressView).getIndeterminateDrawable();
            drawable.setColorFilter(getProgressColor(), PorterDuff.Mode.SRC_IN);
        }
        progressView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
    }

    public void setAnimateOnHide(boolean animateOnHide) {
        this.animateOnHide = animateOnHide;
    }

    protected Animation createFadeAnimation() {
        return AnimationUtils.loadAnimation(getContext(), LibResources.LibAnimations.fadein);
    }

    protected int getProgressColor() {
        // Any exception from the lookup is swallowed, so the result is 0 whenever the color cannot
        // be read.
        int res = 0;
        try {
            res = getContext().getResources().getColor(LibResources.LibColors.colorAccent);
        } catch (Exception ignored) {
        }
        return res;
    }

    @Override
    public void hide() {
        progressView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        // The fade runs only if it was turned on with setAnimateOnHide, which is false by default.
        // Each hide loads a fresh animation.
        if (animateOnHide) {
            Animation animation = createFadeAnimation();
            rootView.startAnimation(animation);
        }
    }
}
