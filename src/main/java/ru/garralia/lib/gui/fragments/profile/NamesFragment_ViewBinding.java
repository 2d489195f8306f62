/*
 * Binds the surname, first-name and middle-name wrapper views of the names layout to the target
 * fragment's fields. The constructor fills the fields, and unbind nulls them so they hold views
 * only between the two calls.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.profile.ProfileEditText;

public class NamesFragment_ViewBinding implements Unbinder {
  private NamesFragment target;

  public NamesFragment_ViewBinding(NamesFragment target, View source) {
    this.target = target;

    target.surnamePET = Utils.findRequiredViewAsType(source, LibResources.id.surname_pet, "field 'surnamePET'", ProfileEditText.class);
    target.namePET = Utils.findRequiredViewAsType(source, LibResources.id.name_pet, "field 'namePET'", ProfileEditText.class);
    target.middlenamePET = Utils.findRequiredViewAsType(source, LibResources.id.middlename_pet, "field 'middlenamePET'", ProfileEditText.class);
  }

  @Override
  public void unbind() {
    NamesFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surnamePET = null;
    target.namePET = null;
    target.middlenamePET = null;
  }
}
