/*
 * Loading indicator backed by a SwipeRefreshLayout; show and hide turn its spinner on and off. The
 * refresh listener given to the constructor is installed only in bindViews, so swipes reach it
 * once the component is attached. The spinner uses the library's progress color.
 */
package ru.garralia.lib.gui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.R2;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;

public class PullableComponent extends BaseComponent implements LoadingIndicator {

    @BindView(R2.id.swipe)
    protected SwipeRefreshLayout swipeLayout;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public PullableComponent(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void show() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        ButterKnife.bind(this, root);
        swipeLayout.setOnRefreshListener(refreshListener);
        swipeLayout.setColorSchemeResources(LibResources.LibColors.color_progress_circle);
    }

    @Override
    public void hide() {
        swipeLayout.setRefreshing(false);
    }
}
