/*
 * Binds the birthdate and gender views of an extended-info layout to the target fragment's fields.
 * The constructor fills those fields, and unbind nulls them and releases the target.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.profile.ProfileBitrthdateView;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;

public class ExtendedInfoFragment_ViewBinding implements Unbinder {
  private ExtendedInfoFragment target;

  public ExtendedInfoFragment_ViewBinding(ExtendedInfoFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is missing or the view has another type, and
    // the quoted text names the field in that error.
    target.birthdatePBV = Utils.findRequiredViewAsType(source, LibResources.id.birthdate, "field 'birthdatePBV'", ProfileBitrthdateView.class);
    target.genderPDV = Utils.findRequiredViewAsType(source, LibResources.id.gender, "field 'genderPDV'", ProfileDictionaryView.class);
  }

  @Override
  public void unbind() {
    ExtendedInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthdatePBV = null;
    target.genderPDV = null;
  }
}
