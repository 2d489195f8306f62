/*
 * Provides the same view handling as ProgressableFragment on top of c_2. It binds the progress,
 * error, content and reload views in onViewCreated, picks error or content by network availability
 * and builds a ProgressDisplay. It keeps the Unbinder and releases the bindings in onDestroyView,
 * and cancels its tagged requests in onDestroy.
 */
package ru.garralia.lib.gui.fragments.progressable;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.ilich.juggler.gui.c_2;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.R2;
import ru.garralia.lib.util2.NetworkUtils;

@Deprecated
public abstract class ProgressableToolbarFragment extends c_2 implements ProgressHost {
    private ProgressDisplay progressDisplay;

    private Unbinder unbinder;

    @BindView(R2.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R2.id.rootConnectionError)
    protected View rootError;
    @BindView(R2.id.rootContent)
    protected View rootContent;
    @BindView(R2.id.tv_empty_text)
    protected TextView emptyText;
    @BindView(R2.id.tv_reload)
    protected TextView reload;

    public void onContentShown() {
    }

    /**
     * Only toggles visibility; onContentShown runs only from reloadContent.
     */
    private void updateContentState() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            rootError.setVisibility(View.GONE);
            rootContent.setVisibility(View.VISIBLE);

        } else {
            rootError.setVisibility(View.VISIBLE);
            rootContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same simple-class-name tag as ProgressableFragment, so other screens' requests
        // go on.
        OpenCityApplication.getApiManager().cancelAll(this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Built after binding because it captures the bound view references, which stay in it
        // after onDestroyView until the next onViewCreated replaces it.
        progressDisplay = new ProgressDisplay(this, rootContent, progressBar, rootError);
        updateContentState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second onDestroyView from calling unbind again, which
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R2.id.tv_reload)
    public void reload(View v) {
        reloadContent();
    }

    /**
     * Final; subclasses hook in through onContentShown, which runs only when the network is
     * available.
     */
    public final void reloadContent() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            rootError.setVisibility(View.GONE);
            rootContent.setVisibility(View.VISIBLE);

            onContentShown();
        } else {
            rootError.setVisibility(View.VISIBLE);
            rootContent.setVisibility(View.GONE);
        }
    }
}
