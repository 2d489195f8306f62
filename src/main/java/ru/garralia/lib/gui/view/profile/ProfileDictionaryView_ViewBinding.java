/*
 * Binds the dictionary field of a ProfileDictionaryView by id, checking that the found view is a
 * DictionaryView, after the base binding has set the locker; unbind clears it before the base
 * clears the locker.
 */
package ru.garralia.lib.gui.view.profile;

import android.view.View;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.DictionaryView;

public class ProfileDictionaryView_ViewBinding extends ProfileLockView_ViewBinding {
  private ProfileDictionaryView target;

  public ProfileDictionaryView_ViewBinding(ProfileDictionaryView target, View source) {
    super(target, source);

    this.target = target;

    target.dictionary = Utils.findRequiredViewAsType(source, LibResources.Ids.dictionary, "field 'dictionary'", DictionaryView.class);
  }

  @Override
  public void unbind() {
    ProfileDictionaryView target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dictionary = null;

    super.unbind();
  }
}
