package ru.garralia.lib.http.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.g.g;

import com.a.b.a.h;
import com.a.b.l;
import com.a.b.m;

public class RequestManager {
    private final Context context;
    private static RequestManager instance;
    private m requestQueue;
    private h imageLoader;

    private RequestManager(Context context){
        this.context = context;
        requestQueue = getRequestQueue();

        imageLoader = new h(requestQueue, new h.a_2() {
            private final g<String, Bitmap> cache = new g<>(20);
        });
    }

    /**
     * Returns null until init has run, so init must be called first.
     */
    public static synchronized RequestManager getInstance() {
        return instance;
    }

    public <T> void addRequest(l<T> request) {
        request.a((Object) "tag");
        getRequestQueue().a(request);
    }

    public void cancelRequests(String tag) {
        getRequestQueue().a(tag);
    }

    public <T> void addTaggedRequest(String tag, l<T> request) {
        request.a((Object) tag);
        getRequestQueue().a(request);
    }

    public m getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context rather than the one passed to init. After release
            // this rebuilds the field on next use.
            requestQueue = com.a.b.a.l.a(context.getApplicationContext(), new ConnectionStack());
        }
        return requestQueue;
    }

    /**
     * Only the first call builds the instance. Later calls, and their contexts, are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
    }

    public void release() {
        getRequestQueue().a("tag");
        // Clearing the field makes the next getRequestQueue call build a new one.
        requestQueue = null;
    }
}
