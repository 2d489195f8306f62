package ru.garralia.lib.http.rxapi.subscribers.error;

import android.content.Context;

import java.net.HttpURLConnection;

import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.rxapi.error.ErrorListener;
import ru.garralia.lib.util2.ViewUtils;

/**
 * Error handling of the Retrofit calls with dialogs on the given context. A 401 from the server
 * sends the unauthorized broadcast instead, as the Volley listeners do.
 */
public class ErrorSubscriber implements ErrorListener {
    protected Context context;

    public ErrorSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        onError(throwable);
    }

    @Override
    public final void onApiError(int code, String result) {
        onServerError(code, result);
    }

    public void onServerError(int code, String message) {
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            SessionManager.broadcastUnauthorized(context);
        } else {
            ViewUtils.showDialogWithMessage(context, message, null);
        }
    }

    public void onError(Throwable throwable) {
        ViewUtils.showErrorDialog(context);
    }
}
