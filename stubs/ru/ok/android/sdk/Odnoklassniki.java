/*
 * Stand-in for the Odnoklassniki SDK's Odnoklassniki (ru.ok.android.sdk.Odnoklassniki).
 * Sign-in service on the device: authorization makes a local OK account (token
 * "ok-token-<random>", session secret, uid and name); REST requests are answered for it
 * (users.getCurrentUser; mediatopic.post succeeds), and posts through the posting widget succeed;
 * both kinds of post are kept in POSTS (for tests).
 */
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import ru.ok.android.sdk.auth.AuthType;
import ru.ok.android.sdk.auth.MainThread;

/**
 * Imitates the SDK's singleton without network or SDK screens: sign-in, posting and REST calls are
 * answered locally from a token kept in private preferences, and results reach the caller's
 * onActivityResult through deliver one main-loop turn later.
 */
public class Odnoklassniki {
    public static final int REQUEST_AUTH = 22890;
    public static final int REQUEST_POSTING = 22891;
    public static final int REQUEST_VIRAL = 22892;

    /** Every post made: the attachment JSON (widget) or the mediatopic.post parameters. */
    public static final List<String> POSTS = Collections.synchronizedList(new ArrayList<String>());

    static Odnoklassniki instance;

    protected final Context context;
    protected final String appId;
    protected final String appKey;
    protected String uid;
    protected String name;

    private Odnoklassniki(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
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
        // Unlike the SDK, which starts its own sign-in activity for a result, no screen is shown
        // and the activity always gets RESULT_OK with a random token and secret.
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
    public boolean isActivityRequestOAuth(int requestCode) {
        return requestCode == REQUEST_AUTH;
    }

    /** onAuthActivityResult(int, int, Intent, OkListener) */
    public boolean onAuthActivityResult(int requestCode, int resultCode, Intent data, OkListener listener) {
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
    public boolean isActivityRequestPost(int requestCode) {
        return requestCode == REQUEST_POSTING;
    }

    /** isActivityRequestViral(int) */
    public boolean isActivityRequestViral(int requestCode) {
        return requestCode == REQUEST_VIRAL;
    }

    /** onActivityResultResult(int, int, Intent, OkListener) */
    public boolean onActivityResultResult(int requestCode, int resultCode, Intent data, OkListener listener) {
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

    /** clearTokens() */
    public void clearTokens() {
        prefs().edit().remove("acctkn").remove("ssk").apply();
        uid = null;
        name = null;
    }

    /** performPosting(Activity, String attachment, boolean userTextEnabled, HashMap args) */
    public void performPosting(final Activity activity, String attachment, boolean userTextEnabled, HashMap<String, String> args) {
        final Intent data = new Intent();
        if (token() == null) {
            data.putExtra("error", "Session is expired");
        } else {
            POSTS.add(attachment);
        }
        MainThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, REQUEST_POSTING, Activity.RESULT_OK, data);
            }
        });
    }

    /** request(String method, Map params, EnumSet modes, OkListener): answered on the main thread. */
    public void request(final String method, final HashMap<String, String> params, EnumSet<?> modes, final OkListener listener) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess(new JSONObject(answer(method, params)));
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * The SDK sends these requests to the server; here any other method gets an empty JSON object,
     * and a missing token throws before the method is looked at.
     */
    String answer(String method, Map<String, String> params) throws JSONException {
        if (token() == null) {
            throw new JSONException("PARAM_SESSION_EXPIRED: Session expired");
        }
        JSONObject json = new JSONObject();
        switch (method) {
            case "users.getCurrentUser":
                json.put("uid", uid());
                json.put("name", name != null ? name : "OK User " + uid());
                json.put("pic_3", "");
                json.put("pic128x128", "");
                break;
            case "mediatopic.post":
                POSTS.add(String.valueOf(params));
                json.put("id", String.valueOf(POSTS.size()));
                break;
            default:
                break;
        }
        return json.toString();
    }

    protected String token() {
        return prefs().getString("acctkn", null);
    }

    protected String uid() {
        if (uid == null) {
            uid = String.valueOf(500000000000L + (new Random().nextLong() & 0xFFFFFFFFL));
        }
        return uid;
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("oksdkprefs", Context.MODE_PRIVATE);
    }

    /**
     * Calls the activity's protected onActivityResult by reflection, so the result arrives without
     * any activity having been started for it.
     */
    static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
