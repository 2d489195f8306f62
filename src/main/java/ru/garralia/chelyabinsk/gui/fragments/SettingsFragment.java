/*
 * Settings screen that fills the inherited recycler with the shared settings menu and reacts to
 * three item ids: two of them pass a new screen on, and one asks for confirmation and then logs
 * out. Logout removes the stored refresh token, the access token and the PIN status before asking
 * the server to end the session, and every outcome of that request ends in the unauthorized
 * broadcast through SessionManager.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;

import ru.garralia.chelyabinsk.R;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.http.auth.SessionStorage;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.navigation.ChangePasswordPage;
import ru.garralia.lib.gui.navigation.SubscribesScreen;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.model.BaseMenuItem;
import ru.garralia.lib.model.RecyclerAdapterUtils;
import ru.garralia.lib.pinauth.PinAuthManager.PinCodeStorage;
import ru.garralia.lib.pinauth.PinAuthManager.PinCodeStorage.PinCodeStatus;
import ru.garralia.lib.util2.AnalyticsUtils;

public class SettingsFragment extends ru.garralia.lib.gui.fragments.SettingsFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recycler and adapter are inherited fields, and both are assigned only after the base
        // onViewCreated has run.
        recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = RecyclerAdapterUtils.getSettingsAdapter(getActivity(), new BaseMenuItem.Adapter.Callback() {
            @Override
            public void onSelected(BaseMenuItem item) {
                // Ids other than 1001, 1003 and 1004 fall to the default branch and are ignored;
                // 1001 and 1003 pass their screen, paired with BaseActivity, to the inherited f_()
                // chain.
                switch (item.getId()) {
                    case 1001:
                        f_().a(me.ilich.juggler.a.b_2.a(new SubscribesScreen(), BaseActivity.class));
                        break;
                    case 1003:
                        f_().a(me.ilich.juggler.a.b_2.a(new ChangePasswordPage(), BaseActivity.class));
                        break;
                    case 1004:
                        // Cancelable, so back dismisses the dialog without logging out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setCancelable(true);
                        builder.setMessage(R.string.confirm_exit);
                        builder.setPositiveButton(R.string.app_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Local data goes first: the refresh token, then the access token
                                // with its expiry and creation time, then the PIN status set to
                                // NO. The stored credentials are therefore gone whatever the
                                // server call below does.
                                AnalyticsUtils.sendGroupEvent("Выйти из профиля",
                                        AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
                                ((SessionStorage) Session.getStorage()).clearRefreshToken();
                                Session.getStorage().clear();
                                PinCodeStorage.setPinCodeStatus(getContext(), PinCodeStatus.NO);

                                AccountApi agAccountApi = new AccountApi(getContext());
                                agAccountApi.setCachePolicy(findProgressCallback());
                                // Success, a Volley error and any other error all end in the same
                                // broadcast, so listeners leave the signed-in state however the
                                // request finishes.
                                agAccountApi.logout(new ApiController.SuccessCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        onLogoutComplete(result);
                                    }


                                    @Override
                                    public void onVolleyError(VolleyError error) {
                                        SessionManager.broadcastUnauthorized(getContext());
                                    }

                                    @Override
                                    public void onOtherError(int errorCode, String error) {
                                        SessionManager.broadcastUnauthorized(getContext());
                                    }

                                    // Plain helper without @Override, called only from onSuccess.
                                    public void onLogoutComplete(Void result) {
                                        SessionManager.broadcastUnauthorized(getContext());
                                    }
                                });
                            }
                        });
                        // With a null listener the button just dismisses the dialog.
                        builder.setNegativeButton(R.string.app_canceled,null);
                        builder.show();
                        break;
                    default:
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
    }
}
