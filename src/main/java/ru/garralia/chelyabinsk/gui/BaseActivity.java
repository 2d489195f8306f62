/*
 * Chooses the screen an activity starts on and handles logout. g() reads the "extra_state" intent
 * extra and falls back to the factory's splash screen when the intent has none. logoutAndRestart
 * clears the session, then passes the factory's login screen, built with a null login, to h().
 */
package ru.garralia.chelyabinsk.gui;

import android.os.Bundle;

import me.ilich.juggler.c.e_2;

import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.http.auth.Session;

public class BaseActivity extends ru.garralia.lib.gui.BaseActivity {

    @Override
    protected e_2 g() {
        // The cast throws ClassCastException if "extra_state" holds a Serializable of another
        // type.
        e_2 s = (e_2) getIntent().getSerializableExtra("extra_state");
        return s == null ? ChelyabinskApp.getScreenFactory().createSplashScreen() : s;
    }

    @Override
    public void logoutAndRestart() {
        // The session and its storage are both emptied before the login screen is opened.
        clearSession();
        Session.getStorage().clear();
        h().a(me.ilich.juggler.a.g.d(), me.ilich.juggler.a.b_2.a(ChelyabinskApp.getScreenFactory().createLoginScreen(null), BaseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
