/*
 * Requests a single news item by id and pages of news, and passes the results to SuccessCallback
 * objects. Both methods take an optional progress policy and a tag, and send through
 * sendRequestTagged with the external queue off. A non-empty tag puts the request on
 * RequestManager, where cancelRequests with that tag can stop it. An empty or null tag sends it
 * through the application's ApiRequestManager, or through fragment when that is set.
 */
package ru.garralia.lib.api;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.news.News;

public class NewsController extends ApiController {

    /**
     * Create NewsController
     *
     * @param context - context to operate UI and progressbar
     */
    public NewsController(Context context) {
        super(context);
    }

    public void loadNewsById(int id, final SuccessCallback<JSONObject> callback, LoadingIndicator policy, String tag) {
        // A null policy leaves the current one in place instead of resetting it to NO_OP, so an
        // indicator set by an earlier call is reused.
        if (policy != null) {
            setCachePolicy(policy);
        }
        // The request is built by hideNews with the given id, and the raw reply JSON goes to the
        // callback without parsing.
        sendRequestTagged(OpenCityApplication.getApiManager().getHttpQueue().hideNews(id, new ResponseListener() {
                    @Override
                    protected boolean shouldHandleErrors() {
                        // With the error dialog off, errors other than 401 go only to
                        // callback.onOtherError.
                        return false;
                    }

                    @Override
                    public void onSuccess2(JSONObject response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError2(int code, String message) {
                        if (callback != null) {
                            callback.onOtherError(code, message);
                        }
                    }
                },
                new VolleyErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onVolleyError(error);
                        }
                    }
                }), false, tag);
    }

    public void loadNews(Page page, final SuccessCallback<List<News>> callback, LoadingIndicator policy, String tag) {
        if (policy != null) {
            setCachePolicy(policy);
        }
        sendRequestTagged(OpenCityApplication.getApiManager().getHttpQueue().selectNews(
                page,
                new ResponseListener() {
                    @Override
                    public void onSuccess2(JSONObject response) {
                        // The list starts empty, so a null response still produces an onSuccess
                        // call with no items.
                        List<News> list = new ArrayList<>();
                        if (response != null) {
                            // The list is parsed from the "list" array of the reply.
                            list = News.from(response.optJSONArray("list"));
                        }

                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError2(int code, String message) {
                        if (callback != null) {
                            callback.onOtherError(code, message);
                        }
                    }
                },
                new VolleyErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onVolleyError(error);
                        }
                    }
                }), false, tag);
    }
}
