/*
 * Returns a new NavigationDrawerFragment built from the given id on each call.
 */
package ru.garralia.lib.gui;

import ru.garralia.lib.gui.fragments.NavigationDrawerFragment;

public class FragmentFactory {
    public me.ilich.juggler.gui.a_2 createFragment(int id) {
        return NavigationDrawerFragment.newInstance(id);
    }
}
