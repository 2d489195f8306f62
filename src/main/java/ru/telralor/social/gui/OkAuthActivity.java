/*
 * Runs Odnoklassniki sign-in for this app and stores the result as a social account of type 4. On
 * first creation it asks the SDK for authorization, and the SDK result comes back through
 * onActivityResult into the OkListener callbacks. onSuccess builds a Social from the access token
 * and session secret, then hands it to AuthUserTask. That task fetches the current user off the
 * main thread and saves the account with its user through cache before closing the screen. Any
 * error simply finishes the activity without saving.
 */
package ru.telralor.social.gui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import ru.telralor.social.AppResources;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.OkUser;
import ru.telralor.social.controller.PostController;
import ru.ok.android.sdk.OkListener;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.auth.AuthType;

public class OkAuthActivity extends AppCompatActivity implements OkListener {

    /**
     * Assigned in onCreate and read by AuthUserTask.onPostExecute to persist the account, so
     * onCreate must have run before any task completes.
     */
    SocialManager cache;

    public static void start(Context context) {
        Intent intent = new Intent(context, OkAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onError(String error) {
        // Errors and cancellations leave storage untouched; the activity only logs in debug mode
        // and closes.
        if (PostController.getDebug()) {
            Log.i("motya", "Error Ok" + error);
        }
        finish();
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            // optString gives an empty string, not an exception, when a key is absent, so a
            // partial response still yields an account.
            String token = json.optString("access_token");
            String sessionSecretKey = json.optString("session_secret_key");
            Social account = SocialManager.createSocial(4);
            Token authToken = new Token();
            // The session secret key goes into the refresh-token slot, and the expiry is
            // Long.MAX_VALUE, the largest possible time value.
            authToken
                    .setAccessToken(token)
                    .setRefreshToken(sessionSecretKey)
                    .setExpireTime(Long.MAX_VALUE);
            account.setToken(authToken);
            if (PostController.getDebug()) {
                Log.i("motya", "social in Ok: " + account);
            }
            // The account is not saved here; saving happens only after the background user lookup
            // returns a non-null response.
            new AuthUserTask().execute(account);
        }
    }

    public void requestAuth() {
        String redirectUrl = "okauth://" + getString(AppResources.StringRes.ok_host_name);
        Odnoklassniki.getInstance().requestAuthorization(this, redirectUrl, AuthType.ANY,
                "VALUABLE_ACCESS",
                "PHOTO_CONTENT",
                "LONG_ACCESS_TOKEN",
                "PUBLISH_TO_STREAM");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OAuth results go to onAuthActivityResult, which calls back onSuccess or onError on this
        // listener; viral results use the other SDK handler; anything else falls through to the
        // default handling.
        if (Odnoklassniki.getInstance().isActivityRequestOAuth(requestCode)) {
            Odnoklassniki.getInstance().onAuthActivityResult(requestCode, resultCode, data, this);
        } else if (Odnoklassniki.getInstance().isActivityRequestViral(requestCode)) {
            Odnoklassniki.getInstance().onActivityResultResult(requestCode, resultCode, data, this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.progress_activity);

        cache = SocialManager.getInstance(this);

        // A recreated activity does not restart authorization, because the flow already in
        // progress still delivers its result to onActivityResult.
        if (savedInstanceState == null) {
            requestAuth();
        }
    }

    protected final class AuthUserTask extends AsyncTask<Social, Void, String> {
        private Social social;

        /**
         * Returns the raw JSON text of users.getCurrentUser, or null if the request throws; the
         * request takes nothing from social, which is kept only so onPostExecute can attach the
         * user to it.
         */
        protected String doInBackground(Social... args) {
            social = args[0];
            String info = null;
            if (PostController.getDebug()) {
                Log.i("motya", "social in Background Ok" + social);
            }
            try {
                info = Odnoklassniki.getInstance().request("users.getCurrentUser", null, null);
            } catch (Exception e) {
                if (PostController.getDebug()) {
                    Log.e("Odnoklassniki", "Failed to get current user info", e);
                }
            }

            return info;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                JsonParser parser = new JsonParser();
                // Each missing field becomes an empty string; pic_3 is the picture field used as
                // the avatar.
                JsonObject jsonUserInfo = parser.parse(result).getAsJsonObject();
                OkUser user = new OkUser();
                user.setId(
                        jsonUserInfo.get("uid") != null ? jsonUserInfo.get("uid").getAsString() : "");
                user.setName(jsonUserInfo.get("name") != null ? jsonUserInfo.get("name").getAsString()
                        : "");
                user.setAvatar(
                        jsonUserInfo.get("pic_3") != null ? jsonUserInfo.get("pic_3").getAsString() : "");

                this.social.setSocialUser(user);
                cache.getStorage().save(this.social);
            }

            // Runs whether or not a response arrived, so a failed lookup ends the screen with no
            // account saved.
            finish();
        }
    }
}
