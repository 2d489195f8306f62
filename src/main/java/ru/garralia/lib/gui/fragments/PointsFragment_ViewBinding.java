/*
 * Binds PointsFragment's tvBalance to the required TextView on construction and nulls it in
 * unbind(), which may run only once.
 */
package ru.garralia.lib.gui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class PointsFragment_ViewBinding implements Unbinder {
  private PointsFragment target;

  public PointsFragment_ViewBinding(PointsFragment target, View source) {
    this.target = target;

    // Fails with an error naming tvBalance if the view is missing or is not a TextView.
    target.tvBalance = Utils.findRequiredViewAsType(source, LibResources.Ids.tvBalance, "field 'tvBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    PointsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
  }
}
