package ru.garralia.lib.http.rxapi.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * Loading progress indicator
 */
public interface LoadingIndicator {
    void show();

    void hide();

    /**
     * For callers that need no visible progress; both calls do nothing.
     */
    LoadingIndicator NO_OP = new LoadingIndicator() {
        @Override
        public void show() {
        }

        @Override
        public void hide() {
        }
    };

    class MessageDialogLoader implements LoadingIndicator {

        private final ProgressDialog dialog;

        /**
         * The message is fixed when the loader is constructed; there is no way to change it later.
         */
        public MessageDialogLoader(Context context, String message) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
        }

        @Override
        public void show() {
            dialog.show();
        }

        @Override
        public void hide() {
            try {
                // Dismisses the dialog so its window is released; a later show displays it again.
                // A window that no longer exists is ignored.
                dialog.dismiss();
            } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
            }
        }
    }
}
