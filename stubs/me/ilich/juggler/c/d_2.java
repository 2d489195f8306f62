/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * ContentToolbarNavigationState (obfuscated me.ilich.juggler.c.d_2): toolbar over content, with a
 * navigation drawer.
 */
package me.ilich.juggler.c;

public abstract class d_2<P extends e_2.a_2> extends e_2<P> {

    public d_2(P params) {
        super(params);
    }

    /** Creates the toolbar cell fragment. */
    protected abstract me.ilich.juggler.gui.a_2 b(P params, me.ilich.juggler.gui.a_2 current);

    /** Creates the navigation (drawer) cell fragment. */
    protected abstract me.ilich.juggler.gui.a_2 c(P params, me.ilich.juggler.gui.a_2 current);

    @Override
    me.ilich.juggler.gui.a_2 toolbarCell(P params, me.ilich.juggler.gui.a_2 current) {
        return b(params, current);
    }

    @Override
    me.ilich.juggler.gui.a_2 navigationCell(P params, me.ilich.juggler.gui.a_2 current) {
        return c(params, current);
    }

    @Override
    int layoutId() {
        return me.ilich.juggler.e_2.b_2.juggler_layout_content_toolbar_navigation;
    }
}
