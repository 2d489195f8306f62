/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * the Juggler (obfuscated me.ilich.juggler.b_2) of one JugglerActivity. It keeps the activity's stack
 * of states, builds the activity's grid in code (a DrawerLayout holding a toolbar cell over a content
 * cell, and a start-side navigation cell; cells a state does not have are hidden / the drawer locked),
 * shows each state's fragments in the cells (one back-stack transaction per state added on top), sets
 * the state's title, and pops states on back / up.
 * Called by the app: e() (ask the current fragments' back handlers) and h() (layout id of the
 * current state's grid).
 */
package me.ilich.juggler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;

import me.ilich.juggler.c.e_2;
import me.ilich.juggler.gui.JugglerActivity;
import me.ilich.juggler.gui.a_2;

public class b_2 implements Serializable {

    /** View ids of the grid built in code (below the range View.generateViewId hands out soon). */
    public static final int ID_DRAWER = 0x00fff001;
    public static final int ID_TOOLBAR = 0x00fff002;
    public static final int ID_CONTENT = 0x00fff003;
    public static final int ID_NAVIGATION = 0x00fff004;

    /** Key of the state in each cell fragment's arguments. */
    public static final String ARG_STATE = "juggler_state";

    private final ArrayList<e_2> states = new ArrayList<>();
    private transient JugglerActivity activity;

    public void attach(JugglerActivity activity) {
        this.activity = activity;
    }

    /** Asks the current state's fragments (navigation, content, toolbar) to handle back; true if one did. */
    public boolean e() {
        for (a_2 fragment : currentFragments()) {
            if (fragment.c()) {
                return true;
            }
        }
        return false;
    }

    /** Asks the current state's fragments to handle up; true if one did. */
    public boolean onUpPressed() {
        for (a_2 fragment : currentFragments()) {
            if (fragment.d()) {
                return true;
            }
        }
        return false;
    }

    /** Layout id of the current state's grid (me.ilich.juggler.e_2.b_2), 0 with no state. */
    public int h() {
        e_2 state = currentState();
        return state == null ? 0 : state.jugglerLayoutId();
    }

    public e_2 currentState() {
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    public boolean hasStates() {
        return !states.isEmpty();
    }

    /** Cell fragments now shown, in the order they are asked about back and up. */
    public ArrayList<a_2> currentFragments() {
        ArrayList<a_2> list = new ArrayList<>();
        if (activity == null) {
            return list;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int id : new int[]{ID_NAVIGATION, ID_CONTENT, ID_TOOLBAR}) {
            Fragment fragment = fm.findFragmentById(id);
            if (fragment instanceof a_2 && fragment.isAdded()) {
                list.add((a_2) fragment);
            }
        }
        return list;
    }

    /** Builds the grid and makes it the activity's content view. */
    public void createLayout() {
        DrawerLayout drawer = new DrawerLayout(activity);
        drawer.setId(ID_DRAWER);

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout toolbar = new FrameLayout(activity);
        toolbar.setId(ID_TOOLBAR);
        column.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(activity);
        content.setId(ID_CONTENT);
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        drawer.addView(column, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout navigation = new FrameLayout(activity);
        navigation.setId(ID_NAVIGATION);
        drawer.addView(navigation, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        activity.setContentView(drawer);
        applyLayout();
    }

    /** Shows the toolbar cell and unlocks the drawer as far as the current state has them; sets its title. */
    public void applyLayout() {
        e_2 state = currentState();
        if (state == null) {
            return;
        }
        View toolbar = activity.findViewById(ID_TOOLBAR);
        if (toolbar != null) {
            toolbar.setVisibility(state.jugglerHasToolbar() ? View.VISIBLE : View.GONE);
        }
        DrawerLayout drawer = activity.findViewById(ID_DRAWER);
        if (drawer != null) {
            drawer.closeDrawers();
            drawer.setDrawerLockMode(state.jugglerHasNavigation() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        String title = state.jugglerTitle(activity);
        if (title != null && title.length() > 0) {
            activity.setTitle(title);
        }
    }

    /** Puts the state on top: its fragments replace the current ones, on the back stack unless it is the first. */
    public void addState(e_2 state) {
        FragmentManager fm = activity.getSupportFragmentManager();
        a_2 content = state.jugglerContent(cell(fm, ID_CONTENT));
        a_2 toolbar = state.jugglerToolbar(cell(fm, ID_TOOLBAR));
        a_2 navigation = state.jugglerNavigation(cell(fm, ID_NAVIGATION));

        boolean first = states.isEmpty();
        states.add(state);
        if (activity.findViewById(ID_CONTENT) == null) {
            createLayout();
        } else {
            applyLayout();
        }

        FragmentTransaction transaction = fm.beginTransaction();
        put(transaction, fm, ID_CONTENT, content, state);
        put(transaction, fm, ID_TOOLBAR, toolbar, state);
        put(transaction, fm, ID_NAVIGATION, navigation, state);
        if (!first) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Pops the current state; false (and nothing done) when it is the only one. */
    public boolean removeCurrentState() {
        if (states.size() < 2) {
            return false;
        }
        states.remove(states.size() - 1);
        activity.getSupportFragmentManager().popBackStack();
        applyLayout();
        return true;
    }

    /** Drops the only state from the stack so that the next state added replaces its fragments. */
    public void forgetCurrentState() {
        states.clear();
    }

    private static a_2 cell(FragmentManager fm, int id) {
        Fragment fragment = fm.findFragmentById(id);
        return fragment instanceof a_2 && fragment.isAdded() ? (a_2) fragment : null;
    }

    private static void put(FragmentTransaction transaction, FragmentManager fm, int id, a_2 fragment, e_2 state) {
        if (fragment != null) {
            android.os.Bundle args = fragment.getArguments();
            if (args == null) {
                args = new android.os.Bundle();
            }
            args.putSerializable(ARG_STATE, state);
            fragment.setArguments(args);
            transaction.replace(id, fragment);
        } else {
            Fragment old = fm.findFragmentById(id);
            if (old != null && old.isAdded()) {
                transaction.remove(old);
            }
        }
    }
}
