/*
 * Implements ProfileManager on top of AccountApi. load fetches the current user and save sends
 * both the old and the new user. Each method wraps the caller's callback in an
 * ApiController.SuccessCallback that routes success to onLoaded or onSaved and routes both failure
 * paths to onError. Volley failures are reduced to a status code and a message, so callers see a
 * single error shape.
 */
package ru.garralia.lib.model.profile.provider;

import android.content.Context;
import android.util.Pair;

import com.android.volley.VolleyError;

import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Balance;
import ru.garralia.lib.model.QuestMessage;
import ru.garralia.lib.model.profile.AgUser;

public class DefaultProfileManager implements ProfileManager {

    private AccountApi profileApiController;
    /**
     * The application context is kept because it outlives any Activity that may be passed to the
     * constructor.
     */
    private Context appContext;
    /**
     * Status code reported when a Volley error has no network response.
     */
    public static final int ERROR_CODE_STUB = -1;

    public DefaultProfileManager(Context context) {
        // AccountApi receives the context exactly as it was passed, not the application context.
        profileApiController = new AccountApi(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Загружает профиль пользователя с сервера
     *
     * @param callback результат обновления данных
     */
    @Override
    public void load(final ProfileManager.ProfileLoadedCallback callback, LoadingIndicator loadingIndicator) {
        ApiController.SuccessCallback<AgUser> onSuccess = new ApiController.SuccessCallback<AgUser>() {

            @Override
            public void onSuccess(AgUser agUser) {
                callback.onLoaded(agUser);
            }

            @Override
            public void onOtherError(int statusCode, String message) {
                callback.onError(statusCode, message);
            }

            @Override
            public void onVolleyError(VolleyError error) {
                // With a network response, its HTTP status is passed on as the status code. A null
                // error gives ERROR_CODE_STUB and a null message.
                if (error != null && error.networkResponse != null) {
                    callback.onError(error.networkResponse.statusCode, error.getMessage());
                } else {
                    callback.onError(ERROR_CODE_STUB, error != null ? error.getMessage() : null);
                }
            }
        };
        // The loading indicator goes with the request as an argument; the result arrives through
        // the onSuccess callback built above.
        profileApiController.loadCurrentUser(appContext, onSuccess, loadingIndicator, null);
    }

    @Override
    public void save(AgUser oldValue, final AgUser newValue, final ProfileManager.ProfileCompareAndSaveCallback callback, LoadingIndicator loadingIndicator) {
        ApiController.SuccessCallback<Pair<QuestMessage, Balance>> onSuccess = new ApiController.SuccessCallback<Pair<QuestMessage, Balance>>() {

            @Override
            public void onSuccess(Pair<QuestMessage, Balance> questRewardPair) {
                callback.onSaved(questRewardPair);
            }

            @Override
            public void onOtherError(int statusCode, String message) {
                callback.onError(statusCode, message);
            }

            @Override
            public void onVolleyError(VolleyError error) {
                // Uses the same mapping as load: the HTTP status when a response exists, otherwise
                // ERROR_CODE_STUB with the message or null.
                if (error != null && error.networkResponse != null) {
                    callback.onError(error.networkResponse.statusCode, error.getMessage());
                } else {
                    callback.onError(ERROR_CODE_STUB, error != null ? error.getMessage() : null);
                }
            }
        };
        // Unlike in load, the indicator is handed to the AccountApi through setCachePolicy. This
        // must happen before setProfile starts the request.
        profileApiController.setCachePolicy(loadingIndicator);
        profileApiController.setProfile(oldValue, newValue, onSuccess);
    }
}
