/*
 * Logs a user into Instagram through a token-in-redirect flow in a WebView and stores the result
 * in the account under storage key 6. onCreate clears cookies and loads the authorize URL with
 * response_type token; the WebViewClient reveals the WebView once an instagram.com accounts page
 * finishes loading, and when the callback URL loads it cuts the token out of the URL and calls
 * fetchProfile. fetchProfile hides the WebView, requests the user's own profile, fills an
 * InstagramUser and saves it with the token, then finishes the activity whether or not anything
 * was saved.
 */
package ru.telralor.social.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.AppResources;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.InstagramUser;

public class InstAuthActivity extends AppCompatActivity {


	private WebView webView;
	private ProgressBar progressBar;
	private SocialManager accountStore;

	public static void start(Context context) {
		Intent intent = new Intent(context, InstAuthActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The token goes into the query string as given, without URL encoding.
	 */
	public void fetchProfile(final String accessToken) {
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder()
				.url("https://api.instagram.com/v1/users/self/?access_token=" + accessToken)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException throwable) {
				finish();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				try {
					JSONObject jsonObject = new JSONObject(response.body().string());
					// Only a body without a top-level error key is saved; if data is absent,
					// getJSONObject throws a JSONException, which is caught, and control still
					// reaches finish.
					if (!jsonObject.has("error")) {
						JSONObject dataJson = jsonObject.getJSONObject("data");
						String accessToken1 = accessToken;
						// optString returns an empty string when the profile has no refresh_token
						// field, so the stored refresh token may be empty.
						String refreshToken = dataJson.optString("refresh_token");
						String id = dataJson.optString("id");
						String username = dataJson.optString("username");
						String avatarUrl = dataJson.optString("profile_picture");
						InstagramUser googlePlusUser = new InstagramUser();
						googlePlusUser.setId(id);
						googlePlusUser.setName(username);
						googlePlusUser.setAvatar(avatarUrl);
						googlePlusUser.saveToPreferences(InstAuthActivity.this);
						Social social = accountStore.getStorage().get(6);
						social.setSocialUser(googlePlusUser);
						Token token = new Token();
						token.setAccessToken(accessToken1);
						token.setRefreshToken(refreshToken);
						// No expiry is read in this flow, so the token is given the largest
						// possible expiry time.
						token.setExpireTime(Long.MAX_VALUE);
						social.setToken(token);
						accountStore.getStorage().save(social);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_login_inst);
		accountStore = SocialManager.getInstance(this);
		final String AUTH_URL = "https://api.instagram.com/oauth/authorize/?client_id=" + getString(AppResources.StringRes.instagram_client_id) + "&redirect_uri=" + getString(AppResources.StringRes.instagram_callback_url) + "&response_type="
		                        + "token";
		webView = (WebView) findViewById(AppResources.IdRes.webView);
		progressBar = (ProgressBar) findViewById(AppResources.IdRes.progress);
		webView.getSettings().setJavaScriptEnabled(true);
		// Clearing cookies makes the WebView start without a stored instagram.com session before
		// the authorize page loads.
		CookieSyncManager.createInstance(webView.getContext()).sync();
		CookieManager.getInstance().removeAllCookie();
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Any page whose URL starts with the instagram.com accounts path swaps the
				// progress bar for the WebView.
				if (url.startsWith("https://www.instagram.com/accounts")) {
					webView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
				if (url.startsWith(getString(AppResources.StringRes.instagram_callback_url))) {
					// Index 1 is the text between the first and second "=", e.g. a callback ending
					// in #access_token=abc gives abc.
					String urls[] = url.split("=");
					fetchProfile(urls[1]);
				}
			}

		});

		webView.loadUrl(AUTH_URL);

	}

}
