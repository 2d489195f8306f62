/*
 * Edits the profile user's gender and birth date and keeps them in sync with the shared
 * AgUserLiveData. onViewCreated binds the views and wires the birthday click before the birthday
 * watcher, which needs birthdayTV. Loading the user and registering the observer happen in a
 * posted runnable. A picked date or a gender choice updates the user and republishes it. The
 * observer redraws gender and birthday when equalsExtended reports a difference, or only the
 * birthday when the stored date differs from the shown one.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.view.DictionaryView;
import ru.garralia.lib.gui.view.profile.ProfileBitrthdateView;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.util2.DateTimeUtils;
import ru.garralia.lib.util2.ViewUtils;

public class ExtendedInfoFragment extends BaseProfileFragment {

    @BindView(R.id.gender)
    ProfileDictionaryView genderPDV;
    @BindView(R.id.birthdate)
    protected ProfileBitrthdateView birthdatePBV;
    protected TextView birthdayTV;
    protected DictionaryView genderDictionaryView;
    protected DictionaryView.OnDictionarySelectedListener genderSelectListener;
    /**
     * Holds the picker that is currently shown so a second tap can dismiss it before opening a new
     * one.
     */
    protected BirthDatePickerFragment datePicker = null;
    protected BirthDateParser birthDateParser;
    protected AgUserLiveData userLiveData;
    protected AgUser user;

    public static ExtendedInfoFragment newInstance() {
        return new ExtendedInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        birthDateParser = new BirthDateParser(getContext());
        return inflater.inflate(LibResources.LayoutRes.fragment_info_extended, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setupBirthdayClick assigns birthdayTV, so it must run before setupBirthdayWatcher.
        ButterKnife.bind(this, view);
        setupBirthdayClick();
        view.post(new Runnable() {
            @Override
            public void run() {
                loadUser();
            }
        });
        // Added before the posted loadUser runs, so the first refreshBirthday already fires this
        // watcher.
        setupBirthdayWatcher();
    }

    /**
     * The user field stays null until this runs, which is why the birthday click checks for null.
     */
    protected void loadUser() {
        userLiveData = AgUserLiveData.getInstance();
        user = userLiveData.getValue();
        setupGender();
        refreshBirthday();
        observeUser(new Observer<AgUser>() {
            @Override
            public void onChanged(AgUser agUser) {
                // Refreshes when equalsExtended reports a difference. The fragment's own edits
                // pass back the same object; only a birthday other than the shown one is redrawn.
                boolean changed = !user.equalsExtended(agUser);
                // Every section edits the one published user, so a later edit elsewhere keeps this one.
                user = agUser;
                if (changed) {
                    updateGenderOptions();
                    refreshBirthday();
                } else if (!TextUtils.equals(agUser.getBirthday(), (String) birthdayTV.getTag())) {
                    // A date set in BirthDatePickerFragment comes back in the same user.
                    refreshBirthday();
                }
            }
        });
    }

    /**
     * Rebuilds the three gender items with ids 1, 2 and 3. Their titles are the Gender names, so a
     * selection can be parsed back. Any gender other than NON_SELECT or FEMALE, null included,
     * selects id 3.
     */
    protected void updateGenderOptions(){
        ViewUtils.applyUserPropertyState(user, AgUser.Property.GENDER, genderPDV);

        ArrayList<DictionaryItem> genderItems = new ArrayList<>();
        genderItems.add(new DictionaryItem(1L, AgUser.Gender.NON_SELECT.toString()));
        genderItems.add(new DictionaryItem(2L, AgUser.Gender.FEMALE.toString()));
        genderItems.add(new DictionaryItem(3L, AgUser.Gender.MALE.toString()));
        genderDictionaryView.setData(genderItems);
        genderDictionaryView.setSelected(
                user.getGender() == AgUser.Gender.NON_SELECT ? 1 : user.getGender() == AgUser.Gender.FEMALE ? 2 : 3
        );
    }

    /**
     * Registers the listener last, after the items and title are set.
     */
    protected void setupGender() {
        genderDictionaryView = genderPDV.getDictionaryView();
        updateGenderOptions();
        genderSelectListener = new DictionaryView.OnDictionarySelectedListener() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onItemSelected(DictionaryItem selectedItem) {
                // The chosen title is mapped back to a Gender by parseLable, because the item
                // titles come from Gender.toString.
                user.setGender(AgUser.Gender.parseLable(selectedItem.getTitle()));
                userLiveData.setValue(user);
            }
        };
        genderDictionaryView.setTitle(getString(LibStrings.gender));
        genderDictionaryView.showTitle();
        genderDictionaryView.setNonSelectFirstNothingElement(true);
        genderDictionaryView.setOnDictionarySelectedListener(genderSelectListener);
    }

    protected String formatBirthday(String birthdayText) {
        return birthDateParser.formatBirthDate(birthdayText);
    }

    protected void refreshBirthday() {
        // The posted loadUser can run after the fragment is detached, and getString needs an
        // attached fragment.
        if (isAdded()) {
            updateBirthdayText();
        }
    }

    /**
     * An empty date or either placeholder text is shown as a placeholder: the nothing-selected
     * text when the birthday is read-only, otherwise the tap-to-change text. Any other value is
     * formatted by birthDateParser.
     */
    protected void updateBirthdayText() {

        ViewUtils.applyUserPropertyState(user, AgUser.Property.BIRTHDAY, birthdatePBV);

        String date = user.getBirthday();

        if (TextUtils.isEmpty(date) ||
                date.equals(getString(LibStrings.tap_to_change_birthday)) ||
                date.equals(getContext().getString(LibStrings.nothing_selected))) {
            date = getContext() != null ?
                    user.isReadOnly(AgUser.Property.BIRTHDAY) ?
                            getContext().getString(LibStrings.nothing_selected) :
                            getContext().getString(LibStrings.tap_to_change_birthday) :
                    date;
        } else {
            date = formatBirthday(date);
        }

        birthdayTV.setText(date);
        // The tag holds the reformatted date. The watcher stores that same value, so the
        // observer's tag comparison finds no difference and does not refresh again.
        birthdayTV.setTag(DateTimeUtils.reformatDate(date));
    }

    protected void setupBirthdayClick() {
        birthdayTV = birthdatePBV.getBirthdayTV();

        birthdayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps are ignored before loadUser has run and while the birthday is read-only.
                if (user == null || user.isReadOnly(AgUser.Property.BIRTHDAY))
                    return;

                // Dismissing the previous picker keeps at most one open from this fragment.
                if (datePicker != null) {
                    datePicker.dismiss();
                    datePicker = null;
                }

                // The calendar gives maxDate as the current moment, then is moved to year 1900 on
                // the same day and time to give minDate.
                Calendar maxCalendar = Calendar.getInstance();

                datePicker = new BirthDatePickerFragment();

                Bundle args = new Bundle();
                args.putString("curBirthDate", (String) birthdayTV.getTag());
                maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) + 0);
                args.putLong("maxDate", maxCalendar.getTimeInMillis());
                args.putParcelable("BirthDateParser", birthDateParser);

                final int minimumYear = 1900;
                maxCalendar.set(Calendar.YEAR, minimumYear);
                args.putLong("minDate", maxCalendar.getTimeInMillis());
                datePicker.setArguments(args);
                datePicker.show(getActivity().getSupportFragmentManager(), "SdatePicker");
            }
        });
    }

    /**
     * Writes each shown date back to the user and publishes it, which is how a date set by the
     * picker reaches the shared user.
     */
    protected void setupBirthdayWatcher() {
        birthdayTV.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both placeholder texts are skipped so they are never stored as a birthday. A
                // missing context skips the write as well.
                if (getContext() != null &&
                        !charSequence.toString().equals(getContext().getString(LibStrings.tap_to_change_birthday)) &&
                        !charSequence.toString().equals(getContext().getString(LibStrings.nothing_selected))) {
                    user.setBirthday(DateTimeUtils.reformatDate(charSequence.toString()));
                    userLiveData.setValue(user);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }
}
