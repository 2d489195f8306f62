/*
 * Binds PinAuthFragment's reset link. The constructor looks up R.id.resetBtn in the given view and
 * fails if it is absent; unbind clears the field once and throws on a second call.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.chelyabinsk.R;

public class PinAuthFragment_ViewBinding implements Unbinder {
  private PinAuthFragment target;

  public PinAuthFragment_ViewBinding(PinAuthFragment target, View source) {
    this.target = target;

    target.resetTV = Utils.findRequiredViewAsType(source, R.id.resetBtn, "field 'resetTV'", TextView.class);
  }

  @Override
  public void unbind() {
    PinAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetTV = null;
  }
}
