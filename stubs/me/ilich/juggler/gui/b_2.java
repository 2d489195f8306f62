/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * JugglerNavigationFragment (obfuscated me.ilich.juggler.gui.b_2), the drawer cell. a(Bundle,int)
 * stores the selected menu item that f() reads back; g() is the activity's DrawerLayout; k()/l()
 * close the drawer; up (d()) opens it (without animation, so its state is settled at once).
 */
package me.ilich.juggler.gui;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public abstract class b_2 extends a_2 {

    private static final String ARG_SELECTED_ITEM = "juggler_selected_item";

    private DrawerLayout drawerLayout;

    protected static Bundle a(Bundle bundle, int selectedItem) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(ARG_SELECTED_ITEM, selectedItem);
        return bundle;
    }

    protected final int f() {
        Bundle args = getArguments();
        return args == null ? 0 : args.getInt(ARG_SELECTED_ITEM);
    }

    public DrawerLayout g() {
        return drawerLayout;
    }

    /** Closes the drawer (after a menu item was handled). */
    public void k() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        }
    }

    /** Closes the drawer (on back while it is open). */
    public void l() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        }
    }

    @Override
    public boolean d() {
        if (drawerLayout != null && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.openDrawer(GravityCompat.START, false);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drawerLayout = getActivity().findViewById(me.ilich.juggler.b_2.ID_DRAWER);
    }
}
