/*
 * Signs in to Twitter as soon as the activity is created and stores the account as type 3.
 * TwitterAuthClient.authorize starts the flow, and onActivityResult must forward its result so the
 * callback fires. On success the account is saved at once with token and secret. It is then saved
 * again after verifyCredentials returns the profile, which is also written to preferences.
 */
package ru.telralor.social.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.TwitterUser;

public class TwitterAuthActivity extends AppCompatActivity {
    SocialManager cache;
    /**
     * Created in onCreate and used again in onActivityResult, which needs the same instance that
     * began the authorization.
     */
    private TwitterAuthClient authClient;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TwitterAuthActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding triggers the authorize callback, and the activity then finishes immediately,
        // so the verifyCredentials request is enqueued while the screen closes.
        authClient.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cache = SocialManager.getInstance(this);
        authClient = new TwitterAuthClient();
        authClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> consumerKey) {
                if (PostController.getDebug()) Log.d("TW_SDK", consumerKey.toString());

                final Social account = SocialManager.createSocial(3);
                final Token token = new Token();
                token
                        .setAccessToken(consumerKey.data.getAuthToken().token)
                        .setRefreshToken(consumerKey.data.getAuthToken().secret)
                        .setExpireTime(Long.MAX_VALUE);
                account.setToken(token);

                // This first save keeps the token even if the profile lookup below fails.
                cache.getStorage().save(account);

                // The call is enqueued, so its callbacks run later, after success has returned.
                TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, true, true).enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        TwitterUser user = new TwitterUser();
                        // The numeric id is stored in text form.
                        user.setId(String.valueOf(result.data.id));
                        user.setAvatar(result.data.profileImageUrl);
                        user.setName(result.data.name);
                        user.setCreateAt(result.data.createdAt);
                        user.setDescription(result.data.description);
                        user.setLocation(result.data.location);
                        user.setScreenName(result.data.screenName);
                        // The profile is kept in preferences as well as attached to the account.
                        user.saveToPreferences(TwitterAuthActivity.this);
                        account.setToken(token);
                        account.setSocialUser(user);

                        if (PostController.getDebug()) Log.d("TW_USER_SAVED", user.toString());
                        // Saves the same account again, now carrying the user.
                        cache.getStorage().save(account);
                        finish();
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        if (PostController.getDebug()) Log.d("TW_SDK", exception.toString());
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                if (PostController.getDebug()) Log.d("TW_SDK", exception.toString());
            }
        });

    }
}
