/*
 * Binds the status dictionary wrapper view of the statuses layout to the target fragment's field
 * and nulls it again in unbind.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;

public class StatusesInfoFragment_ViewBinding implements Unbinder {
  private StatusesInfoFragment target;

  public StatusesInfoFragment_ViewBinding(StatusesInfoFragment target, View source) {
    this.target = target;

    target.statusesPDV = Utils.findRequiredViewAsType(source, LibResources.id.statusesPDV, "field 'statusesPDV'", ProfileDictionaryView.class);
  }

  @Override
  public void unbind() {
    StatusesInfoFragment target = this.target;
    // The target is released before the field is cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusesPDV = null;
  }
}
