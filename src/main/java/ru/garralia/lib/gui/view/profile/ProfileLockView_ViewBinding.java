/*
 * Binds the locker field of a ProfileLockView by id on construction and clears it on unbind;
 * subclass bindings call this constructor first and this unbind last.
 */
package ru.garralia.lib.gui.view.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ProfileLockView_ViewBinding implements Unbinder {
  private ProfileLockView target;

  public ProfileLockView_ViewBinding(ProfileLockView target, View source) {
    this.target = target;

    target.locker = Utils.findRequiredView(source, LibResources.Ids.locker, "field 'locker'");
  }

  @Override
  public void unbind() {
    ProfileLockView target = this.target;
    // Fails if already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locker = null;
  }
}
