/*
 * Fills the five view fields of QuestsFragment from an inflated layout by resource id, and clears
 * them again. If a view is missing or has the wrong type, the constructor fails through
 * findRequiredViewAsType. unbind sets the fields back to null, so the fragment stops holding the
 * old views.
 */
package ru.garralia.lib.gui.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class QuestsFragment_ViewBinding implements Unbinder {
  private QuestsFragment target;

  public QuestsFragment_ViewBinding(QuestsFragment target, View source) {
    this.target = target;

    // Each lookup uses a LibResources id; the quoted text only labels the field in the failure
    // message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, LibResources.Ids.appbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, LibResources.Ids.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, LibResources.Ids.main_content, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, LibResources.Ids.swipe, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, LibResources.Ids.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestsFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.coordinatorLayout = null;
    target.refresh = null;
    target.recycler = null;
  }
}
