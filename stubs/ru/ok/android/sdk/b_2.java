/*
 * Stand-in for the Odnoklassniki SDK's Odnoklassniki (ru.ok.android.sdk.Odnoklassniki) under its
 * obfuscated name ru.ok.android.sdk.b_2; the plain Odnoklassniki extends it, so both names are
 * one object. Sign-in service on the device: authorization makes a local OK account (token
 * "ok-token-<random>", session secret, uid and name); REST requests are answered for it
 * (users.getCurrentUser; mediatopic.post succeeds), and posts through the posting widget succeed;
 * both kinds of post are kept in POSTS (for tests).
 * Obfuscated members: a(Context, String, String) createInstance, a() getInstance, b() clearTokens,
 * a(Activity, String, boolean, HashMap) performPosting, a(String, HashMap, EnumSet, OkListener) request.
 */
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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

import ru.ok.android.sdk.auth.MainThread;

public class b_2 {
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

    b_2(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    /** createInstance(Context, String appId, String appKey) */
    public static b_2 a(Context context, String appId, String appKey) {
        return Odnoklassniki.createInstance(context, appId, appKey);
    }

    /** getInstance() */
    public static b_2 a() {
        return Odnoklassniki.getInstance();
    }

    /** clearTokens() */
    public void b() {
        prefs().edit().remove("acctkn").remove("ssk").apply();
        uid = null;
        name = null;
    }

    /** performPosting(Activity, String attachment, boolean userTextEnabled, HashMap args) */
    public void a(final Activity activity, String attachment, boolean userTextEnabled, HashMap<String, String> args) {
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
    public void a(final String method, final HashMap<String, String> params, EnumSet<?> modes, final OkListener listener) {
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
