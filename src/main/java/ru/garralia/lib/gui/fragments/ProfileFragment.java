/*
 * Shows and edits the user's profile: a working copy (user) is edited through child fragments and
 * views and compared against a baseline (originalUser) read from storage, and the save menu item
 * appears only while their personal data differ. Loads go through the application's
 * ProfileManager, either when content is shown or on pull-to-refresh. Each successful load or save
 * writes the result to storage and rebuilds the baseline from it. A shared AgUserLiveData carries
 * the working copy, and its observer refreshes the marital selector and the menu whenever a new
 * value is set. Navigation requests arrive as local broadcasts; with unsaved changes the user is
 * asked to save first, and navigation then follows a successful save.
 */
package ru.garralia.lib.gui.fragments;

import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.ArrayList;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.gui.fragments.refresh.RefreshListener;
import ru.garralia.lib.gui.fragments.profile.AddressInfoFragment;
import ru.garralia.lib.gui.fragments.profile.ChildrenInfoFragment;
import ru.garralia.lib.gui.fragments.profile.ContactInfoFragment;
import ru.garralia.lib.gui.fragments.profile.ExtendedInfoFragment;
import ru.garralia.lib.gui.fragments.profile.NamesFragment;
import ru.garralia.lib.gui.fragments.profile.StatusesInfoFragment;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.gui.view.DictionaryView;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;
import ru.garralia.lib.gui.view.profile.ProfileEditText;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Balance;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.model.QuestMessage;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.model.profile.provider.ProfileManager;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.EmailValidator;
import ru.garralia.lib.util2.NetworkUtils;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.util2.ViewUtils;

public class ProfileFragment extends ProgressableFragment
{
    /**
     * Kept across view recreations: onCreateView detaches it from an old parent, and it stays in
     * use when a new inflation fails.
     */
    private View rootView;
    /**
     * Working copy that the edits change; the observer replaces it whenever userLiveData receives
     * a non-null value.
     */
    protected AgUser user;
    /**
     * Baseline read from storage; equalsPersonal against it decides whether there are unsaved
     * changes. It is rebuilt after every load and save, so it matches what was just stored.
     */
    protected AgUser originalUser;
    private ProfileManager.ProfileLoadedCallback profileLoadedCallback;
    @BindView(LibResources.Ids.ptrLayout)
    SwipeRefreshLayout ptrLayout;
    protected AgUserLiveData userLiveData;
    private RefreshListener refreshTask;
    private Observer<AgUser> userObserver;
    /**
     * Handles the navigate broadcast registered in updateContentState; the target id defaults to 0
     * when the extra is absent.
     */
    private BroadcastReceiver navigateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int selectedNavigate = intent.getIntExtra("selected_navigate", 0);

