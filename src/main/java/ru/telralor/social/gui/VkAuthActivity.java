/*
 * Signs in to VK and stores the account as type 2. onCreate starts VKSdk.login with the scopes
 * below, and the SDK result comes back through onActivityResult. On success it builds an account
 * from the access token and synchronously requests users.get with photo_100. It then fills a
 * VkUser, writes it to preferences, saves the account and finishes. The static login helper
 * separately initializes the SDK and clears stored VK data when the token becomes null.
 */
package ru.telralor.social.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.vk.sdk.api.VKResponse;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.AppResources;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.VkUser;

public class VkAuthActivity extends AppCompatActivity {
    /**
     * Permission scopes passed to VKSdk.login; offline is the VK scope for a non-expiring token.
     */
    private static final String[] scopes = {
            "offline",
            "wall",
            "photos"
    };
    private SocialManager cache;

    public static void start(Context context) {
        Intent intent = new Intent(context, VkAuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * The stored VK account (2) is cleared only when the callback receives a null new token.
     */
    public static void login(final Context context) {
        VKAccessTokenTracker sessionCallback = new VKAccessTokenTracker() {
            @Override
            public void onVKAccessTokenChanged(com.vk.sdk.VKAccessToken oldToken, com.vk.sdk.VKAccessToken newToken) {
                if (newToken == null) {
                    SocialManager.getInstance(context).getStorage().clearOne(2);
                }
            }
        };
        // Tracking starts before VKSdk.initialize, so a token change during initialization also
        // reaches the callback.
        sessionCallback.startTracking();

        VKSdk.initialize(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult runs only when VKSdk.onActivityResult returns false for this
        // result.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data,
                new VKCallback<com.vk.sdk.VKAccessToken>() {
                    @Override
                    public void onResult(com.vk.sdk.VKAccessToken res) {
                        // User passed Authorization

                        final Social account = SocialManager.createSocial(2);
                        final Token token = new Token();
                        token
                                .setAccessToken(res.accessToken)
                                .setExpireTime(Long.MAX_VALUE);
                        account.setToken(token);

                        // Asks for the signed-in user and adds the photo_100 field to the default
                        // fields.
                        com.vk.sdk.api.VKRequest request = new com.vk.sdk.api.VKRequest("users.get", com.vk.sdk.api.VKParameters.from("fields", "photo_100"));
                        // Runs synchronously, and the listener is invoked before this call
                        // returns.
                        request.executeSyncWithListener(new com.vk.sdk.api.VKRequest.VKRequestListener() {
                            @Override
                            public void onError(com.vk.sdk.api.VKError error) {
                                super.onError(error);
                                if (PostController.getDebug()) Log.e("VK_ERROR", error.toString());
                                // A failed profile request closes the screen without saving, even
                                // though authorization succeeded.
                                finish();
                            }

                            @Override
                            public void onComplete(VKResponse response) {
                                super.onComplete(response);

                                if (PostController.getDebug())
                                    Log.d("VK_RESPONSE", response.json.toString());

                                try {
                                    VkUser user = new VkUser();
                                    JSONObject jObj =
                                            response.json.getJSONArray("response").getJSONObject(0);
                                    user.setId(jObj.optString("id"));
                                    user.setAvatar(jObj.optString("photo_100"));
                                    // optString returns empty strings for absent names, so the
                                    // result is at least " ".
                                    user.setName(jObj.optString("first_name")
                                            .concat(" ")
                                            .concat(jObj.optString("last_name")));

                                    user.saveToPreferences(VkAuthActivity.this);

                                    account.setSocialUser(user);
                                    cache.getStorage().save(account);
                                    // finish does not return early, so the debug log below still
                                    // runs.
                                    finish();

                                    if (PostController.getDebug())
                                        Log.d("VkUser", user.toString());
                                } catch (JSONException e) {
                                    if (PostController.getDebug()) e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(com.vk.sdk.api.VKError error) {
                        // Authorization errors and cancellation close the screen with nothing
                        // saved.
                        finish();
                    }
                })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.progress_activity);

        cache = SocialManager.getInstance(this);
        // Login starts on every creation, with no check of savedInstanceState.
        VKSdk.login(this, scopes);
    }
}
