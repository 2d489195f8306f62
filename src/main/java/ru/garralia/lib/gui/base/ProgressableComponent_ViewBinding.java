/*
 * View binder for ProgressableComponent that sets the progress and root fields from the layout by
 * id. It fails with a message naming the field if a view is absent. unbind nulls both fields and
 * works only once, because it clears target and throws on a second call.
 */
package ru.garralia.lib.gui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ProgressableComponent_ViewBinding implements Unbinder {
  private ProgressableComponent target;

  public ProgressableComponent_ViewBinding(ProgressableComponent target, View source) {
    this.target = target;

    target.progressView = Utils.findRequiredView(source, LibResources.LibIds.progress, "field 'progressView'");
    target.rootView = Utils.findRequiredView(source, LibResources.LibIds.root, "field 'rootView'");
  }

  @Override
  public void unbind() {
    ProgressableComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.rootView = null;
  }
}
