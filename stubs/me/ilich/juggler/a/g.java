/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * the Remove change (obfuscated me.ilich.juggler.a.g): what to remove before the Add part of a change.
 * a() = nothing, b() = back to the state before, c() = the current state, d() = close the current
 * activity. Removing the last state of an activity closes the activity.
 */
package me.ilich.juggler.a;

public final class g {

    public static final int NONE = 0;
    public static final int BACK = 1;
    public static final int LAST = 2;
    public static final int CLOSE_ACTIVITY = 3;

    private static final g NONE_REMOVE = new g(NONE);
    private static final g BACK_REMOVE = new g(BACK);
    private static final g LAST_REMOVE = new g(LAST);
    private static final g CLOSE_REMOVE = new g(CLOSE_ACTIVITY);

    public final int kind;

    private g(int kind) {
        this.kind = kind;
    }

    /** Remove nothing. */
    public static g a() {
        return NONE_REMOVE;
    }

    /** Go back to the state before the current one. */
    public static g b() {
        return BACK_REMOVE;
    }

    /** Remove the current state. */
    public static g c() {
        return LAST_REMOVE;
    }

    /** Close the current activity. */
    public static g d() {
        return CLOSE_REMOVE;
    }
}
