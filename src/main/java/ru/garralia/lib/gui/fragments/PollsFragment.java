/*
 * Shows a paged list of polls in one of two modes, chosen by the boolean passed to newInstance.
 * True loads available polls and false loads old ones, both through a PollController created
 * lazily inside pollsRequest, which the PagedListComponent drives. onCreateView reads the mode and
 * registers statusReceiver for local "ACTION_STATUS_CHECK" broadcasts, and onDestroyView
 * unregisters it, so status changes made elsewhere reach the list only while a view exists.
 * Tapping a poll sends an analytics event and opens that poll's summary screen.
 */
package ru.garralia.lib.gui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.talrolor.survey.base.SurveyPoll.PollState;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.api.PollController;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.base.request.CallbackPageRequest;
import ru.garralia.lib.gui.base.request.PageRequest;
import ru.garralia.lib.gui.base.request.component.RequestsHandlingComponent;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.Status;
import ru.garralia.lib.model.poll.Poll;
import ru.garralia.lib.util2.AnalyticsUtils;

public class PollsFragment extends ComponentScreen implements PollAdapter.PollClickListener{

    /**
     * True for the available-polls list and false for the old-polls list. It is read from the
     * "arg_type_filters" argument in onCreateView, so it holds the right value only from then on.
     */
    protected boolean filtersEnabled;

    /**
     * Created in createManager and shared by the paged list component and statusReceiver, which
     * edits its items in place.
     */
    protected PollAdapter adapter;

    /**
     * Built on the first page request rather than at construction, and reused for every later
     * page.
     */
    PollController pollLoader;

    /**
     * Picks the analytics event name from the poll status and keeps the generic default for any
     * status not matched, null included. The event label is "id:title", so poll 42 titled "Parks"
     * gives "42:Parks". It then opens the summary screen that the UI helper builds from the poll's
     * id and title.
     */
    @Override
    public void onPollClick(Poll poll) {
        String gaEventName = "Голосование";
        if (Status.ACTIVE.equals(poll.getStatus())) {
            gaEventName = "Новое голосование";
        } else if (Status.PASSED.equals(poll.getStatus())) {
            gaEventName = "Пройденное голосование";
        } else if (Status.OLD.equals(poll.getStatus())) {
            gaEventName = "Пропущенное голосование";
        } else if (Status.INTERRUPTED.equals(poll.getStatus())) {
            gaEventName = "Прерванное голосование";
        }
        AnalyticsUtils.sendEvent(
                gaEventName,
                AnalyticsUtils.EventCategory.POLL,
                String.format("%s:%s", poll.getId(), poll.getTitle()));

        this.f_().a(me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createSurveySummaryScreen(poll.getId(), poll.getTitle(), "Survey_List"),
                BaseActivity.class,
                12344));
    }

    /**
     * The flag goes into the arguments bundle under "arg_type_filters" rather than into a field,
     * and onCreateView reads it back into filtersEnabled.
     */
    public static Fragment newInstance(boolean passed) {
        PollsFragment fragment = new PollsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_type_filters", passed);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ComponentManager createManager() {
        // Kept in a field because statusReceiver needs it to update or remove polls.
        adapter = new PollAdapter(getContext(), this);
        return new ComponentManager.ComponentManagerBuilder()
                .addComponent(new PagedListComponent<>(pollsRequest, adapter))
                .addComponent(new RequestsHandlingComponent())
                .build();
    }

    /**
     * Both loads pass the class's simple name as a tag, the same string that cancel uses, so
     * cancel targets the requests started under that tag. Every instance of this class shares that
     * string.
     */
    protected final PageRequest<List<Poll>> pollsRequest = new CallbackPageRequest<List<Poll>>() {
        @Override
        public void executeWithCallback(ApiController.SuccessCallback<List<Poll>> callback, Page page, LoadingIndicator indicator) {
            if (pollLoader == null) {
                pollLoader = new PollController(getContext());
            }
            if (filtersEnabled) {
                pollLoader.loadAvailablePolls(page, callback, indicator, PollsFragment.class.getSimpleName());
            } else {
                pollLoader.loadOldPolls(page, callback, indicator, PollsFragment.class.getSimpleName());
            }

        }

        @Override
        public void cancel() {
            ApiController.cancelRequests(PollsFragment.class.getSimpleName());
        }
    };

    protected BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id reads as -1 and a missing status as null. With a null state, a matching
            // poll falls into the removal branch.
            long id = intent.getLongExtra("poll_id", -1);
            PollState state = (PollState) intent.getSerializableExtra("survey_status");
            // The active list updates or drops the changed poll; the other list reloads when a poll is finished
            if (filtersEnabled) {
                // Linear scan by id. The break stops at the first match, and when nothing matches
                // the list is left unchanged.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    Poll item = (Poll) adapter.getItem(i);
                    if (item.getId() == id) {
                        if (state == PollState.ACTIVE || state == PollState.INTERRUPTED) {
                            item.setStatus(Status.parse(state));
                            adapter.notifyItemChanged(i);
                        } else {
                            // Any other state, such as PASSED, OLD or null, removes the item and
                            // then refreshes the recycler component.
                            adapter.remove(i);
                            findComponent(RecyclerComponent.class).refresh();
                        }
                        break;
                    }
                }
            } else {
                // The old-polls list ignores ACTIVE and INTERRUPTED changes and reloads only when
                // a poll becomes PASSED or OLD.
                if(state == PollState.PASSED || state == PollState.OLD){
                    findComponent(PagedListComponent.class).onRefresh();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is read before the receiver is registered, so statusReceiver always branches on
        // the correct list.
        filtersEnabled = getArguments().getBoolean("arg_type_filters");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, new IntentFilter("ACTION_STATUS_CHECK"));
        return inflater.inflate(LibResources.LayoutRes.fragment_default_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the receiver does not outlive the view
        // whose adapter it modifies.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the empty-state text differs between the two modes; both use the same image.
        RecyclerComponent component = findComponent(RecyclerComponent.class);
        if (filtersEnabled) {
            component.setEmptyTextRes(LibResources.LibStrings.default_empty_active_polls);
            component.setEmptyImageRes(LibResources.Drawables.img_empty_questions);
        } else {
            component.setEmptyTextRes(LibResources.LibStrings.default_empty_passed_polls);
            component.setEmptyImageRes(LibResources.Drawables.img_empty_questions);
        }
    }

}
