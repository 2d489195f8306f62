/*
 * Hosts one profile-editing task: the Task from the arguments picks a child editing fragment and a
 * title, a shared AgUserLiveData feeds the current user back, and a save menu appears only when
 * the fields that task needs are filled. onCreate creates user, editedUser and the live data value
 * before onViewCreated reads the task, attaches the child and starts observing. A successful save
 * stores the user, sets an OK activity result carrying the task and quest message, and logs
 * completion; leaving without saving logs a cancel.
 */
package ru.garralia.lib.gui.fragments;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import me.ilich.juggler.a.g;
import me.ilich.juggler.gui.a_2;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.profile.BaseProfileFragment;
import ru.garralia.lib.gui.fragments.profile.ContactInfoFragment;
import ru.garralia.lib.gui.fragments.profile.ExtendedInfoFragment;
import ru.garralia.lib.gui.fragments.profile.NamesFragment;
import ru.garralia.lib.http.rxapi.dialog.ProgressLoader;
import ru.garralia.lib.model.Balance;
import ru.garralia.lib.model.QuestMessage;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;
import ru.garralia.lib.model.profile.provider.ProfileManager;
import ru.garralia.lib.model.task.Id;
import ru.garralia.lib.model.task.Task;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.EmailValidator;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.util2.ViewUtils;

