package ru.garralia.lib.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.request.ApiRequestBuilder;
import ru.garralia.lib.http.request.RequestManager;

/**
 * Helper class to make http requests
 */
public class ApiRequestManager {
    private ApiRequestBuilder httpQueue;
    private RequestManager httpManager;

    /**
     * Both fields are set here, so cancelAll and stop never see null. OpenCityApplication runs
     * SessionManager.init before creating this manager.
     */
    public ApiRequestManager() {
        initQueue();
        initManager();
    }

    private void initQueue() {
        if (httpQueue == null) {
            // Created once and bound to the session storage read at that moment. Later calls
            // return the same builder.
            httpQueue = new ApiRequestBuilder(SessionManager.getSessionStorage());
        }
    }

    private void initManager() {
        if (httpManager == null) {
            httpManager = RequestManager.getInstance();
        }
    }

    public ApiRequestBuilder getHttpQueue() {
        initQueue();
        return httpQueue;
    }

    public void cancelAll(String tag) {
        httpManager.cancelRequests(tag);
    }

    /**
     * Cancels every request in the queue, whatever its tag.
     */
    public void cancelAll() {
        httpManager.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Enqueue request with specified tag
     * @param tag - tag for request
     * @param request - request object
     */
    public void enqueueTagged(String tag, JsonObjectRequest request) {
        initManager();
        httpManager.addTaggedRequest(tag, request);
    }

    /**
     * Enqueue request to RequestManager
     * @param request - request object
     */
    public void enqueue(JsonObjectRequest request) {
        initManager();
        httpManager.addRequest(request);
    }

    /**
     * httpManager is the shared RequestManager instance, so this affects every user of it, not
     * only this manager.
     */
    public void stop() {
        httpManager.release();
    }

}
