/*
 * Shows and edits how many children the profile user has and their birthdays. The count picker
 * offers 0 to 15. Choosing a value resizes the user's birthday list, switches between a single
 * date box for one child and an entry that opens the birthdays screen for two or more, and
 * publishes the user through the shared AgUserLiveData. A lifecycle observer then redraws the
 * count, the first birthday and the filled/empty marker whenever the published user changes.
 * onActivityCreated must build the count listener and read the user before the posted
 * setupChildrenCount runs, because that method both registers and calls the listener.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.LibResources.LibColors;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.view.DictionaryView;
import ru.garralia.lib.gui.view.profile.ProfileBitrthdateView;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.util2.DateTimeUtils;
import ru.garralia.lib.util2.ViewUtils;

public class ChildrenInfoFragment extends BaseProfileFragment {
    protected TextView firstBirthdayTV;
    TextView openBirthdayTV;
    @BindView(R.id.children_count_pdv)
    ProfileDictionaryView countPDV;
    @BindView(R.id.children_first_date_box_pdv)
    protected ProfileBitrthdateView firstBirthdatePBV;
    @BindView(R.id.open_fragment_birthdays_pbv)
    ProfileBitrthdateView openPBV;
    protected DictionaryView countDictionaryView;
    private DictionaryView.OnDictionarySelectedListener countSelectListener;
    protected AgUserLiveData userLiveData;
    protected AgUser user;
    /**
     * Created in onCreateView; it formats the first birthday and is handed to the date picker as a
     * Parcelable.
     */
    private BirthDateParser birthDateParser;
    /**
     * Shared by all instances and by other screens: the placeholder entry followed by 19 years.
     * Each initYearOptions call replaces the whole list.
     */
    public static ArrayList<String> yearOptions;
    static {
        // Filled on first use too, since ChildrenBirthdayFragment reads it without this section.
        if (OpenCityApplication.instance != null) initYearOptions(OpenCityApplication.instance);
    }
    /**
     * Items 0 to 15 whose id equals their position, so a stored child count picks its item
     * directly by index.
     */
    private ArrayList<DictionaryItem> countItems;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener has to exist before the posted setupChildrenCount, which calls it directly.
        createCountSelectListener();
        initYearOptions(getContext());
        userLiveData = AgUserLiveData.getInstance();
        user = userLiveData.getValue();
        // Deferred to the view's message queue, so setupChildrenCount runs after this method
        // returns, with user already read.
        getView().post(new Runnable() {
            @Override
            public void run() {
                setupChildrenCount();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before inflation so it is ready when the posted setup formats the first birthday.
        birthDateParser = new BirthDateParser(getContext());
        return inflater.inflate(LibResources.LayoutRes.fragment_info_childrens, container, false);
    }

    @OnClick(R.id.open_fragment_birthdays_pbv)
    public void openFragmentBirthdaysClick(View view) {

        f_().a(me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createChildrenBirthdayScreen(), BaseActivity.class));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        countDictionaryView = countPDV.getDictionaryView();
        // The first-birthday text starts as the unselected label until updateFirstBirthday
        // replaces it with the user's value.
        firstBirthdayTV = firstBirthdatePBV.getBirthdayTV();
        firstBirthdatePBV.getTitleTV().setText(LibStrings.child_birthday);
        firstBirthdayTV.setText(LibStrings.non_select);
        openPBV.getTitleTV().setText(LibStrings.childrens_birthdays);
        openBirthdayTV = openPBV.getBirthdayTV();
    }

    /**
     * A count of 1 shows only the single date box, 2 or more shows only the birthdays entry, and 0
     * or any negative value hides both.
     */
    protected void updateBirthdayVisibility(long childrenCount) {
        if (childrenCount == 1) {
            firstBirthdatePBV.setVisibility(View.VISIBLE);
            openPBV.setVisibility(View.GONE);
        } else if (childrenCount > 1) {
            firstBirthdatePBV.setVisibility(View.GONE);
            openPBV.setVisibility(View.VISIBLE);
        } else {
            firstBirthdatePBV.setVisibility(View.GONE);
            openPBV.setVisibility(View.GONE);
        }
    }

    /**
     * With current year Y the list becomes: placeholder, Y, Y-1, and so on down to Y-18, which is
     * 20 entries in all.
     */
    public static void initYearOptions(Context context) {
        yearOptions = new ArrayList<>();
        SimpleDateFormat simpleDateFormatY = new SimpleDateFormat("yyyy");
        simpleDateFormatY.setTimeZone(TimeZone.getDefault());
        int currYear = Integer.valueOf(simpleDateFormatY.format(new Date(System.currentTimeMillis())));
        yearOptions.add(context.getString(LibStrings.nothing_selected));
        for (int k = 0; k < 19; k++) {
            yearOptions.add(String.valueOf(currYear - k));
        }
    }

    public static ArrayAdapter createAdapter(Context context, ArrayList<String> yearArray) {
        ArrayAdapter<String> adapter = new ChildrenAdapter(context, yearArray);
        adapter.setDropDownViewResource(LibResources.LayoutRes.spinner_item_dropdown);
        return adapter;
    }

    protected void updateCheckText(Context context, boolean check) {
        if (context != null) {
            openBirthdayTV.setText(context.getString(check ?
                    LibStrings.check_install :
                    LibStrings.check_uninstall));
            openBirthdayTV.setTextColor(
                    context.getResources().getColor(
                            check ? LibColors.children_btd_color_filled
                                    : LibColors.children_btd_color_empty));
        }
    }

    /**
     * Spinner adapter whose closed row comes from spinner_item, with the text written into
     * android.R.id.text1. getView is overridden, so the -1 layout passed to the super constructor
     * is not what draws the closed row. Drop-down rows use the resource set in createAdapter.
     */
    public static class ChildrenAdapter extends ArrayAdapter<String> {

        private void setItemText(View view, String item) {
            TextView tw = view.findViewById(android.R.id.text1);
            tw.setText(item);
        }

        private ChildrenAdapter(Context context, ArrayList<String> objects) {
            super(context, -1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and a new one is inflated only when none is passed
            // in.
            if (convertView == null)
                convertView = View.inflate(
                        getContext(),
                        LibResources.LayoutRes.spinner_item,
                        null);
            setItemText(convertView, getItem(position));

            return convertView;
        }

    }

    /**
     * Builds the count items, configures the picker, shows the stored count and then registers an
     * observer for later changes to the user.
     */
    protected void setupChildrenCount() {
        countItems = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            countItems.add(new DictionaryItem(i, String.valueOf(i)));
        }
        ViewUtils.applyUserPropertyState(user, AgUser.Property.CHILDREN_COUNT, countPDV);
        countDictionaryView.setAddFirstNothingElement(true);
        countDictionaryView.setNonSelectFirstNothingElement(true);
        countDictionaryView.setTitle(getString(LibStrings.children_count));
        countDictionaryView.showTitle();
        countDictionaryView.setData(countItems);
        countDictionaryView.setOnDictionarySelectedListener(countSelectListener);
        ArrayAdapter aa = ChildrenInfoFragment.createAdapter(getContext(), yearOptions);
        setupBirthdayClick();
        updateFirstBirthday();
        aa.notifyDataSetChanged();
        // The stored count is used as an index, so it must lie between 0 and 15. For example, a
        // count of 2 selects the item with id 2.
        countDictionaryView.setSelected(countItems.get((int) user.getChildrensCount()).getId());
        // Calling the listener once applies visibility, resizes the birthday list to the count and
        // publishes the user.
        countSelectListener.onItemSelected(countItems.get((int) user.getChildrensCount()));

        // The observer is bound to the activity lifecycle and removed in onDestroyView.
        observeUser(new Observer<AgUser>() {
            @Override
            public void onChanged(AgUser agUser) {
                // This check compares with the count held before user is replaced. When the change
                // came from this fragment's own listener, the same object comes back with the same
                // count, so the branch is skipped.
                long previousCount = user.getChildrensCount();
                user = agUser;
                if (agUser.getChildrensCount() != previousCount) {
                    countDictionaryView.setSelected(countItems.get((int) agUser.getChildrensCount()).getId());
                    countSelectListener.onItemSelected(countItems.get((int) agUser.getChildrensCount()));
                    updateBirthdayVisibility(agUser.getChildrensCount());
                }
                updateFirstBirthday();
                // count the children whose birthday has been chosen
                int childrenBirthdayCount = 0;
                // Only the first count entries are checked. For example, a count of 3 with one
                // placeholder among three entries tallies 2, which differs from 3, so the empty
                // marker is shown.
                for (int i = 0; i < agUser.getChildrensCount(); i++) {
                    if (i < user.getChildrenBirthdays().size()) {
                        if (!user.getChildrenBirthdays().get(i).equals("Не выбрано")) {
                            childrenBirthdayCount++;
                        }
                    }
                }
                // With a count of 0 the tally is also 0, so the filled text and colour are shown.
                updateCheckText(getActivity(), childrenBirthdayCount == user.getChildrensCount());

            }
        });
    }

    /**
     * Does nothing while the birthday list is empty. A placeholder entry is shown unformatted, and
     * any other value is formatted by birthDateParser.
     */
    protected void updateFirstBirthday() {
        if (user.getChildrenBirthdays().size() > 0) {
            String firstText = user.getChildrenBirthdays().get(0);
            if (!firstText.equals("Не выбрано")) {
                firstText = birthDateParser.formatBirthDate(firstText);
            }
            firstBirthdayTV.setText(firstText);
            // The tag holds the reformatted date that the click handler passes to the picker as
            // curBirthDate.
            firstBirthdayTV.setTag(DateTimeUtils.reformatDate(firstText));
        }
    }

    protected void setupBirthdayClick() {
        ViewUtils.applyUserPropertyState(user, AgUser.Property.CHILDREN_BIRTHDAYS, firstBirthdatePBV);
        ViewUtils.applyUserPropertyState(user, AgUser.Property.CHILDREN_BIRTHDAYS, openPBV);

        openPBV.setEnabled((true));

        firstBirthdayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same calendar yields both bounds: first the current moment as maxDate, then
                // that moment moved to 100 years before the current year as minDate.
                Calendar maxCalendar = Calendar.getInstance();

                BirthDatePickerFragment datePicker = new BirthDatePickerFragment();
                Bundle args = new Bundle();
                args.putString("curBirthDate", (String) firstBirthdayTV.getTag());
                maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) + 0);
                args.putLong("maxDate", maxCalendar.getTimeInMillis());
                args.putParcelable("BirthDateParser", birthDateParser);
                // Position 0 marks the edit as the first child's birthday.
                args.putInt("putChildrenPosition", 0);
                SimpleDateFormat simpleDateFormatY = new SimpleDateFormat("yyyy", Locale.getDefault());
                int currYear = Integer.valueOf(simpleDateFormatY.format(System.currentTimeMillis()));
                int minimumYear = currYear - 100;
                maxCalendar.set(Calendar.YEAR, minimumYear);
                args.putLong("minDate", maxCalendar.getTimeInMillis());
                datePicker.setArguments(args);
                datePicker.show(getActivity().getSupportFragmentManager(), "SdatePicker");

            }
        });

    }

    /**
     * Shared by the picker and by setupChildrenCount and the observer, which call it directly to
     * apply a count.
     */
    protected void createCountSelectListener() {
        countSelectListener = new DictionaryView.OnDictionarySelectedListener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onItemSelected(DictionaryItem selectedItem) {
                // Choosing 0 switches the picker to the nothing-selected element, so a count of 0
                // shows as unselected.
                if (selectedItem.getId().equals(countItems.get(0).getId())) {
                    countDictionaryView.setSelected(DictionaryItem.getNothingSelectedElement(getContext()).getId());
                }

                updateBirthdayVisibility(selectedItem.getId());

                // The nothing-selected element stands for a count of 0, and every other id is
                // stored as the count itself.
                if (!selectedItem.getId().equals(DictionaryItem.getNothingSelectedElement(getContext()).getId())) {
                    user.setChildrensCount(selectedItem.getId());
                } else {
                    user.setChildrensCount(0L);
                }

                // Keeps existing entries up to the new count and pads with the placeholder. For
                // example, a count of 3 with one stored date gives that date plus two
                // placeholders, and lowering the count truncates the list.
                ArrayList<String> childrenBirthdays = new ArrayList<>();

                for (int i = 0; i < user.getChildrensCount(); i++) {
                    if (i < user.getChildrenBirthdays().size()) {
                        childrenBirthdays.add(i, user.getChildrenBirthdays().get(i));
                    } else {
                        childrenBirthdays.add(i, "Не выбрано");
                    }
                }
                user.setChildrenBirthdays(childrenBirthdays);

                // Publishing notifies every observer. This fragment's own observer receives the
                // same object with an unchanged count.
                userLiveData.setValue(user);
            }
        };
    }
}
