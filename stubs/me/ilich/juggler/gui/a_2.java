/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * JugglerFragment (obfuscated me.ilich.juggler.gui.a_2), the base of every cell fragment.
 * f_() navigator, a() host activity, c() back handler, d() up handler (both: true = handled).
 */
package me.ilich.juggler.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.ilich.juggler.Navigable;
import me.ilich.juggler.b_2;
import me.ilich.juggler.c.e_2;

public class a_2 extends Fragment {

    public a_2() {
    }

    public Navigable f_() {
        return a().h();
    }

    public JugglerActivity a() {
        return (JugglerActivity) getActivity();
    }

    public boolean c() {
        return false;
    }

    public boolean d() {
        return false;
    }

    /** The state this fragment is a cell of (null if not shown by a Juggler). */
    e_2 state() {
        Bundle args = getArguments();
        return args == null ? null : (e_2) args.getSerializable(b_2.ARG_STATE);
    }
}
