/*
 * Shows one lazily created progress dialog and dismisses it with a delay. show increments a
 * counter and redisplays the dialog with the current message. hide captures the counter and posts
 * a dismissal to the calling thread's Handler, which is skipped if show ran in the meantime.
 */
package ru.garralia.lib.http.rxapi.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class ProgressLoader implements LoadingIndicator {
    private static final String DEFAULT_MESSAGE = "Загрузка..";
    private ProgressDialog dialog;
    private WeakReference<Context> contextRef;
    private String message;
    private int showCount;

    public ProgressLoader(Context context) {
        message = DEFAULT_MESSAGE;
        contextRef = new WeakReference<Context>(context);
    }

    private void dismissDialog() {
        // Reset so a message set for one load does not carry over to the next.
        message = DEFAULT_MESSAGE;
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        if (dialog == null) {
            dialog = new ProgressDialog(contextRef.get());
        }
        showCount++;
        dialog.setMessage(message);
        dialog.show();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void hide() {
        Handler handler = new Handler();
        final int count = showCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: hide captures 3, then a new load calls show, making 4 before the posted
                // task runs; 3 != 4, so the dialog stays on screen.
                if (count == showCount) {
                    dismissDialog();
                }
            }
        });
    }
}
