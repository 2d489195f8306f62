/*
 * Reports published social posts to the backend and loads social data: posts, polls or tasks for a
 * target, the user's linked social accounts, and point totals for starting or completing a task.
 * The static sendPostNotification builds its own authenticated Volley request and queues it
 * straight on RequestManager. The instance methods instead hand ApiController listeners to request
 * factories from OpenCityApplication's HTTP queue, then call setCachePolicy and send. Results go
 * back through the nested callback interfaces, and every callback call is skipped when the
 * callback is null. loadSocialList also saves refreshed accounts into the social repository.
 */
package ru.garralia.lib.features.social.posting;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.model.SocialManager;
import ru.telralor.social.storage.SharedPreferencesStorage;
import ru.telralor.social.storage.SocialRepository;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.features.social.model.AppPostValue;
import ru.garralia.lib.features.social.model.Poll2;
import ru.garralia.lib.features.social.model.PostResult;
import ru.garralia.lib.features.social.model.SocialAccount;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.request.ApiRequestBuilder;
import ru.garralia.lib.http.request.RequestManager;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;

/**
 * Extends ApiController to reuse appContext, setCachePolicy, send and its
 * ResponseListener/VolleyErrorListener types for every instance loader below.
 */
public class SocialPostManager extends ApiController {

    public SocialPostManager(Context context) {
        super(context);
    }

    /**
     * Static, so it needs no instance. The body always carries the social type key, and only a
     * non-generic post adds its target id, stored under the target type's key, plus its text. If a
     * put throws JSONException, the request still goes out with whatever fields were already set.
     */
    public static void sendPostNotification(final Context context, final AppPostValue post, final ActionCallback callback) {
        final Response.Listener<JSONObject> listener;
        JsonObjectRequest jsonRequest;
        JSONObject jsonParams;
        String url;
        final Response.ErrorListener errorListener;
        final SharedPreferencesStorage storage = new SharedPreferencesStorage(context);
        ApiRequestBuilder requestBuilder = new ApiRequestBuilder(SessionManager.getSessionStorage());
        url = requestBuilder.buildUrl("v1.0", "polltask", "notifySocialPosted");
        jsonParams = new JSONObject();
        try {
            jsonParams.put("type", SocialAccount.getKey(post.getSocialType()));
            if (!post.isGeneric()){
                jsonParams.put(post.getTargetType().getKey(), post.getTargetId());
                jsonParams.put("text", post.getText());
            }
        } catch (JSONException e) {
            //ignore
        }
        requestBuilder.addAuth(jsonParams);
        listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The session id is stored before the error code is checked, so an error response
                // that carries a new session still updates the stored session.
                if (response.has("session_id")) {
                    String sessionId = response.optString("session_id");
                    SessionManager.getSessionStorage().setSession(sessionId);
                }
                // optInt yields 0 when errorCode is absent, so a response with no error code is
                // handled as a success.
                int errorCode = response.optInt("errorCode");
                String errorMessage = response.optString("errorMessage");
                switch (errorCode) {
                    case 0:
                        handleResult(response.optJSONObject("result"));
                        break;
                    default:
                        // Exceptions thrown by the callback are swallowed here and in the other
                        // callback calls, so they never escape into Volley's response delivery.
                        try {
                            if (callback != null){
                                callback.onOtherError(errorCode, errorMessage);
                            }
                        } catch (Exception ex) {
                            //ignore
                        }
                        break;
                }
            }

