/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * ContentOnlyState (obfuscated me.ilich.juggler.c.c_2): only a content cell.
 */
package me.ilich.juggler.c;

public abstract class c_2<P extends e_2.a_2> extends e_2<P> {

    public c_2(P params) {
        super(params);
    }

    @Override
    int layoutId() {
        return me.ilich.juggler.e_2.b_2.juggler_layout_content;
    }
}
