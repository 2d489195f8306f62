package ru.garralia.lib.gui.fragments.profile;

import android.arch.lifecycle.Observer;

import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;

public abstract class BaseProfileFragment extends me.ilich.juggler.gui.a_2 {

  protected Placeholder callbacks;
  {
    // Starts as the no-op EMPTY, so callbacks is non-null by default.
    callbacks = Placeholder.EMPTY;
  }

  private Observer<AgUser> userObserver;

  public void onUserUpdated(AgUser user) {}

  /**
   * Observes the shared user on the activity's lifecycle. Each new view of the section adds its
   * observer again, so the observer is removed when the view is destroyed.
   */
  protected void observeUser(Observer<AgUser> observer) {
    userObserver = observer;
    AgUserLiveData.getInstance().observe(getActivity(), observer);
  }

  @Override
  public void onDestroyView() {
    if (userObserver != null) {
      AgUserLiveData.getInstance().removeObserver(userObserver);
      userObserver = null;
    }
    super.onDestroyView();
  }

  public interface Placeholder {

    Placeholder EMPTY = new Placeholder() {};
  }
}
