/*
 * Binds the birthdate text, the title and the line of a ProfileBitrthdateView after the super
 * constructor has bound the locker; unbind nulls these three and then lets the base binding null
 * the locker.
 */
package ru.garralia.lib.gui.view.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ProfileBitrthdateView_ViewBinding extends ProfileLockView_ViewBinding {
  private ProfileBitrthdateView target;

  public ProfileBitrthdateView_ViewBinding(ProfileBitrthdateView target, View source) {
    super(target, source);

    this.target = target;

    target.birthdayTextView = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_birthdate, "field 'birthdayTextView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, LibResources.Ids.title, "field 'title'", TextView.class);
    // The line is looked up as a plain View, so no type is checked, but a missing id still fails
    // the required lookup.
    target.line = Utils.findRequiredView(source, LibResources.Ids.line, "field 'line'");
  }

  @Override
  public void unbind() {
    ProfileBitrthdateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthdayTextView = null;
    target.title = null;
    target.line = null;

    super.unbind();
  }
}
