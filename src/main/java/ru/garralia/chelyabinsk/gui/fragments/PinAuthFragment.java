/*
 * Handles PIN entry on top of PinAuthFragment2 in two modes: setting a PIN after web login
 * (EDIT_PIN, holding the refresh token from the arguments) and unlocking with a stored PIN (AUTH).
 * Each successful path ends in fetchSession, and the session key then goes through
 * onAccessTokenReceived into a fixed chain: push token claim, social account list, profile load,
 * feed screen. Each step of that chain moves on whether its request succeeded or failed. Progress
 * for every step goes through one ProgressDialog field, which showProgress replaces and
 * hideProgress dismisses.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.GeneralSecurityException;
import java.util.List;

import me.ilich.juggler.a.b_2;
import me.ilich.juggler.a.g;
import me.ilich.juggler.gui.a_2;
import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.R;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.http.auth.SessionStorage;
import ru.garralia.chelyabinsk.http.auth.SessionToken;
import ru.garralia.chelyabinsk.oauth.OAuthManager;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.RewardApi;
import ru.garralia.lib.features.social.model.SocialAccount;
import ru.garralia.lib.features.social.posting.SocialPostManager;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.provider.ProfileManager;
import ru.garralia.lib.pinauth.PinAuthFragment2;
import ru.garralia.lib.pinauth.view.pinpad.keys.Key;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ViewUtils;

public class PinAuthFragment extends PinAuthFragment2 {

    /**
     * Holds only the latest dialog, because showProgress dismisses the previous one before
     * creating the next.
     */
    protected ProgressDialog progressDialog;

    /**
     * The refresh token comes in through the arguments. It is null for authScreen and set for
     * editPinScreen.
     */
    private String refreshToken;

    @BindView(R.id.resetBtn)
    TextView resetTV;

    /**
     * Used after web login. The refresh token reaches setPin through PinAuthScreen and
     * newInstance.
     */
    public static PinAuthScreen editPinScreen(String refreshToken){
        return new PinAuthScreen(PinMode.EDIT_PIN, refreshToken);
    }

    /**
     * Stores the refresh token under the key that onCreate reads back.
     */
    public static PinAuthFragment newInstance(PinMode mode, String refreshToken){
        PinAuthFragment f = new PinAuthFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("extra_mode", mode);
        args.putString("refresh_token",refreshToken);
        f.setArguments(args);
        return f;
    }

    public static PinAuthScreen authScreen() {
        return new PinAuthScreen(PinMode.AUTH, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadSocialData dereferences this field, so it must run after onActivityCreated.
        socialService = new SocialPostManager(ChelyabinskApp.instance);
    }

    private SocialPostManager socialService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be non-null here, which holds for fragments built by
        // newInstance.
        refreshToken = getArguments().getString("refresh_token");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        if(PinMode.AUTH.equals(mode)){
            resetTV.setVisibility(View.VISIBLE);
            resetTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showResetDialog();
                }
            });
            // The reset link stands in for the keypad's cancel key; choosing a PIN keeps the
            // keypad's own keys, whose cancel key skips the PIN.
            keyboardView.setKeys(Key.Builder.defaultKeys());
        } else {
            resetTV.setVisibility(View.GONE);
        }
    }

    private void showInvalidPinError(){
        // A wrong PIN is logged to analytics and signalled by vibration and a toast. The typed
        // digits are then cleared so entry starts over.
        AnalyticsUtils.sendGroupEvent("Неверный пинкод", AnalyticsUtils.EventCategory.PINCODE, AnalyticsUtils.ScreenGroup.OTHER);
        vibrate(500);
        Toast.makeText(getContext(), R.string.pin_code_error_not_valid, Toast.LENGTH_SHORT).show();
        clearInput();
    }

    private void showNoTokenError() {
        // With no session storage there is no token to unlock. Closing this dialog therefore runs
        // onPinReset, which wipes the stored data and opens the login screen.
        ViewUtils.showMessageDialogWithListener(getContext(), R.string.no_token_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onPinReset();
            }
        });
    }

    private void registerPushToken(){
        // First link of the post-login chain. claimReward receives the Firebase instance token,
        // and all three of its outcomes continue to loadSocialData.
        RewardApi reward = new RewardApi(getContext());
        reward.setCachePolicy(new LoadingIndicator() {
            @Override
            public void show() {
                showProgress(getString(R.string.progress_upload_date));
            }

            @Override
            public void hide() {
                hideProgress();
            }
        });
        reward.claimReward(FirebaseInstanceId.getInstance().getToken(), new RewardApi.ClaimListener() {
            @Override
            public void onClaimed() {
                loadSocialData();
            }

            @Override
            public void onOtherError(int errorCode, String message) {
                loadSocialData();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                loadSocialData();
            }
        });
    }

    private void loadSocialData(){
        // Success and both error kinds all lead to loadProfile, so a failed social list never
        // stops the chain.
        final SocialPostManager.ItemsCallback callback = new SocialPostManager.ItemsCallback() {
            @Override
            public void onItems(List<SocialAccount> accountList) {
                loadProfile();
            }

            @Override
            public void onOtherError(int errorCode, String message) {
                loadProfile();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                loadProfile();
            }
        };

        final LoadingIndicator indicator = new LoadingIndicator() {
            @Override
            public void show() {
                showProgress(getString(R.string.progress_message_preparing_app));
            }

            @Override
            public void hide() {
                hideProgress();
            }
        };

        socialService.loadSocialList(callback, indicator);

    }

    private void loadProfile(){
        // Both outcomes open the feed screen. Only a loaded profile is saved first, so an error
        // leaves the earlier saved profile in place.
        final ProfileManager.ProfileLoadedCallback callback = new ProfileManager.ProfileLoadedCallback() {

            @Override
            public void onError(int code, String message) {
                f_().a(g.d(), b_2.a(ChelyabinskApp.getScreens().createFeedScreen(), BaseActivity.class));
            }

            @Override
            public void onLoaded(AgUser user) {
                user.save(getContext());
                f_().a(g.d(), b_2.a(ChelyabinskApp.getScreens().createFeedScreen(), BaseActivity.class));
            }
        };

        final LoadingIndicator indicator = new LoadingIndicator() {
            @Override
            public void show() {
                showProgress(getString(R.string.progress_message_load_profile));
            }

            @Override
            public void hide() {
                hideProgress();
            }
        };
        OpenCityApplication.getProfileManager().load(callback, indicator);
    }

    @Override
    protected void onPinValid(String pin) {
        // The pin is announced as valid only once the server has taken the token it unlocked.

        final SessionStorage ss = ((SessionStorage) Session.getStorage());
        String refToken = null;
        try {
            // A null storage leaves nothing to unlock. The error dialog shows and refToken stays
            // null, so no refresh request is sent.
            if(ss!=null)
                refToken = ss.getRefreshToken(pin);
            else
                showNoTokenError();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Here the exception means the pin did not unlock the stored token (a wrong key can
            // pass the padding check and leave bytes that are no Base64), so it is treated as a
            // wrong pin.
            showInvalidPinError();
            refToken = null;
        }

        if(refToken!=null) {
            showProgress("Ожидайте..");
            // Exchanges the unlocked refresh token for a fresh token. Both callbacks return early
            // once the fragment is detached, and otherwise hide the progress first.
            ChelyabinskApp.getOAuthManager().requestTokenByRefresh(refToken, new OAuthManager.AuthCallback() {

                @Override
                public void onError(Throwable error) {
                    if (!isAdded()) return;

                    hideProgress();
                    ViewUtils.showMessageDialog(getContext(), R.string.error_message);
                    clearInput();
                }

                @Override
                public void onSuccess(SessionToken token) {
                    if (!isAdded()) return;

                    hideProgress();
                    // A null token on success counts as a wrong PIN, the same as a failed unlock.
                    if (token == null) {
                        showInvalidPinError();
                    } else {
                        PinAuthFragment.super.onPinValid(pin);
                        AnalyticsUtils.sendGroupEvent("Войти", AnalyticsUtils.EventCategory.PINCODE, AnalyticsUtils.ScreenGroup.OTHER);
                        // The new token and the new refresh token (with the PIN) are stored before
                        // fetchSession is called with that same token.
                        ChelyabinskApp.getOAuthManager().storeToken(token);
                        ChelyabinskApp.getOAuthManager().storeCredentials(token.getRefreshToken(), pin);
                        ChelyabinskApp.getOAuthManager().fetchSession(getContext(), token, new OAuthManager.SessionCallback() {
                            @Override
                            public void onSessionReceived(String sessionKey) {

                                if (!isAdded()) return;
                                onAccessTokenReceived(sessionKey);
                            }
                        });
                    }
                }
            });
        }


    }

    @Override
    public void setPin(String pin) {
        // Saves the refresh token from the arguments keyed by the new PIN, which onPinValid later
        // unlocks with getRefreshToken(pin). It then fetches a session with the access token
        // already in storage.
        super.setPin(pin);
        ((SessionStorage) Session.getStorage()).saveRefreshToken(refreshToken, pin);
        ChelyabinskApp.getOAuthManager().fetchSession(getContext(), Session.getStorage().getToken(), new OAuthManager.SessionCallback() {
            @Override
            public void onSessionReceived(String sessionKey) {

                if (!isAdded()) return;
                onAccessTokenReceived(sessionKey);
            }
        });
    }

    /**
     * Joins all three entry paths (onPinValid, setPin, onPinSkipped). It stores the session key,
     * then starts the push token, social list and profile chain.
     */
    public void onAccessTokenReceived(String session){
        SessionManager.getSessionStorage().setSession(session);
        registerPushToken();
    }

    public void showProgress(String message) {

        // Returns before touching any dialog when the activity is gone or finishing, because a
        // ProgressDialog needs a live window.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Dismisses any dialog still showing, so only one is on screen at a time.
        hideProgress();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }


    @Override
    protected void onPinReset() {
        super.onPinReset();
        // Clears the session key, the stored data and the PIN-protected refresh token before
        // building the login screen with a null argument.
        SessionManager.getSessionStorage().clearSession();

        SessionStorage ss = ((SessionStorage) Session.getStorage());
        ss.clear();
        ss.clearRefreshToken();

        f_().a(g.d(), b_2.a(ChelyabinskApp.getScreens().createLoginScreen(null), BaseActivity.class));
    }

    @Override
    protected void onPinSkipped() {
        super.onPinSkipped();
        SessionStorage ss = ((SessionStorage) Session.getStorage());
        // Skipping drops any PIN-protected refresh token but keeps the access token in storage.
        // That access token is used at once to fetch the session.
        ss.clearRefreshToken();


        ChelyabinskApp.getOAuthManager().fetchSession(getContext(), ss.getToken(), new OAuthManager.SessionCallback() {
            @Override
            public void onSessionReceived(String sessionKey) {
                if (!isAdded()) return;
                onAccessTokenReceived(sessionKey);
            }
        });

    }

    public void hideProgress() {
        try {
            // The field is not nulled after dismiss, so later calls dismiss the same dialog again.
            if (progressDialog != null) progressDialog.dismiss();
        } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
            // форма могла быть уничтожена
        }
    }

    /**
     * Screen description that carries the refresh token alongside the mode, so the fragment it
     * builds receives both.
     */
    public static class PinAuthScreen extends PinAuthFragment2.PinAuthScreen {

        public String refreshToken;

        public PinAuthScreen(PinMode mode, String refreshToken) {
            super(mode);

            this.refreshToken = refreshToken;
        }

        @Override
        protected me.ilich.juggler.gui.a_2 a(PinAuthParams p, me.ilich.juggler.gui.a_2 currentFragment) {
            return PinAuthFragment.newInstance(p.mode, refreshToken);
        }
    }
}
