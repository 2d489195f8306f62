/*
 * Shows a settings menu as a vertical RecyclerView whose adapter comes from RecyclerAdapterUtils,
 * together with a callback that reacts to item ids. onViewCreated sends the screen view, sets the
 * layout manager, then calls loadAdapter and attaches the result. Because of that order, a
 * subclass can swap the adapter by overriding loadAdapter, or the item handling by overriding
 * createAdapterCallback. Item 1004 runs a confirmed logout that ends with an unauthorized
 * broadcast however the server call turns out.
 */
package ru.garralia.lib.gui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.gui.navigation.ChangePasswordPage;
import ru.garralia.lib.gui.navigation.SubscribesScreen;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.model.BaseMenuItem;
import ru.garralia.lib.model.RecyclerAdapterUtils;
import ru.garralia.lib.util2.AnalyticsUtils;

public class SettingsFragment extends ProgressableFragment {

    /**
     * Filled by loadAdapter, which onViewCreated calls just before handing the adapter to the
     * recycler.
     */
    protected RecyclerView.Adapter adapter;

    protected RecyclerView recycler;

    public static me.ilich.juggler.gui.a_2 newInstance() {
        return new SettingsFragment();
    }

    protected void loadAdapter() {
        adapter = RecyclerAdapterUtils.getSettingsAdapter(getActivity(), createAdapterCallback());
    }

    /**
     * Id 1001 opens SubscribesScreen, 1003 goes through openSecondaryScreen and 1004 asks for
     * confirmation before logging out. Any other id does nothing.
     */
    protected BaseMenuItem.Adapter.Callback createAdapterCallback() {
        BaseMenuItem.Adapter.Callback callback = new BaseMenuItem.Adapter.Callback() {
            @Override
            public void onSelected(BaseMenuItem item) {
                switch (item.getId()) {
                    case 1001:
                        f_().a(me.ilich.juggler.a.b_2.a(new SubscribesScreen(), BaseActivity.class));
                        break;
                    case 1003:
                        // Routed through a protected method, so a subclass can change this
                        // destination without touching the switch.
                        openSecondaryScreen();
                        break;
                    case 1004:
                        // The dialog is cancelable, so back or an outside tap dismisses it the
                        // same way as the negative button, which has no listener.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext())
                                .setCancelable(true);
                        builder.setMessage(LibResources.LibStrings.confirm_exit);
                        builder.setPositiveButton(LibResources.LibStrings.app_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The analytics event is sent before the logout request starts, so
                                // it is recorded even when that request fails.
                                AnalyticsUtils.sendGroupEvent("Выйти из профиля", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
                                AccountApi api = new AccountApi(getContext());
                                api.setCachePolicy(findProgressCallback());
                                // The session is dropped whether or not the server call succeeds
                                api.logout(new ApiController.SuccessCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void item) {
                                        SessionManager.broadcastUnauthorized(getContext());
                                    }

                                    @Override
                                    public void onVolleyError(VolleyError error) {
                                        SessionManager.broadcastUnauthorized(getContext());
                                    }

                                    @Override
                                    public void onOtherError(int code, String message) {
                                        SessionManager.broadcastUnauthorized(getContext());
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton(LibResources.LibStrings.app_canceled, null);
                        builder.show();
                        break;

                }
            }
        };
        return callback;
    }

    /**
     * Protected, so subclasses can override the screen opened for item 1003; by default it is
     * ChangePasswordPage.
     */
    protected void openSecondaryScreen() {
        f_().a(me.ilich.juggler.a.b_2.a(
                new ChangePasswordPage(), BaseActivity.class
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LibResources.LayoutRes.fragment_settings_progressable, container, false);
        // Binds annotated views to this fragment. The recycler itself is looked up by id in
        // onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, whereas the screen view in onViewCreated is sent once per created
        // view.
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.SETTINGS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.SETTINGS);
        recycler = view.findViewById(LibResources.Ids.recycler);
        // Without a layout manager the RecyclerView would show no items, so one is set before the
        // adapter is attached.
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built here, once the fragment is attached, because the adapter factory takes
        // getActivity().
        loadAdapter();
        recycler.setAdapter(adapter);
    }
}
