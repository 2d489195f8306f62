/*
 * Binds a ProgressableToolbarFragment's view fields from the given root and forwards debounced
 * reload clicks to target.reload; the fragment keeps this Unbinder and calls unbind from
 * onDestroyView.
 */
package ru.garralia.lib.gui.fragments.progressable;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ProgressableToolbarFragment_ViewBinding implements Unbinder {
  private ProgressableToolbarFragment target;

  private View reloadView;

  public ProgressableToolbarFragment_ViewBinding(final ProgressableToolbarFragment target,
      View source) {
    this.target = target;

    View view;
    // Any missing id makes the lookup throw IllegalStateException whose message uses the
    // description string, for example field 'progressBar'.
    target.progressBar = Utils.findRequiredViewAsType(source, LibResources.Ids.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rootContent = Utils.findRequiredView(source, LibResources.Ids.rootContent, "field 'rootContent'");
    target.rootError = Utils.findRequiredView(source, LibResources.Ids.rootConnectionError, "field 'rootError'");
    target.emptyText = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, LibResources.Ids.tv_reload, "field 'reload' and method 'reload'");
    // The reload view is found once and then cast, since it serves both the field and the click
    // binding; a view that is not a TextView makes castView throw.
    target.reload = Utils.castView(view, LibResources.Ids.tv_reload, "field 'reload'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reload(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProgressableToolbarFragment target = this.target;
    // Target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.rootContent = null;
    target.rootError = null;
    target.emptyText = null;
    target.reload = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
