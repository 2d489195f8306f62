/*
 * Connects a ProgressableFragment's protected view fields to views looked up by id in the given
 * root and routes reload clicks to target.reload; unbind reverses both.
 */
package ru.garralia.lib.gui.fragments.progressable;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ProgressableFragment_ViewBinding implements Unbinder {
  private ProgressableFragment target;

  private View reloadView;

  public ProgressableFragment_ViewBinding(final ProgressableFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the described field when the id is
    // missing from the layout, so the layout must contain all five views.
    target.progressBar = Utils.findRequiredViewAsType(source, LibResources.Ids.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rootContent = Utils.findRequiredView(source, LibResources.Ids.rootContent, "field 'rootContent'");
    target.rootError = Utils.findRequiredView(source, LibResources.Ids.rootConnectionError, "field 'rootError'");
    target.emptyText = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, LibResources.Ids.tv_reload, "field 'reload' and method 'reload'");
    target.reload = Utils.castView(view, LibResources.Ids.tv_reload, "field 'reload'", TextView.class);
    reloadView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession before the
    // current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reload(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProgressableFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.rootContent = null;
    target.rootError = null;
    target.emptyText = null;
    target.reload = null;

    // Removing the listener stops the view from holding a reference back to the fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
