/*
 * View binder for ViewPagerUIComponent that finds the pager by id and checks that it is a
 * ViewPager, failing otherwise. unbind nulls the field; subclass binders call it last, after
 * clearing their own fields. A second call throws.
 */
package ru.garralia.lib.gui.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ViewPagerUIComponent_ViewBinding implements Unbinder {
  private ViewPagerUIComponent target;

  public ViewPagerUIComponent_ViewBinding(ViewPagerUIComponent target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, LibResources.LibIds.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ViewPagerUIComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
