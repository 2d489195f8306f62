/*
 * View binder for PagerComponent. It runs the parent binder first, so the pager field is set, then
 * looks up the wrapper and tab views by id; a required lookup fails if the view is missing from
 * the layout. unbind clears this class's fields before the parent's, and a second unbind throws
 * because target is already null.
 */
package ru.garralia.lib.gui.base;

import android.view.View;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.banner.CircleTabsView;

public class PagerComponent_ViewBinding extends ViewPagerUIComponent_ViewBinding {
  private PagerComponent target;

  public PagerComponent_ViewBinding(PagerComponent target, View source) {
    super(target, source);

    this.target = target;

    target.pagerContainer = Utils.findRequiredView(source, LibResources.LibIds.pagerWrapper, "field 'pagerContainer'");
    target.tabs = Utils.findRequiredViewAsType(source, LibResources.LibIds.tabs, "field 'tabs'", CircleTabsView.class);
  }

  @Override
  public void unbind() {
    PagerComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerContainer = null;
    target.tabs = null;

    super.unbind();
  }
}
