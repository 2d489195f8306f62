/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * VoidParams (obfuscated me.ilich.juggler.c.g), the params of a state that needs none.
 */
package me.ilich.juggler.c;

public final class g extends e_2.a_2 {

    private static final g INSTANCE = new g();

    private g() {
    }

    public static g a() {
        return INSTANCE;
    }

    private Object readResolve() {
        return INSTANCE;
    }
}
