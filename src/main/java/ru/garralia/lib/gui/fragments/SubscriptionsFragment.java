/*
 * Lets the user toggle push subscriptions and save them to the server. subscriptions holds the
 * state last loaded or saved, and editedSubscriptions holds clones that the adapter shows and the
 * row switches change. Comparing the two lists decides whether the save menu appears and whether
 * leaving asks to save. Loading and saving each swap in a RequestableComponent built from the
 * matching request and callback and reload it; onResume starts a fresh load every time. c() and
 * d() both send leaving through the same compare-then-confirm logic.
 */
package ru.garralia.lib.gui.fragments;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.binding.ListitemSubscriptionBinding;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.base.request.BaseRequest;
import ru.garralia.lib.gui.base.request.BaseRequestCallback;
import ru.garralia.lib.gui.base.request.SingleRequest;
import ru.garralia.lib.gui.base.request.component.RequestableComponent;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.model.subscription.Subscription;
import ru.garralia.lib.http.rxapi.model.subscription.service.SubscriptionsGet;
import ru.garralia.lib.http.rxapi.model.subscription.service.SubscriptionsSet;
import ru.garralia.lib.util2.AnalyticsUtils;

public class SubscriptionsFragment extends ComponentScreen {

    /**
     * The baseline copy. Only a successful load or save replaces it; the row switches never touch
     * it.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * The working copy: clones of the baseline, so toggling a row leaves subscriptions unchanged.
     * This list is also the adapter's data and the body that saveRequest sends.
     */
    private List<Subscription> editedSubscriptions = new ArrayList<>();
    /**
     * True when the save came from the leave confirmation, so the success dialog then closes the
     * screen. False for a save from the menu, which keeps the screen open.
     */
    private boolean saveRequested;

    public static SubscriptionsFragment newInstance() {
        return new SubscriptionsFragment();
    }

    private BaseRequest<SubscriptionsGet.Response.Result> loadRequest = new SingleRequest<SubscriptionsGet.Response.Result>() {
        @Override
        protected Observable<? extends GeneralResponse<SubscriptionsGet.Response.Result>> createObservable() {
            // The get request is built with no arguments; the server returns the whole
            // subscription list.
            SubscriptionsGet.Request request = new SubscriptionsGet.Request();
            return OpenCityApplication.apiClient.subscriptionsGet(request);
        }
    };

    private BaseRequestCallback<SubscriptionsGet.Response.Result> loadCallback = new BaseRequestCallback<SubscriptionsGet.Response.Result>() {
        @Override
        public void onError(String message) {
            findComponent(RequestableComponent.class).showOtherError();
        }

        @Override
        public void onSuccess(SubscriptionsGet.Response.Result result) {
            // A null list, or a fragment that is no longer added, leaves both lists and the screen
            // as they were.
            List<Subscription> subscriptions = result.getSubscriptions();
            if (subscriptions != null && isAdded()) {
                // Both lists are cleared first, so a repeated load, such as the one on every
                // onResume, replaces entries instead of appending to them.
                SubscriptionsFragment.this.subscriptions.clear();
                editedSubscriptions.clear();
                SubscriptionsFragment.this.subscriptions.addAll(subscriptions);
                for (Subscription subscription : subscriptions) {
                    // Each edited entry is a clone, so the two lists start equal in length and
                    // order and later toggles do not reach the baseline.
                    editedSubscriptions.add(subscription.clone());
                }
                showContent();
            }
        }
    };

    private BaseRequest<SubscriptionsSet.Response.Result> saveRequest = new SingleRequest<SubscriptionsSet.Response.Result>() {
        @Override
        protected Observable<? extends GeneralResponse<SubscriptionsSet.Response.Result>> createObservable() {
            // Sends the whole edited list, not only the entries that changed.
            SubscriptionsSet.Request request = new SubscriptionsSet.Request(editedSubscriptions);
            return OpenCityApplication.apiClient.subscriptionsSet(request);
        }
    };

    private BaseRequestCallback<SubscriptionsSet.Response.Result> saveCallback = new BaseRequestCallback<SubscriptionsSet.Response.Result>() {
        @Override
        public void onError(String message) {
            findComponent(RequestableComponent.class).showOtherError();
        }

        @Override
        public void onSuccess(SubscriptionsSet.Response.Result result) {
            // The two lists are about to match again, so the save menu stays hidden until the next
            // toggle.
            setHasOptionsMenu(false);
            subscriptions.clear();
            // Clones rather than the same objects, so later toggles in editedSubscriptions do not
            // also change the new baseline.
            for (Subscription subscription : editedSubscriptions) {
                subscriptions.add(subscription.clone());
            }
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setMessage(LibResources.LibStrings.message_change_subscribe_success)
                    .setPositiveButton(getContext().getString(LibResources.LibStrings.app_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both ways of closing the dialog, OK and cancel, leave the screen,
                            // but only for a save started from the leave confirmation.
                            if (saveRequested) {
                                goBack();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (saveRequested) {
                                goBack();
                            }
                        }
                    });
            builder.show();

        }
    };

