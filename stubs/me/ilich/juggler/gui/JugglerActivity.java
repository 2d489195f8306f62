/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * JugglerActivity, the AppCompat activity that shows states. Written from the app's calls:
 * g() first state (default: the state in the "extra_state" extra, or none), h() navigator,
 * i() the Juggler. Back: the subclass asks i().e() first, then this pops the current state or
 * closes the activity. Up (toolbar home): the fragments' up handlers (the drawer opens), else pop,
 * else close. Activity results go to the current state's fragments.
 */
package me.ilich.juggler.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import me.ilich.juggler.Navigable;
import me.ilich.juggler.b_2;
import me.ilich.juggler.c.e_2;

public class JugglerActivity extends AppCompatActivity {

    public static final String EXTRA_STATE = "extra_state";
    private static final String SAVED_JUGGLER = "juggler";

    private b_2 juggler;
    private Navigable navigable;

    /** The first state of a new activity; null shows nothing. */
    protected e_2 g() {
        return (e_2) getIntent().getSerializableExtra(EXTRA_STATE);
    }

    public Navigable h() {
        return navigable;
    }

    public b_2 i() {
        return juggler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar cells bring their own toolbars as the support action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        navigable = new Navigable(this);
        if (savedInstanceState != null) {
            juggler = (b_2) savedInstanceState.getSerializable(SAVED_JUGGLER);
        }
        if (juggler == null) {
            juggler = new b_2();
            juggler.attach(this);
            e_2 state = g();
            if (state != null) {
                juggler.addState(state);
            }
        } else {
            juggler.attach(this);
            if (juggler.hasStates()) {
                juggler.createLayout();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SAVED_JUGGLER, juggler);
    }

    @Override
    public void onBackPressed() {
        if (juggler == null || !juggler.removeCurrentState()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (juggler != null && juggler.hasStates()) {
            if (!juggler.onUpPressed() && !juggler.removeCurrentState()) {
                finish();
            }
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started through h() come from the activity, so the fragments get them here.
        if ((requestCode & 0xffff0000) == 0 && juggler != null) {
            for (a_2 fragment : juggler.currentFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
