/*
 * Wraps account requests to the server: each method builds a ResponseListener and a
 * VolleyErrorListener, gets a request object for them from the application's HTTP queue, and hands
 * it to the inherited send or sendRequestTagged. Server errors reach the caller through
 * onOtherError with the status code and message, transport failures through onVolleyError, and
 * success through onSuccess. Only loadCurrentUser and setProfile read the response body; every
 * other method reports success with null. Methods differ in whether a null callback is tolerated,
 * so check each one before passing null.
 */
package ru.garralia.lib.api;

import android.content.Context;
import android.util.Pair;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Balance;
import ru.garralia.lib.model.QuestMessage;
import ru.garralia.lib.model.profile.AgUser;

/**
 * ApiController для пользователей
 */
public class AccountApi extends ApiController {

    /**
     * The context goes to ApiController, which keeps it as appContext for requests that need one,
     * such as login.
     */
    public AccountApi(Context mContext) {
        super(mContext);
    }

    /**
     * Загружает текущего пользователя, сохраняет его и возвращает
     */
    public void loadCurrentUser(final Context context, SuccessCallback<AgUser> callback, LoadingIndicator indicator, String tag) {
        // Shows the same behaviour as the full overload with hideProgress fixed to true, so
        // callers that do not care get the progress hidden when the response arrives.
        loadCurrentUser(context, true, callback, indicator, tag);
    }

    /**
     * Загружает текущего пользователя, сохраняет его и возвращает
     */
    public void loadCurrentUser(final Context context, final boolean hideProgress, final SuccessCallback<AgUser> callback, LoadingIndicator indicator, String tag) {
        // Unlike the other listeners in this class, this one overrides shouldHandleErrors to false
        // and forwards the caller's hideProgress flag through shouldHideProgress.
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                if (callback != null) {
                    callback.onOtherError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(JSONObject response) {
                // A null response leaves user as null, so the callback receives null instead of an
                // exception. A non-null response is parsed and saved through the given context
                // before the callback runs, so the callback can rely on the saved copy.
                AgUser user = null;
                if (response != null) {
                    user = new AgUser(context, response);
                    user.save(context);
                }
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            protected boolean shouldHandleErrors() {
                return false;
            }

            @Override
            protected boolean shouldHideProgress() {
                return hideProgress;
            }
        };
        // Every callback use is guarded, so a null callback makes this a fire-and-forget refresh
        // that still saves the user.
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onVolleyError(error);
                }
            }
        };

        // The cache policy is set from the indicator before the request is queued, so it applies
        // to this request.
        setCachePolicy(indicator);
        // Only this method passes a caller tag, so only this request can be matched by that tag
        // later.
        sendRequestTagged(OpenCityApplication.getApiManager().getHttpQueue().getProfile(responseListener, errorListener), false, tag);
    }

    /**
     * The callback must not be null, because none of these listeners check it. The same applies to
     * requestConfirmationCode, confirmPhoneNumber, register and recoverPassword. The request goes
     * through send, so it carries no tag.
     */
    public void login(String login, String password, final SuccessCallback<Void> callback) {
        // The response body is ignored, so any data the server returns on login is dropped here
        // and onSuccess always receives null.
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                callback.onOtherError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess2(JSONObject response) {
                callback.onSuccess(null);
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onVolleyError(error);
            }
        };
        // Uses the inherited appContext, not a caller context, when building the login request.
        send(OpenCityApplication.getApiManager().getHttpQueue().login(appContext, login, password, responseListener, errorListener));
    }

    /**
     * Forwards phone to the queue's requestConfirmationCode request. The response body is ignored
     * and onSuccess receives null.
     */
    public void requestConfirmationCode(String phone, final SuccessCallback<Void> callback) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                callback.onOtherError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess2(JSONObject response) {
                callback.onSuccess(null);
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onVolleyError(error);
            }
        };
        send(OpenCityApplication.getApiManager().getHttpQueue().requestConfirmationCode(phone, responseListener, errorListener));
    }

    /**
     * Logs out on the server. The callback may be null. The response body is never read, so
     * onSuccess only signals that the request completed.
     */
    public void logout(final SuccessCallback<Void> callback) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                if (callback != null) {
                    callback.onOtherError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onVolleyError(error);
                }
            }
        };
        send(OpenCityApplication.getApiManager().getHttpQueue().logout(responseListener, errorListener));
    }

    /**
     * Both the old and the new user go to the queue's setProfile request unchanged. On success the
     * callback gets a Pair of the quest message and the balance read from the response.
     */
    public void setProfile(AgUser oldUser, AgUser newUser, final SuccessCallback<Pair<QuestMessage, Balance>> callback) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                if (callback != null) {
                    callback.onOtherError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(JSONObject response) {
                // Both stay null when the response is null, so the callback then gets a Pair
                // holding two nulls, never a null Pair.
                QuestMessage quest = null;
                Balance balance = null;
                if (response != null) {
                    // optJSONObject returns null for a missing key or a value that is not an
                    // object, and that null is passed to the QuestMessage or Balance constructor
                    // as is. For example, a response holding only "status" yields a QuestMessage
                    // built from null.
                    quest = new QuestMessage(response.optJSONObject("message"));
                    balance = new Balance(response.optJSONObject("status"));
                }
                if (callback != null) {
                    callback.onSuccess(new Pair<>(quest, balance));
                }
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onVolleyError(error);
                }
            }
        };
        send(OpenCityApplication.getApiManager().getHttpQueue().setProfile(oldUser, newUser, responseListener, errorListener));
    }

    /**
     * Sends phone and code to the queue's confirmPhoneNumber request. Success carries no data.
     */
    public void confirmPhoneNumber(String phone, String code, final SuccessCallback<Void> callback) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                callback.onOtherError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess2(JSONObject response) {
                callback.onSuccess(null);
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onVolleyError(error);
            }
        };
        send(OpenCityApplication.getApiManager().getHttpQueue().confirmPhoneNumber(phone, code, responseListener, errorListener));
    }

    /**
     * Sends phone and password to the queue's register request and reports success with null.
     * Errors are split the same way as in login.
     */
    public void register(String phone, String password, final SuccessCallback<Void> callback) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                callback.onOtherError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess2(JSONObject response) {
                callback.onSuccess(null);
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onVolleyError(error);
            }
        };
        send(OpenCityApplication.getApiManager().getHttpQueue().register(phone, password, responseListener, errorListener));
    }

    /**
     * Same shape as register but uses the queue's recoverPassword request. The response body is
     * not read.
     */
    public void recoverPassword(String phone, String password, final SuccessCallback<Void> callback) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                callback.onOtherError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess2(JSONObject response) {
                callback.onSuccess(null);
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onVolleyError(error);
            }
        };
        send(OpenCityApplication.getApiManager().getHttpQueue().recoverPassword(phone, password, responseListener, errorListener));
    }

    /**
     * Unlike register and recoverPassword, every use of the callback here is null-checked, so a
     * caller may pass null and ignore the outcome.
     */
    public void updatePassword(String oldPassword, String newPassword, final SuccessCallback<Void> callback) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                if (callback != null) {
                    callback.onOtherError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        };
        VolleyErrorListener errorListener = new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onVolleyError(error);
                }
            }
        };
        // Goes through send, so this request carries no tag.
        send(OpenCityApplication.getApiManager().getHttpQueue().updatePassword(oldPassword, newPassword, responseListener, errorListener));
    }

}
