/*
 * Runs a Facebook login as soon as the activity is created, asking for manage_pages and
 * publish_pages, and stores the result in the account kept under storage key 1. The login result
 * returns through onActivityResult into callbackManager, which calls loginCallback. On success the
 * token is saved at once, then a Graph "me" request fetches id, name and picture into a
 * FacebookUser, and the account is saved again with both user and token. Cancel, error, a Graph
 * error, a completed profile save and an unhandled activity result each end with finish(), while
 * the screen shows only a progress layout.
 */
package ru.telralor.social.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ru.telralor.social.AppResources;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.FacebookUser;

public class FbAuthActivity extends AppCompatActivity {

	private LoginManager loginManager;
	private com.facebook.CallbackManager callbackManager;
	private SocialManager accountStore;

	/**
	 * Both Facebook helpers exist before onCreate runs, so loginCallback can be registered against
	 * callbackManager there before the login starts.
	 */
	public FbAuthActivity() {
		loginManager = LoginManager.getInstance();
		callbackManager = com.facebook.CallbackManager.Factory.create();
	}

	private FacebookCallback<com.facebook.login.LoginResult> loginCallback = new FacebookCallback<com.facebook.login.LoginResult>() {

		@Override
		public void onSuccess(com.facebook.login.LoginResult loginResult) {
			if (PostController.getDebug())
				Log.d("FB_CLBCK", loginResult.toString());
			AccessToken accessToken = loginResult.getAccessToken();
			// The current token must be set here because the Graph request below reads it back
			// through getCurrentAccessToken.
			AccessToken.setCurrentAccessToken(accessToken);
			// The token is saved before the profile request, so it stays stored even if the Graph
			// call later returns an error.
			final Social account = accountStore.getStorage().get(1);
			final Token token = new Token();
			// Expiry is stored as epoch milliseconds taken from the token's Date.
			token.setAccessToken(accessToken.getToken()).setExpireTime(accessToken.getExpires().getTime());
			account.setToken(token);
			accountStore.getStorage().save(account);
			Bundle params = new Bundle();
			// Only these three fields are requested; the picture URL sits under picture.data.url
			// in the response.
			params.putString("fields", "id,name,picture");
			GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me", params, HttpMethod.GET, new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					if (PostController.getDebug())
						Log.d("GRAPH_RESPONSE", response.toString());
					if (response.getError() != null) {
						if (PostController.getDebug())
							Log.d("FB_CLBCK", response.getError().toString());
						finish();
					} else {
						FacebookUser facebookUser = new FacebookUser();
						facebookUser.setId(response.getJSONObject().optString("id"));
						facebookUser.setName(response.getJSONObject().optString("name"));
						JSONObject pictureObject = response.getJSONObject().optJSONObject("picture");
						JSONObject dataObject = pictureObject.optJSONObject("data");
						facebookUser.setAvatar(dataObject.optString("url"));
						facebookUser.saveToPreferences(FbAuthActivity.this);
						account.setSocialUser(facebookUser);
						// The same Token object is set again with the user, so the second save
						// stores both together.
						account.setToken(token);
						if (PostController.getDebug())
							Log.d("FB_CLBCK", "social = " + account);
						accountStore.getStorage().save(account);
						finish();
					}
				}
			});
			request.executeAsync();
		}

		@Override
		public void onCancel() {
			if (PostController.getDebug())
				Log.d("FB_CLBCK", "cancel");
			finish();
		}

		@Override
		public void onError(FacebookException exception) {
			if (PostController.getDebug())
				Log.d("FB_CLBCK", exception.toString());
			finish();
		}
	};

	public static void start(Context context) {
		Intent intent = new Intent(context, FbAuthActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If callbackManager does not claim the result, loginCallback never runs and nothing else
		// would close the activity, so it finishes here.
		if (!callbackManager.onActivityResult(requestCode, resultCode, data)) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.progress_activity);
		accountStore = SocialManager.getInstance(this);

		// Settings and callback registration must precede logInWithPublishPermissions so the
		// result is delivered to loginCallback; NATIVE_WITH_FALLBACK lets the SDK use the
		// installed Facebook app and fall back to its web dialog.
		loginManager.setDefaultAudience(com.facebook.login.DefaultAudience.FRIENDS);
		loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
		loginManager.registerCallback(callbackManager, loginCallback);
		List<String> permissionList = new ArrayList<String>();
		permissionList.add("manage_pages");
		permissionList.add("publish_pages");
		loginManager.logInWithPublishPermissions(this, permissionList);
	}

}
