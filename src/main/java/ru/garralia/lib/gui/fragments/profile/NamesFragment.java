/*
 * Edits the surname, first name and middle name of the one published user and keeps the three
 * fields in step with it. Text watchers write each keystroke, trimmed, into the held user and
 * publish it through the shared live data. An observer registered after the first load rebinds the
 * fields when another writer changes the names. Order matters: views are bound, the watchers are
 * attached, and only then, in a posted runnable, is the user read, bound and observed.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.profile.ProfileEditText;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.util2.ViewUtils;

public class NamesFragment extends BaseProfileFragment {
  //region Constructor
  public static NamesFragment newInstance() {
    return new NamesFragment();
  }
  //endregion

  @BindView(LibResources.id.name_pet)
  protected ProfileEditText namePET;
  @BindView(LibResources.id.middlename_pet)
  protected ProfileEditText middlenamePET;
  @BindView(LibResources.id.surname_pet)
  protected ProfileEditText surnamePET;

  /**
   * These are taken from the bound wrappers in onViewCreated and are null before that.
   */
  protected EditText firstnameEditText;
  protected EditText middlenameEditText;
  protected EditText surnameEditText;

  /**
   * This holds the same object the live data published, so the watchers mutate that shared user in
   * place before republishing it.
   */
  protected AgUser user;

  private AgUserLiveData userLiveData;

  /**
   * Replacing the text on focus loss fires this field's watcher too, so the trimmed name is also
   * stored and republished.
   */
  private void trimOnFocusLost(final TextView textView) {
    textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
          final String text = textView.getText().toString();
          textView.setText(text.trim());
        }
      }
    });
  }


  /**
   * This runs after addTextWatchers, so each setText in bindUserToViews passes through the
   * watchers, which store trimmed names and publish them once the user has been read.
   */
  private void setupData() {
    surnamePET.getTextInputLayout().setHint(getString(LibResources.string.lastname));
    namePET.getTextInputLayout().setHint(getString(LibResources.string.firstname));
    middlenamePET.getTextInputLayout().setHint(getString(LibResources.string.middlename));

    // This input type asks the soft keyboard to capitalize the first letter of each word.
    surnameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    firstnameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    middlenameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

    userLiveData = AgUserLiveData.getInstance();
    user = userLiveData.getValue();
    bindUserToViews();
  }

  private void addTextWatchers() {
    surnameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // empty
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This stores trimmed text while the field keeps what was typed: typing " Ann " stores
        // "Ann" but shows " Ann " until focus leaves.
        user.setSurname(s.toString().trim());
        userLiveData.setValue(user);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // empty
      }
    });
    firstnameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // empty
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        user.setFirstname(s.toString().trim());
        userLiveData.setValue(user);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // empty
      }
    });

    middlenameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // empty
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        user.setMiddlename(s.toString().trim());
        userLiveData.setValue(user);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // empty
      }
    });

    trimOnFocusLost(surnameEditText);
    trimOnFocusLost(firstnameEditText);
    trimOnFocusLost(middlenameEditText);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(LibResources.layout.fragment_names, container, false);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The wrapper fields must be bound before their inner edit texts are read below.
    ButterKnife.bind(this, view);

    surnameEditText = surnamePET.getEditText();
    firstnameEditText = namePET.getEditText();
    middlenameEditText = middlenamePET.getEditText();
    addTextWatchers();

    // setupData runs before observe, so user is assigned before onChanged first compares against
    // it. The activity is the lifecycle owner, and the observer is removed in onDestroyView.
    view.post(new Runnable() {
      @Override
      public void run() {
        setupData();
        observeUser(new Observer<AgUser>() {
          @Override
          public void onChanged(AgUser updatedUser) {
            // When bindUserToViews fires the watchers, they republish this same object, so
            // updatedUser is user and no change is seen. That stops a rebind from starting another
            // rebind.
            boolean changed = !user.equalsNames(updatedUser);
            // Every section edits the one published user, so a later edit elsewhere keeps this one.
            user = updatedUser;
            if (changed) {
              bindUserToViews();
            }
          }
        });
      }
    });
  }

  protected void bindUserToViews() {
    // Text first: locking a focused field takes its focus, and the trim on focus loss writes the
    // field's text back into user.
    surnameEditText.setText(user.getSurname());
    ViewUtils.applyUserPropertyState(user, AgUser.Property.LASTNAME, surnamePET);

    firstnameEditText.setText(user.getFirstname());
    ViewUtils.applyUserPropertyState(user, AgUser.Property.FIRSTNAME, namePET);

    middlenameEditText.setText(user.getMiddlename());
    ViewUtils.applyUserPropertyState(user, AgUser.Property.MIDDLENAME, middlenamePET);
  }
}
