/*
 * Connects AboutFragment's list and version fields to their views inside a given root, on top of
 * the parent class's bindings, and clears them again on unbind.
 */
package ru.garralia.lib.gui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;

public class AboutFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // that lacks either view fails here.
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.version = null;

    super.unbind();
  }
}
