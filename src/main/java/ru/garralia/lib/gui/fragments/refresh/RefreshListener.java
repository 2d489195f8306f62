/*
 * Abstract swipe-to-refresh helper that is also a Volley success and error listener: the
 * constructor styles the layout and registers this object, a subclass supplies onRefresh to start
 * a request, and either response callback stops the spinner.
 */
package ru.garralia.lib.gui.fragments.refresh;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.PullableComponent;

/**
 * Stops the refresh indicator as soon as a response or an error arrives.
 */
public abstract class RefreshListener
        implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener, Response.Listener<Object>
{

    private final PullableComponent pullableComponent;
    private SwipeRefreshLayout refreshLayout;

    public RefreshListener(SwipeRefreshLayout swipeRefreshLayout)
    {
        swipeRefreshLayout.setColorSchemeResources(LibResources.LibColors.color_progress_circle);
        // Registering here means a pull on the layout calls the subclass's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        refreshLayout = swipeRefreshLayout;
        this.pullableComponent = null;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        if (refreshLayout != null)
        {
            refreshLayout.setRefreshing(false);
        }
        if (pullableComponent != null)
        {
            pullableComponent.hide();
        }
    }

    @Override
    public void onResponse(Object response)
    {
        // Success and failure end the refresh identically, so the spinner stops whichever way the
        // request ends.
        if (refreshLayout != null)
        {
            refreshLayout.setRefreshing(false);
        }
        if (pullableComponent != null)
        {
            pullableComponent.hide();
        }
    }
}
