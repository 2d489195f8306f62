/*
 * Stand-in for the Odnoklassniki SDK's Odnoklassniki (ru.ok.android.sdk.Odnoklassniki) under its
 * plain name; see b_2 (its obfuscated name) for the behaviour. Members called under obfuscated
 * names: a(int) isActivityRequestOAuth, a(int, int, Intent, OkListener) onAuthActivityResult,
 * b(int) isActivityRequestPost, e(int) isActivityRequestViral, b(int, int, Intent, OkListener)
 * onActivityResultResult.
 */
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import ru.ok.android.sdk.auth.AuthType;
import ru.ok.android.sdk.auth.MainThread;

public class Odnoklassniki extends b_2 {

    private Odnoklassniki(Context context, String appId, String appKey) {
        super(context, appId, appKey);
    }

    public static synchronized Odnoklassniki createInstance(Context context, String appId, String appKey) {
        if (instance == null) {
            instance = new Odnoklassniki(context, appId, appKey);
        }
        return instance;
    }

    public static Odnoklassniki getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No instance available. Odnoklassniki.createInstance() needs to be called before Odnoklassniki.getInstance()");
        }
        return instance;
    }

    /** Signs in the local account and returns it to the activity's onActivityResult. */
    public void requestAuthorization(final Activity activity, String redirectUri, AuthType authType, String... scopes) {
        Random random = new Random();
        final Intent data = new Intent();
        data.putExtra("access_token", "ok-token-" + Long.toHexString(random.nextLong()));
        data.putExtra("session_secret_key", "ok-secret-" + Long.toHexString(random.nextLong()));
        MainThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, REQUEST_AUTH, Activity.RESULT_OK, data);
            }
        });
    }

    /** isActivityRequestOAuth(int) */
    public boolean a(int requestCode) {
        return requestCode == REQUEST_AUTH;
    }

    /** onAuthActivityResult(int, int, Intent, OkListener) */
    public boolean a(int requestCode, int resultCode, Intent data, OkListener listener) {
        if (requestCode != REQUEST_AUTH) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
            String token = data.getStringExtra("access_token");
            String secret = data.getStringExtra("session_secret_key");
            prefs().edit().putString("acctkn", token).putString("ssk", secret).apply();
            uid = null;
            name = "OK User " + uid();
            try {
                JSONObject json = new JSONObject();
                json.put("access_token", token);
                json.put("session_secret_key", secret);
                listener.onSuccess(json);
            } catch (JSONException e) {
                listener.onError(e.getMessage());
            }
        } else {
            listener.onError("Operation was cancelled by user");
        }
        return true;
    }

    /** isActivityRequestPost(int) */
    public boolean b(int requestCode) {
        return requestCode == REQUEST_POSTING;
    }

    /** isActivityRequestViral(int) */
    public boolean e(int requestCode) {
        return requestCode == REQUEST_VIRAL;
    }

    /** onActivityResultResult(int, int, Intent, OkListener) */
    public boolean b(int requestCode, int resultCode, Intent data, OkListener listener) {
        if (requestCode != REQUEST_POSTING && requestCode != REQUEST_VIRAL) {
            return false;
        }
        String error = data != null ? data.getStringExtra("error") : "Operation was cancelled by user";
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess(new JSONObject());
        }
        return true;
    }

    /** Synchronous REST request for the local account. */
    public String request(String method, Map<String, String> params, EnumSet<?> modes) throws IOException {
        try {
            return answer(method, params);
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }
}
