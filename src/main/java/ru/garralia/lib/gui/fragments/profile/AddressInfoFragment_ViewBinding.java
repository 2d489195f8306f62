/*
 * Looks up the three address picker wrappers by id in the given view and assigns them to
 * AddressInfoFragment's fields; unbind clears them again. Every lookup is required, so a layout
 * missing one of the ids fails at bind time instead of leaving a field null. The constructor must
 * run before the fragment touches the fields, and unbind after the fragment is done with them.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.view.profile.ProfileAutoCompleteDictionaryView;

public class AddressInfoFragment_ViewBinding implements Unbinder {
  private AddressInfoFragment target;

  public AddressInfoFragment_ViewBinding(AddressInfoFragment target, View source) {
    this.target = target;

    target.levelHighPET = Utils.findRequiredViewAsType(source, R.id.addressLevelHigh, "field 'levelHighPET'", ProfileAutoCompleteDictionaryView.class);
    target.levelMiddlePET = Utils.findRequiredViewAsType(source, R.id.addressLevelMiddle, "field 'levelMiddlePET'", ProfileAutoCompleteDictionaryView.class);
    target.levelLowPET = Utils.findRequiredViewAsType(source, R.id.addressLevelLow, "field 'levelLowPET'", ProfileAutoCompleteDictionaryView.class);
  }

  @Override
  public void unbind() {
    AddressInfoFragment target = this.target;
    // Unbind is single-use: the first call drops the target, and a second call throws instead of
    // clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelHighPET = null;
    target.levelMiddlePET = null;
    target.levelLowPET = null;
  }
}