            // Runs only when errorCode is 0. It clears the pending flag and notifies the global
            // post listener before either callback fires, so both see the post as published. It
            // then picks onResult when the server's message object gives a non-empty PostResult,
            // and otherwise a fixed success string.
            private void handleResult(JSONObject jsonResult) {
                post.setPending(false);
                SocialPoster.PostListener poster = SocialPoster.getPostListener();
                if (poster != null) {
                    poster.onPostPublished(post);
                }
                // A missing result object and a result without a message key both give null here,
                // and isEmpty then decides the branch.
                PostResult result = new PostResult(jsonResult != null ? jsonResult.optJSONObject("message") : null);
                if (!result.isEmpty()) {
                    try {
                        if (callback != null){
                            callback.onResult(result);
                        }
                    } catch (Exception ex) {
                        //ignore
                    }
                } else {
                    String messageString;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("name", SocialAccount.getKey(post.getSocialType()));
                    // The same string resource is sent whatever the social type, with no
                    // per-network text.
                    messageString = context.getString(LibResources.LibStrings.update_profile_success_message);
                    try {
                        if (callback != null){
                            callback.onSuccessMessage(messageString);
                        }
                    } catch (Exception ex) {
                        //ignore
                    }
                }
            }
        };
        // On a network failure handleResult never runs, so the post keeps its pending state and
        // the global post listener is not notified.
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (callback != null){
                        callback.onVolleyError(error);
                    }
                } catch (Exception ex) {
                    //ignore
                }
            }
        };
        jsonRequest = new JsonObjectRequest(url, jsonParams, listener, errorListener);
        // Queued directly rather than through ApiController.send, so this request goes through
        // neither setCachePolicy nor a loading indicator.
        RequestManager.getInstance().addRequest(jsonRequest);
    }

    /**
     * Shared loader for novelty, hearing, poll and task lists. The id is typed Object so loadTasks
     * can pass -1. The same id and type are handed to Poll2.parseList, so the parsed items are
     * tagged with the target they were loaded for.
     */
    private void loadItemsByType(Object id, AppPostValue.PostType type, ListCallback callback,
                                 LoadingIndicator dialog) {
        ApiController.ResponseListener responseListener;
        ApiController.VolleyErrorListener errorListener;
        JsonObjectRequest jsonRequest;
        final Object finalID = id;
        final AppPostValue.PostType finalType = type;
        responseListener = new ApiController.ResponseListener() {

            @Override
            public void onError2(int code, String message) {
                if (callback != null){
                    callback.onOtherError(code, message);
                }
            }

            @Override
            public void onSuccess2(JSONObject jsonObject) {
                // A null body calls no callback method, so the caller gets neither a list nor an
                // error.
                if (jsonObject != null) {
                    List<Poll2> polls = Poll2.parseList(appContext, jsonObject,
                            finalType, finalID);
                    if (callback != null){
                        callback.onList(polls);
                    }
                }
            }
        };
        errorListener = new ApiController.VolleyErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                if (callback != null){
                    callback.onVolleyError(volleyError);
                }
            }
        };
        // The dialog sets the cache policy before the request is sent.
        setCachePolicy(dialog);
        jsonRequest = OpenCityApplication.getApiManager().getHttpQueue().getSocialInfo(id, type, responseListener, errorListener);
        send(jsonRequest);
    }

    public void loadNovelty(long id, ListCallback callback, LoadingIndicator dialog) {
        loadItemsByType(id, AppPostValue.PostType.NOVELTY, callback, dialog);
    }

    public void loadHearingOrPoll(long id, boolean isHearing, ListCallback callback,
                                  LoadingIndicator dialog) {
        // The boolean only selects the post type: true loads HEARING items for the id, false loads
        // POLL items.
        loadItemsByType(id, isHearing ? AppPostValue.PostType.HEARING : AppPostValue.PostType.POLL, callback, dialog);
    }

    /**
     * Fetches the user's social profile once and, for each enabled network, compares the server's
     * section with the locally stored account. The merged list reaches ItemsCallback.onItems.
     */
    public void loadSocialList(final ItemsCallback callback, LoadingIndicator dialog) {
        final SocialRepository repository = SocialManager
                .getInstance(this.appContext).getStorage();
        ApiController.ResponseListener responseListener = new ApiController.ResponseListener() {

            // Reads the sub-object named by the type's key, so a network missing from the response
            // gives an account built from null.
            private SocialAccount parseItem(int code, JSONObject object) {
                String label = SocialAccount.getKey(code);
                return new SocialAccount(code, object.optJSONObject(label));
            }

            // Three outcomes: server data present means the account is saved and listed; no server
            // data but a stored token means the stored account is listed marked unbound; neither
            // means the network is left out. For example, if type 2 is absent on the server but
            // stored with a token, it appears with bound=false.
            private void addItem(List<SocialAccount> items, SocialAccount account,
                                 SocialAccount itemFromServer) {
                if (!itemFromServer.isEmpty()) {
                    // the server sends a relative lifetime, stored as an absolute expiry time
                    itemFromServer.getToken().setExpireTime(System.currentTimeMillis() + itemFromServer.getToken().getExpiresIn());
                    repository.save(itemFromServer);
                    items.add(itemFromServer);
                } else if (account.getToken() != null) {
                    account.setBound(false);
                    items.add(account);
                }
            }

            // Returns false for this listener, as the listener in requestTask also does.
            @Override
            protected boolean shouldHandleErrors() {
                return false;
            }

            @Override
            public void onError2(int code, String message) {
                if (callback != null){
                    callback.onOtherError(code, message);
                }
            }

            @Override
            public void onSuccess2(JSONObject data) {
                if (data != null) {
                    ArrayList<SocialAccount> items = new ArrayList<>();
                    // Networks are checked in a fixed order from 1 to 4, so the list follows type
                    // code order and disabled networks never appear. An enabled network with no
                    // server data and no stored token is left out too.
                    if (SocialPoster.isTypeOneEnabled()) {
                        addItem(items, (SocialAccount) repository.get(1), parseTypeOne(data));
                    }
                    if (SocialPoster.isTypeTwoEnabled()) {
                        addItem(items, (SocialAccount) repository.get(2), parseTypeTwo(data));
                    }
                    if (SocialPoster.isTypeThreeEnabled()) {
                        addItem(items, (SocialAccount) repository.get(3), parseTypeThree(data));
                    }
                    if (SocialPoster.isTypeFourEnabled()) {
                        addItem(items, (SocialAccount) repository.get(4), parseTypeFour(data));
                    }
                    if (callback != null){
                        callback.onItems(items);
                    }
                }
            }

            private SocialAccount parseTypeOne(JSONObject object) {
                return parseItem(1, object);
            }

            private SocialAccount parseTypeTwo(JSONObject object) {
                return parseItem(2, object);
            }

            private SocialAccount parseTypeThree(JSONObject object) {
                return parseItem(3, object);
            }

            private SocialAccount parseTypeFour(JSONObject object) {
                return parseItem(4, object);
            }
        };
        ApiController.VolleyErrorListener errorListener = new ApiController.VolleyErrorListener() {

            @Override
            public void onError(VolleyError volleyError) {
                if (callback != null){
                    callback.onVolleyError(volleyError);
                }
            }

            @Override
            protected boolean shouldShowTimeout() {
                return false;
            }
        };
        setCachePolicy(dialog);
        JsonObjectRequest jsonRequest = OpenCityApplication.getApiManager().getHttpQueue()
                .getProfileSocial(responseListener, errorListener);
        send(jsonRequest);
    }

    /**
     * Tasks are not tied to a target, so -1 is passed as the id.
     */
    public void loadTasks(ListCallback callback, LoadingIndicator dialog){
        loadItemsByType(-1, AppPostValue.PostType.TASK, callback, dialog);
    }

    /**
     * Same request as startTask, except the isStart flag is false.
     */
    public void completeTask(final SocialAccount account, PointsCallback callback, LoadingIndicator dialog){
        requestTask(account, false, callback, dialog);
    }

    /**
     * Sends updateSocialProfile with the isStart flag and reports the user's point totals from the
     * response's status object. Every outcome, including errors, hands back the same account, so
     * the caller can tell which task it concerns.
     */
    public void requestTask(final SocialAccount account, final boolean isStart, final PointsCallback callback, LoadingIndicator dialog){
        ApiController.ResponseListener responseListener;
        ApiController.VolleyErrorListener errorListener;
        JsonObjectRequest jsonRequest;

        responseListener = new ApiController.ResponseListener() {
            @Override
            public void onError2(int code, String message) {
                if (callback != null){
                    callback.onError(code, message, account);
                }
            }

            @Override
            public void onSuccess2(JSONObject jsonData) {
                if (jsonData != null){
                        String responseMessage = "";
                        JSONObject status = jsonData.optJSONObject("status");
                        // Totals start at 0 and the message at empty, so a response without a
                        // status object still reaches onPointsStatus, with all zeros.
                        int freezed_points = 0;
                        int spent_points = 0;
                        int all_points = 0;
                        int current_points = 0;
                        if (status != null){
                            freezed_points = status.optInt("freezed_points");
                            spent_points = status.optInt("spent_points");
                            all_points = status.optInt("all_points");
                            current_points = status.optInt("current_points");
                            responseMessage = status.optString("response");
                        }
                        if (callback != null){
                            callback.onPointsStatus(account, freezed_points, spent_points,
                                    all_points, current_points, responseMessage);
                        }

                }

            }

            @Override
            protected boolean shouldHandleErrors() {
                return false;
            }
        };

        errorListener = new ApiController.VolleyErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                if (callback != null){
                    callback.onNetworkError(volleyError, account);
                }
            }
        };

        jsonRequest = OpenCityApplication.getApiManager().getHttpQueue()
                .updateSocialProfile(account, isStart, responseListener, errorListener);

        setCachePolicy(dialog);
        send(jsonRequest);
    }

    public void startTask(SocialAccount account, PointsCallback callback, LoadingIndicator dialog){
        requestTask(account, true, callback, dialog);
    }

    /**
     * ErrorCallback here resolves to ApiController.ErrorCallback through inheritance, the same
     * type ItemsCallback names in full.
     */
    public interface ListCallback extends ErrorCallback {

        void onList(List<Poll2> items);

    }

    public interface ItemsCallback extends ApiController.ErrorCallback {

        void onItems(List<SocialAccount> items);

    }

    public interface ActionCallback extends ApiController.ErrorCallback {
        void onResult(PostResult result);

        void onSuccessMessage(String message);
    }

    /**
     * Unlike the other callbacks it does not extend ErrorCallback. Its error methods also take the
     * SocialAccount that the failed request was about.
     */
    public interface PointsCallback {
        void onNetworkError(VolleyError error, SocialAccount account);

        void onPointsStatus(SocialAccount account, int freezed_points, int spent_points, int all_points, int current_points, String message);

        void onError(int code, String message, SocialAccount account);
    }
}
