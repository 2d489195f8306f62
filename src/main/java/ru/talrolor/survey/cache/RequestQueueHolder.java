package ru.talrolor.survey.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.g.g;

import com.a.b.a.h;
import com.a.b.l;
import com.a.b.m;

/**
 * Кеш запросов
 */

public class RequestQueueHolder {


    private final Context context;
    private m requestQueue;
    private h imageLoader;
    private static RequestQueueHolder instance = null;


    private RequestQueueHolder(Context context) {

        this.context = context;
        requestQueue = getRequestQueue();
        imageLoader = new h(requestQueue, new h.a_2() {

            private final g<String, Bitmap> cache = new g<>(20);
        });

    }


    /**
     * Returns null until initialize has been called.
     */
    public static synchronized RequestQueueHolder getInstance() {
        return instance;
    }


    /**
     * Later calls keep the first instance and ignore their context.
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
    public <T> void addToRequestQueue(l<T> req) {
        // Every request gets the same tag "tag".
        req.a((Object) "tag");
        getRequestQueue().a(req);
    }


    /**
     * очередь запросов
     * @return возвращает очередь запросов
     */
    public m getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, not the context stored in the field.
            requestQueue = com.a.b.a.l.a(context.getApplicationContext());
        }

        return requestQueue;
    }


}
