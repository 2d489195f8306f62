/*
 * Loads the signed-in user's profile for the ProfileManager contract. When session storage holds a
 * token, it requests the profile with a Bearer header. On HTTP 200 with a body, the profile goes
 * straight to the callback, or, when a region is present, address levels are first looked up by
 * that region and the user is delivered with them. A non-200 status or an empty session triggers
 * Session.sendUnauthorized instead, while a null body or an exception in the handler is routed to
 * onFailure, which hides the indicator and reports an error. Saving is handed to
 * DefaultProfileManager.
 */
package ru.garralia.chelyabinsk.profile;

import android.content.Context;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.profile.model.Profile;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.http.rxapi.model.utils.findAte.FindAte;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.provider.DefaultProfileManager;
import ru.garralia.lib.model.profile.provider.ProfileManager;

/**
 * Профиль из gosuslugi
 */
public class ServerProfileManager implements ProfileManager {
    private Context context;

    public ServerProfileManager(Context context) {
        this.context = context;
    }

    /**
     * Looks up address levels for the profile's region on an io thread and observes on the main
     * thread. A lookup error still delivers the profile without address fields, so the callback
     * gets a user either way. Long.valueOf throws NumberFormatException for a region that is not
     * numeric; called from onResponse, that lands in its catch and becomes onFailure.
     */
    private void notifyWithAddress(final ProfileLoadedCallback callback, final LoadingIndicator loadingIndicator, final Profile profile) {
        BaseSubscriber subscriber = new BaseSubscriber<FindAte.Response.Result>(this.context, loadingIndicator) {
            @Override
            public void onError(Throwable e) {
                try {
                    loadingIndicator.hide();
                    callback.onLoaded(profile.asAgUser());
                } catch (Exception e1) { /* nop */ }
            }

            @Override
            public void onResult(FindAte.Response.Result r) {
                try {
                    loadingIndicator.hide();
                    callback.onLoaded(profile.asAgUser(r.getAddressLevelLow(), r.getAddressLevelMiddle(), r.getAddressLevelHigh()));
                } catch (Exception e) { /* nop */ }
            }
        };

        OpenCityApplication
                .apiClient
                .findAte(new FindAte.Request(Long.valueOf(profile.getRegion())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ResponseMapper<FindAte.Response.Result>().mapper())
                .subscribe(subscriber);
    }


    @Override
    public void load(final ProfileLoadedCallback callback, final LoadingIndicator loadingIndicator) {
        // With no stored token there is nothing to authorize with, so the unauthorized flow runs
        // and the indicator is never shown.
        if (!Session.getStorage().isEmpty()) {
            loadingIndicator.show();
            ChelyabinskApp.getApi()
                    .getProfile("Bearer " + Session.getStorage().getToken().getAccessToken())
                    .enqueue(new Callback<Profile>() {
                        @Override
                        public void onResponse(Call<Profile> call, Response<Profile> response) {
                            try {
                                if (response != null) {
                                    // Any status other than 200, not only 401, is treated as a
                                    // lost session.
                                    if (response.code() != HttpURLConnection.HTTP_OK) {
                                        loadingIndicator.hide();
                                        Session.sendUnauthorized(context);
                                        return;
                                    }
                                    Profile profile = response.body();
                                    if (profile != null) {
                                        if (profile.hasRegion()) {
                                            // Returns without hiding the indicator, because
                                            // notifyWithAddress hides it and calls back
                                            // asynchronously.
                                            notifyWithAddress(callback, loadingIndicator, profile);
                                            return;
                                        } else {
                                            loadingIndicator.hide();
                                            callback.onLoaded(profile.asAgUser());
                                            return;
                                        }
                                    }
                                }
                                // Reached when the response or its body is null; it becomes a
                                // failure so the indicator is hidden and the callback hears an
                                // error.
                                onFailure(call, new IllegalStateException("Не удалось получить профиль пользователя"));
                            } catch (Exception e) {
                                onFailure(call, new IllegalStateException("Не удалось получить профиль пользователя"));
                            }
                        }

                        @Override
                        public void onFailure(Call<Profile> call, Throwable t) {
                            try {
                                loadingIndicator.hide();
                                // The error code passed is the throwable's hash code, not an HTTP
                                // status.
                                callback.onError(t.hashCode(), t.getMessage());
                            } catch (Exception e) { /* nop */ }
                        }
                    });
        } else {
            Session.sendUnauthorized(context);
        }
    }

    @Override
    public void save(AgUser oldUser, AgUser newUser, ProfileCompareAndSaveCallback callback, LoadingIndicator loadingIndicator) {
        // The profile is saved to the backend as the library does it; the callback gets its result.
        new DefaultProfileManager(context).save(oldUser, newUser, callback, loadingIndicator);
    }
}
