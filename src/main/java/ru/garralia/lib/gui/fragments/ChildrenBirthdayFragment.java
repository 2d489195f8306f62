/*
 * Shows one row per child of the current user, with an ordinal label and a birth date, and opens a
 * date picker for a row unless that property is read-only. onCreate takes the user from the shared
 * AgUserLiveData, builds fifteen ordinal labels and creates a BirthDateParser. createManager then
 * wraps a ChildrenBirthdayAdapter over those labels and the user's birthday list in a
 * RecyclerComponent. Once the view exists, the fragment observes the live data, and on each change
 * it swaps in the new user and rebinds every row.
 */
package ru.garralia.lib.gui.fragments;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.fragments.adapter.BaseChildrenAdapter;
import ru.garralia.lib.gui.fragments.profile.BirthDatePickerFragment;
import ru.garralia.lib.gui.fragments.profile.BirthDateParser;
import ru.garralia.lib.gui.fragments.profile.ChildrenInfoFragment;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.DateTimeUtils;
import ru.garralia.lib.util2.ViewUtils;

public class ChildrenBirthdayFragment extends ComponentScreen {

    /**
     * Row labels filled by fillOrdinals in onCreate; index i holds the string resource
     * children_(i+1).
     */
    protected ArrayList<String> ordinals;
    protected AgUserLiveData userLiveData;
    /**
     * Latest user value. The observer in onViewCreated replaces it, and rows read it at bind time
     * and at click time.
     */
    protected AgUser user;
    private BirthDateParser birthDateParser;

    public static me.ilich.juggler.gui.a_2 newInstance() {
        return new ChildrenBirthdayFragment();
    }

    @Override
    protected ComponentManager createManager() {

        // Needs ordinals and user from onCreate; while either is null the adapter cannot be built.
        // The row count is getChildrensCount cast to int.
        return new ComponentManager.ComponentManagerBuilder()
                .addComponent(new RecyclerComponent(new ChildrenBirthdayAdapter(ordinals, user.getChildrenBirthdays(), (int) user.getChildrensCount()))).build();
    }

    /**
     * Adds fifteen labels in order, so titles.get in bindChild needs a position from 0 through 14.
     */
    protected void fillOrdinals() {

        ordinals.add(getString(LibResources.LibStrings.children_1));
        ordinals.add(getString(LibResources.LibStrings.children_2));
        ordinals.add(getString(LibResources.LibStrings.children_3));
        ordinals.add(getString(LibResources.LibStrings.children_4));
        ordinals.add(getString(LibResources.LibStrings.children_5));
        ordinals.add(getString(LibResources.LibStrings.children_6));
        ordinals.add(getString(LibResources.LibStrings.children_7));
        ordinals.add(getString(LibResources.LibStrings.children_8));
        ordinals.add(getString(LibResources.LibStrings.children_9));
        ordinals.add(getString(LibResources.LibStrings.children_10));
        ordinals.add(getString(LibResources.LibStrings.children_11));
        ordinals.add(getString(LibResources.LibStrings.children_12));
        ordinals.add(getString(LibResources.LibStrings.children_13));
        ordinals.add(getString(LibResources.LibStrings.children_14));
        ordinals.add(getString(LibResources.LibStrings.children_15));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLiveData = AgUserLiveData.getInstance();
        user = userLiveData.getValue();
        // The list must exist before fillOrdinals runs, because fillOrdinals only appends to it.
        ordinals = new ArrayList<>();
        birthDateParser = new BirthDateParser(getContext());
        fillOrdinals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.LayoutRes.fragment_children_birthday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.PROFILE);
        AnalyticsUtils.sendGroupEvent("\u0414\u0430\u0442\u044b \u0440\u043e\u0436\u0434\u0435\u043d\u0438\u044f \u0434\u0435\u0442\u0435\u0439",
                AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);

