/*
 * Shows a paged list of innovations, either current or past depending on a boolean argument, and
 * opens a detail screen when an item is tapped. The pager builds one NoveltySelect request on
 * first use and reuses it afterwards, changing only the page, then hands the API observable to a
 * PagedListComponent that fills the InnovationAdapter. The adapter is created in createManager and
 * reports taps back through onSelected. While the view exists, a local broadcast receiver listens
 * for status changes and either reloads one position or refreshes the whole list.
 */
package ru.garralia.lib.gui.fragments.innovation;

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

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.base.request.ListRequest;
import ru.garralia.lib.gui.base.request.PageRequest;
import ru.garralia.lib.gui.base.request.component.RequestsHandlingComponent;
import ru.garralia.lib.http.rxapi.model.novelty.Innovation;
import ru.garralia.lib.http.rxapi.model.novelty.InnovationDetails;
import ru.garralia.lib.http.rxapi.model.novelty.Status;
import ru.garralia.lib.http.rxapi.model.novelty.service.NoveltySelect;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.innovation.InnovationAdapter;
import ru.garralia.lib.util2.AnalyticsUtils;

public class InnovationListFragment extends ComponentScreen implements InnovationAdapter.Callback {

    /**
     * Bundle key for the boolean that picks current or past innovations; it is read back in
     * onCreateView.
     */
    public static final String ARG_TYPE_FILTERS = "arg_type_filters";

    /**
     * Created lazily by the pager and then kept for the fragment's life, so its status filter is
     * fixed by the value of active at the first page load.
     */
    private NoveltySelect.Request request;

    protected InnovationAdapter adapter;
    /**
     * True for the current list, false for past ones; set from the arguments in onCreateView and
     * read by the pager, onViewCreated and the receiver.
     */
    protected boolean active;
    protected final PageRequest<List<Innovation>> pager = new ListRequest<Innovation, NoveltySelect.Response.Result>() {
        @Override
        protected rx.Observable<NoveltySelect.Response> createObservable(Page page) {
            // Current list asks for status ACTIVE with no second status; the past list asks for
            // OLD plus PASSED. Later calls skip this block and reuse the same object.
            if (request == null) {
                request = new NoveltySelect.Request(page,
                        active ? Status.ACTIVE : Status.OLD,
                        active ? null : Status.PASSED);
            }
            // The page is set on the shared request, so each call overwrites the page set by the
            // call before it.
            request.setPage(page);
            return OpenCityApplication.apiClient.noveltySelect(request);
        }
    };

    public static Fragment newInstance(boolean active) {
        InnovationListFragment innovationListFragment = new InnovationListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_TYPE_FILTERS, active);
        innovationListFragment.setArguments(args);
        return innovationListFragment;
    }

    @Override
    protected ComponentManager createManager() {
        // Kept in a field because onResume and the status receiver both use it; passing this makes
        // onSelected the tap callback.
        adapter = new InnovationAdapter(this);
        return new ComponentManager.ComponentManagerBuilder()
                .addComponent(new PagedListComponent(pager, adapter))
                .addComponent(new RequestsHandlingComponent())
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        active = getArguments().getBoolean(ARG_TYPE_FILTERS);
        // Registered here and unregistered in onDestroyView, so the receiver only gets broadcasts
        // between creating and destroying the view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, new IntentFilter("action_status_changed"));
        return inflater.inflate(LibResources.LayoutRes.fragment_default_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row from the adapter's current data each time the screen comes
        // back to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelected(Innovation data) {
        // The event label is the id and title joined by a colon, e.g. id 7 with title Park gives
        // 7:Park.
        AnalyticsUtils.sendEvent("Новинка", AnalyticsUtils.EventCategory.NOVELTY, String.format("%s:%s", data.getId(), data.getTitle()));
        f_().a(me.ilich.juggler.a.b_2.a(
                OpenCityApplication.getUiHelper().createInnovationDetailsScreen(data.getId(), data.getTitle()),
                BaseActivity.class));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerComponent recycler = findComponent(RecyclerComponent.class);
        // Only the empty-state text differs between the two lists; both branches set the same
        // image.
        if (active) {
            recycler.setEmptyTextRes(LibResources.LibStrings.default_empty_active_innovations);
            recycler.setEmptyImageRes(LibResources.Drawables.img_empty_novelties);
        } else {
            recycler.setEmptyTextRes(LibResources.LibStrings.default_empty_passed_innovations);
            recycler.setEmptyImageRes(LibResources.Drawables.img_empty_novelties);
        }
    }

    // Active list: reload the position of the changed item; otherwise refresh the whole list.
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without this extra, or with a null value in it, change nothing.
            InnovationDetails innovation = (InnovationDetails) intent.getSerializableExtra("novelty_serializable");
            if (innovation != null) {
                if (active) {
                    final long id = innovation.getId();
                    // Linear search by id over the items loaded so far; the first match passes its
                    // position to loadPage and returns. If no loaded item matches, nothing is
                    // reloaded.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i).getId() == id) {
                            findComponent(PagedListComponent.class).loadPage(i);
                            return;
                        }
                    }
                } else {
                    findComponent(PagedListComponent.class).onRefresh();
                }
            }
        }
    };
}
