/*
 * Keeps one Volley request queue and one Volley image loader backed by a small in-memory bitmap
 * cache. initialize must run before getInstance, which returns null until then. The queue is
 * created on first use from the application context.
 */
package ru.talrolor.survey.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Кеш запросов
 */

public class RequestQueueHolder {


    private final Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static RequestQueueHolder instance = null;


    private RequestQueueHolder(Context context) {

        this.context = context;
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {

            // With the default entry size of one, this holds up to 20 bitmaps keyed by URL and
            // evicts the least recently used.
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


    public static synchronized RequestQueueHolder getInstance() {
        return instance;
    }


    /**
     * Only the first call creates the holder; a later context is ignored.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null)
            instance = new RequestQueueHolder(context);
    }


    /**
     * Добавление запроса в очередь
     * @param req запрос
     *
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // Every request shares the same tag, so cancelling by that tag cancels all of them.
        req.setTag((Object) "tag");
        getRequestQueue().add(req);
    }


    /**
     * очередь запросов
     * @return возвращает очередь запросов
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The application context avoids keeping an activity alive for the queue's lifetime.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }

        return requestQueue;
    }


}
