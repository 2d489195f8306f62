/*
 * Sends one JSON POST built from a RequestTask's url and params through the shared Volley queue.
 * It reports start and finish to a LoadingListener and hands the reply to a ResultCallback. The
 * loading listener is told before the request and again before each callback, whether the request
 * succeeds or fails. Server-level errors and network errors reach separate onError overloads.
 */
package ru.talrolor.survey.loader;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONObject;

import ru.talrolor.survey.base.Condition;
import ru.talrolor.survey.cache.RequestQueueHolder;

/**
 * Loads the experts' opinions of a poll or a question: POSTs the task's params to its url and
 * reads "result"."experts" from the reply {"errorCode", "errorMessage", "result"}.
 */
public class SurveyLoader {

    public static abstract class RequestTask {
        protected abstract String getUrl();

        protected abstract JSONObject getParams();
    }

    public interface LoadingListener {
        void onLoadingStarted();

        void onLoadingFinished();
    }

    public interface ResultCallback {
        void onError(int errorCode, String errorMessage);

        void onError(VolleyError error);

        void onSuccess(List<Condition> pages);
    }

    public SurveyLoader() {
    }

    public void load(Context context, RequestTask task, final LoadingListener loadingListener, final ResultCallback callback) {
        // Called at once, before the request is queued; onLoadingFinished follows on both reply
        // paths.
        loadingListener.onLoadingStarted();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingListener.onLoadingFinished();

                // optInt gives 0 when "errorCode" is missing, so a reply without it counts as
                // success.
                int errorCode = response.optInt("errorCode");

                if (errorCode == 0) {
                    JSONObject result = response.optJSONObject("result");
                    // A missing "result" passes null to Condition.fromJson, and a missing
                    // "experts" array also passes null.
                    callback.onSuccess(Condition.fromJson(result == null ? null : result.optJSONArray("experts")));
                } else {
                    callback.onError(errorCode, response.optString("errorMessage"));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingListener.onLoadingFinished();
                callback.onError(error);
            }
        };

        JsonObjectRequest request = new JsonObjectRequest(task.getUrl(), task.getParams(), listener, errorListener);
        // With a 60000 ms timeout, 1 retry and a multiplier of 3.0, Volley's retry waits 60000 +
        // 60000 × 3 = 240000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 3.0F));

        // The application context is handed over, not the caller's activity.
        RequestQueueHolder.initialize(context.getApplicationContext());
        RequestQueueHolder.getInstance().addToRequestQueue(request);
    }
}
