/*
 * SettingsPage subclass returned by createSettingsScreen; the content it supplies does not depend
 * on either argument passed to a().
 */
package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.gui.fragments.SettingsFragment;
import ru.garralia.lib.gui.navigation.SettingsPage;

public class HomeNode extends SettingsPage {

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        // Content is always the fragment from SettingsFragment.newInstance().
        return SettingsFragment.newInstance();
    }
}
