/*
 * Wires RequestableComponent's error views to the inflated layout. After the parent binding runs,
 * it looks up each required view by id, stores it in the target's fields, and attaches debounced
 * click listeners to both reload buttons that call onReloadClick. unbind reverses this and then
 * releases the parent binding.
 */
package ru.garralia.lib.gui.base.request.component;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.ProgressableComponent_ViewBinding;

public class RequestableComponent_ViewBinding extends ProgressableComponent_ViewBinding {
  private RequestableComponent target;

  private View reloadButton;

  private View reloadOtherButton;

  public RequestableComponent_ViewBinding(final RequestableComponent target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the id is absent from source; the text names the field or method
    // for that error.
    target.noNetworkView = Utils.findRequiredView(source, LibResources.Ids.rootConnectionError, "field 'noNetworkView'");
    View view;
    view = Utils.findRequiredView(source, LibResources.Ids.tv_reload, "field 'reloadView' and method 'onReloadClick'");
    target.reloadView = view;
    reloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
    target.otherErrorView = Utils.findRequiredView(source, LibResources.Ids.rootOtherError, "field 'otherErrorView'");
    // tv_reload_other has no field on the target; it is kept here only so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, LibResources.Ids.tv_reload_other, "method 'onReloadClick'");
    reloadOtherButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
  }

  @Override public void unbind() {
    RequestableComponent target = this.target;
    // A second unbind fails here because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noNetworkView = null;
    target.reloadView = null;
    target.otherErrorView = null;

    reloadButton.setOnClickListener(null);
    reloadButton = null;
    reloadOtherButton.setOnClickListener(null);
    reloadOtherButton = null;

    super.unbind();
  }
}
