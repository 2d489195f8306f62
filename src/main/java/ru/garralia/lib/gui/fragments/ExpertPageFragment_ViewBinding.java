/*
 * Looks up the required image view and stores it in the fragment; unbind clears it and throws if
 * called a second time.
 */
package ru.garralia.lib.gui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ExpertPageFragment_ViewBinding implements Unbinder {
  private ExpertPageFragment target;

  public ExpertPageFragment_ViewBinding(ExpertPageFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, LibResources.Ids.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExpertPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
