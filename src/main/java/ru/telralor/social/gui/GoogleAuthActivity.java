/*
 * Signs a user in with Google Sign-In, requesting email, an ID token and a server auth code, then
 * trades that code at Google's OAuth token endpoint for access and refresh tokens and stores them,
 * with a GooglePlusUser, in the account under storage key 5. onCreate builds the GoogleApiClient
 * and wires the sign-in, exit and disconnect buttons; onStart tries a silent sign-in first, and a
 * button sign-in comes back through onActivityResult under RC_SIGN_IN. A successful result goes to
 * exchangeAuthCode, whose OkHttp callback finishes the activity after the request, whether or not
 * a token was saved. A failed sign-in keeps the activity open with the sign-in button shown, and
 * signOut revokes access and clears key 5.
 */
package ru.telralor.social.gui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.AppResources;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.GooglePlusUser;

public class GoogleAuthActivity extends AppCompatActivity
		implements GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code that lets onActivityResult pick the sign-in result out from any other activity
	 * result.
	 */
	private static final int RC_SIGN_IN = 9001;

	private GoogleApiClient apiClient;
	private TextView statusText;
	private ProgressDialog progressDialog;
	private SocialManager accountStore;

	public static void start(Context context) {
		Intent intent = new Intent(context, GoogleAuthActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Shows the progress dialog, then posts an authorization_code grant; the request runs
	 * asynchronously and the activity finishes in either callback.
	 */
	private void exchangeAuthCode(final GoogleSignInAccount account) {
		showProgress();
		// scope holds the one-time server auth code requested in onCreate and is sent as the code
		// field of the grant.
		String scope = account.getServerAuthCode();
		OkHttpClient client = new OkHttpClient();
		RequestBody body = new FormEncodingBuilder()
				.add("grant_type", "authorization_code")
				.add("client_id", getString(AppResources.StringRes.client_id))
				.add("client_secret", getString(AppResources.StringRes.google_client_secret))
				.add("redirect_uri", "")
				.add("code", scope).build();
		Request request = new Request.Builder()
				.url("https://www.googleapis.com/oauth2/v4/token")
				.post(body).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException throwable) {
				hideProgress();
				finish();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				hideProgress();
				try {
					Log.d("SignInActivity", response.toString());
					JSONObject jsonObject = new JSONObject(response.body().string());
					// A body with an error key saves nothing, but control still reaches finish
					// below.
					if (!jsonObject.has("error")) {
						final String accessToken = jsonObject.optString("access_token");
						final String refreshToken = jsonObject.optString("refresh_token");
						final long expires_in = jsonObject.optLong("expires_in");
						GooglePlusUser googlePlusUser = new GooglePlusUser();
						googlePlusUser.setId(account.getId());
						googlePlusUser.setName(account.getDisplayName());
						if (account.getPhotoUrl() != null) {
							googlePlusUser.setAvatar(account.getPhotoUrl().toString());
						}
						googlePlusUser.saveToPreferences(GoogleAuthActivity.this);
						// Key 5 is the same slot signOut clears, so sign-in and sign-out act on
						// the same stored account.
						Social social = accountStore.getStorage().get(5);
						social.setSocialUser(googlePlusUser);
						Token token = new Token();
						token.setAccessToken(accessToken);
						token.setRefreshToken(refreshToken);
						// expires_in is given in seconds
						token.setExpireTime(expires_in * 1000 + System.currentTimeMillis());
						social.setToken(token);
						if (PostController.getDebug())
							Log.d("FB_CLBCK", "social = " + social);
						accountStore.getStorage().save(social);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			}
		});
	}

	/**
	 * On success the account goes straight to the token exchange; on failure the status is logged,
	 * a toast appears for the two status codes checked, and the buttons return to the signed-out
	 * state without closing the activity.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
		Log.d("SignInActivity", "handleSignInResult:" + result.isSuccess());
		if (result.isSuccess()) {
			final GoogleSignInAccount acct = result.getSignInAccount();
			exchangeAuthCode(acct);
		} else {
			logStatus(result.getStatus());
			if (result.getStatus().getStatusCode() == 12501) {
				Toast.makeText(this, "The sign-in was cancelled by the user. " +
						       "i.e. the user cancelled some of the sign-in resolutions, e.g. account picking or OAuth consent. " +
						       "Or lost internet connection", Toast.LENGTH_SHORT).show();
			}
			if (result.getStatus().getStatusCode() == 7) {
				Toast.makeText(this, getString(AppResources.StringRes.error_host_lookup), Toast.LENGTH_SHORT).show();
			}
			updateSignInButtons(false);
		}
	}

	/**
	 * With testing true it also shows the signed-in name and switches to the disconnect button,
	 * and its failure branch has no toast for code 7; with false it defers to handleSignInResult.
	 * onStart passes true.
	 */
	private void handleSignInResultWithUi(GoogleSignInResult result, boolean testing) {
		if (testing) {
			Log.d("SignInActivity", "handleSignInResult:" + result.isSuccess());
			if (result.isSuccess()) {
				final GoogleSignInAccount acct = result.getSignInAccount();
				statusText.setText(getString(AppResources.StringRes.signed_in_fmt, acct.getDisplayName()));
				exchangeAuthCode(acct);
				updateSignInButtons(true);
			} else {
				logStatus(result.getStatus());
				if (result.getStatus().getStatusCode() == 12501) {
					Toast.makeText(this, "The sign-in was cancelled by the user. " +
							       "i.e. the user cancelled some of the sign-in resolutions, e.g. account picking or OAuth consent. " +
							       "Or lost internet connection", Toast.LENGTH_SHORT).show();
				}
				updateSignInButtons(false);
			}
		} else {
			handleSignInResult(result);
		}
	}

	private void logStatus(Status status) {
		Log.wtf("SignInActivity", status.toString());
	}

	/**
	 * The two buttons are always set to opposite visibility; only the signed-out branch rewrites
	 * the status text, and the button container is made visible if it was invisible.
	 */
	private void updateSignInButtons(boolean signedIn) {
		if (signedIn) {
			findViewById(AppResources.IdRes.sign_in_button).setVisibility(View.INVISIBLE);
			findViewById(AppResources.IdRes.disconnect_button).setVisibility(View.VISIBLE);
		} else {
			statusText.setText(AppResources.StringRes.signed_out);
			findViewById(AppResources.IdRes.sign_in_button).setVisibility(View.VISIBLE);
			findViewById(AppResources.IdRes.disconnect_button).setVisibility(View.INVISIBLE);
		}
		if (findViewById(AppResources.IdRes.buttons).getVisibility() == View.INVISIBLE) {
			findViewById(AppResources.IdRes.buttons).setVisibility(View.VISIBLE);
		}
	}

	private void signIn() {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * Revokes access rather than just signing out, then resets the buttons and clears key 5 once
	 * the callback arrives, whatever status it reports.
	 */
	private void signOut() {
		Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(
				new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						updateSignInButtons(false);
						accountStore.getStorage().clearOne(5);
					}
				}
		);
	}

	/**
	 * The dialog is created on first use and reused afterwards; any exception from building or
	 * showing it is swallowed, so a failed show does not stop the sign-in flow.
	 */
	private void showProgress() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(AppResources.StringRes.loading));
				progressDialog.setIndeterminate(true);
			}
			progressDialog.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so calling it before showProgress or
	 * twice is harmless.
	 */
	private void hideProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			// The result is decoded from the returned data, then handled without the test UI path.
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("SignInActivity", "onConnectionFailed:" + connectionResult);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.google_sign_in);
		accountStore = SocialManager.getInstance(this);
		statusText = (TextView) findViewById(AppResources.IdRes.status);
		findViewById(AppResources.IdRes.sign_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
		findViewById(AppResources.IdRes.exit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(AppResources.IdRes.disconnect_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signOut();
			}
		});
		// One server client id serves both the ID token and the server auth code; the auth code is
		// what exchangeAuthCode exchanges.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.requestIdToken(getString(AppResources.StringRes.server_client_id))
				.requestServerAuthCode(getString(AppResources.StringRes.server_client_id))
				.build();

		// enableAutoManage ties connecting and disconnecting the client to this activity's
		// lifecycle, so no manual connect call is needed before onStart.
		apiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
		SignInButton signInButton = (SignInButton) findViewById(AppResources.IdRes.sign_in_button);
		signInButton.setSize(SignInButton.SIZE_STANDARD);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A cached result is handled at once through the test UI path; otherwise progress is shown
		// and, when the pending result arrives, the client drops its default account and
		// reconnects and the buttons show signed out, without the result being inspected.
		OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(apiClient);
		if (opr.isDone()) {
			Log.d("SignInActivity", "Got cached sign-in");
			GoogleSignInResult result = opr.get();
			handleSignInResultWithUi(result, true);
		} else {
			showProgress();
			opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
				@Override
				public void onResult(GoogleSignInResult googleSignInResult) {
					hideProgress();
					apiClient.clearDefaultAccountAndReconnect();
					updateSignInButtons(false);
				}
			});
		}
	}


}
