/*
 * Builds Volley JSON requests for the server API. Each public method makes an endpoint URL with
 * buildUrl from the connection settings captured at construction, fills a JSONObject body with its
 * arguments, and usually adds the session block through addAuth and the page fields through
 * addPaging. The request is returned unsent, so the caller must queue it. ApiResponseHandler is
 * the matching listener: it saves any session id the server returns and sends the response
 * envelope to onSuccess2 or onError based on its errorCode.
 */
package ru.garralia.lib.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication.ServerConfig;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.features.social.model.AppPostValue;
import ru.garralia.lib.features.social.model.SocialAccount;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.auth.SessionStorage;
import ru.garralia.lib.model.ActionType;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.poll.Filter;
import ru.garralia.lib.model.profile.AgUser;

public class ApiRequestBuilder {
    /**
     * Read on every addAuth call rather than copied at construction, so a session id saved later
     * is used by requests built afterwards.
     */
    private final SessionStorage session;
    /**
     * Read from ServerConfig once in the constructor, so a later change to the server settings
     * needs a new builder.
     */
    private final String host, basePath, scheme;
    private final int port;

    public ApiRequestBuilder(SessionStorage storage) {
        session = storage;
        host = ServerConfig.getHost();
        port = ServerConfig.getPort();
        scheme = ServerConfig.isHttps() ? "https" : "http";
        basePath = ServerConfig.getBasePath();
    }