public class TaskFragment
        extends a_2
        implements BaseProfileFragment.Placeholder
{

    /**
     * Bundle key under which newInstance stores the serialized Task and onViewCreated reads it
     * back.
     */
    private static final String ARG_FRAGMENT_ID = "fragmentId";

    /**
     * Stays null unless the task is a PROFILE task with one of the three handled ids; the observer
     * setup and onResume check it.
     */
    protected BaseProfileFragment contentFragment;
    protected AgUser editedUser;

    private AgUserLiveData userLiveData;
    protected AgUser user;
    /**
     * Set only after a successful save; onDestroy uses it to decide whether to log a cancelled
     * task.
     */
    private boolean saved;
    protected Task task;
    /**
     * Set by showTaskContent and applied to the activity in onResume; stays null when no profile
     * content was shown.
     */
    protected String title;

    public static TaskFragment newInstance(Task task)
    {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FRAGMENT_ID, task);
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void finishWithResult(QuestMessage questMessage)
    {
        // Completion is logged before the result is set, with the same id:title label that
        // onDestroy uses for cancellations.
        AnalyticsUtils.sendEvent("Задание выполнено", AnalyticsUtils.EventCategory.TASK, String.format("%s:%s", task.getId(), task.getTitle()));
        Intent result = new Intent();
        // The task and the quest message travel back to the starting activity in these two extras.
        result.putExtra("extra task", task);
        result.putExtra("extra_quest_message", questMessage);
        // -1 is Activity.RESULT_OK
        getActivity().setResult(-1, result);
        f_().a(g.c());
    }

    private void observeUser()
    {
        // Without a child fragment there is nothing to edit, so no observer is added and the save
        // menu is not driven by user changes.
        if (contentFragment != null)
        {
            // The observation is tied to the hosting activity's lifecycle, not this fragment's;
            // each new user value replaces user and re-evaluates the save menu.
            userLiveData.observe(getActivity(), new Observer<AgUser>()
            {
                @Override
                public void onChanged(AgUser _user)
                {
                    user = _user;
                    updateMenuVisibility();
                }
            });
        }
    }

    private void saveProfile()
    {
        ViewUtils.hideKeyboard(getView());

        String email = user.getEmail();
        // Only email tasks validate the address; other tasks send whatever the user holds.
        if (task.getId() == Id.UPDATE_EMAIL && !EmailValidator.isEmailSimple(email))
        {
            ViewUtils.showMessageDialog(getContext(), LibResources.LibStrings.invalid_email_message);
        }
        else
        {
            // Hiding the menu while the request runs blocks a second save; onError shows it again
            // so the user can retry.
            setHasOptionsMenu(false);
            ProfileManager.ProfileCompareAndSaveCallback callback = new ProfileManager.ProfileCompareAndSaveCallback()
            {
                public void handleSaved(Pair<QuestMessage, Balance> result)
                {
                    // Storing the user and setting saved happen before finishing, so onDestroy
                    // sees saved as true and skips the cancel event.
                    user.save(getContext());
                    saved = true;
                    // editedUser is rebuilt from the context after the local save and handed to
                    // the child fragment.
                    editedUser = new AgUser(getContext());
                    finishWithResult(result.first);
                    contentFragment.onUserUpdated(editedUser);
                    switch (task.getId())
                    {
                        case UPDATE_EXTRA_INFO:
                        default:
                            break;
                    }
                }

                @Override
                public void onError(int code, String message)
                {
                    setHasOptionsMenu(true);
                }

                // The saved result is a pair of quest message and balance
                @Override
                public void onSaved(Object result)
                {
                    // Unchecked cast; a result of another type throws ClassCastException here.
                    handleSaved((Pair) result);
                }
            };
            OpenCityApplication.getProfileManager().save(editedUser, user, callback, new ProgressLoader(getContext()));
        }
    }

    protected void showTaskContent(Task task)
    {
        switch (task.getId())
        {

            case UPDATE_EMAIL:
                contentFragment = ContactInfoFragment.newInstance(false);
                title = getString(LibResources.LibStrings.title_task_update_email);
                break;
            case UPDATE_PERSONAL:
                contentFragment = NamesFragment.newInstance();
                title = getString(LibResources.LibStrings.title_task_apdetate_personal);
                break;
            case UPDATE_EXTRA_INFO:
                contentFragment = ExtendedInfoFragment.newInstance();
                title = getString(LibResources.LibStrings.title_task_update_extra_info);
                break;
            default:
                title = getString(LibResources.LibStrings.title_task_default);
                break;

        }
        // Ids with no matching case leave contentFragment null, so only the title is set and
        // nothing is placed in fl_container.
        if (contentFragment != null)
            getChildFragmentManager().beginTransaction().replace(LibResources.Ids.fl_container, contentFragment).commit();
    }

    protected void updateMenuVisibility()
    {
        boolean showSaveMenu = false;
        switch (task.getId())
        {
            case UPDATE_PERSONAL:
                // Both names must be non-empty: surname "A" with an empty first name keeps the
                // menu hidden, while "A" and "B" shows it.
                if (!StringUtils.isNullOrEmpty(user.getSurname()) && !StringUtils.isNullOrEmpty(user.getFirstname()))
                {
                    showSaveMenu = true;
                }
                break;
            case UPDATE_EMAIL:
                if (!StringUtils.isNullOrEmpty(user.getEmail()))
                {
                    showSaveMenu = true;
                }
                break;
            case UPDATE_EXTRA_INFO:
                // Gender is checked with isEmpty directly, so getGender() must not return null
                // here.
                if (!StringUtils.isNullOrEmpty(user.getBirthday()) && !user.getGender().isEmpty())
                {
                    showSaveMenu = true;
                }
                break;
            default:
                break;
        }
        setHasOptionsMenu(showSaveMenu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        saved = false;
        // Both users are created fresh from the context on every onCreate; user is then published
        // to the shared live data so the observer added later receives it.
        user = new AgUser(getContext());
        editedUser = new AgUser(getContext());
        userLiveData = AgUserLiveData.getInstance();
        userLiveData.setValue(user);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(LibResources.MenuRes.save, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View content = inflater.inflate(LibResources.LayoutRes.fragment_task, container, false);

        return content;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (!saved)
        {
            AnalyticsUtils.sendEvent("Задание отменено", AnalyticsUtils.EventCategory.TASK, String.format("%s:%s", task.getId(), task.getTitle()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // Only the save item is handled; anything else returns false so other handlers can take
        // it.
        if (item.getItemId() == LibResources.Ids.menu_save)
        {
            saveProfile();
            result = true;
        }
        return result;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.TASK);
        if (contentFragment != null)
        {
            // The child is refreshed with the latest user only when it is attached and visible.
            if (contentFragment.isAdded() && contentFragment.isVisible())
            {
                contentFragment.onUserUpdated(user);
            }
        }
        getActivity().setTitle(title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Missing arguments or a non-PROFILE task leave the fragment without a child fragment or a
        // title.
        if (getArguments() != null)
        {
            task = (Task) getArguments().getSerializable(ARG_FRAGMENT_ID);
            if (task != null)
            {
                switch (task.getType())
                {
                    case PROFILE:
                        showTaskContent(task);
                        break;
                    default:
                        break;
                }
            }
        }
        observeUser();
        // The menu starts hidden; updateMenuVisibility turns it on once the observed user fills
        // the task's required fields.
        setHasOptionsMenu(false);
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.TASK);
    }
}
