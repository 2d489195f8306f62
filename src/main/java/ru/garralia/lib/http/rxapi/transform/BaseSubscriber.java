/*
 * Base RxJava subscriber for API calls that shows a loading indicator on creation and hides it on
 * completion or error. Results go to the onResult hook. Errors are split, so an ApiException
 * reaches ErrorListener.onApiError with its code and text, while anything else reaches onFailure.
 */
package ru.garralia.lib.http.rxapi.transform;

import android.content.Context;

import rx.Subscriber;

import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.http.rxapi.dialog.ProgressLoader;
import ru.garralia.lib.http.rxapi.error.ApiException;
import ru.garralia.lib.http.rxapi.error.ErrorListener;
import ru.garralia.lib.http.rxapi.subscribers.error.ErrorSubscriber;

public abstract class BaseSubscriber<R> extends Subscriber<R> {
    private final ErrorListener errorListener;
    private final LoadingIndicator loader;

    public BaseSubscriber(Context context) {
        this(new ErrorSubscriber(context), new ProgressLoader(context));
    }

    public BaseSubscriber(Context context, LoadingIndicator loader) {
        this(new ErrorSubscriber(context), loader);
    }

    public BaseSubscriber(ErrorListener errorListener, LoadingIndicator loader) {
        this.errorListener = errorListener;
        this.loader = loader;

        // Shown in the constructor, so the indicator appears when the subscriber is built, before
        // it is subscribed.
        loader.show();
    }

    @Override
    public final void onNext(R result) {
        // Exceptions thrown by onResult are passed to onError; the loader is hidden in this
        // callback only when that happens.
        try {
            onResult(result);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        // Exceptions from the indicator or the listener are swallowed, so error handling never
        // throws back into the stream.
        try {
            loader.hide();
            if (t instanceof ApiException) {
                ApiException e = (ApiException) t;
                errorListener.onApiError(e.getCode(), e.getErrorMessage());
            } else {
                errorListener.onFailure(t);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCompleted() {
        try {
            loader.hide();
        } catch (Exception e) {
        }
    }

    /**
     * Empty by default; subclasses override it, and anything it throws is passed to onError.
     */
    protected void onResult(R result) {

    }
}
