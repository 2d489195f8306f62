/*
 * Holds one process-wide Volley RequestQueue and an ImageLoader built on it. init must run once
 * before getInstance is used. Requests are tagged when they are added, so they can be cancelled by
 * tag, and release cancels the default-tagged ones and stops the queue.
 */
package ru.garralia.lib.http.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private final Context context;
    /**
     * Stays null until init is called. getInstance does no lazy creation.
     */
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context){
        this.context = context;
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // The support LruCache counts each bitmap as one entry by default, so it holds up to
            // 20 images whatever their size.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized RequestManager getInstance() {
        return instance;
    }

    /**
     * Every request added here gets the shared tag "tag", which is the one release cancels.
     */
    public <T> void addRequest(Request<T> request) {
        request.setTag((Object) "tag");
        getRequestQueue().add(request);
    }

    public void cancelRequests(String tag) {
        getRequestQueue().cancelAll(tag);
    }

    /**
     * Requests with their own tag are not cancelled by release unless that tag is "tag". Use
     * cancelRequests with the same tag to drop them.
     */
    public <T> void addTaggedRequest(String tag, Request<T> request) {
        request.setTag((Object) tag);
        getRequestQueue().add(request);
    }

    /**
     * Creates the queue on demand, so calling this after release builds a new one. The queue uses
     * the application context.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new ConnectionStack());
        }
        return requestQueue;
    }

    /**
     * Only the first call has any effect, so the context passed on later calls is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
    }

    /**
     * The order matters: pending default-tagged requests are cancelled, then the worker threads
     * stop, and the field is cleared so the next access creates a new queue.
     */
    public void release() {
        getRequestQueue().cancelAll("tag");
        requestQueue.stop();
        requestQueue = null;
    }
}
