/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * State (obfuscated me.ilich.juggler.c.e_2) and its Params (e_2.a_2). A state is one screen: a grid
 * (layout) and one fragment per cell (content, optional toolbar, optional navigation drawer).
 * Written from the app's calls: ctor(P), a(Context,P) title, b(Context,P) toolbar icon, d() tag,
 * a(P, current) content fragment.
 */
package me.ilich.juggler.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public abstract class e_2<P extends e_2.a_2> implements Serializable {

    private final P params;

    public e_2(P params) {
        this.params = params;
    }

    /** Title shown when the state becomes current; null keeps the title shown before. */
    public String a(Context context, P params) {
        return null;
    }

    /** Icon of the toolbar's navigation (home) button; null keeps the default. */
    protected Drawable b(Context context, P params) {
        return null;
    }

    /** Tag of the state. */
    public String d() {
        return null;
    }

    /** Creates the content fragment; current is the fragment now shown in the content cell (or null). */
    protected abstract me.ilich.juggler.gui.a_2 a(P params, me.ilich.juggler.gui.a_2 current);

    /** Toolbar cell fragment, null when the grid has no toolbar cell. */
    me.ilich.juggler.gui.a_2 toolbarCell(P params, me.ilich.juggler.gui.a_2 current) {
        return null;
    }

    /** Navigation (drawer) cell fragment, null when the grid has no drawer. */
    me.ilich.juggler.gui.a_2 navigationCell(P params, me.ilich.juggler.gui.a_2 current) {
        return null;
    }

    /** Grid of this kind of state: one of me.ilich.juggler.e_2.b_2. */
    abstract int layoutId();

    // Used by the Juggler and the cell fragments.

    public final int jugglerLayoutId() {
        return layoutId();
    }

    public final boolean jugglerHasToolbar() {
        int id = layoutId();
        return id == me.ilich.juggler.e_2.b_2.juggler_layout_content_toolbar
                || id == me.ilich.juggler.e_2.b_2.juggler_layout_content_toolbar_navigation;
    }

    public final boolean jugglerHasNavigation() {
        int id = layoutId();
        return id == me.ilich.juggler.e_2.b_2.juggler_layout_content_navigation
                || id == me.ilich.juggler.e_2.b_2.juggler_layout_content_toolbar_navigation;
    }

    public final String jugglerTitle(Context context) {
        return a(context, params);
    }

    public final Drawable jugglerIcon(Context context) {
        return b(context, params);
    }

    public final me.ilich.juggler.gui.a_2 jugglerContent(me.ilich.juggler.gui.a_2 current) {
        return a(params, current);
    }

    public final me.ilich.juggler.gui.a_2 jugglerToolbar(me.ilich.juggler.gui.a_2 current) {
        return toolbarCell(params, current);
    }

    public final me.ilich.juggler.gui.a_2 jugglerNavigation(me.ilich.juggler.gui.a_2 current) {
        return navigationCell(params, current);
    }

    /** Params of a state (library State.Params). */
    public static class a_2 implements Serializable {
        public a_2() {
        }
    }
}
