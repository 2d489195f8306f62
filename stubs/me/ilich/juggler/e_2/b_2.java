/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * its layout constants (library R.layout, obfuscated name me.ilich.juggler.e_2.b_2).
 * The stand-in builds its grids in code (see me.ilich.juggler.b_2), so these are the ids of those grids.
 */
package me.ilich.juggler.e_2;

public final class b_2 {

    /** Content only (state kind c.c_2). */
    public static final int juggler_layout_content = 1;
    /** Toolbar on top, content below (state kind c.a_2). */
    public static final int juggler_layout_content_toolbar = 2;
    /** Content with a drawer (state kind c.b_2). */
    public static final int juggler_layout_content_navigation = 3;
    /** Toolbar over content, with a drawer (state kind c.d_2). */
    public static final int juggler_layout_content_toolbar_navigation = 4;

    private b_2() {
    }
}