    /**
     * Sends the auth block and paging fields only; with a null page the paging keys are left out.
     */
    public JsonObjectRequest selectNews(Page page, Response.Listener<JSONObject> listener,
                                    ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "news", "select");
        JSONObject body = new JSONObject();
        addAuth(body);
        addPaging(body, page);
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * The filters key is left out when filters is null, and an empty list sends an empty array.
     * The order of paging and auth does not matter, since they write separate keys.
     */
    public JsonObjectRequest selectPolls(Page page, List<Filter> filters, ApiController.ResponseListener listener,
                         ApiController.VolleyErrorListener errorListener) {


        String url = buildUrl("v1.0", "poll", "select");
        JSONObject body = new JSONObject();

        addPaging(body, page);
        addAuth(body);

        // Each filter's value is sent in list order, and duplicates are kept as they are.
        if (filters != null) {
            JSONArray array = new JSONArray();
            for (Filter filter : filters) {
                array.put(filter.getValue());
            }
            try {
                body.put("filters", array);
            } catch (JSONException ignored) {
            }
        }

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * The id is always added, and no check is made on its value.
     */
    public JsonObjectRequest hideNews(int id, ApiController.ResponseListener listener,
                                               ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "news", "hide");
        JSONObject body = new JSONObject();

        try {
            body.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addAuth(body);
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * Login sends no auth block because there is no session yet. The client field comes from a
     * string resource, so it needs a Context that can resolve that resource.
     */
    public JsonObjectRequest login(Context context, String phone, String pass, ApiController.ResponseListener listener,
                                       ApiController.VolleyErrorListener errorListener) {

        String url = buildUrl("v1.0", "profile", "auth");
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("password", pass);
            body.put("client", context.getString(LibResources.string.os_name));
        } catch (JSONException ignored) {
        }
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * Like register, this sends only phone and password, with no auth block.
     */
    public JsonObjectRequest recoverPassword(String phone, String pass, ApiController.ResponseListener listener,
                              ApiController.VolleyErrorListener errorListener) {

        String url = buildUrl("v1.0", "profile", "recoveryPassword");
        JSONObject body = new JSONObject();

        try {
            body.put("phone", phone);
            body.put("password", pass);

        } catch (JSONException ignored) {
        }
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * A null actionType or ActionType.ALL leaves out the action key. Any other type is sent as a
     * one-element array holding its getSsName value.
     */
    public JsonObjectRequest getHistory(ActionType actionType, Page page, Response.Listener<JSONObject> listener,  Response.ErrorListener errorListener){
        String url = buildUrl("v1.0", "poll", "getHistory");
        JSONObject body = new JSONObject();

        if (actionType != null) {
            try {
                if (actionType != ActionType.ALL) {
                    JSONArray actionArray = new JSONArray();
                    actionArray.put(actionType.getSsName());
                    body.put("action", actionArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addPaging(body, page);
        addAuth(body);

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    public JsonObjectRequest getPollTask(Page page, ApiController.ResponseListener listener,
                                                      ApiController.VolleyErrorListener errorListener){
        String url = buildUrl("v1.0", "polltask", "get");
        JSONObject body = new JSONObject();

        addPaging(body, page);
        addAuth(body);
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * The key field is added only when pollId is a Long other than -1 or a non-empty String, and
     * the key is not skipped. A pollId of any other type adds nothing, so only the auth block is
     * sent.
     */
    public JsonObjectRequest getSocialInfo(Object pollId, AppPostValue.Key key, Response.Listener<JSONObject> listener,
                                                        Response.ErrorListener errorListener ) {
        String url = buildUrl("v1.0", "polltask", "getSocialInfo");
        JSONObject body = new JSONObject();

        try {
            if (pollId instanceof Long) {
                // The comparison unboxes the Long, so -1 acts as a marker for no poll. Because &&
                // short-circuits, the key is not read when the id is -1.
                if (((Long) pollId) != -1 && !key.isSkipped()) body.put(key.getKey(), pollId);
            } else if (pollId instanceof String) {
                if (!TextUtils.isEmpty((String) pollId) && !key.isSkipped()) body.put(key.getKey(), pollId);
            }

        } catch (JSONException ignored) {
        }
        addAuth(body);
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    public JsonObjectRequest getProfileSocial( Response.Listener<JSONObject> listener,
                                                          Response.ErrorListener errorListener ) {
        String url = buildUrl("v1.0", "polltask", "profileGetSocial");
        JSONObject body = new JSONObject();

        addAuth(body);

        // This override of getBodyContentType applies only to this request. It returns the JSON content type with
        // an explicit UTF-8 charset.
        return new JsonObjectRequest(url, body, listener, errorListener) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
    }

    /**
     * needAuth chooses which form of the account goes under the social key: toAuthJson when true,
     * toJson otherwise.
     */
    public JsonObjectRequest updateSocialProfile(SocialAccount account, boolean needAuth, Response.Listener<JSONObject> listener,
                                                                   Response.ErrorListener errorListener ) {
        String url = buildUrl("v1.0", "polltask", "profileUpdateSocial");
        JSONObject body = new JSONObject();

        try {
            body.put("social", needAuth ? account.toAuthJson() : account.toJson());
        } catch (JSONException ignored) {
        }
        addAuth(body);
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * Registration goes out without a session. If a put fails, the exception is swallowed and the
     * request is sent with whatever fields were already added.
     */
    public JsonObjectRequest register(String phone, String pass, ApiController.ResponseListener listener,
                                                           ApiController.VolleyErrorListener errorListener ) {

        String url = buildUrl("v1.0", "profile", "register");
        JSONObject body = new JSONObject();

        try {
            body.put("phone", phone);
            body.put("password", pass);
        } catch (JSONException ignored) {
        }
        return new JsonObjectRequest(url, body, listener, errorListener);

    }

    /**
     * Sends only the phone. The code it triggers is checked later through confirmPhoneNumber with
     * the same phone.
     */
    public JsonObjectRequest requestConfirmationCode(String phone, ApiController.ResponseListener listener,
                                                                  ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "profile", "requestConfirmationCode");
        JSONObject body = new JSONObject();

        try {
            body.put("phone", phone);
        } catch (JSONException ignored) {
        }
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    public JsonObjectRequest confirmPhoneNumber(String phone, String code, ApiController.ResponseListener listener,
                                 ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "profile", "confirmPhoneNumber");
        JSONObject body = new JSONObject();

        try {
            body.put("phone", phone);
            body.put("code", code);
        } catch (JSONException ignored) {
        }
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * A parentId of -1 means no parent, and in that case parent_id is left out. No auth block is
     * added, so dictionary lookups do not need a session.
     */
    public JsonObjectRequest getDictionary(String type, long parentId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ) {
        String url = buildUrl("v1.0", "utils", "dictionary");
        JSONObject body = new JSONObject();

        try {
            body.put("name", type);
            if (parentId != -1) {
                body.put("parent_id", parentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    public JsonObjectRequest getPoints(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl("v1.0", "poll", "getPoints");
        JSONObject body = new JSONObject();

        addAuth(body);

        return new JsonObjectRequest(url, body, listener, errorListener);
    }
    /**
     * The platform is fixed to android, and the cloud id is sent unchanged alongside the auth
     * block.
     */
    public JsonObjectRequest registerPush(String cloudId, ApiController.ResponseListener listener,
                                ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "push", "register");
        JSONObject body = new JSONObject();

        try {
            body.put("cloud_id", cloudId);
            body.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addAuth(body);

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    public JsonObjectRequest getTasks(ApiController.ResponseListener listener, ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "polltask", "getTasks");
        JSONObject body = new JSONObject();

        addAuth(body);

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    public JsonObjectRequest logout(ApiController.ResponseListener listener, ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "profile", "logout");
        JSONObject body = new JSONObject();

        addAuth(body);

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * Both passwords are sent in the body together with the current session.
     */
    public JsonObjectRequest updatePassword(String oldPass, String newPass, ApiController.ResponseListener listener,
                            ApiController.VolleyErrorListener errorListener) {

        String url = buildUrl("v1.0", "profile", "updatePassword");
        JSONObject body = new JSONObject();

        try {
            body.put("oldpassword", oldPass);
            body.put("newpassword", newPass);
        } catch (JSONException ignored) {
        }

        addAuth(body);
        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * The body is the object returned by newUser.getRequestBody(currentUser). addAuth adds auth to
     * that same object, and does nothing if it is null.
     */
    public JsonObjectRequest setProfile(AgUser newUser, AgUser currentUser, ApiController.ResponseListener listener,
                                                                ApiController.VolleyErrorListener errorListener ){
        String url = buildUrl("v1.0", "profile", "setProfile");
        JSONObject body = newUser.getRequestBody(currentUser);

        addAuth(body);

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    public JsonObjectRequest getProfile(ApiController.ResponseListener listener, ApiController.VolleyErrorListener errorListener) {
        String url = buildUrl("v1.0", "profile", "getProfile");
        JSONObject body = new JSONObject();

        addAuth(body);

        return new JsonObjectRequest(url, body, listener, errorListener);
    }

    /**
     * Callers subclass this and implement the two callbacks. Any exception thrown inside them is
     * caught and dropped, so it never reaches Volley.
     */
    public abstract static class ApiResponseHandler implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            // A session_id in any response, including an error response, replaces the stored
            // session through the shared SessionManager storage.
            if (response.has("session_id")) {
                SessionManager.getSessionStorage().setSession(response.optString("session_id"));
            }
            // optInt returns 0 when errorCode is missing or not a number, so a response without an
            // errorCode counts as a success.
            int errorCode = response.optInt("errorCode");
            String errorMessage = response.optString("errorMessage");

            switch (errorCode) {
                case 0:
                    // optJSONObject returns null when result is missing or is not an object, so
                    // onSuccess2 may receive null.
                    JSONObject resp = response.optJSONObject("result");
                    try {
                        onSuccess2(resp);
                    } catch (Exception ignored) {
                    }
                    break;
                default:
                    try {
                        onError(errorCode, errorMessage);
                    } catch (Exception ignored) {
                    }
            }
        }

        public abstract void onSuccess2(JSONObject response);

        public abstract void onError(int errorCode, String errorMessage);
    }

    public String buildUrl(String v, String module, String method) {
        return String.format(Locale.getDefault(), "%s://%s:%s%s/%s/%s/%s", scheme, host, port, basePath, v, module, method);
    }

    /**
     * Puts {"session_id": current session} under the auth key. A null body is ignored, and an auth
     * key already in the body is replaced.
     */
    public void addAuth(JSONObject body) {
        if (body != null) {
            try {
                JSONObject auth = new JSONObject();
                auth.put("session_id", session.getSession());
                body.put("auth", auth);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Both a body and a page are needed, otherwise nothing is written. The page fields are
     * count_per_page from getSize and page_number from getNum.
     */
    protected void addPaging(JSONObject body, Page paging) {
        if (body != null && paging != null) {
            try {
                body.put("count_per_page", paging.getSize());
                body.put("page_number", paging.getNum());
            } catch (JSONException ignored) {
            }
        }
    }
}