        // Posting to the RecyclerView delays observation until a later main-thread pass, after the
        // current view setup returns. The activity is the lifecycle owner, so the observer follows
        // the activity's lifecycle rather than this view's, and LiveData delivers its current
        // value once that owner is active.
        findComponent(RecyclerComponent.class).getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                userLiveData.observe(getActivity(), new Observer<AgUser>() {
                    @Override
                    public void onChanged(AgUser agUser) {
                        // Only user is replaced; the adapter keeps the titles and birthdates lists
                        // it was built with. A rebind therefore refreshes read-only state and
                        // click handling, while the dates shown stay as they were.
                        user = agUser;
                        findComponent(RecyclerComponent.class).getAdapter().notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * Adapter for the child rows; titles, birthdates, itemCount and lockStates are fields of
     * BaseChildrenAdapter.
     */
    public class ChildrenBirthdayAdapter extends BaseChildrenAdapter {

        /**
         * Sizes the birthday list to exactly children entries. Each slot starts as
         * ChildrenInfoFragment.yearOptions.get(0), then the first min(children, birthdates.size())
         * slots take the stored dates. Example: children 3 with ["d1"] gives ["d1", o, o], where o
         * is that first option; children 1 with ["d1", "d2"] gives ["d1"].
         */
        public ChildrenBirthdayAdapter(ArrayList<String> titles, ArrayList<String> birthdates, int children) {
            super();
            this.titles = titles;
            this.birthdates = birthdates;
            this.itemCount = children;
            lockStates = new ArrayList<>();
            for (int lock = 0; lock < itemCount; lock++) {
                lockStates.add(ChildrenInfoFragment.yearOptions.get(0));
            }
            int lockSize = lockStates.size() > this.birthdates.size() ? this.birthdates.size() : lockStates.size();
            for (int lock = 0; lock < lockSize; lock++) {
                lockStates.set(lock, this.birthdates.get(lock));
            }
            // Clears and refills the very list object the caller passed, rather than assigning a
            // new one.
            this.birthdates.clear();
            this.birthdates.addAll(lockStates);            }

        public void bindChild(final BaseChildrenAdapter.ViewHolder holder, final int position) {
            holder.title.setText(titles.get(position));
            birthdates.get(position);
            holder.birthdate.setText(birthdates.get(position));
            // An entry equal to this fixed literal is shown as stored and gets a null tag. Any
            // other entry is formatted by birthDateParser and displayed, and its
            // DateTimeUtils.reformatDate form is kept as the view tag, which openDatePicker later
            // passes on as the current date.
            if (!birthdates.get(position).equals("\u041d\u0435 \u0432\u044b\u0431\u0440\u0430\u043d\u043e")) {
                String date = birthDateParser.formatBirthDate(birthdates.get(position));
                holder.birthdate.setText(date);
                holder.birthdate.setTag(DateTimeUtils.reformatDate(date));
            } else {
                holder.birthdate.setTag(null);
            }

            ViewUtils.applyUserPropertyState(user, AgUser.Property.CHILDREN_BIRTHDAYS, holder.itemView);

            // The read-only check runs at click time against the current user field, so a row
            // bound before a user update still follows the newer state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!user.isReadOnly(AgUser.Property.CHILDREN_BIRTHDAYS)) {
                        openDatePicker(holder, position);
                    }
                }
            });

            // locker may be absent from the row layout, hence the null check; it is visible
            // exactly when the birthdays are read-only.
            if(holder.locker != null) {
                holder.locker.setVisibility(user.isReadOnly(AgUser.Property.CHILDREN_BIRTHDAYS) ?  View.VISIBLE : View.GONE);
            }
        }

        /**
         * Passes the picker the row tag as the current date (null when none), the row position,
         * the parser, and a date range. maxDate is the current moment; minDate is that same moment
         * with its year set back 100, so in year Y the range runs from Y-100 to now.
         */
        protected void openDatePicker(final BaseChildrenAdapter.ViewHolder holder, final Integer position) {

            int ChildrenPosition = position;

            Calendar maxDate = Calendar.getInstance();
            BirthDatePickerFragment dp = new BirthDatePickerFragment();
            Bundle args = new Bundle();
            args.putString("curBirthDate", (String) holder.birthdate.getTag());
            maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR));
            args.putLong("maxDate", maxDate.getTimeInMillis());
            args.putInt("putChildrenPosition", ChildrenPosition);
            args.putParcelable("BirthDateParser", birthDateParser);
            int minYearDate = 100;
            // Reuses the maxDate Calendar after its value was stored, so only the year changes.
            // The current year comes from formatting the current time as "yyyy" in the default
            // locale.
            maxDate.set(Calendar.YEAR, (Integer.valueOf(new SimpleDateFormat("yyyy", Locale.getDefault()).format(System.currentTimeMillis())) - minYearDate));
            args.putLong("minDate", maxDate.getTimeInMillis());
            dp.setArguments(args);
            dp.show(getActivity().getSupportFragmentManager(), "SdatePicker");
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            bindChild((BaseChildrenAdapter.ViewHolder) viewHolder, position);
        }

    }
}