            // With unsaved personal changes the user is asked first. Yes saves, and navigation
            // then happens only on the save success path, so a failed save leaves the user on this
            // screen. No drops the edits and navigates at once.
            if (!originalUser.equalsPersonal(user))
            {
                new android.support.v7.app.AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(LibResources.LibStrings.save_profile_changed).setPositiveButton(LibResources.LibStrings.app_yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        saveProfile(true, selectedNavigate);
                    }
                }).setNegativeButton(LibResources.LibStrings.app_no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        navigateTo(selectedNavigate);

                    }
                }).show();

            }
            else
            {
                navigateTo(selectedNavigate);
            }

        }
    };
    @BindView(LibResources.Ids.phone)
    ProfileEditText phoneET;
    /**
     * Not bound by ButterKnife; updatePhoneView takes it from phoneET.
     */
    TextInputLayout phoneLayout;
    @BindView(LibResources.Ids.maritalPDV)
    ProfileDictionaryView maritalPDV;
    private DictionaryView maritalView;

    protected NamesFragment namesFragment;
    protected ContactInfoFragment contactInfoFragment;
    protected ExtendedInfoFragment extendedInfoFragment;
    protected AddressInfoFragment addressInfoFragment;
    protected StatusesInfoFragment statusesInfoFragment;
    protected ChildrenInfoFragment childrenInfoFragment;


    private AccountApi profileController;
    private static final int SAVE_MENU_ITEM_ID = LibResources.Ids.menu_save;


    public static ProfileFragment newInstance()
    {
        return new ProfileFragment();
    }

    /**
     * Only registers navigateReceiver with the local broadcast manager. onCreateView calls this on
     * each view creation and onDestroyView unregisters it, which keeps the registrations paired.
     */
    private void updateContentState()
    {
        IntentFilter intentFilter = new IntentFilter("ru.garralia.lib.gui.fragments_action_navigate");
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(navigateReceiver, intentFilter);

    }

    private void unregisterNavigateReceiver()
    {
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(navigateReceiver);
    }


    private void setupMaritalView()
    {
        maritalView = maritalPDV.getDictionaryView();
        maritalView.showTitle();
        maritalView.setTitle(getString(LibResources.LibStrings.marital_status));
        maritalView.setNonSelectFirstNothingElement(true);
        populateMaritalOptions();
    }

    /**
     * Dictionary ids are fixed: 1 = NON_SELECT, 2 = SINGLE, 3 = MARRIED, with labels built from
     * the user's gender. Any status other than NON_SELECT or SINGLE selects 3, so MARRIED selects
     * 3. The observer calls this again each time the working copy is replaced, so the labels
     * follow the current gender.
     */
    private void populateMaritalOptions()
    {
        ArrayList<DictionaryItem> maritals = new ArrayList<>();
        maritals.add(new DictionaryItem(1L, AgUser.Marital.NON_SELECT.toString(user.getGender())));
        maritals.add(new DictionaryItem(2L, AgUser.Marital.SINGLE.toString(user.getGender())));
        maritals.add(new DictionaryItem(3L, AgUser.Marital.MARRIED.toString(user.getGender())));

        maritalView.setData(maritals);
        long position;
        if (user.getMarital() != AgUser.Marital.NON_SELECT)
        {
            if (user.getMarital() == AgUser.Marital.SINGLE)
            {
                position = 2L;
            }
            else
            {
                position = 3L;
            }
        }
        else
        {
            position = 1L;
        }
        maritalView.setSelected(position);

        ViewUtils.applyUserPropertyState(user, AgUser.Property.MARITAL_STATUS, maritalPDV);
    }

    /**
     * Must run before profileLoadedCallback is used. onContentShown and the refresh listener both
     * pass that field to ProfileManager.load, and it stays null until this method has run.
     */
    private void setupLoaders()
    {
        refreshTask = new RefreshListener(ptrLayout)
        {
            @Override
            public void onRefresh()
            {
                // Without a network no load starts, but the listener still receives
                // onResponse(null), just as it does after a load or a load error.
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getContext());
                setErrorVisible(!isNetworkAvailable);

                if (isNetworkAvailable)
                {
                    // Ties ProfileManager's progress reporting to the pull-to-refresh spinner
                    // instead of the findProgressCallback() used in onContentShown.
                    LoadingIndicator loadingIndicator = new LoadingIndicator()
                    {
                        @Override
                        public void show()
                        {
                            ptrLayout.setRefreshing(true);
                        }

                        @Override
                        public void hide()
                        {
                            ptrLayout.setRefreshing(false);
                        }
                    };
                    OpenCityApplication.getProfileManager().load(profileLoadedCallback, loadingIndicator);
                }
                else
                {
                    refreshTask.onResponse(null);
                }
            }
        };

        profileLoadedCallback = new ProfileManager.ProfileLoadedCallback()
        {
            @Override
            public void onError(int statusCode, String message)
            {
                // isAdded skips callbacks that arrive after the fragment has been detached, when
                // getContext would return null.
                if (ProfileFragment.this.isAdded())
                {
                    refreshTask.onResponse(null);
                }
            }

            @Override
            public void onLoaded(AgUser agUser)
            {
                if (ProfileFragment.this.isAdded())
                {
                    // Stores the loaded profile, then rebuilds both the baseline and the live-data
                    // value from storage, so no changes are pending. The observer picks up the new
                    // value, replaces user with that fresh copy and hides the save item.
                    user = agUser;
                    user.save(getContext());
                    originalUser = new AgUser(getContext());
                    userLiveData.setValue(new AgUser(getContext()));

                    updateContainerVisibility();
                    updatePhoneView();
                    refreshTask.onResponse(null);
                }
            }
        };

        profileController = new AccountApi(getContext());
        profileController.attachFragment(this);
    }

    private void bindListeners()
    {
        maritalView.setOnDictionarySelectedListener(new DictionaryView.OnDictionarySelectedListener()
        {
            @Override
            public void onDismissed()
            {
            }

            @Override
            public void onItemSelected(DictionaryItem item)
            {
                // The label is parsed back into a status and the menu is re-evaluated, so picking
                // a different status shows the save item.
                user.setMarital(AgUser.Marital.parseLabel(item.getTitle()));
                updateOptionsMenu();
            }
        });

        // The observation is tied to the activity's lifecycle and removed in onDestroyView.
        userObserver = new Observer<AgUser>()
        {
            @Override
            public void onChanged(
                AgUser agUser)
            {
                // Null values are ignored and the current working copy is kept.
                if (agUser != null)
                {
                    user = agUser;
                    populateMaritalOptions();
                    updateOptionsMenu();
                }
            }
        };
        userLiveData.observe(this.getBaseActivity(), userObserver);
    }

    /**
     * Refreshes the phone field and also reselects the marital dictionary, using the same id
     * mapping as populateMaritalOptions (NON_SELECT 1, SINGLE 2, anything else 3). It runs after
     * each load and save so the views show what was stored.
     */
    private void updatePhoneView()
    {
        phoneLayout = phoneET.getTextInputLayout();
        phoneLayout.setHint(getString(LibResources.LibStrings.phone));
        // The text and the property state are applied only when the layout has an edit text.
        if (phoneLayout.getEditText() != null)
        {
            phoneLayout.getEditText().setText(user.getPhone());
            ViewUtils.applyUserPropertyState(user, AgUser.Property.PHONE, phoneET);
        }

        long selectedId;
        if (user.getMarital() == AgUser.Marital.NON_SELECT)
        {
            selectedId = 1L;
        }
        else
        {
            if (user.getMarital() == AgUser.Marital.SINGLE)
            {
                selectedId = 2L;
            }
            else
            {
                selectedId = 3L;
            }
        }
        maritalView.setSelected(selectedId);
    }

    /**
     * The save item is shown only while the working copy differs in personal data from the
     * baseline.
     */
    private void updateOptionsMenu()
    {
        setHasOptionsMenu(!originalUser.equalsPersonal(user));
    }

    protected void showFragment(Fragment fragment)
    {
        // Drops the kept child, so inflating the layout's fragment tags again does not clash.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Child fragments come from fragment tags in the inflated layout and are looked up by id. A
     * missing one leaves its field null, which showFragment skips.
     */
    protected void findChildFragments (View view)
    {
        namesFragment = (NamesFragment)getChildFragmentManager().findFragmentById(LibResources.Ids.fm_names);
        contactInfoFragment = (ContactInfoFragment) getChildFragmentManager().findFragmentById(LibResources.Ids.fm_contact_info);
        extendedInfoFragment = (ExtendedInfoFragment) getChildFragmentManager().findFragmentById(LibResources.Ids.fm_extended_info);
        addressInfoFragment = (AddressInfoFragment)getChildFragmentManager().findFragmentById(LibResources.Ids.fm_address_info);
        statusesInfoFragment = (StatusesInfoFragment)getChildFragmentManager().findFragmentById(LibResources.Ids.fm_status_info);
        childrenInfoFragment = (ChildrenInfoFragment)getChildFragmentManager().findFragmentById(LibResources.Ids.fm_children_info);
    }

    /**
     * navigateId is read only when navigate is true, so the menu path can pass null.
     */
    private void saveProfile(final boolean navigate, final Integer navigateId)
    {
        ViewUtils.hideKeyboard(this.getView());

        String email = user.getEmail();
        // When the new email fails isEmailSimple, saving stops with a message if either the stored
        // email or the new one is non-empty. Only an empty stored email together with an empty new
        // email passes on.
        if (!EmailValidator.isEmailSimple(email))
        {
            if (!StringUtils.isNullOrEmpty(originalUser.getEmail()))
            {
                ViewUtils.showMessageDialog(getContext(), LibResources.LibStrings.invalid_email_message);
                return;
            }

            if (!StringUtils.isNullOrEmpty(email))
            {
                ViewUtils.showMessageDialog(getContext(), LibResources.LibStrings.invalid_email_message);
                return;
            }
        }

        // The save item stays hidden while the request runs, so it cannot be sent twice; onError
        // shows it again.
        this.setHasOptionsMenu(false);

        ProfileManager.ProfileCompareAndSaveCallback profileCompareAndSaveCallback = (new ProfileManager.ProfileCompareAndSaveCallback()
        {
            @Override
            public void onError(int code, String response)
            {
                if (ProfileFragment.this.isAdded())
                {
                    setHasOptionsMenu(true);
                }
            }

            @Override
            public void onSaved(Object data)
            {
                // The save result is cast to a message and balance pair, and only first is read.
                Pair<QuestMessage, Balance> result = (Pair<QuestMessage, Balance>) data;

                if (ProfileFragment.this.isAdded())
                {
                    // A changed email loses its confirmed flag before the working copy is stored.
                    // The baseline is then rebuilt from storage, so no changes remain pending.
                    if (!user.getEmail().equals(originalUser.getEmail()))
                    {
                        user.setEmailConfirmed(false);
                    }

                    user.save(getContext());
                    originalUser = new AgUser(getContext());

                    if (result.first != null && result.first.hasMessage())
                    {
                        // A quest message takes the place of the generic success message, and its
                        // dialog button does nothing more.
                        result.first.display(getActivity(), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(
                                DialogInterface dialog, int which)
                            {
                            }
                        });
                    }
                    else
                    {
                        showMessage(LibResources.LibStrings.update_profile_success_message);
                    }

                    updatePhoneView();
                    if (navigate)
                    {
                        navigateTo(navigateId);
                    }
                }
            }
        });

        OpenCityApplication.getProfileManager().save(originalUser, user, profileCompareAndSaveCallback, findProgressCallback());
    }

    /**
     * Unboxes navigateId, so it must not be null.
     */
    protected void navigateTo(Integer navigateId)
    {
        NavigationDrawerFragment.handleMenuItem(getBaseActivity(), navigateId.intValue());
    }

    /**
     * Loads with the fragment's progress callback rather than the refresh spinner; results go
     * through the same profileLoadedCallback.
     */
    @Override
    public void onContentShown()
    {
        OpenCityApplication.getProfileManager().load(profileLoadedCallback, findProgressCallback());
    }

    /**
     * Uses getView, so it must only run while the view exists. Each of the three optional sections
     * follows the matching user flag.
     */
    protected void updateContainerVisibility()
    {
        getView().findViewById(LibResources.Ids.address_container).setVisibility(user.isAddressEnable() ? View.VISIBLE : View.GONE);
        getView().findViewById(LibResources.Ids.status_container).setVisibility(user.isSocialStatusEnable() ? View.VISIBLE : View.GONE);
        getView().findViewById(LibResources.Ids.children_container).setVisibility(user.isChildrenInfoEnable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes every kept child fragment before the layout is inflated again. An exception from one
     * removal skips the rest and is not rethrown.
     */
    protected void attachChildFragments()
    {
        try {
            showFragment(contactInfoFragment);
            showFragment(namesFragment);
            showFragment(extendedInfoFragment);
            showFragment(addressInfoFragment);
            showFragment(statusesInfoFragment);
            showFragment(childrenInfoFragment);
        } catch (Exception e) {

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(LibResources.MenuRes.save, menu);
    }

    /**
     * On a fresh start the working copy comes from storage. After recreation it comes from the
     * shared live data, or from the saved bundle when that is empty, so unsaved edits survive.
     * The baseline is always re-read from storage, so
     * those restored edits still count as pending.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        userLiveData = AgUserLiveData.getInstance();
        if (savedInstanceState == null)
        {
            user = new AgUser(getContext());
        }
        else
        {
            user = userLiveData.getValue();
            if (user == null)
            {
                user = (AgUser) savedInstanceState.getSerializable("on_save_state_profile");
            }
        }

        originalUser = new AgUser(getContext());
        userLiveData.setValue(user);

        // A view kept from an earlier creation may still sit in its parent. Detaching it and
        // dropping the child fragments lets the new inflation add its fragment tags again.
        if (rootView != null)
        {
            // Remove from any parent it might be in
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
                attachChildFragments();
            }
        }

        try
        {
            rootView = inflater.inflate(LibResources.LayoutRes.fragment_profile_progressable, container, false);
        }
        catch (InflateException e)
        {
            // keep the previously inflated view
        }

        updateContentState();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Removes the receiver and the observer, matching their registration in onCreateView and
        // bindListeners, so a destroyed view gets no navigation prompts or user updates.
        unregisterNavigateReceiver();
        if (userObserver != null)
        {
            userLiveData.removeObserver(userObserver);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The save item saves without navigating and reports the event as handled; other items go
        // to the superclass.
        boolean result = true;
        int menuId = item.getItemId();
        if (menuId == SAVE_MENU_ITEM_ID)
        {
            saveProfile(false, null);
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.PROFILE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The working copy is stored in the bundle, which onCreateView reads when the live data
        // is empty.
        outState.putSerializable("on_save_state_profile", user);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        findChildFragments(view);


        // Order matters: these calls read user, and setupMaritalView sets maritalView before
        // bindListeners and updatePhoneView use it.
        updateContainerVisibility();
        setupMaritalView();
        bindListeners();
        updatePhoneView();


        setupLoaders();
        // A fresh start triggers a full reload; after recreation the restored working copy is kept
        // as it is.
        if (savedInstanceState == null)
        {
            reloadContent();
        }

        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.PROFILE);
    }
}
