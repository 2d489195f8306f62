/*
 * Phone-and-password sign-in screen. A login tap builds the login from the unmasked phone digits
 * through ScoreMessages.addSevenPrefix and sends it with the password through AccountApi. On
 * success it saves the typed phone to a local AgUser and starts a fixed chain: push-token reward
 * claim, then social account list, then profile load. Each step starts the next whatever its
 * outcome, and the chain ends by passing the feed screen to f_().a. A single progressDialog field
 * is shared by showProgress and hideProgress across all steps. The other buttons and the menu open
 * the feedback, registration and password-restore screens.
 */
package ru.garralia.lib.gui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import me.ilich.juggler.gui.a_2;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.api.RewardApi;
import ru.garralia.lib.features.social.model.SocialAccount;
import ru.garralia.lib.features.social.posting.SocialPostManager;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.navigation.FeedbackWithoutNavPage;
import ru.garralia.lib.gui.navigation.RestorePassPage;
import ru.garralia.lib.gui.view.maskedettext.MaskedEditText;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.http.rxapi.dialog.ProgressLoader;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.provider.ProfileManager;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ScoreMessages;
import ru.garralia.lib.util2.ViewUtils;

public class LoginFragment extends a_2 {
	/*
		========================================================================================================================
													Constants
		========================================================================================================================
		*/
	private static final String ARG_PHONE = "phone";

	/*
	========================================================================================================================
												Fields
	========================================================================================================================
	*/

	private AccountApi authManager;
	private SocialPostManager socialManager;
	/**
	 * Replaced on each showProgress call, so hideProgress dismisses only the most recently shown
	 * dialog; it is null until the first showProgress.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Cast to MaskedEditText wherever the unmasked digits are read, so the view behind this id
	 * must be one.
	 */
	@BindView(LibResources.Ids.et_login)
	EditText loginEditText;
	@BindView(LibResources.Ids.et_password)
	EditText passwordEditText;
	@BindView(LibResources.Ids.b_login)
	Button loginButton;

	/*
========================================================================================================================
													Creation
========================================================================================================================
*/

