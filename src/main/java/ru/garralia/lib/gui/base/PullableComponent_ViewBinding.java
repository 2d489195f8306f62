/*
 * View binder for PullableComponent that finds the swipe layout by id and checks its type. It
 * fails if the view is missing or of another type. unbind nulls the field and throws if called
 * twice.
 */
package ru.garralia.lib.gui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class PullableComponent_ViewBinding implements Unbinder {
  private PullableComponent target;

  public PullableComponent_ViewBinding(PullableComponent target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, LibResources.LibIds.swipe, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PullableComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
  }
}
