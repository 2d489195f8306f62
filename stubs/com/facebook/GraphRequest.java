/*
 * Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest), answered on the device
 * for the local Facebook account (AccessToken): GET "me" gives its id, name and picture; POST
 * "me/feed" succeeds and is kept in POSTS (for tests). Without a token the reply is an error.
 */
package com.facebook;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** Every me/feed post: its parameters. */
    public static final List<Bundle> POSTS = Collections.synchronizedList(new ArrayList<Bundle>());

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final String method;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.method = httpMethod != null ? httpMethod.name() : "GET";
        this.callback = callback;
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this(accessToken, graphPath, parameters, httpMethod, null);
    }

    public AsyncTask<Void, Void, List<GraphResponse>> executeAsync() {
        AsyncTask<Void, Void, List<GraphResponse>> task = new AsyncTask<Void, Void, List<GraphResponse>>() {
            @Override
            protected List<GraphResponse> doInBackground(Void... voids) {
                List<GraphResponse> list = new ArrayList<>();
                list.add(answer());
                return list;
            }

            @Override
            protected void onPostExecute(List<GraphResponse> responses) {
                if (callback != null) {
                    callback.onCompleted(responses.get(0));
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    private GraphResponse answer() {
        // Refuses any token object but the current one with error 190, even one holding the same
        // token string; the Graph API checks the token string itself.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token."));
        }
        try {
            if ("GET".equals(method) && "me".equals(graphPath)) {
                JSONObject json = new JSONObject();
                json.put("id", accessToken.getUserId());
                json.put("name", accessToken.getUserName());
                // The picture URL is always empty here.
                json.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
                return new GraphResponse(json, null);
            }
            if ("POST".equals(method) && "me/feed".equals(graphPath)) {
                POSTS.add(new Bundle(parameters));
                return new GraphResponse(new JSONObject().put("id", accessToken.getUserId() + "_" + POSTS.size()), null);
            }
            // Every other path or method gets an empty JSON object and no error, where the Graph
            // API returns real data or an error.
            return new GraphResponse(new JSONObject(), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
