/*
 * Groups the social-network layer's resource ids by kind: view ids, layouts and strings, each
 * copied from the generated R class. Screens and sign-in code can reference them from one place.
 */
package ru.telralor.social;

/**
 * Resource ids used by the social-network layer.
 * Each constant points at the generated R, so it is a compile-time constant usable in annotations.
 */
public final class AppResources {

    /**
     * View ids found inside the layouts listed in LayoutRes.
     */
    public static final class IdRes {
        public static final int buttons = R.id.buttons;
        public static final int disconnect_button = R.id.disconnect_button;
        public static final int exit_button = R.id.exit_button;
        public static final int progress = R.id.progress;
        public static final int sign_in_button = R.id.sign_in_button;
        public static final int status = R.id.status;
        public static final int webView = R.id.webView;
    }

    /**
     * Layouts set as content by the sign-in and progress screens.
     */
    public static final class LayoutRes {
        public static final int activity_login_inst = R.layout.activity_login_inst;
        public static final int google_sign_in = R.layout.google_sign_in;
        public static final int progress_activity = R.layout.progress_activity;
    }

    /**
     * Only ids are held here; the texts, including client ids, app keys and callback URLs, stay in
     * the string resources and are read at run time.
     */
    public static final class StringRes {
        public static final int client_id = R.string.client_id;
        public static final int error_host_lookup = R.string.error_host_lookup;
        public static final int google_client_secret = R.string.google_client_secret;
        public static final int instagram_callback_url = R.string.instagram_callback_url;
        public static final int instagram_client_id = R.string.instagram_client_id;
        public static final int loading = R.string.loading;
        public static final int ok_app_id = R.string.ok_app_id;
        public static final int ok_app_key = R.string.ok_app_key;
        public static final int ok_host_name = R.string.ok_host_name;
        public static final int server_client_id = R.string.server_client_id;
        public static final int signed_in_fmt = R.string.signed_in_fmt;
        public static final int signed_out = R.string.signed_out;
        public static final int tw_consumer_key = R.string.tw_consumer_key;
        public static final int tw_consumer_secret = R.string.tw_consumer_secret;
    }
}
