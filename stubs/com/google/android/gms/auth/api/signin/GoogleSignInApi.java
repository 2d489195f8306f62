/*
 * Stand-in for Google Sign-In's GoogleSignInApi (com.google.android.gms.auth.api.signin.GoogleSignInApi).
 * Sign-in service on the device: the sign-in intent makes a local Google account (id, name and a
 * server auth code "google-code-<random>") and returns it to the managing activity's
 * onActivityResult (request code 9001, as the caller asks for); silent sign-in gives the account
 * signed in before, else status 4 (sign-in required); revoking forgets it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.lang.reflect.Method;
import java.util.Random;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int RC_SIGN_IN = 9001;

    private static GoogleSignInAccount signedIn;

    /**
     * The SDK's intent must be started to show the sign-in flow; this stub makes up an account and
     * posts it to the client's activity through onActivityResult itself, and the returned intent
     * carries nothing.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        Random random = new Random();
        String id = String.valueOf(100000000000000000L + (random.nextLong() & 0xFFFFFFFFFFL));
        final Intent data = new Intent(ACTION_SIGN_IN);
        data.putExtra("id", id);
        data.putExtra("name", "Google User " + id.substring(id.length() - 4));
        data.putExtra("code", "google-code-" + Long.toHexString(random.nextLong()));
        final Activity activity = client.getActivity();
        if (activity != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(activity, RC_SIGN_IN, Activity.RESULT_OK, data);
                }
            });
        }
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return new GoogleSignInResult(null, new Status(12501, "Sign in cancelled"));
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"), data.getStringExtra("code"));
        return new GoogleSignInResult(signedIn, new Status(0));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        if (signedIn != null) {
            return new OptionalPendingResult<>(new GoogleSignInResult(signedIn, new Status(0)), true);
        }
        return new OptionalPendingResult<>(new GoogleSignInResult(null, new Status(4, "Sign in required")), false);
    }

    /**
     * Only forgets the account kept here; the SDK also revokes the app's access on Google's side.
     */
    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        signedIn = null;
        return new PendingResult<>(new Status(0));
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
