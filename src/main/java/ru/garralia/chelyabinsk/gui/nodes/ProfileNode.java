/*
 * ProfilePage subclass returned by createProfileScreen, supplying ProfileDetailsFragment as its
 * content.
 */
package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.gui.fragments.profile.ProfileDetailsFragment;
import ru.garralia.lib.gui.navigation.ProfilePage;

public class ProfileNode extends ProfilePage {

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        // Content is always ProfileDetailsFragment.newInstance(); neither argument is read.
        return ProfileDetailsFragment.newInstance();
    }
}
