/*
 * Binds RequestsHandlingComponent to its layout without a parent binding. The constructor fills
 * the four view fields from required ids and makes both reload buttons call onReload through
 * debounced listeners; unbind clears those fields and listeners.
 */
package ru.garralia.lib.gui.base.request.component;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class RequestsHandlingComponent_ViewBinding implements Unbinder {
  private RequestsHandlingComponent target;

  private View reloadButton;

  private View reloadOtherButton;

  public RequestsHandlingComponent_ViewBinding(final RequestsHandlingComponent target, View source) {
    this.target = target;

    target.noNetworkView = Utils.findRequiredView(source, LibResources.Ids.rootConnectionError, "field 'noNetworkView'");
    View view;
    view = Utils.findRequiredView(source, LibResources.Ids.tv_reload, "field 'reloadView' and method 'onReload'");
    target.reloadView = view;
    reloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onReload();
      }
    });
    target.otherErrorView = Utils.findRequiredView(source, LibResources.Ids.rootOtherError, "field 'otherErrorView'");
    // Unlike the RequestableComponent binding, the content root is bound here, since onReload and
    // the error receiver both change its visibility.
    target.rootView = Utils.findRequiredView(source, LibResources.Ids.root, "field 'rootView'");
    view = Utils.findRequiredView(source, LibResources.Ids.tv_reload_other, "method 'onReload'");
    // The second reload button is held only so its listener can be dropped in unbind.
    reloadOtherButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onReload();
      }
    });
  }

  @Override
  public void unbind() {
    RequestsHandlingComponent target = this.target;
    // Calling unbind twice throws, since the first call nulls the target; there is no parent
    // binding to release afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noNetworkView = null;
    target.reloadView = null;
    target.otherErrorView = null;
    target.rootView = null;

    reloadButton.setOnClickListener(null);
    reloadButton = null;
    reloadOtherButton.setOnClickListener(null);
    reloadOtherButton = null;
  }
}
