/*
 * Adapts a request that reports through a SuccessCallback to the PageRequest contract. Subclasses
 * implement executeWithCallback, and the final executePage wraps the screen's PageRequestCallback
 * so that a result arrives together with the page that was requested. Exceptions thrown by the
 * screen callback stay inside the wrapper.
 */
package ru.garralia.lib.gui.base.request;

import android.util.Log;

import com.android.volley.VolleyError;

import ru.garralia.lib.api.ApiController.SuccessCallback;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;

public abstract class CallbackPageRequest<Result> extends PageRequest<Result> {

    protected abstract void executeWithCallback(SuccessCallback<Result> callback, Page page, LoadingIndicator loadingIndicator);

    @Override
    public final void executePage(final PageRequestCallback<Result> callback, final Page page, LoadingIndicator loadingIndicator) {
        executeWithCallback(
            new SuccessCallback<Result>() {

                @Override
                public void onSuccess(Result data) {
                    try {
                        // The page captured by executePage is passed back unchanged, so the screen
                        // can tell which page the data belongs to.
                        callback.onPageSuccess(data, page);
                    }
                    catch (Exception e) {
                        Log.e("CallbackPageRequest", "Page callback failed", e);
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    try {
                        callback.onError(String.valueOf(volleyError));
                    }
                    catch (Exception ignored) {
                    }
                }

                @Override
                public void onOtherError(int code, String message) {
                    try {
                        // Only the message is forwarded; the numeric code is not passed on.
                        callback.onError(message);
                    }
                    catch (Exception ignored) {
                    }
                }
            },
            page,
            loadingIndicator
        );
    }
}
