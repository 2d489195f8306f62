/*
 * Lets the user pick a social status from a dictionary list and writes the choice into the
 * published user. Listeners are created first because the dictionary view is configured with them
 * right after binding. A posted runnable then reads the user, reloads the dictionary and applies
 * the field's state. Once loading completes, the user's stored status is selected. An observer
 * moves the selection only when the status id of a newly published user differs.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.DictionaryView;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.util2.ViewUtils;

public class StatusesInfoFragment extends BaseProfileFragment {

  private DictionaryView.OnDictionarySelectedListener selectedListener;
  private DictionaryView.OnLoadCompleteListener loadListener;

  private void createListeners() {
    selectedListener = new DictionaryView.OnDictionarySelectedListener() {
      @Override
      public void onDismissed() {}

      @Override public void onItemSelected(DictionaryItem dictionaryItem) {
        // The "nothing selected" placeholder item clears the status
        if (dictionaryItem.getTitle().equals("Не выбрано")) {
          // The placeholder is stored as an empty title with id -1, so a later load selects id -1.
          user.setSocialStatus("");
          user.setSocialStatusId(-1L);
        } else {
          user.setSocialStatus(dictionaryItem.getTitle());
          user.setSocialStatusId(dictionaryItem.getId());
        }
        userLiveData.setValue(user);
      }
    };
    loadListener = new DictionaryView.OnLoadCompleteListener() {
      @Override
      public void onLoadComplete() {
        // This fires after the reload started in loadUser, so the selection can only be set once
        // the items exist.
        dictionaryView.setSelected(user.getSocialStatusId());
      }

      @Override
      public void onLoadError() {}
    };
  }

  
  @BindView(LibResources.id.statusesPDV)
  ProfileDictionaryView statusesPDV;

  protected DictionaryView dictionaryView;
  protected AgUser user;

  private AgUserLiveData userLiveData;

  protected void loadUser() {
    userLiveData = AgUserLiveData.getInstance();
    user = userLiveData.getValue();
    // With no published user yet, the dictionary is not reloaded and the field state is not
    // applied.
    if (user != null) {
      dictionaryView.reload();
      ViewUtils.applyUserPropertyState(user, AgUser.Property.SOCIAL_STATUS, statusesPDV);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(LibResources.layout.fragment_info_statuses, container, false);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    ButterKnife.bind(this, view);

    createListeners();

    dictionaryView = statusesPDV.getDictionaryView();
    dictionaryView.setType(DictionaryItem.Type.SOCIAL_STATUSES);
    // These two setters add the leading "nothing" item that the selection listener maps to a
    // cleared status.
    dictionaryView.setAddFirstNothingElement(true);
    dictionaryView.setNonSelectFirstNothingElement(true);
    dictionaryView.setOnDictionarySelectedListener(selectedListener);
    dictionaryView.setOnLoadCompleteListener(loadListener);
    dictionaryView.setTitle(getString(LibResources.string.social_status));
    dictionaryView.showTitle();

    view.post(new Runnable() {
      @Override
      public void run() {
        loadUser();
        observeUser(
            new Observer<AgUser>() {
              @Override
              public void onChanged(AgUser updatedUser) {
                // Only the id is compared, so changes to other user fields leave the current
                // selection alone.
                boolean changed = user.getSocialStatusId() != updatedUser.getSocialStatusId();
                // Every section edits the one published user, so a later edit elsewhere keeps this one.
                user = updatedUser;
                if (changed) {
                  dictionaryView.setSelected(user.getSocialStatusId());
                }
              }
            });
      }
    });
  }
}