    /**
     * Compares position by position over l1's length, so l2 must be at least as long and in the
     * same order; two empty lists count as equal. For example, with three entries where only the
     * second fails equals, result goes true, false, false and the method returns false. Once
     * result is false, && skips the remaining equals calls.
     */
    private boolean subscriptionsEqual(List<Subscription> l1,List<Subscription> l2){
        boolean result = true;
        for (int i=0; i<l1.size(); i++){
            Subscription s1 = l1.get(i);
            Subscription s2 = l2.get(i);
            result = result && s1.equals(s2);
        }
        return result;
    }

    /**
     * Replaces the current RequestableComponent with one bound to the save request and callback,
     * then reloads it to send the data. The load component comes back through reload() on the next
     * resume.
     */
    private void saveSubscriptions() {
        getManager().replaceComponent(getContext(), getView(), new RequestableComponent(saveRequest, saveCallback));
        findComponent(RequestableComponent.class).reload();
    }

    private void goBack(){
        f_().a(me.ilich.juggler.a.g.c());
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes saves and leaves after the
     * success dialog; no leaves without saving.
     */
    private void confirmSave() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity()).setCancelable(false);
        builder.setMessage(LibResources.LibStrings.save_subscribes);
        builder.setPositiveButton(LibResources.LibStrings.app_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveRequested = true;
                saveSubscriptions();
            }
        });
        builder.setNegativeButton(LibResources.LibStrings.app_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goBack();
            }
        });
        builder.show();
    }


    private void showContent() {
        // The lists were just refilled, so the adapter is notified here.
        findComponent(RecyclerComponent.class).updateEmptyState(false);
    }

    @Override
    public boolean c() {
        if (!subscriptionsEqual(subscriptions,editedSubscriptions)) {
            confirmSave();
        } else {
            goBack();
        }
        return true;
    }

    @Override
    public boolean d() {
        if (!subscriptionsEqual(subscriptions,editedSubscriptions)) {
            confirmSave();
        } else {
            goBack();
        }
        return true;
    }

    @Override
    protected ComponentManager createManager() {
        return new ComponentManager.ComponentManagerBuilder()
                .addComponent(new RecyclerComponent(new SubscriptionAdapter()))
                .addComponent(new RequestableComponent(loadRequest,loadCallback))
                .build();
    }

    /**
     * Reloads on every resume. A successful load also resets any unsaved edits to the server
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    public void reload() {
        // Builds a new component rather than reusing the current one, which restores the load
        // request after a save has swapped it out.
        getManager().replaceComponent(getContext(), getView(), new RequestableComponent(loadRequest, loadCallback));
        findComponent(RequestableComponent.class).reload();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(LibResources.Menus.save, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.LayoutRes.fragment_subscriptions_progressable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item returns false, so other handlers can still act on it.
        boolean result = false;
        if (item.getItemId() == LibResources.Ids.menu_save) {
            result = true;
            // Marks this as a menu save, so the success dialog keeps the screen open.
            saveRequested = false;
            saveSubscriptions();
        }
        return result;
    }

    public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionHolder> {
        public SubscriptionAdapter() {
            super();
        }

        @Override
        public SubscriptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public SubscriptionHolder inflateHolder(ViewGroup parent, int viewType) {
            ListitemSubscriptionBinding binding = ListitemSubscriptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SubscriptionHolder(binding.getRoot());
        }

        public void bindHolder(SubscriptionHolder holder, int position) {
            // Rows are bound to the edited copies, so a recycled row shows the switch state the
            // user last set.
            holder.bind(editedSubscriptions.get(position), position);
        }

        @Override
        public void onBindViewHolder(SubscriptionHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return editedSubscriptions.size();
        }

    }

    public class SubscriptionHolder extends RecyclerView.ViewHolder {

        private ListitemSubscriptionBinding binding;

        public SubscriptionHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * position is captured at each bind. The listener writes to editedSubscriptions at that
         * index and rechecks equality, so switching a row on and then off again hides the save
         * menu.
         */
        public void bind(final Subscription subscription, final int position) {
            binding.setSubscription(subscription);

            binding.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The event label is the title plus "on" or "off", for example "News:on".
                    AnalyticsUtils.sendEvent(
                            "Подписки",
                            AnalyticsUtils.EventCategory.PROFILE,
                            String.format("%s:%s", subscription.getTitle(),isChecked?"on":"off"));
                    editedSubscriptions.get(position).setPushSubscription(isChecked);
                    setHasOptionsMenu(!subscriptionsEqual(subscriptions,editedSubscriptions));
                }
            });
        }
    }


}