	public static a_2 newInstance(String initPhone) {
		// A null initPhone is stored as is; onViewCreated then leaves the login field empty.
		LoginFragment fragment = new LoginFragment();
		Bundle arguments = new Bundle();
		arguments.putString(ARG_PHONE, initPhone);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both managers need a context. onLoginClick and loadSocialProfiles use them, so they
		// exist only after the activity has been created.
		socialManager = new SocialPostManager(getContext());
		authManager = new AccountApi(getContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu appears only because onViewCreated calls setHasOptionsMenu(true); its feedback
		// item is handled in onOptionsItemSelected.
		inflater.inflate(LibResources.MenuRes.feedback, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LibResources.LayoutRes.fragment_login, container, false);
	}

	@Override
	public void onDestroyView() {
		// onViewCreated switched the window to ADJUST_RESIZE, and this restores ADJUST_PAN. The
		// null check skips the restore when no activity is attached.
		if (getActivity() != null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		super.onDestroyView();
	}

	@OnClick(LibResources.Ids.b_login)
	public void onLoginClick(final View view) {
		ViewUtils.hideKeyboard(view);

		// The login sent is the unmasked digits passed through addSevenPrefix, not the field's
		// displayed text.
		final String phone = ScoreMessages.addSevenPrefix(((MaskedEditText) loginEditText).getUnmaskedText());
		// A new ProgressLoader for the current context is installed on each click, before the
		// request starts.
		authManager.setCachePolicy(new ProgressLoader(getContext()));
		authManager.login(phone, passwordEditText.getText().toString(), new ApiController.SuccessCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				onLoggedIn(result);
			}

			// Saves the field's displayed text, not the prefixed login sent to the server, as the
			// profile phone. It then starts the post-login chain with registerPushToken.
			public void onLoggedIn(Void result) {
				AgUser profile = new AgUser(view.getContext());
				profile.setPhone(loginEditText.getText().toString());
				profile.save(view.getContext());

				registerPushToken();
				AnalyticsUtils.sendGroupEvent("Войти", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
			}

			@Override
			public void onOtherError(int error, String message) {

			}

			@Override
			public void onVolleyError(VolleyError error) {
				// Volley failures show a generic error dialog; nothing else in the chain runs.
				ViewUtils.showErrorDialog(getActivity());
			}
		});
	}

	@OnTextChanged(LibResources.Ids.et_login)
	public void onLoginTextChanged(CharSequence s) {
		// Both text watchers recompute the button state from both fields, so editing either field
		// re-evaluates the login button.
		ViewUtils.setButtonEnabledForFields(loginEditText, passwordEditText, loginButton);
	}


	@OnClick(LibResources.Ids.need_help)
	public void onNeedHelpClicked(View v) {
		f_().a(me.ilich.juggler.a.b_2.a(new FeedbackWithoutNavPage()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The feedback screen is created with an empty string and passed with BaseActivity.class.
		// Returning true marks the item as consumed, so it is not passed to the superclass.
		if (item.getItemId() == LibResources.Ids.menu_feedback) {
			f_().a(
							me.ilich.juggler.a.b_2.a(
											OpenCityApplication.getUiHelper().createFeedbackScreen(""),
											BaseActivity.class
							)
			);
			AnalyticsUtils.sendGroupEvent("Обратная связь", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@OnTextChanged(LibResources.Ids.et_password)
	public void onPasswordTextChanged(CharSequence s) {
		ViewUtils.setButtonEnabledForFields(loginEditText, passwordEditText, loginButton);
	}

	@OnClick(LibResources.Ids.b_register)
	public void onRegisterClick(View view) {
		ViewUtils.hideKeyboard(view);

		// The unmasked phone typed so far, possibly empty, is carried into the registration
		// screen.
		String login = ((MaskedEditText) loginEditText).getUnmaskedText();

		AnalyticsUtils.sendGroupEvent("Регистрация", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
		f_().a(me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createRegisterScreen(login)));
	}

	@OnClick(LibResources.Ids.b_restore)
	public void onRestoreClick(View view) {
		ViewUtils.hideKeyboard(view);
		// The unmasked phone is carried into the restore page in the same way, so the user need
		// not retype it.
		String login = ((MaskedEditText) loginEditText).getUnmaskedText();

		AnalyticsUtils.sendGroupEvent("Я забыл пароль", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
		f_().a(me.ilich.juggler.a.b_2.a(new RestorePassPage(login)));
	}

	@Override
	public void onResume() {
		super.onResume();

		// setScreenName runs on every resume, while sendScreenView in onViewCreated runs once per
		// view creation.
		AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.SIGN_IN);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come before the field accesses below, which need the bound views.
		ButterKnife.bind(this, view);
		// The field is cleared before the optional argument phone is applied, so with no argument
		// it starts empty.
		loginEditText.setText("");

		Bundle arguments = getArguments();
		// newInstance always sets arguments, so this Bundle exists for fragments created through
		// it.
		String phone = arguments.getString(ARG_PHONE);
		if (phone != null) {
			loginEditText.setText(phone);
		}

		setHasOptionsMenu(true);

		passwordEditText.setText("");
		AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.SIGN_IN);
		if (getActivity() != null) {
			// ADJUST_RESIZE lets the layout shrink above the keyboard while this view exists;
			// onDestroyView reverts it.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	/**
	 * Last step of the post-login chain. The success and error callbacks make the same f_().a call
	 * with the feed screen and BaseActivity.class, so the flow proceeds whether or not the profile
	 * loads. Only onLoaded saves the profile locally.
	 */
	private void loadProfile() {
		ProfileManager.ProfileLoadedCallback profileCallback = new ProfileManager.ProfileLoadedCallback() {

			@Override
			public void onError(int error, String message) {
				f_()
								.a(
												me.ilich.juggler.a.g.d(),
												me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createFeedScreen(),
																BaseActivity.class
												)
								);
			}

			@Override
			public void onLoaded(AgUser profile) {
				profile.save(getContext());

				f_()
								.a(
												me.ilich.juggler.a.g.d(),
												me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createFeedScreen(),
																BaseActivity.class
												)
								);
			}
		};

		// Shows and hides the shared progress dialog around the profile request.
		LoadingIndicator loadingIndicator = new LoadingIndicator() {

			@Override
			public void show() {
				showProgress(getString(LibResources.LibStrings.progress_message_load_profile));
			}

			@Override
			public void hide() {
				hideProgress();
			}
		};

		OpenCityApplication.getProfileManager().load(profileCallback, loadingIndicator);
	}

	/**
	 * Second step: claims a reward with the current Firebase token. It continues to
	 * loadSocialProfiles on a network error, another error or success alike, so a failed claim
	 * never stops the chain.
	 */
	private void registerPushToken() {
		RewardApi rewardApi = new RewardApi(getContext());
		rewardApi.setCachePolicy(new LoadingIndicator() {
			@Override
			public void show() {
				showProgress(getString(LibResources.LibStrings.progress_upload_date));
			}

			@Override
			public void hide() {
				hideProgress();
			}
		});

		// FirebaseInstanceId.getToken() returns null while no token has been issued yet, and that
		// value goes to claimReward as is.
		String token = FirebaseInstanceId.getInstance().getToken();
		rewardApi.claimReward(
						token,
						new RewardApi.ClaimListener() {

							@Override
							public void onVolleyError(VolleyError error) {
								loadSocialProfiles();
							}

							@Override
							public void onOtherError(int code, String message) {
								loadSocialProfiles();
							}

							@Override
							public void onClaimed() {
								loadSocialProfiles();
							}
						}
		);
	}

	/**
	 * Third step: loads the social account list with its own progress message. All three callbacks
	 * go on to loadProfile, and none of them uses the items.
	 */
	private void loadSocialProfiles() {
		LoadingIndicator loadingIndicator = new LoadingIndicator() {

			@Override
			public void show() {
				showProgress(getString(LibResources.LibStrings.progress_message_preparing_app));
			}

			@Override
			public void hide() {
				hideProgress();
			}
		};

		SocialPostManager.ItemsCallback itemsCallback = new SocialPostManager.ItemsCallback() {
			@Override
			public void onVolleyError(VolleyError error) {
				loadProfile();
			}

			@Override
			public void onOtherError(int code, String message) {
				loadProfile();
			}

			@Override
			public void onItems(List<SocialAccount> items) {
				loadProfile();
			}
		};

		socialManager.loadSocialList(itemsCallback, loadingIndicator);
	}

	/**
	 * The dialog is built on getActivity() and replaces any earlier dialog held in progressDialog.
	 */
	public void showProgress(String message) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * BadTokenException and IllegalArgumentException are swallowed when the dialog's window is
	 * already gone.
	 */
	public void hideProgress() {
		try {
			progressDialog.dismiss();
		} catch (WindowManager.BadTokenException | IllegalArgumentException ex) {
			//Ignored
		}
	}
}
