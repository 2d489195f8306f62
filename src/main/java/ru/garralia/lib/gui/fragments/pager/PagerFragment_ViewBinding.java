/*
 * Fills PagerFragment's tabs and pager fields from the inflated view and clears them again on
 * unbind. The superclass binding fills its own fields first and clears them last.
 */
package ru.garralia.lib.gui.fragments.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;

public class PagerFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  private PagerFragment target;

  public PagerFragment_ViewBinding(PagerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PagerFragment target = this.target;
    // Unbind works only once: the first call drops target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pager = null;

    // This class's fields are cleared before the superclass's, which is the reverse of the
    // constructor's order.
    super.unbind();
  }
}
