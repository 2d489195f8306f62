package ru.garralia.lib.gui.fragments.profile;

import ru.garralia.lib.model.profile.AgUser;

public abstract class BaseProfileFragment extends me.ilich.juggler.gui.a_2 {

  protected Placeholder callbacks;
  {
    // Starts as the no-op EMPTY, so callbacks is non-null by default.
    callbacks = Placeholder.EMPTY;
  }

  public void onUserUpdated(AgUser user) {}

  public interface Placeholder {

    Placeholder EMPTY = new Placeholder() {};
  }
}
