/*
 * Binds the textInputLayout field of a ProfileEditText by id and type after the base binding has
 * set the locker; unbind clears it and then hands over to the base unbind.
 */
package ru.garralia.lib.gui.view.profile;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ProfileEditText_ViewBinding extends ProfileLockView_ViewBinding {
  private ProfileEditText target;

  public ProfileEditText_ViewBinding(ProfileEditText target, View source) {
    super(target, source);

    this.target = target;

    target.textInputLayout = Utils.findRequiredViewAsType(source, LibResources.Ids.til, "field 'textInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ProfileEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    this.target = null;

    target.textInputLayout = null;

    super.unbind();
  }
}
