/*
 * Binds ProfileFragment's three view fields by id: after the superclass binds its own fields, the
 * constructor looks up each view in the source as a required view of the given type. unbind clears
 * the fields, throws IllegalStateException on a second call, and then lets the superclass unbind.
 */
package ru.garralia.lib.gui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;
import ru.garralia.lib.gui.view.profile.ProfileEditText;

public class ProfileFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  private ProfileFragment profileFragment;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    super(target, source);

    this.profileFragment = target;

    target.ptrLayout = Utils.findRequiredViewAsType(source, LibResources.Ids.ptrLayout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.phoneET = Utils.findRequiredViewAsType(source, LibResources.Ids.phone, "field 'phoneET'", ProfileEditText.class);
    target.maritalPDV = Utils.findRequiredViewAsType(source, LibResources.Ids.maritalPDV, "field 'maritalPDV'", ProfileDictionaryView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.profileFragment;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.profileFragment = null;

    target.ptrLayout = null;
    target.phoneET = null;
    target.maritalPDV = null;

    super.unbind();
  }
}
