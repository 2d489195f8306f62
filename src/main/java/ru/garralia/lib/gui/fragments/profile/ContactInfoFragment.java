/*
 * Edits the profile email in a text field that is kept in sync with the shared AgUserLiveData.
 * Typing writes each change into the user and publishes it. An observer redraws the field only
 * when the published email differs from the one held, so the user's own typing is not overwritten.
 * Field setup and observer registration both run from a runnable posted in onViewCreated.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.view.profile.ProfileEditText;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.util2.ViewUtils;

public class ContactInfoFragment extends BaseProfileFragment {
    protected TextInputLayout emailLayout;
    protected ProfileEditText emailEdit;
    protected AgUser user;
    private AgUserLiveData userLiveData;

    /**
     * Stores the phone-visibility flag in the fragment arguments under arg_phone_visible.
     */
    public static ContactInfoFragment newInstance(boolean isPhoneVisible) {
        ContactInfoFragment fragment = new ContactInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_phone_visible", isPhoneVisible);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.LayoutRes.fragment_info_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userLiveData = AgUserLiveData.getInstance();
        user = userLiveData.getValue();
        // Deferred until the view's message queue runs it, so getView() in setupEmailField returns
        // the inflated layout.
        view.post(new Runnable() {
            @Override
            public void run() {


                setupEmailField();
                observeUser(new Observer<AgUser>() {
                    @Override
                    public void onChanged(AgUser agUser) {
                        // Assumes the held user's email is not null. The fragment's own typing
                        // republishes the same object, so this comparison is false and the cursor
                        // stays put.
                        boolean changed = !user.getEmail().equals(agUser.getEmail());
                        // Every section edits the one published user, so a later edit elsewhere keeps this one.
                        user = agUser;
                        if (changed) {
                            if (getContext() != null) {
                                updateEmailText();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The watcher is attached before the first updateEmailText, so filling the field fires it once
     * and republishes the same email.
     */
    private void setupEmailField() {

        emailEdit = getView().findViewById(LibResources.IdRes.email);

        emailLayout = emailEdit.getTextInputLayout();


        if (emailLayout.getEditText() != null) {
            emailLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Called on every keystroke, so the published user always carries the current
                    // field text.
                    user.setEmail(charSequence.toString());
                    userLiveData.setValue(user);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        emailLayout.setHint(getString(LibStrings.email));
        updateEmailText();
    }

    /**
     * Skips the update when the layout has no EditText. setText fires the watcher, which writes
     * the same value back.
     */
    protected void updateEmailText() {
        if (emailLayout.getEditText() != null) {
            ViewUtils.applyUserPropertyState(user, AgUser.Property.EMAIL, emailEdit);
            emailLayout.getEditText().setText(user.getEmail());

        }

    }
}
