/*
 * Splash fragment that gives the status bar the splash colour while its view exists and, when
 * asked to move on, picks the next screen from the stored session. When the stored token has a
 * refresh token, the next screen is PinAuthFragment's authScreen if the PIN status is WITH and its
 * editPinScreen otherwise; without one it is the app's default start state.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ilich.juggler.c.e_2;

import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.R;
import ru.garralia.chelyabinsk.gui.BaseActivity;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.http.auth.SessionToken;
import ru.garralia.lib.gui.fragments.SplashFragment;
import ru.garralia.lib.pinauth.PinAuthManager.PinCodeStorage;
import ru.garralia.lib.pinauth.PinAuthManager.PinCodeStorage.PinCodeStatus;
import ru.garralia.lib.util2.ViewUtils;

public class StartFragment extends SplashFragment {

    public static StartFragment newInstance() {
        return new StartFragment();
    }

    @Override
    public void navigateNext() {
        // getStartState(null) stays the result whenever the stored token has no refresh token.
        e_2 defaultScreen = ChelyabinskApp.getInstance().getStartState(null);
        e_2 nextScreen = defaultScreen;
        SessionToken sessionToken = Session.getStorage().getToken();
        if (sessionToken != null && sessionToken.hasRefreshToken()) {
            PinCodeStatus status = PinCodeStorage.getPinCodeStatus(getContext());
            if (status == PinCodeStatus.WITH) {
                nextScreen = PinAuthFragment.authScreen();
            } else {
                // Any status other than WITH, including NO, leads here, and the refresh token is
                // passed along.
                nextScreen = PinAuthFragment.editPinScreen(sessionToken.getRefreshToken());
            }
        }
        f_().a(me.ilich.juggler.a.g.c(), me.ilich.juggler.a.b_2.a(nextScreen, BaseActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewUtils.setStatusBarColor2(getActivity(), ContextCompat.getColor(getContext(), R.color.background_splash));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back white once the splash view is gone, undoing the colour set in onCreateView.
        ViewUtils.setStatusBarColor2(getActivity(), ContextCompat.getColor(getContext(), R.color.white));
    }
}
