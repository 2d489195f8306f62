/*
 * Supplies fragments by position: each position is passed straight to
 * ProfileFragment2.newInstance.
 */
package ru.garralia.chelyabinsk.gui;

import ru.garralia.chelyabinsk.gui.fragments.ProfileFragment2;
import ru.garralia.lib.gui.FragmentFactory;

public class ScreenFactory extends FragmentFactory {

    @Override
    public me.ilich.juggler.gui.a_2 createFragment(int position) {
        return ProfileFragment2.newInstance(position);
    }
}
