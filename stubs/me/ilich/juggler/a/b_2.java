/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * the Add change (obfuscated me.ilich.juggler.a.b_2): what to add after the Remove part of a change.
 * a(state) = deeper, b(state) = linear (both in this activity, back returns to the state before),
 * a(state, activity) = new activity carrying the state in the "extra_state" extra,
 * a(state, activity, requestCode) = the same, started for a result.
 */
package me.ilich.juggler.a;

import me.ilich.juggler.c.e_2;
import me.ilich.juggler.gui.JugglerActivity;

public final class b_2 {

    public final e_2 state;
    /** Null: add into the current activity. */
    public final Class<? extends JugglerActivity> activityClass;
    /** -1: start the activity without asking for a result. */
    public final int requestCode;

    private b_2(e_2 state, Class<? extends JugglerActivity> activityClass, int requestCode) {
        this.state = state;
        this.activityClass = activityClass;
        this.requestCode = requestCode;
    }

    /** Deeper: the state goes on top of this activity's stack. */
    public static b_2 a(e_2 state) {
        return new b_2(state, null, -1);
    }

    /** Linear: the state goes on top of this activity's stack. */
    public static b_2 b(e_2 state) {
        return new b_2(state, null, -1);
    }

    /** New activity of the given class showing the state. */
    public static b_2 a(e_2 state, Class<? extends JugglerActivity> activityClass) {
        return new b_2(state, activityClass, -1);
    }

    /** New activity of the given class showing the state, started for a result. */
    public static b_2 a(e_2 state, Class<? extends JugglerActivity> activityClass, int requestCode) {
        return new b_2(state, activityClass, requestCode);
    }
}
